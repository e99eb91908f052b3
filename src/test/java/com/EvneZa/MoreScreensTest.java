/*
 * Robolectric tests that drive the screens reached from the More grid and nearby drawer rows: the
 * grid's eight cells, feedback, the two invite screens, sharing, quick tips and rating. Each test
 * seeds a member in the shared stub server's store, logs in through the inherited helpers, clicks
 * views and then checks the next started intent, dialogs, toasts or the records the store kept.
 * The dialog and text helpers are imported from SettingsTest, so these tests read dialogs the same
 * way that class does.
 */
package com.EvneZa;

import static com.EvneZa.SettingsTest.confirm;
import static com.EvneZa.SettingsTest.dialogText;
import static com.EvneZa.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.dating.Store;

public class MoreScreensTest extends AppTestBase {

    /**
     * Expected data string of the view intent started by drawer row 11; it is compared as an exact
     * string, so a change to the package id or query breaks the test.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.EvneZa";

    /**
     * Registers a member with a fixed password and profile in the store, then opens the given
     * drawer row through the four-argument base helper, typed as the expected screen. Each email
     * registered here must be unique within a test run.
     */
    private static <T extends Activity> T openRow(String email, int row, Class<T> screen) throws Exception {
        server.store().addMember(email, "pass00", "Ira", "Female", "31");
        return openRow(email, "pass00", row, screen);
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Scans every invitation the store recorded, where index 1 is the recipient and index 2 the
     * message; both must match exactly, so a screen that sends no message is checked with "".
     * Returns false when nothing matches.
     */
    private static boolean invited(String to, String message) {
        for (String[] i : server.store().invitations) {
            if (i[1].equals(to) && i[2].equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void moreGridCellsOpenWhatTheyName() throws Exception {
        MoreActivity more = openRow("more1@example.com", 13, MoreActivity.class);
        GridView grid = more.findViewById(R.id.gridmore);
        // Each row is the cell label, the expected target activity and the expected "url" extra,
        // where null means the intent must carry no url. The order must follow the adapter, since
        // the loop index is also the click position; two cells point to SUPERHIT_URL.
        Object[][] cells = {{"FAQ", WebViewActivity.class, GlobalVariables.FAQ_URL}, {"Share With World", TellaFriend.class, null},
                {"Partners", SplashActivityMore.class, null}, {"Helpful Links", WebViewActivity.class, GlobalVariables.SUPERHIT_URL},
                {"Email Your Feedback", FeedbackActiviy.class, null}, {"Apps By ExampleDev", WebViewActivity.class, GlobalVariables.APPS_BY_GMN},
                {"Invite Friends", InviteFriendsActivity.class, null}, {"SuperHitApps", WebViewActivity.class, GlobalVariables.SUPERHIT_URL}};
        for (int i = 0; i < cells.length; i++) {
            // The cell view is built straight from the adapter, so the label check does not depend
            // on the grid having laid out its children.
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_text);
            assertEquals(cells[i][0], name.getText().toString());
            // The item listener is given a null view, so it must act on the position alone; the
            // started intent is popped right after, so each iteration reads only its own.
            grid.performItemClick(null, i, i);
            Intent next = shadowOf(more).getNextStartedActivity();
            assertEquals(((Class<?>) cells[i][1]).getName(), next.getComponent().getClassName());
            assertEquals(cells[i][2], next.getStringExtra("url"));
        }
        // Beyond the intents, two targets are really launched: position 0 must load FAQ_URL into
        // its WebView and position 2 must show the partner heading.
        grid.performItemClick(null, 0, 0);
        WebViewActivity faq = launch(WebViewActivity.class, shadowOf(more).getNextStartedActivity());
        assertEquals(GlobalVariables.FAQ_URL, shadowOf((android.webkit.WebView) faq.findViewById(R.id.webview1)).getLastLoadedUrl());
        grid.performItemClick(null, 2, 2);
        SplashActivityMore partners = launch(SplashActivityMore.class, shadowOf(more).getNextStartedActivity());
        assertEquals("PartnerApps Showcase", text(partners, R.id.partnerTV));
    }

    @Test
    public void feedbackFromMoreIsSentAndReturnsToMore() throws Exception {
        // The mixed-case address checks that the feedback form shows the email exactly as
        // registered.
        MoreActivity more = openRow("Fee.Back@Example.com", 13, MoreActivity.class);
        ((GridView) more.findViewById(R.id.gridmore)).performItemClick(null, 4, 4);
        FeedbackActiviy fb = launch(FeedbackActiviy.class, shadowOf(more).getNextStartedActivity());
        assertEquals("Fee.Back@Example.com", text(fb, R.id.femail));
        fb.findViewById(R.id.sel_img).performClick();
        // Item 1 of the category picker, which the stored record later holds as "suggest a
        // feature".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        type(fb, R.id.fname, "Fenna");
        type(fb, R.id.ffeedback, "More filters please");
        fb.findViewById(R.id.fsendfeedback).performClick();
        // After the thank-you dialog is confirmed, the screen must start MoreActivity again.
        confirm("Thank you for your feedback.");
        assertEquals(MoreActivity.class.getName(), shadowOf(fb).getNextStartedActivity().getComponent().getClassName());
        // The newest feedback record is the last in the list; fields 3 and 4 are joined with a bar
        // so one assertion reports both.
        String[] sent = server.store().feedback.get(server.store().feedback.size() - 1);
        assertEquals("More filters please|suggest a feature", sent[3] + "|" + sent[4]);
    }

    @Test
    public void inviteFriends1RefusesBadEmailsSendsGoodOnesAndSharesTheCode() throws Exception {
        InviteFriends1 inv = openRow("inv1@example.com", 16, InviteFriends1.class);
        // The code is read from the store for the logged-in member, so the test does not depend on
        // how codes are generated.
        String code = server.store().member(LoginActivity.userid).referCode;
        assertEquals("Friend Referral Code: " + code, text(inv, R.id.refer_code));
        inv.findViewById(R.id.refer_share).performClick();
        Intent chooser = shadowOf(inv).getNextStartedActivity();
        // The share button starts a chooser; the real send intent is nested in EXTRA_INTENT and
        // its text must contain the code.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(code));

        type(inv, R.id.email1, "pal1@example.com");
        // An address without an at-sign in the second field; the toast names the field by its
        // number, and nothing is stored until every filled field is valid.
        type(inv, R.id.email2, "pal2 at example.com");
        inv.findViewById(R.id.invite_btn).performClick();
        assertEquals("Invalid email id2", ShadowToast.getTextOfLatestToast());
        type(inv, R.id.email2, "pal2@example.com");
        inv.findViewById(R.id.invite_btn).performClick();
        confirm("Your invitation has been sent to 2 friends.");
        assertEquals("Invite sent successfully", ShadowToast.getTextOfLatestToast());
        // InviteFriends1 has no message field, so each invitation is stored with an empty message.
        assertTrue(invited("pal1@example.com", "") && invited("pal2@example.com", ""));
    }

    @Test
    public void inviteFriendsActivitySendsAllTenFieldsWithTheMessage() throws Exception {
        MoreActivity more = openRow("inv2@example.com", 13, MoreActivity.class);
        ((GridView) more.findViewById(R.id.gridmore)).performItemClick(null, 6, 6);
        InviteFriendsActivity inv = launch(InviteFriendsActivity.class, shadowOf(more).getNextStartedActivity());
        // "six@" has no domain and is refused as field 6; blank fields are skipped, so once it is
        // fixed only fields 6, 7 and 10 count, giving 3 friends.
        type(inv, R.id.email6, "six@");
        inv.findViewById(R.id.invite_btn).performClick();
        assertEquals("Invalid email id6", ShadowToast.getTextOfLatestToast());
        type(inv, R.id.email6, "six@example.com");
        type(inv, R.id.email7, "seven@example.com");
        type(inv, R.id.email10, "ten@example.com");
        type(inv, R.id.editInvitemessage, "Join me");
        inv.findViewById(R.id.invite_btn).performClick();
        assertEquals("Your invitation has been sent to 3 friends.", dialogText());
        assertTrue(invited("six@example.com", "Join me") && invited("seven@example.com", "Join me") && invited("ten@example.com", "Join me"));
    }

    @Test
    public void shareWithFriendsSendsThePictureAndText() throws Exception {
        TellaFriend share = openRow("share1@example.com", 14, TellaFriend.class);
        share.findViewById(R.id.toolImgFilter).performClick();
        // The chooser wraps an ACTION_SEND intent whose EXTRA_STREAM uri must point at a written,
        // non-empty file.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I like EvneZa App"));
        assertTrue(new java.io.File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void quickTipIsLikedAndBackReturnsHome() throws Exception {
        // The tip is stored as a notification whose id is returned; opening the tips screen should
        // like it, so the wait polls until the logged-in member's id appears in likedBy.
        final String tipId = server.store().addTip("Add a smiling photo");
        Quicktips tips = openRow("tips1@example.com", 15, Quicktips.class);
        // Read after openRow, because the login done there is what sets LoginActivity.userid.
        final String me = LoginActivity.userid;
        waitUntil(() -> {
            for (Store.Notification n : server.store().notifications) {
                if (n.id.equals(tipId)) {
                    return n.likedBy.contains(me);
                }
            }
            return false;
        });
        // Back from tips must start MyProfileDetails and finish this screen.
        tips.onBackPressed();
        assertEquals(MyProfileDetails.class.getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tips.isFinishing());
    }

    @Test
    public void rateUsOpensTheStorePage() throws Exception {
        server.store().addMember("rate1@example.com", "pass00", "Ria", "Female", "24");
        MyProfileDetails home = launch(MyProfileDetails.class, logIn("rate1@example.com", "pass00"));
        // The constructor is called only for its side effect of acting as drawer row 11 on home;
        // the intent it starts is read next.
        new BaseActivity(home, 11);
        Intent row = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, row.getAction());
        assertEquals(STORE_PAGE, row.getDataString());
    }
}
