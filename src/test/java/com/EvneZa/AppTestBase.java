package com.EvneZa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.miterix.pulltoreferesh.SwipyRefreshLayout;

import java.util.concurrent.Callable;

import stub.dating.DatingServer;

/**
 * Starts a fresh dating server stand-in for each test and points the app at it. The app's requests
 * and AsyncTasks run on real threads, so tests wait for their results while running the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static DatingServer server;

    @Before
    public void pointAtServer() throws Exception {
        server = DatingServer.start(0);
        GlobalVariables.URLBase = server.baseUrl();
        GlobalVariables.URLAvatar = server.avatarUrl();
        GlobalVariables.IPInfoURL = server.ipInfoUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Makes the stand-in's member (by id) paid for a year, as a finished purchase would; tests alone do this. */
    protected static void paid(String memberId) {
        server.store().member(memberId).subscriptionEnd = System.currentTimeMillis() + 365L * 24 * 3600 * 1000;
    }

    /** Runs the main looper until the condition holds, for 20 seconds at most. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app starts an activity and returns that intent. */
    protected static Intent waitForStarted(final Class<? extends Activity> target) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                        found[0] = next;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Logs a member of the stand-in in through the login screen and returns home's intent. */
    protected static Intent logIn(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.editEmail)).setText(email);
        ((android.widget.EditText) login.findViewById(R.id.editPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return waitForStarted(MyProfileDetails.class);
    }

    /** Logs the member in, opens home and picks a drawer row there; returns the screen it opens. */
    protected static <T extends Activity> T openRow(String email, String password, int row, Class<T> screen) throws Exception {
        MyProfileDetails home = launch(MyProfileDetails.class, logIn(email, password));
        new BaseActivity(home, row);
        return launch(screen, waitForStarted(screen));
    }

    /** Scrolls the list to its last row, then pulls it up past it, as a finger would, to load the next page. */
    protected static void pullUp(Activity screen, AbsListView list) throws Exception {
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        SwipyRefreshLayout layout = screen.findViewById(R.id.swipe_refresh_layout);
        long t = SystemClock.uptimeMillis();
        int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] y = {300, 280, 20, 20};
        for (int i = 0; i < action.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action[i], 50, y[i], 0));
        }
    }

    /** Waits until an alert other than a progress dialog shows, and returns it. */
    protected static AlertDialog awaitAlert() throws Exception {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
