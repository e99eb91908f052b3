/*
 * Covers the settings and subscription screens: activation from settings, account deletion, email
 * and password change, the email notification switch and the purchase flow. Each test adds a
 * member, then openRow logs in and opens the given screen, and the test clicks through confirm
 * alerts and dialogs. The static helpers are also meant for other tests in the package. The
 * billing test swaps the static StoreBilling.service for a paying stub and restores the default in
 * a finally block, because the field is shared by every later test.
 */
package com.EvneZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.billing.StoreBilling;
import stub.dating.Store;

public class SettingsTest extends AppTestBase {

    /**
     * Reads the shown text of a TextView or any subclass, such as a button label.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for an alert whose message holds the text, and presses its positive button. */
    static void confirm(final String message) throws Exception {
        // A ProgressDialog is itself an AlertDialog, so it is excluded, or a spinner could be
        // mistaken for the prompt; String.valueOf turns a missing message into "null" instead of
        // throwing.
        waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing()
                    && String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage()).contains(message);
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click posted to the main looper before the test goes on to the
        // next step.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Unlike SignUpTest.dialogText this one waits for the custom dialog to appear rather than
     * returning an empty string.
     */
    static String dialogText() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textDetails) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textDetails)).getText().toString();
    }

    @Test
    public void settingsResendsTheCodeAndActivatesTheAccount() throws Exception {
        Store.Member m = server.store().member(server.store().addMember("set1@example.com", "pass11", "Sam", "Male", "30"));
        m.activated = false;
        SettingActivity s = openRow("set1@example.com", "pass11", 9, SettingActivity.class);
        // The expected label keeps the app's own spelling, so it must match exactly.
        assertEquals("Not activiated yet", text(s, R.id.activateAccountBT));

        s.findViewById(R.id.button4).performClick();
        confirm("An activation code has been sent");
        ((EditText) s.findViewById(R.id.editActivate)).setText(server.store().lastCode("set1@example.com"));
        s.findViewById(R.id.activateAccountBT).performClick();
        confirm("Your account has been activated.");
        assertTrue(m.activated);
        assertEquals(View.VISIBLE, s.findViewById(R.id.linear_activatedLayout).getVisibility());
    }

    @Test
    public void deletingTheAccountLogsOut() throws Exception {
        String id = server.store().addMember("set2@example.com", "pass22", "Dee", "Female", "26");
        SettingActivity s = openRow("set2@example.com", "pass22", 9, SettingActivity.class);
        s.findViewById(R.id.delete_ac_TV).performClick();
        // Deletion goes through three alerts in this order: the feedback prompt, the final
        // confirmation and the result.
        confirm("unhappy with our service");
        confirm("Are you sure?");
        confirm("Your account has been deleted.");
        waitForStarted(LoginActivity.class);
        assertNull(server.store().member(id));

        // Logout is recorded by writing "logout" into the check_login_detail preference.
        assertEquals("logout", GlobalVariables.getFromPrefs(RuntimeEnvironment.getApplication(), "check_login_detail", ""));
    }

    @Test
    public void changedEmailIsStoredAndShowsTheCurrentOne() throws Exception {
        String id = server.store().addMember("eve3@example.com", "pass33", "Eve", "Female", "29");
        final SubscriptionActivity sub = openRow("eve3@example.com", "pass33", 10, SubscriptionActivity.class);
        // Waits for the masked address (with "***") to load before opening the update screen.
        waitUntil(() -> text(sub, R.id.email).contains("***"));
        sub.findViewById(R.id.email).performClick();
        UpdateEmailActivity up = launch(UpdateEmailActivity.class, waitForStarted(UpdateEmailActivity.class));
        assertTrue(text(up, R.id.emailText).contains("Current email id:\ne***@example.com"));

        ((EditText) up.findViewById(R.id.emailid)).setText("Not an email");
        up.findViewById(R.id.update).performClick();
        // A text without an email shape is refused, so the stored email stays the old one.
        assertEquals("eve3@example.com", server.store().member(id).email);
        ((EditText) up.findViewById(R.id.emailid)).setText("eve3new@example.com");
        up.findViewById(R.id.update).performClick();
        assertTrue(dialogText().contains("Your e-mail address has been changed"));
        assertEquals("eve3new@example.com", server.store().member(id).email);
    }

    @Test
    public void changedPasswordLogsInAfterLogout() throws Exception {
        server.store().addMember("set4@example.com", "old444", "Finn", "Male", "33");
        SubscriptionActivity sub = openRow("set4@example.com", "old444", 10, SubscriptionActivity.class);
        sub.findViewById(R.id.changepwd).performClick();
        ChangePasswordActivity cp = launch(ChangePasswordActivity.class, waitForStarted(ChangePasswordActivity.class));
        ((EditText) cp.findViewById(R.id.editText1)).setText("new444");
        ((EditText) cp.findViewById(R.id.editText2)).setText("new444");
        cp.findViewById(R.id.button1).performClick();
        assertEquals("Your password has been changed.", dialogText());
        // The changed password is also kept in the USER_DETAILS preferences under "pwd".
        assertEquals("new444", RuntimeEnvironment.getApplication()
                .getSharedPreferences(GlobalVariables.USER_DETAILS, 0).getString("pwd", ""));

        new BaseActivity(cp, 18);
        logIn("set4@example.com", "new444");
    }

    @Test
    public void emailNotificationSwitchShowsAndSetsThePreference() throws Exception {
        final Store.Member m = server.store().member(server.store().addMember("set5@example.com", "pass55", "Gus", "Male", "41"));
        SubscriptionActivity sub = openRow("set5@example.com", "pass55", 10, SubscriptionActivity.class);
        final Switch sw = sub.findViewById(R.id.toggleButton1);
        // The switch starts checked once the member's stored setting has loaded; tapping it must
        // store "0" on the server.
        waitUntil(sw::isChecked);
        sw.performClick();
        waitUntil(() -> m.emailNotify.equals("0"));
    }

    @Test
    public void buyEndsUnpaidAndOnlyAPaidPurchaseIsReported() throws Exception {
        final Store.Member m = server.store().member(server.store().addMember("set6@example.com", "pass66", "Hal", "Male", "35"));
        SubscriptionActivity sub = openRow("set6@example.com", "pass66", 10, SubscriptionActivity.class);
        // A new member has no paid plan, so the status reads Expired and the expiry date shown is
        // the join date in yyyy-MM-dd form.
        assertEquals("Expired", text(sub, R.id.txt_sub_status));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(m.joined)), text(sub, R.id.txt_sub_expiry));

        sub.findViewById(R.id.purchase).performClick();
        final Subscription buy = launch(Subscription.class, waitForStarted(Subscription.class));
        buy.findViewById(R.id.purchase_buy).performClick();
        // The default StoreBilling does not complete a payment, so the status says so and the
        // member stays expired.
        assertTrue(text(buy, R.id.purchase_status).startsWith("The payment was not completed"));
        assertTrue(m.expired(System.currentTimeMillis()));

        // This stub returns a purchase with a product id, a time and a signature, which stands for
        // a completed payment.
        StoreBilling.service = new StoreBilling() {
            @Override
            public Purchase buy(Activity activity, String productId) {
                Purchase p = new Purchase();
                p.productId = productId;
                p.purchaseTime = System.currentTimeMillis();
                p.signature = "receipt";
                return p;
            }
        };
        try {
            buy.findViewById(R.id.purchase_buy).performClick();
            waitUntil(() -> text(buy, R.id.purchase_status).startsWith("Thank you"));
            assertFalse(m.expired(System.currentTimeMillis()));
            // The reported purchase is stored with the product id the screen asked for.
            assertEquals("premium_1m", m.productId);
        } finally {
            // Restored in finally so a failing assertion cannot leave the paying stub in place for
            // the other tests.
            StoreBilling.service = new StoreBilling();
        }
    }
}
