/*
 * Exercises the Obsalio push SDK inside Robolectric against a local server. GCM is played by
 * handing intents to deliverGcmIntent and by reading the service requests the SDK starts, and
 * notifications are read back from the shadow NotificationManager. Background SDK calls report
 * through Result, which tests poll with await, while events the SDK sends to the server are read
 * with awaitEvent. Several tests rewrite the app config mid-test to show which features it turns
 * off.
 */
package com.obsalio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.EvneZa.SplashActivity;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Push registration, notifications, rich push, button sets, sending, popups, location. */
public class ObsalioPushTest extends ObsalioTestBase {

    /**
     * Holds the result of a background SDK call; both fields are volatile so the test thread
     * polling done sees what the callback thread wrote. A failure throws instead of setting done,
     * so a waiting await never sees it finish.
     */
    static class Result<T> implements ObsalioCallback<T> {
        volatile T value;
        volatile boolean done;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onFail(ObsalioException exception) {
            throw new AssertionError(exception);
        }
    }

    private void registerDevice(String regId) throws Exception {
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        shadowOf(app.getPackageManager()).installPackage(gsf);
        Obsalio.init(app); // the app's start, now on a device with GCM
        URLConstants.setObsalioSubDomain(server.baseUrl());
        // The REGISTER request must carry the configured sender value verbatim.
        Intent register = startedService(app, "com.google.android.c2dm.intent.REGISTER");
        assertEquals("YOUR_GOOGLE_PROJECT_NUMBER", register.getStringExtra("sender"));
        // The REGISTRATION reply carries the id the server then stores under this key.
        deliverGcmIntent(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", regId));
        assertTrue(ObsalioPushService.isRegistered(app));
    }

    private Intent push(String id, String message) {
        // Every push starts as STANDARD; tests change the type by putting obsalio_push_type again,
        // which replaces the value.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("obsalio_pushId", id)
                .putExtra("obsalio_push_data", message).putExtra("obsalio_push_type", "STANDARD");
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** What a tap on the given push's notification opens (a plain Activity in place of the push activity). */
    private Intent tapOn(String pushId) {
        for (Notification n : notifications()) {
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            // The first notification whose tap intent carries the id is used; with no match the
            // test fails instead of getting null.
            if (pushId.equals(tap.getStringExtra("obsalio_pushId"))) return tap.setClass(app, Activity.class);
        }
        throw new AssertionError("no notification of " + pushId);
    }

    @Test
    public void deviceRegistersThroughGcmAndOnTheServerThenTagsDetailAndUnregisterReachIt() throws Exception {
        registerDevice("reg-1");
        // The server keeps registrations per app key, indexed by GCM id, and ties each to the
        // installation id.
        JsonObject registration = server.registrations(KEY).get("reg-1");
        assertEquals(Obsalio.getInstallationID(), registration.get("iid").getAsString());
        assertTrue(registration.getAsJsonArray("tags").toString().contains("Android Phone"));

        Result<ObsalioDeviceDetail> detail = new Result<ObsalioDeviceDetail>();
        ObsalioPushService.getDeviceDetailInBackground(app, detail);
        Result<List<String>> tags = new Result<List<String>>();
        ObsalioPushService.getTagsInBackground(tags);
        await(() -> detail.done && tags.done);
        assertTrue(detail.value.getTags().contains("Android Phone"));
        assertTrue(tags.value.contains("Android AppVersion:1.0"));

        ObsalioPushService.unregister(app);
        await(() -> !server.registrations(KEY).containsKey("reg-1") && !ObsalioPushService.isRegistered(app)); // the flag falls after the reply
        // The SDK also asks GCM to unregister, which shows as a started UNREGISTER service
        // request.
        startedService(app, "com.google.android.c2dm.intent.UNREGISTER");
    }

    @Test
    public void unregisteredNoticeFromGcmReachesTheServer() throws Exception {
        registerDevice("reg-2");
        // This notice carries the package name instead of an id; the SDK drops the server entry
        // and forgets its stored id.
        deliverGcmIntent(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", app.getPackageName()));
        await(() -> !server.registrations(KEY).containsKey("reg-2"));
        assertNull(ObsalioPushService.getRegistrationId(app));
    }

    @Test
    public void pushesShowInEachStyleAndARepeatedIdIsDropped() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, read back when building p4's picture address.
        HttpServer imageHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // where a push's picture lives
        imageHost.createContext("/pic", exchange -> {
            // untyped: for image types the JVM's URL.getContent gives an AWT object, Android a stream
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        imageHost.start();
        try {
            deliverGcmIntent(push("p1", "Hello"));
            deliverGcmIntent(push("p2", "News").putExtra("_pvt", "nm_BT").putExtra("_btm", "The long story"));
            deliverGcmIntent(push("p3", "List").putExtra("_pvt", "nm_IS").putExtra("_ilm", "[\"one\",\"two\"]"));
            deliverGcmIntent(push("p4", "Look").putExtra("_pvt", "nm_BT").putExtra("_bpp", "http://127.0.0.1:" + imageHost.getAddress().getPort() + "/pic"));
            // p4 again: the repeat is dropped, so four notifications are shown, not five, and Look
            // again never appears.
            deliverGcmIntent(push("p4", "Look again"));
            await(() -> notifications().size() == 4);
        } finally {
            // Stopped in finally so a failed wait still frees the port.
            imageHost.stop(0);
        }
        List<String> seen = new ArrayList<String>();
        for (Notification n : notifications()) {
            // EXTRA_TEMPLATE holds the style's class name and is null for a notification without a
            // style, which Hello|null checks.
            seen.add(n.extras.getCharSequence(Notification.EXTRA_TEXT) + "|" + n.extras.getString(Notification.EXTRA_TEMPLATE));
        }
        assertTrue(seen.toString(), seen.contains("Hello|null"));
        assertTrue(seen.toString(), seen.contains("News|android.app.Notification$BigTextStyle"));
        assertTrue(seen.toString(), seen.contains("List|android.app.Notification$InboxStyle"));
        assertTrue(seen.toString(), seen.contains("Look|android.app.Notification$BigPictureStyle"));
    }

    @Test
    public void tapOnPushOpensThePushActivityAndSendsTheClickEvent() throws Exception {
        deliverGcmIntent(push("p7", "Hello"));
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // Building an activity from the tap intent plays the tap; opening the app this way reports
        // OpenAppEvent with the push id.
        Robolectric.buildActivity(Activity.class, tap.setClass(app, Activity.class)).setup();
        assertEquals("p7", awaitEvent("nm:OpenAppEvent").get("pid").getAsString());
    }

    @Test
    public void tapsOnOlderPushesReportTheTappedOnes() throws Exception {
        deliverGcmIntent(push("p10", "First"));
        deliverGcmIntent(push("p11", "Second"));
        deliverGcmIntent(push("p12", "Third"));
        Robolectric.buildActivity(Activity.class, tapOn("p10")).setup(); // opens the app
        Robolectric.buildActivity(Activity.class, tapOn("p11")).setup(); // while it is open
        assertEquals("p10", awaitEvent("nm:OpenAppEvent").get("pid").getAsString());
        // A tap while the app is already open reports PushClickedEvent instead, with the push
        // type.
        JsonObject click = awaitEvent("nm:PushClickedEvent");
        assertEquals("p11", click.get("pid").getAsString());
        assertEquals("STANDARD", click.get("pt").getAsString());
    }

    @Test
    public void deletedMessagesNoticeShowsANotification() throws Exception {
        deliverGcmIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        assertEquals("Received deleted messages notification", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void interactivePushShowsTheSavedButtonsAndEachButtonDoesWhatItsSetSays() throws Exception {
        // Yes is built with false and Later with true; the server keeps the true button's name
        // under s, the false button opens actionActivity, and the true one is reported as a click
        // event.
        ObsalioPushActionButtonSet set = new ObsalioPushActionButtonSet.Builder("rate").actionActivity(SplashActivity.class)
                .addButton(new ObsalioPushActionButton("Yes", "ic_launcher", false))
                .addButton(new ObsalioPushActionButton("Later", "ic_launcher", true)).build();
        Result<Void> saved = new Result<Void>();
        // Saved first, because the interactive push finds its buttons by the category name rate.
        ObsalioPushService.savePushActionButtonSetInBackground(new ObsalioPushActionButtonSetList.Builder().addNotificationActionButtonSet(set).build(), saved);
        await(() -> saved.done);
        assertEquals("Later", server.buttonSets(KEY).get("rate").get("s").getAsString());

        deliverGcmIntent(push("p5", "Rate us").putExtra("obsalio_push_type", "INTERACTIVE").putExtra("category", "rate"));
        Notification.Action[] actions = notifications().get(0).actions;
        assertEquals("Yes", actions[0].title.toString());
        assertEquals("Later", actions[1].title.toString());

        // Yes is button 1: it starts SplashActivity with clickedButton 1 and clears the
        // notification; idle runs the main looper so the start is queued before it is read.
        actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("clickedButton"));
        assertTrue(notifications().isEmpty());

        // Later is button 2, reported for p5 as btn 2.
        actions[1].actionIntent.send();
        JsonObject click = awaitEvent("nm:PushClickedEvent");
        assertEquals(2, click.get("btn").getAsInt());
        assertEquals("p5", click.get("pid").getAsString());
    }

    @Test
    public void pushSentFromTheDeviceIsStoredOnTheServer() throws Exception {
        ObsalioPushObject push = new ObsalioPushObject();
        push.setTitle("Hi");
        push.setMessage("Hello everyone");
        // With sending to Android on, the stored target's platforms begin with ANDROID; the last
        // stored notification is the one just sent.
        ObsalioPushSender.setSendToAndroid(true);
        Result<Void> sent = new Result<Void>();
        ObsalioPushSender.sendPushNotificationInBackground(push, sent);
        await(() -> sent.done);
        JsonObject stored = server.notifications(KEY).get(server.notifications(KEY).size() - 1);
        assertEquals("Hello everyone", stored.get("message").getAsString());
        assertEquals("ANDROID", stored.getAsJsonObject("target").getAsJsonArray("platforms").get(0).getAsString());
    }

    @Test
    public void buttonSetsAndSendingNeedTheServicesTheCfgAllows() throws Exception {
        // A services list holding only CUSTOM_EVENT turns off sending and button sets, so both
        // calls must fail with the account-type limit code.
        AppConfig.fillAppConfig("{\"services\":[\"CUSTOM_EVENT\"]}");
        ObsalioPushObject push = new ObsalioPushObject();
        push.setMessage("Hello");
        try {
            ObsalioPushSender.sendPushNotification(push);
            // fail throws an AssertionError, which the ObsalioException catch does not swallow.
            fail();
        } catch (ObsalioException e) {
            assertEquals(ObsalioException.ErrorCode.EC_ACCOUNT_TYPE_LIMIT.getValue(), e.getCode());
        }
        try {
            ObsalioPushService.savePushActionButtonSet(new ObsalioPushActionButtonSetList.Builder().build());
            fail();
        } catch (ObsalioException e) {
            assertEquals(ObsalioException.ErrorCode.EC_ACCOUNT_TYPE_LIMIT.getValue(), e.getCode());
        }
    }

    @Test
    public void richPushTappedAfterANewerPlainPushShowsItsHtmlFromTheServerAndSendsTheReadEvent() throws Exception {
        JsonObject rich = new JsonObject();
        rich.addProperty("pushType", "RICH");
        rich.addProperty("message", "Sale");
        rich.addProperty("richPushHtml", "<h1>Sale</h1>");
        // Stored on the server first; its id serves as the push id, and the HTML can only come
        // from the server since the push intent carries none.
        String id = server.addNotification(KEY, rich);
        deliverGcmIntent(push(id, "Sale").putExtra("obsalio_push_type", "RICH"));
        // A newer plain push arrives before the tap, so tapOn must still pick out the rich one by
        // id.
        deliverGcmIntent(push("p9", "Hello"));
        Activity activity = Robolectric.buildActivity(Activity.class, tapOn(id)).create().get();

        assertTrue(ObsalioPushService.handleRichPush(activity)); // as the push activity's onCreate would
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The rich view is added as the last child of the content frame.
        WebView webView = (WebView) content.getChildAt(content.getChildCount() - 1);
        // The page is loaded only once the HTML has been fetched, so the load is awaited before it
        // is read.
        await(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h1>Sale</h1>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertEquals(id, awaitEvent("nm:PushReadEvent").getAsJsonArray("pushIdList").get(0).getAsString());
    }

    /** A first visit, then the app goes to the background; the listener hears what is fetched on return. */
    private static void listenForPopups(final List<ObsalioPopup> heard, final boolean[] ready) {
        // Setting up, then pausing and stopping an activity plays a first visit followed by a move
        // to the background.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        ObsalioPopupService.setPopupStateListener(new ObsalioPopupService.PopupStateListener() {
            @Override
            public void onEvent(List<ObsalioPopup> popups, String eventName) {
                heard.addAll(popups);
            }

            @Override
            public void onReady() {
                ready[0] = true;
            }
        });
    }

    @Test
    public void popupsAreFetchedMatchedToTheirEventAndShown() throws Exception {
        JsonObject popup = new JsonObject();
        popup.addProperty("pushType", "POPUP");
        popup.addProperty("eventType", "level_up");
        popup.addProperty("title", "Well done");
        popup.addProperty("richPushHtml", "<p>Well done</p>");
        server.addNotification(KEY, popup);
        final List<ObsalioPopup> heard = new ArrayList<ObsalioPopup>();
        final boolean[] ready = new boolean[1];
        listenForPopups(heard, ready);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get(); // back in front: popups are fetched
        await(() -> ready[0]);
        // The event matches the popup's eventType and the listener hears it before sendCustomEvent
        // returns, which is why heard is read without waiting.
        ObsalioEvent.sendCustomEvent("level_up");
        assertEquals("Well done", heard.get(0).getTitle());
        assertTrue(ObsalioPopupService.appHasPopupToShow("level_up"));

        // Showing adds a WebView as the content frame's last child and reports PopupShownEvent;
        // afterwards no popup is left for level_up.
        ObsalioPopupService.getEventRelatedPopupsToShow("level_up").get(0).show(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        WebView webView = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("<p>Well done</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertEquals(heard.get(0).getPopupId(), awaitEvent("nm:PopupShownEvent").get("pid").getAsString());
        assertFalse(ObsalioPopupService.appHasPopupToShow("level_up"));
    }

    @Test
    public void popupTextOfSeveralKilobytesInJapaneseComesBackWholeFromTheCache() throws Exception {
        // 300 repeats of a five-character word make 1500 characters, 4500 bytes in UTF-8 at three
        // bytes each, plus the tags.
        StringBuilder html = new StringBuilder("<p>");
        for (int i = 0; i < 300; i++) html.append("おめでとう");
        JsonObject popup = new JsonObject();
        popup.addProperty("pushType", "POPUP");
        popup.addProperty("eventType", "greeting");
        popup.addProperty("richPushHtml", html.append("</p>").toString());
        server.addNotification(KEY, popup);
        final List<ObsalioPopup> heard = new ArrayList<ObsalioPopup>();
        final boolean[] ready = new boolean[1];
        listenForPopups(heard, ready);
        Robolectric.buildActivity(Activity.class).setup(); // back in front: popups are fetched and cached
        await(() -> ready[0]);
        ObsalioEvent.sendCustomEvent("greeting");
        // html now also ends with the closing tag, because append changed the builder itself; the
        // cached text must match it whole.
        assertEquals(html.toString(), heard.get(0).getPopupContentHtml());
    }

    @Test
    public void locationTrackingStartsOnTheFirstStartAndSendsTheUserLocationEventWhileTheCfgAllowsIt() throws Exception {
        // The service was already started when the app began; its intent is reused to build it
        // here.
        Intent start = startedService(app, LocationService.class.getName());
        LocationService service = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1).get();
        Location location = new Location("fused");
        location.setLatitude(52.5);
        location.setLongitude(13.25);
        service.onLocationChanged(location);
        // uloc is the latitude and longitude joined by a comma.
        assertEquals("52.5,13.25", awaitEvent("nm:UserLocationChangedEvent").get("uloc").getAsString());

        AppConfig.fillAppConfig("{\"services\":[\"CUSTOM_EVENT\"]}");
        service.onLocationChanged(location);
        // A later custom event is sent and awaited so that a location event sent before it would
        // already be recorded; the count must stay at 1.
        ObsalioEvent.sendCustomEvent("after_location");
        awaitEvent("after_location");
        assertEquals(1, events("nm:UserLocationChangedEvent").size());
    }
}
