/*
 * Builds a GDADConfig of ad and attribution keys for the game code held in a shared static field,
 * chaining setters on a fresh config in one branch per known code. setGamecode must run before
 * getGDADConfig, because the lookup calls equals on that field and throws NullPointerException
 * while it is null.
 */
package com.gd.adUtils;

public class GDEventParam {
	public static final String GAME_LD = "LD";
	public static final String GAME_RGDSJTW = "RGDSJTW";
	public static final String GAME_RG = "RG";
	public static final String GAME_BFSDXM = "BFSDXM";
	public static final String GAME_ZMHK = "ZMHK";
	private static final String GAME_MCEN = "MCEN";
	/**
	 * Public and static, so it can also be written directly, and every call to getGDADConfig reads
	 * its current value.
	 */
	public static String gameCode;
	
	public static  GDADConfig  getGDADConfig() {
		GDADConfig gdadConfig=new GDADConfig() ;
		if (gameCode.equals(GAME_LD)) {
			gdadConfig=gdadConfig.setAppsflyerDevKey("YOUR_APPSFLYER_DEV_KEY").
			setAdmobConversionKey("YOUR_ADMOB_CONVERSION_ID_LD","YOUR_ADMOB_CONVERSION_LABEL_LD", "1.00").
			setChartboostAppKey("YOUR_CHARTBOOST_APP_ID_LD", "YOUR_CHARTBOOST_APP_SIGNATURE_LD");
		}else if (gameCode.equals(GAME_RGDSJTW)) {
			// This code gets only an AppsFlyer key, with no AdMob or Chartboost keys set.
			gdadConfig=gdadConfig.setAppsflyerDevKey("YOUR_APPSFLYER_DEV_KEY_RGDSJTW");
		}else if (gameCode.equals(GAME_RG)) {
			gdadConfig=gdadConfig.setAppsflyerDevKey("YOUR_APPSFLYER_DEV_KEY").
					setAdmobConversionKey("YOUR_ADMOB_CONVERSION_ID_RG","YOUR_ADMOB_CONVERSION_LABEL_RG","0.01").
					setChartboostAppKey("YOUR_CHARTBOOST_APP_ID_RG", "YOUR_CHARTBOOST_APP_SIGNATURE_RG");
		}else if (gameCode.equals(GAME_BFSDXM)) {
			gdadConfig=gdadConfig.setAppsflyerDevKey("YOUR_APPSFLYER_DEV_KEY").
					setAdmobConversionKey("YOUR_ADMOB_CONVERSION_ID_BFSDXM","YOUR_ADMOB_CONVERSION_LABEL_BFSDXM","0.01",false);
		}else if (gameCode.equals(GAME_ZMHK)) {
			gdadConfig=gdadConfig.setAppsflyerDevKey("YOUR_APPSFLYER_DEV_KEY").
					setAdmobConversionKey("YOUR_ADMOB_CONVERSION_ID_ZMHK","YOUR_ADMOB_CONVERSION_LABEL_ZMHK","0.01",false).
					setChartboostAppKey("YOUR_CHARTBOOST_APP_ID_ZMHK", "YOUR_CHARTBOOST_APP_SIGNATURE_ZMHK");
		}else if (gameCode.equals(GAME_MCEN)) {
			gdadConfig=gdadConfig.setAppsflyerDevKey("YOUR_APPSFLYER_DEV_KEY").
					setAdmobConversionKey("YOUR_ADMOB_CONVERSION_ID_MCEN","YOUR_ADMOB_CONVERSION_LABEL_MCEN","0.01",false);
		}
		// An unmatched code falls through every branch and returns the config as its no-argument
		// constructor left it.
		return  gdadConfig;
	}
	public static void setGamecode(String gamecode){
		gameCode = gamecode;
	}
}
