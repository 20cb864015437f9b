/*
 * A Unity player activity that initializes PluginWrapper in onCreate and then hands each lifecycle
 * callback and activity result to it before calling the superclass. Loading the class also loads
 * the PluginProtocol native library. OpenMarket opens this app's store page in a named market app
 * when that app is installed, and otherwise opens a fallback URL.
 */
package com.jallenia.zoo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.game.framework.PluginWrapper;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends UnityPlayerActivity {
	
	private String key = "YOUR_APP_KEY";
	
	static {  
        // Runs once when the class is initialized, before any activity code. If the library cannot
        // be loaded, an UnsatisfiedLinkError stops class initialization.
        System.loadLibrary("PluginProtocol");  
    }  
	
	/**
	 * The app argument must exactly match a package returned by queryInstalledMarketPkgs. For
	 * example, an app that is not installed plus a non-empty url opens the url, and when both
	 * checks fail nothing is started.
	 */
	public void OpenMarket(String app, String url)
	{
		Log.d("Unity", "OpenMarket");
		
		ArrayList<String> pkgs = queryInstalledMarketPkgs(this);
		
		if(!TextUtils.isEmpty(app) && pkgs.contains(app))
		{
			// The store URI always uses this app's own package id, and setPackage restricts the
			// intent to the chosen market.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			intent.setPackage(app);
			startActivity(intent);
		}
		else if(!TextUtils.isEmpty(url))
		{
			Uri uri = Uri.parse(url);
			
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			// If no activity can view the URL, startActivity throws ActivityNotFoundException.
			startActivity(intent);
		}
	}
	
	//获取可用的应用市场列表
	public ArrayList<String> queryInstalledMarketPkgs(Context context) {
		ArrayList<String> pkgs = new ArrayList<String>();
		if (context == null)
			return pkgs;
		// Markets are found as activities that handle ACTION_MAIN with CATEGORY_APP_MARKET.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_APP_MARKET);
		List<ResolveInfo> infos = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		if (infos == null || infos.size() == 0)
			return pkgs;
		int size = infos.size();
		for (int i = 0; i < size; i++) {
			String pkgName = "";
			try
			{
				ResolveInfo info = infos.get(i);
				pkgName = info.activityInfo.packageName;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			// An entry whose package cannot be read stays empty and is skipped. Packages are not
			// de-duplicated, so a market with several matching activities is listed more than
			// once.
			if (!TextUtils.isEmpty(pkgName))
				pkgs.add(pkgName);
		}
		return pkgs;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);

		PluginWrapper.init(this);

		Log.d("Unity","OnCreate StartActivity");
	}	
	
	@Override 
	protected void onDestroy() {
		// In every override the plugin is notified before the superclass call, so keep that order
		// in any new callback.
		PluginWrapper.onDestroy();
        
        super.onDestroy();
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		PluginWrapper.onNewIntent(intent);
        
        super.onNewIntent(intent);
    }
	
	@Override 
	protected void onPause() {
		PluginWrapper.onPause();
        
        super.onPause();
    }
	
	@Override 
	protected void onRestart() {
		PluginWrapper.onRestart();
        
        super.onRestart();
    }
	
	@Override 
	protected void onResume() {
		PluginWrapper.onResume();
        
        super.onResume();
    }
	
	@Override 
	protected void onStop() {
		PluginWrapper.onStop();
        
        super.onStop();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
