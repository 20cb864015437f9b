/*
 * Serves as a base screen for the SDK's activities. On creation it applies an orientation from
 * resources and sets up GDFixView scaling for a 1080x1920 design with a 1020x1020 inner area. It
 * also stores the URL type from resources and switches the config and error-log endpoints when
 * that type is 1. A subclass registers a GDBaseAction through setAction, and update sends each
 * GDData result to onHttpSuccess or onHttpError with its request type. Permission results go to
 * GDPermissions.
 */
package com.gd.sdk.activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gd.sdk.GDLib;
import com.gd.sdk.action.GDBaseAction;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.permission.GDPermissions;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.ResLoader;
import com.gd.sdk.util.ViewFinder;
import com.gd.sdk.view.GDFixView;
import com.gd.sdk.view.GDViewConfig;

import java.util.Observable;
import java.util.Observer;

/**
 * 所有activity父类
 */
public abstract class GDBaseActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener, Observer {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置屏幕方向
        if (onOrientation()) {
            // gd_orientation must hold an integer string, or parseInt throws and onCreate fails;
            // subclasses skip this step by returning false from onOrientation.
            int orientation = Integer.parseInt(ResLoader.getString(this, "gd_orientation"));
            setScreenOrientation(orientation);
        }

        GDViewConfig cfg = new GDViewConfig();
        cfg.setDesignWidth(1080);
        cfg.setDesignHeight(1920);

        cfg.setDesignInnerWidth(1020);
        cfg.setDesignInnerHeight(1020);

        GDFixView.getInstance().init(this, cfg);
        
        // The URL type is written to the config store before setUrlType, which reads it back from
        // there.
        GDLib.getInstance().getConfigSP(this).setGDUrlType(Integer.parseInt(ResLoader.getString(this, "gd_url_type")));
        
        setUrlType();

        ViewFinder.init(this);
    }

    /**
     * 设置屏幕方向
     */
    private void setScreenOrientation(final int orientation) {
        // The codes match the ActivityInfo constants, for example 6 for sensor landscape; any
        // unlisted code, such as 2, falls back to unspecified.
        if (orientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == 6) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 7) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public abstract void onHttpSuccess(int what, GDData data);

    public abstract void onHttpError(int what, GDData data);

    public void setAction(GDBaseAction action) {
        if (action != null) {
            action.addObserver(this);
        }
    }

    @Override
    public void update(Observable o, Object data) {
        // Every notification from an observed action must carry a GDData, or the cast throws.
        final GDData gdData = (GDData) data;
        if (gdData.isSuccess()) {
            onHttpSuccess(gdData.getRequestType(), gdData);
        } else {
            onHttpError(gdData.getRequestType(), gdData);
        }
    }

    /**
     * 是否要改变屏幕方向
     */
    protected boolean onOrientation() {
        return true;
    }
    
    public void setUrlType(){
    	// Only type 1 changes the endpoints, and it overwrites static fields shared by every
    	// screen; other types leave the current values in place.
    	if(GDLib.getInstance().getConfigSP(this).getGDUrlType() == 1){
    		GDConstants.GD_CONFIG_INFO = GDConstants.GD_XMDATA_TW + "/mobile/get/config";
    		GDConstants.ERR_LOG_URL = GDConstants.GD_XMLOG_TW + "/errorlog/sdk";
    	}
    	System.out.println("GDConstants.GD_CONFIG_INFO:"+GDConstants.GD_CONFIG_INFO);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
            final int[] grantResults) {
        GDPermissions.handlerPermissionResult(this, requestCode, permissions, grantResults);
    }

}
