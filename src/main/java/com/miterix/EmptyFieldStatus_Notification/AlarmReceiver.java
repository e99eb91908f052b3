/*
 * Posts a notification when a broadcast arrives, using one message picked at random from a
 * string-array resource. onReceive chooses the text and passes it to sendNotification.
 * sendNotification builds a big-text notification with default sound and vibration that opens
 * SplashActivity when tapped, and posts it under a fixed ID.
 */
package com.miterix.EmptyFieldStatus_Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.EvneZa.R;
import com.EvneZa.SplashActivity;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Passed to every notify call, so a new notification replaces one from this receiver that is
	 * still showing.
	 */
	public static final int NOTIFICATION_ID = 2;
	private NotificationManager mManager;
	private NotificationManager mNotificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		Resources res = context.getResources();
		String[] messages = res.getStringArray(R.array.rand_msg_array);
		Random rand = new Random();
		// nextInt(length) returns 0 to length-1, so any entry can be chosen; an empty array makes
		// nextInt throw IllegalArgumentException.
		String string = messages[rand.nextInt(messages.length)];

		sendNotification(context, "" + string, null, "NRIsConnect");
	}

	private void sendNotification(Context mContext, final String msg,
			Bitmap picture, String title) {
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(mContext, SplashActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				intent, 16);

		// BigTextStyle shows the whole message when the notification is expanded, while
		// setContentText is the collapsed text; setAutoCancel removes the notification once it is
		// tapped.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				mContext)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE);
		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
}
