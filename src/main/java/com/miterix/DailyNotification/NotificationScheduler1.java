package com.miterix.DailyNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Calendar;

public class NotificationScheduler1 {
    public static final String TAG = "NotificationScheduler1";
    public static final int DAILY_REMINDER_REQUEST_CODE = 100;

    /**
     * Schedules a daily repeating broadcast to cls at hour:min and replaces any earlier reminder
     * for the same cls. Hour uses the 24-hour HOUR_OF_DAY field.
     */
    public static void setReminder(Context context, Class<?> cls, int hour, int min) {
        // Gets the current time
        Calendar calendar = Calendar.getInstance();

        // Defines a Calendar type to an object and sets the
        // specified time to it
        Calendar setcalendar = Calendar.getInstance();
        setcalendar.set(Calendar.HOUR_OF_DAY, hour);
        setcalendar.set(Calendar.MINUTE, min);
        // Milliseconds are not cleared, so the trigger time keeps the current millisecond.
        setcalendar.set(Calendar.SECOND, 0);
        try {
            // Cancelling disables the receiver component. It must run before the enable step
            // below, or the new alarm would go to a disabled receiver.
            cancelReminder(context, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // check to show alarm today or next day
        if (setcalendar.before(calendar)) {
            // A time already past today moves to tomorrow. For example, calling at 18:00 for 09:00
            // gives 09:00 the next day.
            setcalendar.add(Calendar.DATE, 1);
        }

        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, cls);
        // The context, request code and Intent must match those in cancelReminder, so that it
        // finds and cancels this same alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                DAILY_REMINDER_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Getting a reference to the System Service ALARM_SERVICE
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        // Inexact repeating alarm, once a day (AlarmManager.INTERVAL_DAY).
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                setcalendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Disables the receiver and cancels the alarm. It also runs when no alarm was set; a failed
     * disable is only logged.
     */
    public static void cancelReminder(Context context, Class<?> cls) {
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();
        try {
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(context, cls);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                DAILY_REMINDER_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Getting a reference to the System Service ALARM_SERVICE
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        // Cancel alarms
        am.cancel(pendingIntent);
        // Also invalidates the PendingIntent itself, so the next getBroadcast creates a fresh one.
        pendingIntent.cancel();

    }
}
