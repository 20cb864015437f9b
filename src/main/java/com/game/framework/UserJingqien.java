/*
 * Adapts a user-plugin interface to GDSDK and JingqienWrapper. The constructor calls
 * JingqienWrapper.release() and then, on the main thread, starts the SDK with developer parameters
 * from PluginHelper. Login, logout, server list, server check, member centre, role reporting and
 * Facebook sharing are passed to JingqienWrapper or GDSDK, and all but login are posted through
 * PluginWrapper.runOnMainThread. Results come back through callbacks as an integer code and a
 * message. actionResult hands them to UserWrapper.onActionResult with this instance as the source.
 */
package com.game.framework;

import android.app.Activity;
import android.content.Context;

import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.share.GDShareFacebookContent;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONObject;

public class UserJingqien  implements InterfaceUser {

	
	
	
	private static final String LOG_TAG = "UserJingqien";
	
	private Context mContext = null;
	private UserJingqien mAdapter = null;
	
	/**
	 * Codes passed to actionResult; in this class only the Facebook share pair is sent, from
	 * gamedreamerFacebookShare.
	 */
	public static final int SERVER_LIST_SUCCESS = 50001;
	public static final int SERVER_LIST_FAIL = 50002;
	public static final int CHECK_SERVER_SUCCESS = 50003;
	public static final int CHECK_SERVER_FAIL = 50004;
	public static final int FB_SHARE_SUCCESS = 50005;
	public static final int FB_SHARE_FAIL = 50006;
	public static final int FIREBASE_PUSH = 50007;
	public UserJingqien(Context context)
    {
        mContext = context;
        // mAdapter is assigned before configDeveloperInfo because the init callbacks report
        // through actionResult, which passes mAdapter to UserWrapper.
        mAdapter = this;
        JingqienWrapper.release();
        configDeveloperInfo(PluginHelper.getParamsInfo());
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
	public String getUserID() {
		LogD("getUserID() invoked!");
		return JingqienWrapper.getInstance().getUserID();
	}

	@Override
	public boolean isLogined() {
		LogD("isLogined() invoked!");
		return JingqienWrapper.getInstance().isLogined();
	}

	@Override
	public boolean isSupportFunction(String functionName) {
		LogD("isSupportFunction(" + functionName + ") invoked!");

	    // The answer comes from reflection: it is true when any public method of this class,
	    // including inherited ones, has that name. So "logout" or even "wait" returns true,
	    // overloads are not told apart, and a null name returns false.
	    Method[] methods = UserJingqien.class.getMethods();

	    for(int i = 0; i< methods.length; i++){
	    	if(methods[i].getName().equals(functionName)){
	    		return true;
	    	}
	    }
	    return false;
	}

	@Override
	public void login() {
		 LogD("login() invoked!");
		 
		 // Login is not posted to the main thread; the SDK's own code is forwarded unchanged, with
		 // the user id as the message on success.
		 JingqienWrapper.getInstance().userLogin(new ILoginCallback() {
			    @Override
			    public void onSuccessed(int code , String userId)
			    {
			    	actionResult(code, userId);
			    }
			    @Override
			    public void onFailed(int code , String msg)
			    {
			        actionResult(code, msg);
			    }
		});

	}
	@Override
	public void setDebugMode(boolean bDebug) {
		 LogD("setDebugMode(" + bDebug + ") invoked! it is not used.");
	}

	private void configDeveloperInfo(final Hashtable<String, String> cpInfo)
	{
	    LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
	    
	    PluginWrapper.runOnMainThread(new Runnable() {
	@Override
	public void run() {
	        
	        // Init results are normalised: success is reported as 0 and failure as 1, whatever
	        // code the SDK gave.
	        ILoginCallback listener = new ILoginCallback() {
				
				@Override
				public void onSuccessed(int code, String msg) {
					actionResult(0, msg);
				}
				
				@Override
				public void onFailed(int code, String msg) {
					actionResult(1, msg);
				}
			};
	        
	        // A false return from initSDK is also reported as code 1.
	        if(!JingqienWrapper.getInstance().initSDK(mContext, cpInfo, mAdapter, listener)){
	        	actionResult(1, "initSDK false");
	        }
	        
	        
	 }
	});

    }

	public void actionResult(int code, final String msg)
	{
	    LogD("actionResult( " + code + ", " + msg + ") invoked!");
	    // The adapter is passed as the source so UserWrapper can tell which plugin produced the
	    // code.
	    UserWrapper.onActionResult(mAdapter, code, msg);
	}
	
	protected void LogE(String msg, Exception e)
    {
        if(e == null){
            PluginHelper.LogE(LOG_TAG, msg);
        }else{
            PluginHelper.LogE(LOG_TAG, msg, e);
        }
    }
	
	protected void LogD(String msg)
	{
	    // A logging error is caught and sent to LogE, so it does not break the SDK flow that
	    // called LogD.
	    try {
	        PluginHelper.LogD(LOG_TAG, msg);
        }
        catch(Exception e){
            LogE("LogD error", e);
        }        
	}
	
	public void logout() {
		LogD("logout() invoked!");
		
		PluginWrapper.runOnMainThread(new Runnable() {    
            @Override
            public void run() {
            	// The SDK logout and clearing the login flag both happen before code 7 is
            	// reported, so a listener reacting to it sees isLogined() as false.
            	GDSDK.gamedreamerLogout(mContext);	
            	JingqienWrapper.getInstance().setLogined(false);
            	actionResult(7,"logout success");
            	
            } 
        });		
	}

	public void enterPlatform(){
		LogD("enterPlatform() invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {    
            @Override
            public void run() {
            	JingqienWrapper.getInstance().gamedreamerMemberCenter();
            	
            } 
        });	
	}
	
