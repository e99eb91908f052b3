/*
 * An IntentService that, on its worker thread, copies the "message" extra of each delivered intent
 * into the Message field. It then calls GcmBroadcastReceiver.completeWakefulIntent, which releases
 * a wake lock only if the intent was started through startWakefulService. Two helpers sit beside
 * that path. One posts a notification that opens StartupActivity, as expandable text or, given a
 * bitmap, as a big picture. The other downloads and decodes an image over HTTP and returns null on
 * failure.
 */
package com.miterix.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.EvneZa.R;
import com.EvneZa.StartupActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AlarmIntentService  extends IntentService {

    public static final int NOTIFICATION_ID = 1;
    String title = null;
    /**
     * Holds the text of the most recent intent; each new intent overwrites it.
     */
    String Message = null;
    String Url = null;
    private static final String TAG = "GcmIntentService";
    private NotificationManager mNotificationManager;

    public AlarmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        Log.e("TAG", "NEW MSG onHandleIntent");
        try {
            // With no extras bundle this line throws, the outer catch logs it, and
            // completeWakefulIntent below is not reached.
            String message = extras.getString("message");
            try {
                Message = message;
            }

            catch (Exception e) {
                e.printStackTrace();
            }

            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }

        catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendNotification(String msg,Bitmap bitmap,String ContentTitle) {
        Log.e("TAG", "NEW MSG");
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, StartupActivity.class), 16);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.icon)
                       .setContentTitle(ContentTitle)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);


        // A non-null bitmap replaces the big-text style set above with a big-picture style, whose
        // summary line carries msg so the text still shows when expanded.
        if(bitmap != null)
        {
            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
            s.bigPicture(bitmap);
            s.bigLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon));
            s.setSummaryText(msg);
            s.setBigContentTitle(ContentTitle);
            mBuilder.setStyle(s);
        }
        mBuilder.setContentIntent(contentIntent);
        // The fixed ID means each call replaces the previously posted notification with ID 1
        // rather than adding another.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    public Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    // decodeStream returns null when the bytes are not a decodable image, so a bad
                    // image and a network failure both reach the caller as null.
                    return BitmapFactory.decodeStream(input);
                } finally {
                    // The inner finally runs first, even when decoding throws, so the stream is
                    // closed before the connection is disconnected.
                    input.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // A malformed src throws MalformedURLException, which is an IOException, so it also
            // lands here and yields null.
            e.printStackTrace();
            return null;
        }
    }
}
