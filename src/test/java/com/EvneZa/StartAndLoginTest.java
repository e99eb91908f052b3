/*
 * Checks the splash screen's slides, links and move to login, and the login screen's success,
 * remembered session and error dialogs; each test builds its screen under Robolectric against the
 * test server.
 */
package com.EvneZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.webserviceHandlers.JsonParsingGetAppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class StartAndLoginTest extends AppTestBase {

    @Test
    public void splashContinueFetchesConfigAndOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.skipRel).performClick();
        assertNotNull(waitForStarted(LoginActivity.class));
    }

    @Test
    public void splashReadsANewerMajorVersionAsNewer() throws Exception {
        // Set before the splash is built so the config it fetches reports 2.0.
        server.store().latestAppVersion = "2.0";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.skipRel).performClick();
        assertNotNull(waitForStarted(LoginActivity.class));
        // Static fields read straight off the parser class once the login screen shows: the latest
        // version from the server must compare above the app's own.
        assertTrue(JsonParsingGetAppConfig.latestAD_config_appversionFlot > JsonParsingGetAppConfig.Appversion1);
    }

    @Test
    public void splashSlidesTurnAndItsLinksOpen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.splashright).performClick();
        // The slide change is not visible at once, so the main looper is run two seconds ahead
        // before the image is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getCreatedFromResId gives the drawable resource the image came from, so slides are told
        // apart without comparing bitmaps.
        assertEquals(R.drawable.sc_crushontube, shadowOf(((ImageView) splash.findViewById(R.id.aSplashImg)).getDrawable()).getCreatedFromResId());
        splash.findViewById(R.id.splashleft).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.sc_travelmeetdate, shadowOf(((ImageView) splash.findViewById(R.id.aSplashImg)).getDrawable()).getCreatedFromResId());

        splash.findViewById(R.id.textWithWebView2).performClick();
        // getNextStartedActivity reads the queued start request without launching the web view
        // screen.
        assertEquals(WebViewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberLogsInAndReachesHomeThenStaysLoggedIn() throws Exception {
        server.store().addMember("ann@example.com", "secret1", "Ann", "Female", "27");
        logIn("ann@example.com", "secret1");
        // After login the email is kept under usernameS in the USER_DETAILS preferences; a fresh
        // login screen then goes straight to MyProfileDetails without the form.
        assertEquals("ann@example.com", RuntimeEnvironment.getApplication()
                .getSharedPreferences(GlobalVariables.USER_DETAILS, 0).getString("usernameS", ""));

        Robolectric.buildActivity(LoginActivity.class).setup();
        assertNotNull(waitForStarted(MyProfileDetails.class));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        server.store().addMember("bob@example.com", "right1", "Bob", "Male", "30");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editEmail)).setText("bob@example.com");
        ((EditText) login.findViewById(R.id.editPassword)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textDetails) != null);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.textDetails);
        // Only a non-empty message is required, since the text comes from the server's reply; no
        // next activity proves the login stopped there.
        assertEquals(false, text.getText().toString().isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editEmail)).setText("ann@example.com");
        // No wait here: with the password empty the dialog is already showing when the click
        // returns, before any request.
        login.findViewById(R.id.btnLogin).performClick();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.textDetails);
        assertEquals("Please enter your email and password!", text.getText().toString());
    }
}
