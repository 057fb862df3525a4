package com.zenlevia.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlevia.zenlevia.R;

public class LocalNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		long theTimestamp = System.currentTimeMillis();
	nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	// Set up the pending intent... Basically this scheme allows the user to return to the app
	CharSequence from = context.getResources().getString(R.string.app_name);
	CharSequence message = context.getResources().getString(R.string.notification_message);
	Intent notificationIntent = new Intent(context, MainActivity.class);

	// FLAG_ACTIVITY_NEW_TASK is needed to start the activity from a receiver context
	notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	notificationIntent.putExtra(context.getString(R.string.from_notification_key), theTimestamp);

	int PI_FLAGS = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;	// one-shot, immutable
	PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PI_FLAGS);

	// Set up the notification object
	int icon = R.drawable.icon;
	CharSequence tickerText = from;

	Notification notif = new Notification.Builder(context).setSmallIcon(icon).setTicker(tickerText).setWhen(theTimestamp)
			.setContentTitle(from).setContentText(message).setContentIntent(contentIntent).build();

	// Set up the other notification attributes
	notif.defaults = Notification.DEFAULT_ALL;	// set the notification to use all notification properties (sound, vibrate, etc) from system defaults
	notif.flags = Notification.FLAG_AUTO_CANCEL;

	nm.notify(1, notif);
	}

	// Member data
	NotificationManager nm;
	public static final int NOTIFICATION_REQCODE_ADDER = 40;

}
