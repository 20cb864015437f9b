/*
 * Lazily created singleton that holds the login and server state shared by the user and payment
 * plugins and forwards their calls to GDSDK. initSDK registers whichever adapter calls it and
 * starts the SDK once; userLogin runs the SDK login, then getAccessToken confirms the session with
 * the backend before isLogined becomes true. The server list, server check and member center calls
 * need currentUser (the last two also currentServer) from a prior login and answer through the
 * user adapter's actionResult, as do logout and postMsg. Activity lifecycle events reach GDSDK
 * through the callback registered in initSDK.
 */
package com.game.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.Util.SdkHttpListener;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerServerListListener;
import com.gd.sdk.listener.GamedreamerStartListener;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class JingqienWrapper {
	private static final String LOG_TAG = "JingqienWrapper";
	private static final String CHANNEL = "jingqien";
	private static final String PLUGIN_VERSION = "2.0.0_1.0.0";
	private static final String SDK_VERSION = "1.0.0";
	private static final String PLUGIN_ID = "542";
	/**
	 * Created on the first getInstance call; release sets it to null so the next call builds a new
	 * object with all state reset.
	 */
	private static JingqienWrapper mInstance = null;
	private UserJingqien mUserAdapter = null;
	private IAPOnlineJingqien mIAPAdapter = null;
	private Server currentServer;
	private User currentUser;
	private boolean mDebug = false;
	private Context mContext = null;
	/**
	 * True only after the backend accepts the access token; cleared by any login failure or
	 * logout.
	 */
	private boolean isLogined = false;
	private boolean isInited = false;
	/**
	 * Holds the SDK user id right after login, then is replaced by the backend's common.uid once
	 * the token check succeeds; getUserID returns whichever was set last.
	 */
	private String sUid = "";
	
	private String sessionid = "";
	private String token = "";

	public static JingqienWrapper getInstance() {
		if (null == mInstance) {
			mInstance = new JingqienWrapper();
		}
		return mInstance;
	}

	/**
	 * The adapter is stored by the interface it implements, with InterfaceUser checked first, and
	 * then cast to this channel's concrete class. isInited is set true before the asynchronous
	 * start, so a second call returns true at once and its listener is never called; onExit sets
	 * it back to false. mContext must be an Activity, because the lifecycle callbacks cast it.
	 */
	public boolean initSDK(Context cpContext,Hashtable<String, String> cpInfo, Object objAdapter, final ILoginCallback listener) {
		if (objAdapter instanceof InterfaceUser) {
			mUserAdapter = (UserJingqien) objAdapter;
		} else if (objAdapter instanceof InterfaceIAP) {
			mIAPAdapter = (IAPOnlineJingqien) objAdapter;
		}
		if (isInited) {
			return isInited;
		} 
		isInited = true;
		mContext = cpContext;
		mDebug = PluginHelper.getDebugModeStatus();
		setActivityCallback();
		PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
         	   GDSDK.gamedreamerStart(mContext, new GamedreamerStartListener(){
         		   @Override
         		   public void onSuccess(){
         			   LogD("初始化成功");
         			   isInited = true;
        			   listener.onSuccessed(0, "init success");
         		   }
         		   @Override
         		   public void onExit(){
         			   LogD("初始化失败");
         			   isInited = false;
        			   listener.onFailed(1, "init fail");
         		   }
         		});
            }
        });
		return isInited;
	}

	public void userLogin(final ILoginCallback listener) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GDSDK.gamedreamerLogin(mContext, new GamedreamerLoginListener(){
                	@Override
                	public void onLogin(User user,Server server){
                		LogD("登录成功");
                		// A null user ends the login with code 5 and leaves the previously stored
                		// user, server and ids untouched.
                		if(user ==null){
                			LogD("user為空！");
                			isLogined = false;
                			listener.onFailed(5,"login fail");
                			return;
                		}
                		LogD(server.getServername());
                		currentUser = user;
                		currentServer = server;
                		sUid =  currentUser.getUserId();
                		sessionid = currentUser.getSessionId();
                		token = currentUser.getToken();
                		// The login listener is called only from getAccessToken, so the caller
                		// learns of success only after the backend check.
                		getAccessToken(listener);
                	}
                });
            }
        });
	}

	/**
	 * Sends plugin id, channel, session id and token from the SDK user; on status "ok" the
	 * listener gets code 2 with the response's ext string, which optString makes empty when ext is
	 * absent.
	 */
	public void getAccessToken(final ILoginCallback listener) {
		Hashtable<String, String> codeInfo = new Hashtable<String, String>();
		codeInfo.put("plugin_id", getPluginId());
		codeInfo.put("channel", CHANNEL);
		codeInfo.put("sessionid", sessionid);
		codeInfo.put("token", token);
		LogD("getAccessTokenParams:" + codeInfo.toString());
		UserWrapper.getAccessToken(mContext, codeInfo, new SdkHttpListener() {
			public void onResponse(String response) {
				LogD("getAccessToken response:" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.optString("status");
					if (null != status && status.equals("ok")) {
						isLogined = true;
						// 获取用户uid
						JSONObject common = jsonObject.getJSONObject("common");
						sUid = common.optString("uid");
						//扩展信息的判断
						String ext = jsonObject.optString("ext");
						if(ext == null){
							ext = "";
						}
						listener.onSuccessed(2, ext);

					} else{
						isLogined = false;
						// Failure details are joined without a separator: data
						// {"error_no":"101","error":"x"} gives "error_no=101error=x"; if data is
						// missing, getJSONObject throws and the catch reports "getAccessToken
						// error" instead.
						String err_no = jsonObject.getJSONObject("data").optString("error_no");
						String error = jsonObject.getJSONObject("data").optString("error");
						listener.onFailed(5, "error_no="+err_no+"error="+error);
					}
				} catch (Exception e) {
					LogE("getAccessToken response error", e);
					isLogined = false;
					listener.onFailed(5, "getAccessToken error");
				}
			}
			public void onError() {
				isLogined = false;
				listener.onFailed(5, "getAccessToken onError");
			}
		});
	}

	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}

	public String getPluginId() {
		return PLUGIN_ID;
	}

	public String getUserID() {
		return sUid;
	}
	
	public boolean isLogined(){
		return isLogined;
	}
	
	public boolean isInited(){
		return isInited;
	}

	/**
	 * Each forwarded lifecycle call casts mContext to Activity; the empty methods leave those
	 * events unhandled.
	 */
	protected void setActivityCallback() {
		PluginWrapper.setActivityCallback(new AActivityCallback() {

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
			}

			@Override
			public void onDestroy() {
				GDSDK.onDestroy((Activity) mContext);
			}

			@Override
			public void onNewIntent(Intent data) {
			}

			@Override
			public void onPause() {
				GDSDK.onPause((Activity) mContext);
			}

			@Override
			public void onRestart() {
				
			}

			@Override
			public void onResume() {
				GDSDK.onResume((Activity) mContext);
			}

			
			@Override
			public void onStop() {
				GDSDK.onStop((Activity) mContext);
			}

			@Override
			public void onBackPressed() {
				GDSDK.onBackPressed();
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				
			}

			@Override
			public void onRestoreInstanceState(Bundle inState) {
				
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {
				
			}

			@Override
			public void onStart() {
				GDSDK.onStart((Activity) mContext);
			}

			@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				
			}
		});
	}


	public static void release() {
		mInstance = null;
	}
	
	/**
	 * Requires a user adapter registered through initSDK and reports code 7 to it. Called by
	 * GameReceiver's session broadcast and by the member center's logout event; currentUser,
	 * currentServer and sUid are left as they were.
	 */
	public void logout(){
		isLogined = false;
		mUserAdapter.actionResult(7, "logout success");
	}

	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User currentUser) {
		this.currentUser = currentUser;
	}

	public Server getCurrentServer() {
		return currentServer;
	}

	public void setCurrentServer(Server currentServer) {
		this.currentServer = currentServer;
	}

	public void setLogined(boolean isLogined) {
		this.isLogined = isLogined;
	}
	
    /**
     * Needs a logged-in currentUser. A null server is reported as SERVER_LIST_FAIL with an err_msg
     * object; otherwise the server becomes currentServer and its name, code, address, game code,
     * port and status go out as JSON with SERVER_LIST_SUCCESS.
     */
    public void gamedreamerServerList(){
		HashMap<String, String> map = new HashMap<>();
        map.put("userId", currentUser.getUserId());
        GDSDK.gamedreamerServerList(mContext, map, new GamedreamerServerListListener() {
            @Override
            public void onServerList(Server server) {
            	
            	JSONObject serverJsonObject = new JSONObject();
                if(server == null){
                	try{
                		serverJsonObject.put("err_msg", "get server list fail");
                	}catch(JSONException e){
                		e.printStackTrace();
                	}
                    mUserAdapter.actionResult(UserJingqien.SERVER_LIST_FAIL,serverJsonObject.toString());
                    return;
                }
                currentServer = server;                
                try{
                	serverJsonObject.put("server_name", server.getServername());
                	serverJsonObject.put("server_code", server.getServercode());
                	serverJsonObject.put("address", server.getAddress());
                	serverJsonObject.put("game_code", server.getGamecode());
                	serverJsonObject.put("port", server.getPort());
                	serverJsonObject.put("status", server.getStatus());
                }catch(JSONException e){
                	e.printStackTrace();
                }
                LogD("当前登录伺服器信息：" + serverJsonObject.toString());
                mUserAdapter.actionResult(UserJingqien.SERVER_LIST_SUCCESS,serverJsonObject.toString());
            }
        });
    }
    
    /**
     * Same reporting shape as gamedreamerServerList, but also sends the current server code and
     * reports CHECK_SERVER_FAIL or CHECK_SERVER_SUCCESS; a successful check replaces
     * currentServer.
     */
    public void gamedreamerCheckServer(){
		HashMap<String, String> map = new HashMap<>();
        map.put("userId", currentUser.getUserId());
        map.put("serverCode", currentServer.getServercode());
        GDSDK.gamedreamerCheckServer(mContext, map, new GamedreamerCheckServerListener(){
            @Override
            public void onCheckServer(Server server){
            	JSONObject serverJsonObject = new JSONObject();
                if(server == null){
                	try{
                		serverJsonObject.put("err_msg", "check server fail");
                	}catch(JSONException e){
                		e.printStackTrace();
                	}
                    mUserAdapter.actionResult(UserJingqien.CHECK_SERVER_FAIL,serverJsonObject.toString());
                    return;
                }
                currentServer = server;
                try{
                	serverJsonObject.put("server_name", server.getServername());
                	serverJsonObject.put("server_code", server.getServercode());
                	serverJsonObject.put("address", server.getAddress());
                	serverJsonObject.put("game_code", server.getGamecode());
                	serverJsonObject.put("port", server.getPort());
                	serverJsonObject.put("status", server.getStatus());
                }catch(JSONException e){
                	e.printStackTrace();
                }
                LogD("当前登录伺服器信息：" + serverJsonObject.toString());
                mUserAdapter.actionResult(UserJingqien.CHECK_SERVER_SUCCESS,serverJsonObject.toString());
            }
        });
    }
    
    /**
     * Needs currentUser and currentServer; only the SDK's logout event is handled, by calling
     * logout.
     */
    public void gamedreamerMemberCenter(){
		HashMap<String, String> map = new HashMap<>();
        map.put("userId", currentUser.getUserId());
        map.put("serverCode", currentServer.getServercode());
        GDSDK.gamedreamerMemberCenter(mContext, map, new GamedreamerMemberListener(){
            @Override
            public void onLogout() {
                logout();
            }
        });
    }
    
	/**
	 * A null exception logs only the message.
	 */
	protected void LogE(String msg, Exception e) {
		if (null == e) {
			PluginHelper.LogE(LOG_TAG, msg);
		} else {
			PluginHelper.LogE(LOG_TAG, msg, e);
		}
	}

	/**
	 * Logging failures are caught and logged as errors so they never reach the caller.
	 */
	protected void LogD(String msg) {
		try {
			PluginHelper.LogD(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}
	
	/**
	 * Push messages from FcmReceiver are dropped if no user adapter has been registered yet.
	 */
	public void postMsg(String msg) {
		if (mUserAdapter != null){
            mUserAdapter.actionResult(UserJingqien.FIREBASE_PUSH, msg);
        }
    }
}
