/*
 * A broadcast receiver, run when its alarm fires, that reads the pending notification text and its
 * content type and URL from the USER_DETAILS preferences. It appends them to "#123"-separated
 * history strings unless the text repeats the latest entry. It then posts a notification that
 * opens StartupActivity and re-arms itself through NotificationScheduler1.setReminder.
 */
package com.miterix.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.EvneZa.GlobalVariables;
import com.EvneZa.R;
import com.EvneZa.StartupActivity;
import com.miterix.DailyNotification.NotificationScheduler1;

public class NotificationAlarm extends BroadcastReceiver
{
	Context mContext;
	public static final int NOTIFICATION_ID = 2;
	private NotificationManager mManager;
	private NotificationManager mNotificationManager;

	SharedPreferences.Editor mEditor;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences prefs;

	@Override
	public void onReceive(Context context, Intent intent)
	{

		mContext = context;

		String dailynotification = "";
		String notification = null;
		String ContentType = "",conti = "",ContentURL = "",contiurl = "";
		try {
			mSharedPreferences = mContext.getSharedPreferences(GlobalVariables.USER_DETAILS, 0);
			notification = mSharedPreferences.getString("noti", "");
			conti = mSharedPreferences.getString("conti", "");
			contiurl = mSharedPreferences.getString("contiurl", "");
			dailynotification = mSharedPreferences.getString("dailynotification", "");
			ContentType = mSharedPreferences.getString("ContentType", "");
			ContentURL = mSharedPreferences.getString("ContentURL", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// append the current notification to the stored history unless it is already the last entry
		String[] no=dailynotification.split("#123");
		// Example: history "#123A#123B" splits to ["", "A", "B"], so notification "B" is skipped
		// and "C" yields "#123A#123B#123C"; an empty history splits to [""], and the second test
		// forces the first append.
		if(!notification.equals(no[no.length - 1]) || dailynotification.equals("")) {

			prefs = mContext.getSharedPreferences(GlobalVariables.USER_DETAILS,
					context.MODE_PRIVATE);
			mEditor = prefs.edit();
			mEditor.putString("dailynotification", dailynotification + "#123" + notification);
			mEditor.putString("todayplusone", StartupActivity.dayOfMonth);
			
			// These two strings grow only alongside the history, one "#123" segment per append, so
			// the three stay aligned index by index.
			mEditor.putString("ContentType", ContentType + "#123" +  conti);
			mEditor.putString("ContentURL", ContentURL + "#123" +  contiurl);
			// commit writes synchronously, so the history is saved before onReceive returns and
			// the process may be ended.
			mEditor.commit();

		}

		try {
			// Concatenating with "" turns a null notification into the text "null".
			sendNotification(context, "" + notification, null, "CWSingles");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendNotification(Context mContext2, String msg,
			Bitmap bitmap, String ContentTitle)
	{
		mNotificationManager =(NotificationManager) mContext2.getSystemService(Context.NOTIFICATION_SERVICE);
		// Sets a process-wide flag before posting; the notification itself carries only a plain
		// StartupActivity intent.
		GlobalVariables.CLICK_NOTIFICATION="LIKED";

		PendingIntent contentIntent = PendingIntent.getActivity(mContext2, 0,
				new Intent(mContext2, StartupActivity.class),	16);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext2).setSmallIcon(R.drawable.icon).setContentTitle(ContentTitle)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		// Rescheduling comes after notify, so a failure while posting, caught in onReceive, leaves
		// no next reminder set.
		NotificationScheduler1.setReminder(mContext2, NotificationAlarm.class, 18, 0);
	}

}
