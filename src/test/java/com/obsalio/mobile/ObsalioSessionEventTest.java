/*
 * Tests of the Obsalio SDK running inside the app: the session opened at start, session id
 * renewal, custom events and their name and service checks, the offline event cache, open and
 * close events of the app, and exception reports. Each test acts on the SDK, then reads what the
 * test server received through server.sessions() or events(), waiting with await or awaitEvent
 * because the SDK sends from background threads.
 */
package com.obsalio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stub.obsalio.ObsalioServer;

/** Start and session, custom events, offline cache, app lifecycle, crash reports. */
public class ObsalioSessionEventTest extends ObsalioTestBase {

    @Test
    public void appStartOpensSessionWithInstallationAndDeviceIds() {
        ObsalioLocalSession prefs = ObsalioLocalSession.getInstance(app);
        // The key passed at init is kept under generalSettings/apiKey.
        assertEquals(KEY, prefs.getString("generalSettings", "apiKey", null));
        String iid = Obsalio.getInstallationID();
        JsonObject session = null;
        // Several session requests may have arrived; the last one whose data.iid is this
        // installation's id is checked.
        for (ObsalioServer.Received r : server.sessions()) {
            if (iid.equals(r.body.getAsJsonObject("data").get("iid").getAsString())) session = r.body;
        }
        assertEquals(prefs.getString("generalSettings", "appDIDStr", null), session.getAsJsonObject("data").get("did").getAsString());
        // inst "true" marks the first session of a fresh install, and the session id is the
        // installation id, a dot, then more.
        assertEquals("true", session.getAsJsonObject("data").get("inst").getAsString());
        assertTrue(session.getAsJsonObject("info").get("sid").getAsString().startsWith(iid + "."));
        assertEquals("com.EvneZa", session.getAsJsonObject("info").get("pn").getAsString());
        // The cfg in the session reply allowed each service in SERVICES, so AppConfig now grants
        // all of them.
        for (String service : SERVICES) assertTrue(service, AppConfig.hasServicePermission(service));
    }

    @Test
    public void laterStartOpensOneSessionWithTheKeptDeviceId() throws Exception {
        // A second init must add exactly one session request for this installation.
        Obsalio.init(app, new ObsalioProperties.Builder(KEY).build(), null); // keeps the test's server address
        await(() -> sessionsOfThisInstallation() == 2);
        // Draining background work twice before counting again catches a third request that
        // arrives late.
        drainBackgroundWork();
        drainBackgroundWork();
        assertEquals(2, sessionsOfThisInstallation());
    }

    /**
     * Counts only requests whose data.iid is this installation's id, so requests from other
     * installations are not counted.
     */
    private static int sessionsOfThisInstallation() {
        int count = 0;
        for (ObsalioServer.Received r : server.sessions()) {
            if (Obsalio.getInstallationID().equals(r.body.getAsJsonObject("data").get("iid").getAsString())) count++;
        }
        return count;
    }

    @Test(expected = ObsalioRuntimeException.class)
    public void blankApiKeyIsRefused() {
        // A key of only spaces is refused at init, before any request.
        Obsalio.init(app, new ObsalioProperties.Builder("  ").build());
    }

    @Test
    public void sessionIdIsKeptForFiveIdleMinutesThenRenewed() {
        String sid = Session.getSessionId();
        ObsalioLocalSession prefs = ObsalioLocalSession.getInstance(app);
        // With the last use 4 minutes back the id is kept; at 6 minutes a new id is made, so the
        // idle limit lies between the two.
        prefs.put("sessionSetting", "lastUseTime", System.currentTimeMillis() - 4 * 60 * 1000L);
        assertEquals(sid, Session.getSessionId());
        prefs.put("sessionSetting", "lastUseTime", System.currentTimeMillis() - 6 * 60 * 1000L);
        assertNotEquals(sid, Session.getSessionId());
    }

    @Test
    public void customEventsReachTheServer() throws Exception {
        ObsalioEvent.sendCustomEvent("level_up");
        ObsalioEvent.sendCustomEventWithData("purchase", new JSONObject().put("amount", 5));
        awaitEvent("level_up");
        assertEquals(5, awaitEvent("purchase").get("amount").getAsInt());
        // The event's info carries the session id it was sent in.
        assertTrue(events("purchase").get(0).getAsJsonObject("info").has("sid"));
    }

