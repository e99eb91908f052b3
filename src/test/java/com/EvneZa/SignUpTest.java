/*
 * Exercises sign-up by email, Facebook and Google, the checks that refuse bad input or a taken
 * email, photo picking, and social login of an existing member. Every flow starts from a fresh
 * LoginActivity through openFromLogin, then fills the register screen and the FillDetails screen
 * using list pickers. The stub SocialSignIn profiles set before a test decide what the social
 * screens receive. After each flow the test reads the members in server.store(), the USER_DETAILS
 * preferences and GlobalVariables to check what the app saved. The static helpers openFromLogin,
 * dialogText and pick are reused by the other test classes.
 */
package com.EvneZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.dating.Store;
import stub.signin.SocialSignIn;

public class SignUpTest extends AppTestBase {

    @Test
    public void emailSignUpRegistersLogsInAndOpensTheProfilePrompt() throws Exception {
        // The existing member is the one named as referrer, so the sign-up can credit it.
        server.store().addMember("ref@example.com", "refpass1", "Ref", "Male", "35");
        server.store().notify("", "Tip of the day", "tip", System.currentTimeMillis());
        // The steps follow the screen's own order: register fields, gender, referral, age, then
        // the FillDetails screen.
        RegisterActivity reg = openFromLogin(R.id.btnSignUp, RegisterActivity.class);
        fillRegister(reg, "Eve Stone", "eve@example.com", "evepass1");
        reg.findViewById(R.id.radioButton2).performClick();
        reg.findViewById(R.id.refer_img).performClick();
        pick(5);
        ((EditText) reg.findViewById(R.id.frnd_email)).setText("ref@example.com");
        reg.findViewById(R.id.age_img).performClick();
        pick(9);
        reg.findViewById(R.id.register_reg).performClick();
        fillDetailsAndRegister();
        waitForStarted(UpdateProfileDetails_OLD.class);

        Store.Member m = member("eve@example.com");
        // One joined string checks several stored fields at once; the city is the one fillRegister
        // typed.
        assertEquals("Eve Stone|Female|26|Pune|Dating", m.get("name") + "|" + m.get("gender") + "|" + m.get("age")
                + "|" + m.get("uCity") + "|" + m.get("lookingfor"));
        // Country comes from the picker, so only its presence is checked.
        assertFalse(m.get("uCountry").isEmpty());
        assertEquals(m.id, prefs().getString("userid", ""));
        assertEquals("0", GlobalVariables.ACTIVATE_FLAG);
        assertTrue(server.store().lastCode("eve@example.com") != null);
        // Naming a registered referrer adds one to its referral count.
        assertEquals(1, member("ref@example.com").referrals);
        // After sign-up a daily alarm is scheduled; its saved intent must target
        // NotificationAlarm.
        Intent daily = shadowOf(shadowOf((android.app.AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(com.miterix.gcm.NotificationAlarm.class.getName(), daily.getComponent().getClassName());
    }

    @Test
    public void signUpChecksRefuseBadInput() throws Exception {
        RegisterActivity reg = openFromLogin(R.id.btnSignUp, RegisterActivity.class);
        // Each click shows the first failing check; the test fixes one field at a time to reach
        // the next: empty form, email shape, password length (two characters here, under six),
        // gender, age.
        reg.findViewById(R.id.register_reg).performClick();
        assertEquals("Please fill all details", dialogText());
        fillRegister(reg, "Al", "al@example", "al");
        reg.findViewById(R.id.register_reg).performClick();
        assertEquals("Enter valid email address", dialogText());
        ((EditText) reg.findViewById(R.id.email)).setText("al@example.com");
        reg.findViewById(R.id.register_reg).performClick();
        assertEquals("Password must have atleast 6 characters", dialogText());
        ((EditText) reg.findViewById(R.id.regpassword)).setText("alpass1");
        reg.findViewById(R.id.register_reg).performClick();
        assertEquals("Please select your gender", dialogText());
        reg.findViewById(R.id.radioButton1).performClick();
        reg.findViewById(R.id.register_reg).performClick();
        assertEquals("Please select your age", dialogText());
        // None of the refusals may open the next screen.
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void serverRefusesAnEmailAlreadyRegistered() throws Exception {
        server.store().addMember("taken@example.com", "first1", "First", "Male", "40");
        RegisterActivity reg = openFromLogin(R.id.btnSignUp, RegisterActivity.class);
        fillRegister(reg, "Second", "taken@example.com", "second1");
        reg.findViewById(R.id.radioButton1).performClick();
        reg.findViewById(R.id.age_img).performClick();
        pick(5);
        reg.findViewById(R.id.register_reg).performClick();
        FillDetails fill = fillDetailsAndRegister();
        // The server's refusal comes late, as a toast on the FillDetails screen, after the whole
        // form was sent.
        waitUntil(() -> "This e-mail address is already registered. Please log in.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(fill).getNextStartedActivity());
        // The first member's data must stay as it was.
        assertEquals("First", member("taken@example.com").get("name"));
    }

    @Test
    public void aPickedPhotoTheMediaStoreCannotFindKeepsThePicture() throws Exception {
        // Storage permission is granted up front so the photo pick goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SocialSignIn.setProfile(SocialSignIn.GOOGLE,
                new SocialSignIn.Profile("gp-60", "Ida Lane", "ida.lane@example.com", "female", ""));
        SocialSignIn.setProfile(SocialSignIn.FACEBOOK,
                new SocialSignIn.Profile("fb-60", "Ole Lane", "ole.lane@example.com", "male", ""));
        // Each of the three sign-up screens gets the same check.
        for (Activity screen : new Activity[]{openFromLogin(R.id.btnSignUp, RegisterActivity.class),
                openFromLogin(R.id.btnGoogle, RegisterFromGPActivity.class),
                openFromLogin(R.id.btnFacebook, RegisterFromFBActivity.class)}) {
            ImageView pic = screen.findViewById(R.id.pic);
            Drawable shown = pic.getDrawable();
            pic.performClick();
            // Answers the picker the click started with a file the media store has no record of.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("file:///sdcard/DCIM/photo.jpg")));
            // assertSame proves the very same drawable is kept, not just an equal picture.
            assertSame(shown, pic.getDrawable());
        }
    }

    @Test
    public void facebookSignUpRegistersTheSignedInProfile() throws Exception {
        SocialSignIn.setProfile(SocialSignIn.FACEBOOK,
                new SocialSignIn.Profile("fb-77", "Finn Ray", "finn.ray@example.com", "male", ""));
        socialSignUp(R.id.btnFacebook, RegisterFromFBActivity.class);

        Store.Member m = member("finn.ray@example.com");
        // The lower-case gender from the profile is stored capitalised, and the provider name is
        // stored with the uid.
        assertEquals("fb-77|facebook|Finn Ray|Male", m.oauthUid + "|" + m.oauthProvider + "|" + m.get("name")
                + "|" + m.get("gender"));
        assertEquals(GlobalVariables.USER_LOGIN_FACEBOOK, GlobalVariables.USER_LOGIN_STATUS);
        // The session saved on the device must be one the server knows for this member.
        assertTrue(m.sessions.contains(prefs().getString("LOGIN_SESSION", "")));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), m.deviceToken);
    }

    @Test
    public void facebookSignUpTakesAnEmailWithCapitals() throws Exception {
        SocialSignIn.setProfile(SocialSignIn.FACEBOOK,
                new SocialSignIn.Profile("fb-78", "Ann Lee", "Ann.Lee@Example.com", "female", ""));
        socialSignUp(R.id.btnFacebook, RegisterFromFBActivity.class);
        // member() compares exactly, so this shows the address was stored with its capitals
        // unchanged.
        assertEquals("fb-78", member("Ann.Lee@Example.com").oauthUid);
    }

    @Test
    public void googleSignUpRegistersTheSignedInProfile() throws Exception {
        SocialSignIn.setProfile(SocialSignIn.GOOGLE,
                new SocialSignIn.Profile("gp-88", "Gil Moss", "gil.moss@example.com", "female", ""));
        socialSignUp(R.id.btnGoogle, RegisterFromGPActivity.class);

        Store.Member m = member("gil.moss@example.com");
        assertEquals("gp-88|googleplus|Gil Moss|Female", m.oauthUid + "|" + m.oauthProvider + "|" + m.get("name")
                + "|" + m.get("gender"));
        assertEquals(GlobalVariables.USER_LOGIN_GOOGLE, GlobalVariables.USER_LOGIN_STATUS);
        assertEquals(m.id, prefs().getString("userid", ""));
    }

    @Test
    public void facebookMemberLogsOutAndBackInToOwnHomeWithTheButton() throws Exception {
        SocialSignIn.setProfile(SocialSignIn.FACEBOOK,
                new SocialSignIn.Profile("fb-91", "Rae Holt", "rae.holt@example.com", "female", ""));
        socialSignUp(R.id.btnFacebook, RegisterFromFBActivity.class);
        String id = member("rae.holt@example.com").id;
        // The BaseActivity built on the profile screen must lead back to the login screen before
        // the test goes on.
        new BaseActivity(launch(MyProfileDetails.class, new Intent(RuntimeEnvironment.getApplication(), MyProfileDetails.class)), 18);
        launch(LoginActivity.class, waitForStarted(LoginActivity.class)).findViewById(R.id.btnFacebook).performClick();
        waitForStarted(MyProfileDetails.class);
        // Logging in again with the same Facebook profile opens the home screen for the same
        // member id.
        assertEquals(id, prefs().getString("userid", ""));
        assertEquals(GlobalVariables.USER_LOGIN_FACEBOOK, GlobalVariables.USER_LOGIN_STATUS);
    }

    @Test
    public void googleMemberLogsInToOwnHomeWithTheButton() throws Exception {
        String id = server.store().addMember("lee.park@example.com", "secret1", "Lee Park", "Male", "34");
        server.store().member(id).oauthUid = "gp-51";
        server.store().member(id).oauthProvider = SocialSignIn.GOOGLE;
        // The profile's email differs from the stored one, yet the test expects the login to find
        // the member from uid gp-51.
        SocialSignIn.setProfile(SocialSignIn.GOOGLE, new SocialSignIn.Profile("gp-51", "Lee Park", "lee@example.org", "", ""));
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btnGoogle).performClick();
        waitForStarted(MyProfileDetails.class);
        assertEquals(id, prefs().getString("userid", ""));
    }

    /** Signs in with the login screen's button, completes the social screen and FillDetails. */
    private static void socialSignUp(int button, Class<? extends Activity> screen) throws Exception {
        Activity social = openFromLogin(button, screen);
        // The email field must be prefilled from the profile of whichever provider the button
        // stands for.
        assertEquals(SocialSignIn.signIn(button == R.id.btnFacebook ? SocialSignIn.FACEBOOK : SocialSignIn.GOOGLE).email,
                ((EditText) social.findViewById(R.id.email)).getText().toString());
        social.findViewById(R.id.age_img).performClick();
        pick(12);
        ((EditText) social.findViewById(R.id.cityET)).setText("Goa");
        ((EditText) social.findViewById(R.id.CountryET)).setText("India");
        social.findViewById(R.id.register_reg).performClick();
        fillDetailsAndRegister();
        waitForStarted(UpdateProfileDetails_OLD.class);
    }

    static <T extends Activity> T openFromLogin(int button, Class<T> screen) throws Exception {
        // A new login screen is built each time, so earlier state on a previous login screen does
        // not carry over.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(button).performClick();
        return launch(screen, waitForStarted(screen));
    }

    private static void fillRegister(final RegisterActivity reg, String name, String email, String password)
            throws Exception {
        ((EditText) reg.findViewById(R.id.name)).setText(name);
        ((EditText) reg.findViewById(R.id.email)).setText(email);
        ((EditText) reg.findViewById(R.id.regpassword)).setText(password);
        ((EditText) reg.findViewById(R.id.city)).setText("Pune");
        // The country picker needs the loaded options, so the test waits for them before opening
        // it.
        waitUntil(() -> reg.options != null);
        reg.findViewById(R.id.county_img).performClick();
        pick(1);
    }

    private static FillDetails fillDetailsAndRegister() throws Exception {
        FillDetails fill = launch(FillDetails.class, waitForStarted(FillDetails.class));
        // Each of these pickers gets its first entry, enough for the form to pass its checks.
        int[] pickers = {R.id.img_looking_drop, R.id.img_relationship_drop, R.id.img_interestedin_drop,
                R.id.img_mothertongue_drop};
        for (int picker : pickers) {
            fill.findViewById(picker).performClick();
            pick(1);
        }
        ((EditText) fill.findViewById(R.id.val_jobprofile)).setText("Engineer");
        ((EditText) fill.findViewById(R.id.val_grewupcity)).setText("Delhi");
        fill.findViewById(R.id.register_btn).performClick();
        return fill;
    }

    /** Taps an entry of the list dialog on screen. */
    static void pick(int position) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Screens use either the framework or the support AlertDialog, and each has its own
        // getListView.
        ListView list = d instanceof AlertDialog ? ((AlertDialog) d).getListView()
                : ((android.support.v7.app.AlertDialog) d).getListView();
        // Clicks with no view, passing the position as the item id as well.
        list.performItemClick(null, position, position);
    }

    static String dialogText() {
        // Does not wait: with no textDetails view it returns an empty string, so callers use it
        // right after the click that shows the dialog.
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.textDetails);
        return text == null ? "" : text.getText().toString();
    }

    static Store.Member member(String email) {
        // Linear search with exact, case-sensitive email matching; a missing member fails the test
        // with AssertionError.
        for (Store.Member m : server.store().members.values()) {
            if (m.email.equals(email)) {
                return m;
            }
        }
        throw new AssertionError("no member " + email);
    }

    static android.content.SharedPreferences prefs() {
        // Mode 0 is the private mode, the same file the app writes the user details to.
        return RuntimeEnvironment.getApplication().getSharedPreferences(GlobalVariables.USER_DETAILS, 0);
    }
}
