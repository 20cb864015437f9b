/*
 * Payment plugin that starts a purchase through GDSDK only when three checks pass: the shared
 * wrapper is initialised, the network is reachable and the user is logged in (a login is started
 * if not). It then asks the backend for an order in getPayOrderId, stores the returned order id
 * and channel product id, and only then calls payInSDK, which picks the SDK purchase call from
 * Pay_Type. Each outcome, including the SDK start results requested by the constructor, is
 * reported through payResult, with 0 for success and other codes for each failure stage.
 */
package com.game.framework;

import android.content.Context;

import com.game.Util.SdkHttpListener;
import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.GamedreamerPayListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPOnlineJingqien implements InterfaceIAP{
	private static final String LOG_TAG = "IAPOnlineJingqien";
	private static final int PAYRESULT_EXIT = 30001;
	private Context mContext = null;
	/**
	 * Always this instance; passed to the wrapper and to IAPWrapper so callbacks carry the plugin
	 * that reported.
	 */
	private IAPOnlineJingqien mAdapter = null;
	/**
	 * Overwritten by each successful order request and read by getOrderId; mChannelProductId is
	 * set at the same time and used by the single item branch of payInSDK.
	 */
	private String mOrderId = "";
	private String mChannelProductId = "";

	/**
	 * Construction triggers SDK start at once, so results with code 5 (started) or 6 (failed) may
	 * be reported before any payment is requested.
	 */
	public IAPOnlineJingqien(Context context) {
		mContext = context;
		mAdapter = this;
		configDeveloperInfo(PluginHelper.getParamsInfo());
	}

	@Override
	public String getOrderId() {
		return mOrderId;
	}

	@Override
	public String getPluginId() {
		LogD("getPluginId() invoked!");
		return JingqienWrapper.getInstance().getPluginId();
	}

	@Override
	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!");
		return JingqienWrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		LogD("getSDKVersion() invoked!");
		return JingqienWrapper.getInstance().getSDKVersion();
	}

	@Override
	public void payForProduct(final Hashtable<String, String> curCPInfo) {
		LogD("payForProduct(" + curCPInfo.toString() + ")invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Codes used here: 1 for not initialised and 3 for no network; a failed login is
				// also reported as 1, with the login message appended.
				if(!JingqienWrapper.getInstance().isInited()){
					payResult(1, "init fail");
				}else if (!PluginHelper.networkReachable(mContext)) {
					payResult(3,"Network not available!");
				} else if(JingqienWrapper.getInstance().isLogined()){
					getPayOrderId(curCPInfo);
				}else{
					JingqienWrapper.getInstance().userLogin(new ILoginCallback() {
						
						@Override
						public void onSuccessed(int ret, String flag) {
							getPayOrderId(curCPInfo);
						}
						
						@Override
						public void onFailed(int ret, String msg) {
							payResult(1,"login fail,msg:"+msg);
						}
					});	
				}
			}
		});
	}

	/**
	 * Matches by name only against getMethods, which lists public methods including inherited
	 * ones, so names such as "toString" also return true and overloads are not told apart.
	 */
	public boolean isFunctionSupported(String functionName) {
		LogD("isFunctionSupported(" + functionName + ") invoked!");
		boolean ret = false;

		Method[] methods = IAPOnlineJingqien.class.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(functionName)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public void setDebugMode(boolean isDebug) {
		LogD("setDebugMode(" + isDebug + ") invoked! it is not used.");
	}
	
	/**
	 * 使用后台参数进行SDK初始化
	 */
	private void configDeveloperInfo(final Hashtable<String, String> curCPInfo) {
		LogD("configDeveloperInfo(" + curCPInfo.toString() + ")invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				ILoginCallback listener = new ILoginCallback() {
					public void onSuccessed(int ret, String mark) {
						payResult(5,mark);
					}
					public void onFailed(int ret, String msg) {
						payResult(6,msg);
					}
				};
				// initSDK returns early for any caller after the first, so only the first
				// adapter's listener hears start results; a false return is reported with the same
				// code 6 as a failed start.
				if(!JingqienWrapper.getInstance().initSDK(mContext,curCPInfo,mAdapter,listener)){
					payResult(6,"initSDK false");
				}
			}
		});
	}

	private void getPayOrderId(final Hashtable<String, String> cpInfo) {
		Hashtable<String, String> orderInfo = IAPWrapper.getOrderInfo(cpInfo,JingqienWrapper.getInstance().getUserID());
		// A null order info ends the payment with code 4 before any backend request.
		if (orderInfo == null) {
			payResult(4, "something is null");
			return;
		}
		orderInfo.put("plugin_id", getPluginId());
		LogD("orderInfo:" + orderInfo.toString());
		IAPWrapper.getPayOrderId(mContext, orderInfo, new SdkHttpListener() {
			public void onResponse(String response) {
				LogD("getPayOrderId onResponse:" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getString throws when "status" is absent, which lands in the catch below as
					// "getPayOrderId onResponse error"; a missing data, order_id or
					// channel_product_id ends the same way.
					String status = jsonObject.getString("status");
					if (null != status && status.equals("ok")) {
						JSONObject dataJsonObject = jsonObject.getJSONObject("data");
						mOrderId = dataJsonObject.getString("order_id");
						mChannelProductId = dataJsonObject.getString("channel_product_id");
						// Called only after both ids are stored, so the single item branch sees
						// this order's channel product id.
						payInSDK(cpInfo);
					} else {
						payResult(1,"status error");
					}
				} catch (JSONException e) {
					LogE("getPayOrderId response error", e);
					payResult(1, "getPayOrderId onResponse error");
				}
			}
			public void onError() {
				payResult(1, "getPayOrderId onError");
			}
		});
	}

	private void payInSDK(final Hashtable<String, String> cpInfo) {
		try {
			final String roleLevel = cpInfo.get("Role_Grade");
			// A missing Pay_Type counts as "0": no Pay_Type gives the level-based payment, while
			// for example "1" uses the single item purchase keyed by mChannelProductId.
			final String payType = cpInfo.get("Pay_Type")==null?"0":cpInfo.get("Pay_Type");
			LogD("pay params:");
			
	        PluginWrapper.runOnMainThread(new Runnable() {
	            @Override
	            public void run() {
					if("0".equals(payType)) {
						LogD("调用GDSDK支付接口");
						HashMap<String,String> params = new HashMap<String,String>();
						params.put("level", roleLevel);
						GDSDK.gamedreamerPay(mContext,params,new GamedreamerPayListener(){
						          @Override
						          public void onPayResult(boolean success, int point) {
						              if(success){
										LogD("支付点数：" + point);
										payResult(0,"pay success");
						              }else{
										LogD("支付失败");
										payResult(1,"pay fail");
						              }
						          	}
						  	});
					}else {
						LogD("调用GDSDK独立购买礼包接口");
						HashMap<String,String> params = new HashMap<String,String>();
						params.put("proItemid", mChannelProductId);
						GDSDK.gamedreamerSinglePay(mContext,params,new GamedreamerPayListener(){
							@Override
							public void onPayResult(boolean success,int resultCode) {
								if(success){
									LogD("支付点数：" + resultCode);
									payResult(0,"pay success");
								}else{
									LogD("支付失败");
									payResult(1,"pay fail");
								}
								}
							});
					}              
	            }
	        });
		} catch (Exception e) {
			LogE("payInSDK error", e);
			payResult(1,"payInSDK error");
		}
	}

	protected void LogE(String msg, Exception e) {
		if (null == e) {
			PluginHelper.LogE(LOG_TAG, msg);
		} else {
			PluginHelper.LogE(LOG_TAG, msg, e);
		}
	}

	protected void LogD(String msg) {
		try {
			PluginHelper.LogD(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	/**
	 * Every result goes to IAPWrapper.onPayResult tagged with this adapter.
	 */
	public void payResult(int code, String msg) {
		LogD("payResult( " + code + ", " + msg + ") invoked!");
		IAPWrapper.onPayResult(mAdapter, code, msg);
	}
}