	public void submitLoginGameRole(final JSONObject jsonExData)
    {
        LogD("submitLoginGameRole("+jsonExData.toString() +")invoked");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                	LogD(jsonExData.toString());
                	
                	// A missing or null dataType reports nothing. The value is read as a string
                	// and parsed, so "1" saves the entered role with its id, name and level, "2"
                	// records a new role, and other numbers are ignored.
                	if (!jsonExData.isNull("dataType")) {
                		int dataType = Integer.valueOf(jsonExData.getString("dataType"));
                		 if (dataType == 1) {
                			 //登陆游戏
                			 LogD("enterGame");
                			 GDSDK.gamedreamerSaveRoleName((Activity) mContext, jsonExData.optString("roleId"), 
                				jsonExData.optString("roleName"), jsonExData.optString("roleLevel"));
                			 
          		        } else if (dataType == 2) {
          		        	//创建角色
          		        	
          		        	GDSDK.gamedreamerNewRoleName((Activity) mContext, jsonExData.optString("roleId"), jsonExData.optString("roleName"));
          		        	
          		        }
                	}

                } catch (Exception e) {
                    // A non-numeric dataType, or an mContext that is not an Activity, throws here
                    // and is only logged; no result code is sent.
                    LogE("submitExtendData", e);
                }
            }
        });
    }
	
	public void gamedreamerServerList(){
		 LogD("gamedreamerServerList()invoked");
		 PluginWrapper.runOnMainThread(new Runnable() {
	            @Override
	            public void run() {
	            	JingqienWrapper.getInstance().gamedreamerServerList();
	            }
	        });
	}
	
	public void gamedreamerCheckServer(){
		 LogD("gamedreamerCheckServer()invoked");
		 PluginWrapper.runOnMainThread(new Runnable() {
	            @Override
	            public void run() {
	            	JingqienWrapper.getInstance().gamedreamerCheckServer();
	            }
	        });
	}
	
	public void gamedreamerFacebookShare(final JSONObject jsonExData){
		 LogD("efunfunFbShare("+jsonExData +")invoked");
		 PluginWrapper.runOnMainThread(new Runnable() {
	            @Override
	            public void run() {
	            	// optString turns missing keys into empty strings, so a share with only a url
	            	// still reaches the SDK with empty title, text and image.
	            	String title = jsonExData.optString("title");
	            	String text = jsonExData.optString("text");
	            	String url = jsonExData.optString("url");
	            	String imageUrl = jsonExData.optString("imageUrl");
	            	GDShareFacebookContent  content =  new GDShareFacebookContent(); 
	            	content.setTitle(title);
	            	content.setDescription(text);
	            	content.setImageURL(imageUrl);
	            	content.setLinkUrl(url);
	            	GDSDK.gamedreamerFacebookShare(mContext, content, new GamedreamerFacebookShareListener() {
						
						@Override
						public void onFacebookShare(int code) {
							// Only code 1 counts as success; any other value, such as 0, is
							// reported as FB_SHARE_FAIL.
							if(code == 1){
								LogD("分享成功");
								actionResult(FB_SHARE_SUCCESS,"fb share success");
							}else{
								actionResult(FB_SHARE_FAIL,"fb share fail");
								
							}
						}
					});
	            }
	        });
	}
}
