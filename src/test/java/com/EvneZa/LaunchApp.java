/*
 * Runs the app's real entry flow once and prints what each screen shows. The launcher activity is
 * found through the package manager, set up and printed. Its skip control is then clicked, and the
 * login screen is built from the intent that click recorded and printed as well. print walks each
 * window's view tree depth first.
 */
package com.EvneZa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.obsalio.ObsalioServer;

/**
 * Starts the app under Robolectric against the stand-in servers, as a person would: the launcher
 * activity, then Continue to the login screen, printing what each screen shows. Run it with
 * `mvn -B -q test -Dtest=LaunchApp -Dtest.quiet=false`; the normal test run leaves it out.
 */
public class LaunchApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        ObsalioServer obsalio = ObsalioServer.start(ObsalioServer.DEFAULT_PORT);
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Only launcher activities of this package match, and the first match is taken.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            Activity splash = Robolectric.buildActivity(type, main).setup().get();
            show(splash);
            splash.findViewById(R.id.skipRel).performClick();
            show(Robolectric.buildActivity(LoginActivity.class, waitForStarted(LoginActivity.class)).setup().get());
            System.out.println("SDK sessions on the Obsalio stand-in: " + obsalio.sessions().size());
        } finally {
            // Stopping in finally frees the port even when a step throws, so a later run can start
            // the server again.
            obsalio.stop();
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all its children, so only what a user
        // could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons and edit fields subclass TextView and print here too; an empty one prints
            // its hint in parentheses, which is "(null)" when there is no hint.
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
