/*
 * Each received message becomes one system notification, titled with the app name, that opens
 * StartupActivity when tapped. onMessageReceived logs the sender, picks the text, and passes it to
 * sendNotification, which builds and posts the notification.
 */
package com.EvneZa;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives FCM messages and shows the notification body, or the "message" data value when there
 * is none.
 */
public class FCMCallbackService extends FirebaseMessagingService {

    private static final String TAG = "FCMCallbackService";

    /*
        Called when message is received.

        @param remoteMessage Object representing the message received from FCM.
    */
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG,"Welcome:"+remoteMessage.getFrom());
        try
        {
            Log.d(TAG, "From:" + remoteMessage.getFrom());
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }

        String notification = "";
        try
        {
            // getNotification() returns null for data-only messages; the resulting exception is
            // caught and the text stays empty, so the data fallback below runs.
            notification = remoteMessage.getNotification().getBody();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (notification == null || notification.length() == 0) {
                notification = remoteMessage.getData().get("message");
            }
            // If the data map has no "message" key, the text is null and the notification is still
            // posted without body text.
            sendNotification(notification);


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    private void sendNotification(String messageBody) {
        int iconColor = getResources().getColor(R.color.border_color);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(this, StartupActivity.class);
        // If StartupActivity is already in the task, the activities above it are cleared and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(""+getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.icon)
                .setColor(iconColor)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the id is always 0, each new notification replaces the one still shown rather
        // than adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

    }

}
