/*
 * Robolectric tests for the app's notification paths: push messages handled by FCMCallbackService,
 * token refresh sent by FCMInitialService, the daily text alarm armed at login and the profile
 * reminder alarm armed by the home screen. Services are built with Robolectric and given one start
 * command; posted notifications are read from the shadow NotificationManager, and alarms from the
 * shadow AlarmManager, whose saved intents are delivered to new receivers by hand. Results can
 * arrive in the background, so they are polled with waitUntil.
 */
package com.EvneZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.miterix.EmptyFieldStatus_Notification.AlarmReceiver;
import com.miterix.gcm.NotificationAlarm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;

public class NotificationsTest extends AppTestBase {

    /**
     * Both fields are set per test instance from the application Robolectric creates for that
     * test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Polls until anything has been posted, then returns the first entry; each test expects a
     * single notification, so an earlier post would be returned instead.
     */
    private Notification waitForNotification() throws Exception {
        waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    private String text(Notification n) {
        // String.valueOf turns a missing text into "null" rather than throwing, so the assertion
        // reports it.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void pushShowsItsBodyAndOpensTheApp() throws Exception {
        // Shaped as the messaging event intent the service receives, with a notification body
        // whose text must become the notification's text.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender")
                .putExtra("gcm.notification.body", "You have a new match");
        Robolectric.buildService(FCMCallbackService.class, push).create().startCommand(0, 1);
        Notification shown = waitForNotification();
        assertEquals("You have a new match", text(shown));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StartupActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void dataOnlyPushShowsItsMessage() throws Exception {
        // Only a "message" data key and no notification body; the service must still post it.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", "Someone likes you");
        Robolectric.buildService(FCMCallbackService.class, push).create().startCommand(0, 1);
        assertEquals("Someone likes you", text(waitForNotification()));
    }

    @Test
    public void refreshedTokenReachesTheServer() throws Exception {
        final String id = server.store().addMember("tok@example.com", "secret1", "Tom", "Male", "31");
        logIn("tok@example.com", "secret1");
        // The token is cleared after login, so the wait below ends only when the refresh service
        // sends a new one.
        server.store().member(id).deviceToken = "";
        Robolectric.buildService(FCMInitialService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        waitUntil(() -> !server.store().member(id).deviceToken.isEmpty());
        // The stored token must equal the one FirebaseInstanceId reports in the test environment.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.store().member(id).deviceToken);
    }

    @Test
    public void tokenRefreshedBeforeLoginIsHeldAfterEmailLogin() throws Exception {
        String id = server.store().addMember("early@example.com", "secret1", "Eli", "Male", "29");
        // The refresh runs before anyone is logged in, so the token has no member to go to; the
        // later email login must deliver it.
        Robolectric.buildService(FCMInitialService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        logIn("early@example.com", "secret1");
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.store().member(id).deviceToken);
    }

    @Test
    public void loginArmsTheDailyTextWhichIsPostedAndArmedAgain() throws Exception {
        String id = server.store().addMember("day@example.com", "secret1", "Dee", "Female", "26");
        // Queues a text for the member so the login has a daily text to schedule.
        server.store().notify(id, "Tip of the day: add a photo", "tip", System.currentTimeMillis());
        logIn("day@example.com", "secret1");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm armed = alarms.getNextScheduledAlarm();
        assertNotNull(armed);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(armed.triggerAtTime);
        // The alarm must fall at hour 18 in local time; minutes are not checked.
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));

        Intent fired = shadowOf(armed.operation).getSavedIntent();
        assertEquals(NotificationAlarm.class.getName(), fired.getComponent().getClassName());
        // Delivers the alarm's saved intent to a new receiver, as the system would when it fires.
        new NotificationAlarm().onReceive(app, fired);
        assertEquals("Tip of the day: add a photo", text(waitForNotification()));
        // The posted text is also saved in preferences after a marker; endsWith ignores whatever
        // comes before it.
        assertTrue(app.getSharedPreferences(GlobalVariables.USER_DETAILS, 0).getString("dailynotification", "")
                .endsWith("#123Tip of the day: add a photo"));
        // Handling the alarm must arm another one.
        assertNotNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void homeWithEmptyFieldsArmsTheProfileReminderWhichOpensSplash() throws Exception {
        String id = server.store().addMember("gap@example.com", "secret1", "Gus", "Male", "33");
        // One empty profile field is enough for the home screen to arm the reminder.
        server.store().member(id).profile.put("aboutme", "");
        launch(MyProfileDetails.class, logIn("gap@example.com", "secret1"));
        ShadowAlarmManager.ScheduledAlarm armed = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent fired = shadowOf(armed.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        new AlarmReceiver().onReceive(app, fired);
        Notification shown = waitForNotification();
        // The text comes from rand_msg_array, so only its membership in that array is checked.
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.rand_msg_array)).contains(text(shown)));
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
