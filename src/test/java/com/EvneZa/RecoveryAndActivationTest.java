/*
 * Drives the password recovery and account activation screens against the stub server's in-memory
 * store, one scenario per test. Each test seeds a member through server.store(), types into the
 * real activities, clicks their buttons and reads the alerts or dialogs that come back. Codes are
 * never guessed: the test reads the one the store last issued for that email. Screens are reached
 * either by following the started intent via waitForStarted and launch, or by building them
 * directly with Robolectric when only their own checks matter.
 */
package com.EvneZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.dating.Store;

public class RecoveryAndActivationTest extends AppTestBase {

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        // The member starts with the old password, so the later login with that password shows
        // whether the reset really replaced it.
        server.store().addMember("dan@example.com", "oldpass1", "Dan", "Male", "33");
        ForgotPasswordActivity forgot = SignUpTest.openFromLogin(R.id.textForgot, ForgotPasswordActivity.class);
        ((EditText) forgot.findViewById(R.id.emailid)).setText("dan@example.com");
        forgot.findViewById(R.id.submit).performClick();
        // The positive button of the alert is what moves the flow on to the code entry screen.
        awaitAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        VerificationCodeActivity verify = launch(VerificationCodeActivity.class, waitForStarted(VerificationCodeActivity.class));
        ((EditText) verify.findViewById(R.id.editActivate)).setText(server.store().lastCode("dan@example.com"));
        verify.findViewById(R.id.submit).performClick();
        ResetPasswordActivity reset = launch(ResetPasswordActivity.class, waitForStarted(ResetPasswordActivity.class));
        ((EditText) reset.findViewById(R.id.newpwd)).setText("newpass2");
        ((EditText) reset.findViewById(R.id.verifyPwd)).setText("newpass2");
        reset.findViewById(R.id.submit).performClick();
        // The reset result comes as a custom dialog, not an AlertDialog, so the test polls until
        // its btnDetail view exists before clicking it.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnDetail) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDetail).performClick();
        waitForStarted(LoginActivity.class);

        // A fresh login screen is built rather than launching the started intent, so this login
        // starts with empty fields.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editEmail)).setText("dan@example.com");
        ((EditText) login.findViewById(R.id.editPassword)).setText("oldpass1");
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> "The password you entered is incorrect.".equals(SignUpTest.dialogText()));
        // No started activity shows the refused login did not get past the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        logIn("dan@example.com", "newpass2");
    }

    @Test
    public void resetRefusesAWrongCodeAndMismatchedPasswords() throws Exception {
        server.store().addMember("kay@example.com", "kaypass1", "Kay", "Female", "29");
        // Built directly because only the client side email check is tested: "kay@example" fails
        // it and the message appears without any request.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.emailid)).setText("kay@example");
        forgot.findViewById(R.id.submit).performClick();
        assertEquals("You entered \"kay@example\" \nPlease enter a valid email-id!", SignUpTest.dialogText());

        // The Email extra is supplied by hand because the screen is built outside the recovery
        // flow that would normally pass it.
        VerificationCodeActivity verify = Robolectric.buildActivity(VerificationCodeActivity.class,
                new android.content.Intent().putExtra("Email", "kay@example.com")).setup().get();
        ((EditText) verify.findViewById(R.id.editActivate)).setText("000000");
        verify.findViewById(R.id.submit).performClick();
        // A refused code comes back as a plain alert, so its message is read through the shadow.
        assertEquals("The verification code is not valid.", shadowOf(awaitAlert()).getMessage().toString());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.newpwd)).setText("kaypass2");
        ((EditText) reset.findViewById(R.id.verifyPwd)).setText("kaypass3");
        reset.findViewById(R.id.submit).performClick();
        assertEquals("Password do not match!", SignUpTest.dialogText());
        // Checks that the refused code did not open the reset screen.
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void accountIsActivatedWithTheResentCode() throws Exception {
        // The member is made inactive before login so the login stores "0" in ACTIVATE_FLAG and
        // the activation screen has work to do.
        Store.Member m = server.store().member(server.store().addMember("ivy@example.com", "ivypass1", "Ivy", "Female", "24"));
        m.activated = false;
        logIn("ivy@example.com", "ivypass1");
        assertEquals("0", GlobalVariables.ACTIVATE_FLAG);

        ActivateAcccount activate = Robolectric.buildActivity(ActivateAcccount.class).setup().get();
        assertEquals("ivy@example.com", ((TextView) activate.findViewById(R.id.emailTV)).getText().toString());
        ((EditText) activate.findViewById(R.id.editActivate)).setText("000000");
        activate.findViewById(R.id.activateAccountBT).performClick();
        assertEquals("The activation code is not valid.", awaitMessage());
        // The refused code must leave the member's activated flag untouched.
        assertFalse(m.activated);

        // Resending makes the store issue a new code, which lastCode then returns for the second
        // attempt.
        activate.findViewById(R.id.ResendBT).performClick();
        assertEquals("An activation code has been sent to ivy@example.com.", awaitMessage());
        ((EditText) activate.findViewById(R.id.editActivate)).setText(server.store().lastCode("ivy@example.com"));
        activate.findViewById(R.id.activateAccountBT).performClick();
        assertEquals("Your account has been activated.", awaitMessage());
        assertTrue(m.activated);
        // A successful activation also flips the app's global flag, not only the stored member.
        assertEquals("1", GlobalVariables.ACTIVATE_FLAG);
    }

    /** Waits for the next result dialog and closes it, returning its message. */
    private static String awaitMessage() throws Exception {
        // Closes the alert with its positive button after reading it, so the screen can carry on
        // to the next step.
        AlertDialog d = awaitAlert();
        String message = shadowOf(d).getMessage().toString();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return message;
    }
}
