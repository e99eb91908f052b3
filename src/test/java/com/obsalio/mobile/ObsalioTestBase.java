package com.obsalio.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stub.obsalio.ObsalioServer;

/**
 * Shared setup of the SDK tests: the app (EvneZaApplication) starts the SDK before each test; the
 * SDK is pointed at the stand-in server (on a free port, in place of the address of
 * assets/obsalio.properties) before its first request leaves, and its static state is cleared
 * after each test, as a new process would start without it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ObsalioTestBase {

    static final String KEY = ObsalioServer.DEFAULT_API_KEY;
    /** The services the tests use: the account they give the shipped key (which on its own allows none). */
    static final String[] SERVICES = {"CUSTOM_EVENT", "RICHPUSH_GEOFENCE", "PUSH_POPUP", "PUSH_BROADCAST",
            "PUSH_SEGMENTATION", "RICHPUSH_LOCATION", "INTERACTIVE_PUSH"};
    static ObsalioServer server;
    Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        resetSdkState();
        server = ObsalioServer.start(0);
        server.addAccount(KEY, SERVICES);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Waits until the session the app opened at its start has brought the account's cfg. */
    @Before
    public void awaitAppSession() throws Exception {
        URLConstants.setObsalioSubDomain(server.baseUrl()); // requests go out once the main looper runs
        app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the device's connectivity state
        await(() -> AppConfig.hasServicePermission("CUSTOM_EVENT"));
    }

    /** Lets the SDK's queued background work finish first, so none of it reaches the next test. */
    @After
    public void resetSdk() throws Exception {
        drainBackgroundWork();
        resetSdkState();
    }

    /** Waits for the SDK's background work queued so far, then runs what it posted back. */
    static void drainBackgroundWork() throws Exception {
        FutureTask<Void> drained = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        drained.get(15, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void resetSdkState() throws Exception {
        set(ObsalioLocalSession.class, "localSession", null);
        set(AppLifeCycleTracker.class, "TRACKER", null);
        set(ObsalioEvent.class, "connectionHandler", null);
        set(ObsalioEvent.class, "connectivityListener", null);
        set(SessionManager.class, "connectionHandler", null);
        set(SessionManager.class, "ncl", new NetworkConnectivityListener());
        set(AppConfig.class, "services", null);
        set(ObsalioPopupService.class, "SERVICE_USED", false);
        set(ObsalioPopupService.class, "appMovedToBackground", false);
        set(ObsalioPopupService.class, "mListener", null);
        ObsalioPopupService.DESERVED_EVENT_POPUPS.clear();
        for (String field : new String[]{"pushId", "pushType", "sip", "message", "isBackgroundPush"}) {
            set(ObsalioIntentService.class, field, null);
        }
        ObsalioPushService.INCOMING_RICH_PUSH_JSON_STRING = null;
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper (where AsyncTask results arrive) until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Events of this installation with the given key, as the server got them. */
    static List<JsonObject> events(String type) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (ObsalioServer.Received r : server.events()) {
            if (r.type.equals(type) && Obsalio.getInstallationID().equals(r.body.get("iid").getAsString())) {
                found.add(r.body);
            }
        }
        return found;
    }

    static JsonObject awaitEvent(final String type) throws Exception {
        await(() -> !events(type).isEmpty());
        return events(type).get(0).getAsJsonObject("data");
    }

    /** Waits for the next service started whose action or class is the given name (earlier ones are skipped). */
    static Intent startedService(final Application app, final String actionOrClass) throws Exception {
        final Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (actionOrClass.equals(i.getAction()) || i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Plays GCM: its broadcast reaches the SDK's receiver, which hands it to ObsalioIntentService;
     * the service then handles it as its worker thread would. (Robolectric gives the one Intent to
     * every matching receiver, so the app's own GCM receiver may record a start of it too.)
     */
    void deliverGcmIntent(Intent gcmIntent) {
        gcmIntent.addCategory(app.getPackageName()).setComponent(new ComponentName(app, ObsalioBroadcastReceiver.class));
        app.sendOrderedBroadcast(gcmIntent, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent serviceIntent = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(ObsalioIntentService.class.getName())) serviceIntent = i;
        }
        Robolectric.buildService(ObsalioIntentService.class, serviceIntent).create().get().onHandleIntent(serviceIntent);
    }
}