    @Test
    public void reservedOrMalformedEventNamesAreRefused() throws Exception {
        // The reserved nm: prefix, a dot and a dollar sign are each refused with EC_INVALID_KEY.
        for (String name : new String[]{"nm:OpenAppEvent", "a.b", "a$b"}) {
            try {
                ObsalioEvent.sendCustomEvent(name);
                fail(name);
            } catch (ObsalioException e) {
                assertEquals(ObsalioException.ErrorCode.EC_INVALID_KEY.getValue(), e.getCode());
            }
        }
        try {
            ObsalioEvent.sendCustomEventWithData("nm:x", new JSONObject());
            fail();
        } catch (ObsalioException expected) {
        }
    }

    @Test
    public void customEventIsRefusedWhenTheCfgDoesNotAllowIt() throws Exception {
        // A cfg allowing only PUSH_BROADCAST makes the custom event fail with
        // EC_ACCOUNT_TYPE_LIMIT, while sendEvent with an nm: name still reaches the server.
        AppConfig.fillAppConfig("{\"services\":[\"PUSH_BROADCAST\"]}");
        try {
            ObsalioEvent.sendCustomEvent("level_up");
            fail();
        } catch (ObsalioException e) {
            assertEquals(ObsalioException.ErrorCode.EC_ACCOUNT_TYPE_LIMIT.getValue(), e.getCode());
        }
        ObsalioEvent.sendEvent("nm:PushReadEvent", null);
        awaitEvent("nm:PushReadEvent");
    }

    @Test
    public void offlineEventsOfAFreshInstallWaitInCacheOfFiftyAndGoInOneBulkRequestWhenConnectivityReturns() throws Exception {
        final ObsalioLocalSession prefs = ObsalioLocalSession.getInstance(app);
        Robolectric.buildActivity(Activity.class).setup(); // the app opens online
        awaitEvent("nm:OpenAppEvent");
        // Nothing listens on port 1 of the loopback address, so each send fails and the event goes
        // to the cache.
        URLConstants.setObsalioSubDomain("http://127.0.0.1:1");
        // 51 events go into a cache that holds 50: the oldest, offline0, is dropped and offline1
        // to offline50 stay.
        for (int i = 0; i < 51; i++) ObsalioEvent.sendCustomEvent("offline" + i);
        await(() -> prefs.getString("UNSENDED_EVENTS", "UNSENDED_EVENTS", "").contains("offline50"));
        String cache = prefs.getString("UNSENDED_EVENTS", "UNSENDED_EVENTS", null);
        assertEquals(50, new org.json.JSONArray(cache).length());
        assertFalse(cache.contains("\"offline0\""));

        URLConstants.setObsalioSubDomain(server.baseUrl());
        // A connectivity broadcast makes the SDK send the cache; the last request must be a bulk
        // one, and the cache entry is removed afterwards.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> !events("offline50").isEmpty());
        assertTrue(server.events().get(server.events().size() - 1).bulk);
        await(() -> prefs.getString("UNSENDED_EVENTS", "UNSENDED_EVENTS", null) == null);
        assertTrue(events("offline0").isEmpty());
    }

    @Test
    public void firstActivityStartSendsOpenAndLastStopSendsCloseWithTimePerActivity() throws Exception {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        awaitEvent("nm:OpenAppEvent");
        // Waiting over a second makes the reported time in the app (tas) and the time per activity
        // at least 1.
        Thread.sleep(1100);
        // Stopping the only activity is the last stop, which sends CloseAppEvent; tips names each
        // activity by its class name.
        activity.pause().stop();
        JsonObject close = awaitEvent("nm:CloseAppEvent");
        assertTrue(close.get("tas").getAsLong() >= 1);
        assertTrue(close.getAsJsonArray("tips").get(0).getAsJsonObject().get("Activity").getAsLong() >= 1);
    }

    @Test
    public void crashesAndHandledExceptionsAreReported() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        RuntimeException crash = new IllegalStateException("boom");
        try {
            // The default handler was set by the SDK, so calling it reports the crash as uncaught.
            handler.uncaughtException(Thread.currentThread(), crash);
        } catch (RuntimeException passedOn) {
            // the crash goes on to the handler that was in place before init, which may rethrow it
        }
        ObsalioExceptionReporter.sendExceptionReport(Thread.currentThread(), new ArithmeticException("handled"));
        await(() -> events("nm:AppExceptionEvent").size() == 2);
        List<JsonObject> reports = events("nm:AppExceptionEvent");
        // The uncaught report comes first with ih false; the handled one follows with ih true and
        // its exception class in exn.
        JsonObject uncaught = reports.get(0).getAsJsonObject("data");
        JsonObject handled = reports.get(1).getAsJsonObject("data");
        assertEquals("boom", uncaught.get("em").getAsString());
        assertFalse(uncaught.get("ih").getAsBoolean());
        assertEquals("java.lang.ArithmeticException", handled.get("exn").getAsString());
        assertTrue(handled.get("ih").getAsBoolean());
    }
}
