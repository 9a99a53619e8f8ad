/*
 * Posts the alarm's title and text as a notification on the daily_bonus channel. Tapping the
 * notification starts MainActivity and dismisses it.
 */
package com.belrovan.android.xmas_casino_slots;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily bonus alarm set by MainActivity.scheduleNotification and posts its
 * notification, which opens the game.
 */
public class NotificationPublisher extends BroadcastReceiver {
	static final String TITLE = "title";
	static final String TEXT = "text";
	private static final String CHANNEL = "daily_bonus";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating the channel on every alarm does not reset a channel that already exists.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name),
				NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
				PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(intent.getStringExtra(TITLE))
				.setContentText(intent.getStringExtra(TEXT))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		// Uses the fixed id 1, so a newer bonus notification replaces one still showing.
		manager.notify(1, notification);
	}
}
