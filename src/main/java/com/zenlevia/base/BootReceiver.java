/*
 * Re-arms the reminder alarm whenever a broadcast arrives, passing the reminder settings held in
 * static MyApplication fields to AlarmUtils.configureAlarm.
 */
package com.zenlevia.base;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlevia.base.utils.AlarmUtils;

public class BootReceiver extends BroadcastReceiver {
		
		NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
    	AlarmUtils.configureAlarm(context, MyApplication.remindersEnabled, MyApplication.reminderDuration);
    }
    
}
