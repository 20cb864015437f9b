/*
 * On each alarm tick, reads a list of daily notices from the app's SharedPreferences: the count is
 * under NoticeMaxCnt and each entry is keyed by a 1-based index. It posts a notification for every
 * notice whose time of day has been reached and that has not fired yet that day. A Create
 * timestamp, written on the first tick that finds notices, stops notices whose time today falls
 * before that moment from firing. NoticePass and NoticeLastDay record each firing, and ShowNotify
 * builds a notification that reopens StartActivity.
 */
package com.jallenia.zoo.pushserver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class TimerReceiver extends BroadcastReceiver {
	private void ShowNotify(Context context, Intent pIntent, String pTitle, String pMessage)
	{

		Class gameCls = null;
		try
		{
			// The activity class is loaded by name; if that fails, the method returns without
			// posting anything.
			gameCls = context.getClassLoader().loadClass("com.jallenia.zoo.StartActivity");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return;
		}

		ApplicationInfo appinfo = null;
 
		if(pIntent == null) {
			Log.d("Unity", "pIntent is null");
		}else{
			Log.d("Unity", "pIntent is not null");
		}
		
		if(pIntent.getExtras() == null) {
			Log.d("Unity", "bundle is null");
		}else{
			Log.d("Unity", "bundle is not null");
		}

		PackageManager appmgr = context.getPackageManager();
		try {
			appinfo = appmgr.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (Exception e) {
			Log.e("Unity", "application not found");
		}
		
		Notification notification = new Notification(appinfo.icon,
	             			appinfo.name, System.currentTimeMillis());
		Log.d("Unity", "notification");
		// Auto-cancel removes the notification when it is tapped, and the tap launches
		// StartActivity.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, pTitle, pMessage,
				PendingIntent.getActivity(context, 0, new Intent(context, gameCls),0));

		// Each notification gets a random id so it is posted alongside earlier ones; an equal id
		// would replace the previous notification.
		Random gen = new Random(System.currentTimeMillis());
		int notificationId = gen.nextInt();

		NotificationManager mNotificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationMgr.notify(notificationId, notification);
	}
	
	@Override
	public void onReceive(Context context, Intent pIntent) {
		Log.d("Unity", "Time notifiecator on rec");

		pIntent.getStringExtra("appname");
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		int cnt = prefs.getInt("NoticeMaxCnt", 0);
		
		Calendar currTime = Calendar.getInstance();
		int curYear = currTime.get(Calendar.YEAR);
		int curMonth = currTime.get(Calendar.MONTH);
		int curDay = currTime.get(Calendar.DAY_OF_MONTH);
		int curHour = currTime.get(Calendar.HOUR_OF_DAY);
		int curMinute = currTime.get(Calendar.MINUTE);
		int curSecond = currTime.get(Calendar.SECOND);
		
		// A count of 0, or no stored count, skips all processing.
		if(cnt > 0)
		{
			
			String created = prefs.getString("Create", "");
            if(created == "")
            {
            	// The first tick that finds notices stamps the current time, which is stored once
            	// and reused on later ticks.
            	created =  "" + curYear + ":" + curMonth + ":" + curDay + ":" + curHour + ":"+curMinute + ":"+curSecond;
            	Editor createEditor = prefs.edit();
        		createEditor.putString("Create", created);
        		createEditor.commit();	
            }

        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
            // Any parse failure lands in the empty catch, which silently skips every remaining
            // notice for this tick.
            try{
				Date createTime = sdf.parse(created);
            
            for(int i = 0; i < cnt; i++)
            {
            	boolean pass = prefs.getBoolean("NoticePass" + (i + 1), false);
            	String title = prefs.getString("NoticeTitle" + (i + 1), "");
            	String msg = prefs.getString("NoticeMsg" + (i + 1), "");
            	String time = prefs.getString("NoticeTime" + (i + 1), "");
            	int lastDay = prefs.getInt("NoticeLastDay" + (i + 1), 1);
            	
            	// NoticeTime must have the form H:M:S; an empty or shorter string throws here and
            	// ends the loop through the catch.
            	String[] strs = time.split(":");      
            	int hour = Integer.parseInt(strs[0]);
            	int min = Integer.parseInt(strs[1]);
            	int sec = Integer.parseInt(strs[2]);

            	Log.d("Unity", "index " + (i + 1) + " title " + title + " msg " + msg + " hour " + hour + " min " + min + " sec " + sec + " pass " + pass + " last day " + lastDay);

            	// Only the day of the month is compared. A notice that fired on the 5th is
            	// re-armed on any tick whose day is different, such as the 6th.
            	if(curDay != lastDay)
            	{
                	Editor editor = prefs.edit();
            		editor.putBoolean("NoticePass" + (i + 1), false);
            		editor.commit();	
            		
            		pass = false;
            	}
            	            	
            	// True once the time of day is at or past the notice time. For a notice at
            	// 08:30:00, a tick at 08:30:15 qualifies and a tick at 08:29:59 does not.
            	if(!(curHour < hour || (curHour == hour && curMinute < min)
            			|| (curHour == hour && curMinute == min && curSecond < sec)))
            	{
            		//此时间已过
            		String curTime =  "" + curYear + ":" + curMonth + ":" + curDay + ":" + hour + ":"+min + ":"+sec;
            		Date cur = sdf.parse(curTime);
            		Log.d("Unity", "create " + created + " cur " + curTime);
            		// Today's occurrence of the notice is treated as passed when it falls before
            		// the creation stamp. The flag is set only locally, so it is not stored.
            		if(cur.before(createTime))
            		{
            			Log.d("Unity", "ignore passed event ");
            			pass = true;
            		}
            		
            		if(pass == false)
            		{
            			Log.d("Unity", "real send notify ");
                    	ShowNotify(context, pIntent, title, msg);
                    	
                    	// Stores the pass flag together with today's day, so later ticks on the
                    	// same day skip this notice.
                    	Editor editor = prefs.edit();
                		editor.putBoolean("NoticePass" + (i + 1), true);
                		
                		editor.putInt("NoticeLastDay" + (i + 1), curDay);
                		editor.commit();	
            		}
            	}
            }
            }catch(Exception e)
            {
            	
            }
		}
		else{
			Log.d("Unity", "notice is null");
		}
	}
}
