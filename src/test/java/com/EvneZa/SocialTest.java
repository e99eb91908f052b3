/*
 * Drives the dating app's social screens under Robolectric against the test server, checking both
 * what the screens show and what lands in the server's store. Each test creates members with
 * member(), logs in through profile() or openRow, works buttons and dialogs, and waits wherever
 * the outcome depends on a server reply. logOut runs between two members' logins in one test. row
 * and find read grid rows back from the adapter, and has and reports filter the store's relation
 * and report lists.
 */
package com.EvneZa;

import static com.EvneZa.SettingsTest.confirm;
import static com.EvneZa.SettingsTest.dialogText;
import static com.EvneZa.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.miterix.staggered_gridview.StaggerMain_secondActivity;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import stub.dating.Store;

public class SocialTest extends AppTestBase {

    /**
     * Photo content given to addPhoto; both of a member's photos share it, so only their ids tell
     * them apart in the report check.
     */
    private static final byte[] JPEG = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9};

    /**
     * Every member gets password pass00 and age 30, which is why profile and openRow log in with
     * pass00; the returned string is what the store's relation and report records hold for this
     * member.
     */
    private static String member(String email, String name, String gender) {
        return server.store().addMember(email, "pass00", name, gender, "30");
    }

    /** The grid's row whose name starts with the text, once the grid shows it. */
    private static View row(final GridView grid, final String name) throws Exception {
        // The one-element array lets the lambda pass out what it found; each check overwrites it,
        // so the returned view comes from the check that succeeded.
        final View[] found = new View[1];
        waitUntil(() -> (found[0] = find(grid, name)) != null);
        return found[0];
    }

    private static View find(GridView grid, String name) {
        // The adapter is re-read on every pass and a null adapter ends the loop, so an unloaded
        // grid yields null instead of an exception.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            // The first row in adapter order whose text begins with the name wins, so a search for
            // Paged2 is also met by a Paged20 row.
            if (((TextView) v.findViewById(R.id.item_text)).getText().toString().startsWith(name)) {
                return v;
            }
        }
        return null;
    }

    /** Logs in and opens the member's profile from the members grid (drawer row 7). */
    private static UserProfileDetails profile(String email, String name) throws Exception {
        // Waiting for the named row means the image click happens only once the grid has loaded.
        MembersActivity members = openRow(email, "pass00", 7, MembersActivity.class);
        row(members.findViewById(R.id.gridView1), name).findViewById(R.id.item_image).performClick();
        return launch(UserProfileDetails.class, waitForStarted(UserProfileDetails.class));
    }

    /** Logs out through the drawer's last row, as a member does before another logs in. */
    private static void logOut(Activity screen) {
        new BaseActivity(screen, 18);
    }

    /**
     * Direction matters: a relation from a to b is found only with from=a and to=b, not with the
     * pair swapped.
     */
    private static boolean has(List<Store.Rel> list, String from, String to) {
        for (Store.Rel r : list) {
            if (r.from.equals(from) && r.to.equals(to)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the store's order, so get(0) is the reporter's first report and get(1) the second.
     */
    private static List<Store.Report> reports(String by) {
        List<Store.Report> found = new ArrayList<Store.Report>();
        for (Store.Report r : server.store().reports) {
            if (r.by.equals(by)) {
                found.add(r);
            }
        }
        return found;
    }

    @Test
    public void favouriteFromProfileShowsInBothTabsAndTheGridIconRemovesIt() throws Exception {
        String a = member("fav.a@example.com", "Fava", "Female");
        String b = member("fav.b@example.com", "Favb", "Male");
        UserProfileDetails p = profile("fav.a@example.com", "Favb");
        // button1 favourites the viewed member; the store check confirms the server got it.
        p.findViewById(R.id.button1).performClick();
        waitUntil(() -> has(server.store().favourites, a, b));

        logOut(p);
        // Favb has favourited nobody, so Fava can only appear in the default tab because that tab
        // lists those who favourited Favb.
        User_FavoriteActivity theirs = openRow("fav.b@example.com", "pass00", 3, User_FavoriteActivity.class);
        row(theirs.findViewById(R.id.gridView1), "Fava");

        logOut(theirs);
        User_FavoriteActivity mine = openRow("fav.a@example.com", "pass00", 3, User_FavoriteActivity.class);
        mine.findViewById(R.id.recently_online).performClick();
        row(mine.findViewById(R.id.gridView1), "Favb");
        mine.findViewById(R.id.super_cool).performClick(); // nobody favourited Fava: the grid empties
        waitUntil(() -> find(mine.findViewById(R.id.gridView1), "Favb") == null);
        mine.findViewById(R.id.recently_online).performClick();
        // The row's heart icon removes the favourite; both the store entry's removal and a toast
        // naming the member are awaited.
        row(mine.findViewById(R.id.gridView1), "Favb").findViewById(R.id.img_favorite_new).performClick();
        waitUntil(() -> !has(server.store().favourites, a, b));
        waitUntil(() -> "Favb has been removed from your favourites.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouritesLoadTheNextPage() throws Exception {
        String x = member("fav.pages@example.com", "Pagina", "Female");
        // Twenty-one favourites are posted straight to the server, one more than the first page
        // holds, so the next page must add exactly one row.
        for (int i = 0; i < 21; i++) {
            String m = member("fav.page" + i + "@example.com", "Paged" + i, "Male");
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "json_favUser.php").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("userid=" + x + "&password=pass00&requesteduserid=" + URLEncoder.encode(m, "UTF-8")).getBytes("UTF-8"));
            // Reading the response completes the request, so each favourite is stored before the
            // next member is created.
            c.getInputStream().close();
        }
        User_FavoriteActivity favourites = openRow("fav.pages@example.com", "pass00", 3, User_FavoriteActivity.class);
        favourites.findViewById(R.id.recently_online).performClick();
        GridView grid = favourites.findViewById(R.id.gridView1);
        // Waiting for exactly 20 rows also makes sure the grid has loaded before pullUp.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20);
        pullUp(favourites, grid);
        // 21 rows proves one row was appended, and Paged0, the first favourite added, must be
        // among the loaded rows.
        waitUntil(() -> grid.getAdapter().getCount() == 21 && find(grid, "Paged0") != null);
    }

    @Test
    public void crushFromProfileIsReceivedAndLikingBackMakesItMutual() throws Exception {
        member("crush.a@example.com", "Cria", "Female");
        member("crush.b@example.com", "Crib", "Male");
        UserProfileDetails p = profile("crush.a@example.com", "Crib");
        p.findViewById(R.id.supercool).performClick();
        confirm("If you express a crush");
        assertTrue(dialogText().contains("Your crush has been noted"));

        logOut(p);
        // Crib now crushes back on Cria; because Cria's crush already exists, the reply says it is
        // mutual and names her.
        UserProfileDetails back = profile("crush.b@example.com", "Cria");
        back.findViewById(R.id.supercool).performClick();
        confirm("If you express a crush");
        assertTrue(dialogText().contains("It's mutual! Cria has a crush on you too."));
    }

    @Test
    public void blockTogglesFromProfileAndSendInterestAndHidesTheMemberFromMyLists() throws Exception {
        String a = member("block.a@example.com", "Bla", "Female");
        String b = member("block.b@example.com", "Blb", "Male");
        member("block.c@example.com", "Blc", "Male");
        UserProfileDetails p = profile("block.a@example.com", "Blb");
        // The same button toggles: its label reads Unblock after a block and Block after an
        // unblock, and once undone the store must hold no block from a to b.
        p.findViewById(R.id.btn_block).performClick();
        confirm("You want to block this profile?");
        assertTrue(dialogText().contains("Blb has been blocked."));
        assertEquals("Unblock", text(p, R.id.btn_block));
        p.findViewById(R.id.btn_block).performClick();
        confirm("You want to unblock this profile?");
        assertTrue(dialogText().contains("Blb has been unblocked."));
        assertEquals("Block", text(p, R.id.btn_block));
        assertTrue(!has(server.store().blocks, a, b));

        // The send-interest screen has its own block button with the same dialogs and label flip;
        // this block is left in place for the grid check.
        p.findViewById(R.id.button2).performClick();
        SendInterestActivity s = launch(SendInterestActivity.class, waitForStarted(SendInterestActivity.class));
        s.findViewById(R.id.btn_block).performClick();
        confirm("You want to block this profile?");
        assertTrue(dialogText().contains("Blb has been blocked."));
        assertEquals("Unblock", text(s, R.id.btn_block));

        new BaseActivity(p, 7);
        GridView grid = launch(MembersActivity.class, waitForStarted(MembersActivity.class)).findViewById(R.id.gridView1);
        // Waiting for Blc first proves the grid has loaded, so a null for Blb means hidden, not
        // yet unloaded.
        row(grid, "Blc");
        assertNull(find(grid, "Blb"));
    }

    @Test
    public void reportsAMemberAndTheShownPhotoWithTheirPreChecks() throws Exception {
        String a = member("report.a@example.com", "Rea", "Female");
        String b = member("report.b@example.com", "Reb", "Male");
        // Only the second photo's id is kept because the photo report is made on the second slide.
        server.store().addPhoto(b, JPEG, false);
        String second = server.store().addPhoto(b, JPEG, false);
        UserProfileDetails p = profile("report.a@example.com", "Reb");

        p.findViewById(R.id.btn_report).performClick();
        confirm("Do you want to report this member?");
        ReportActivity form = launch(ReportActivity.class, waitForStarted(ReportActivity.class));
        form.findViewById(R.id.reason_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ((TextView) form.findViewById(R.id.report_desc_edit)).setText("Rude messages");
        form.findViewById(R.id.report_prfl_btn).performClick();
        confirm("Thank you");
        waitUntil(form::isFinishing); // Ok refreshes the member's details before the form closes
        Store.Report member = reports(a).get(0);
        // All fields are joined into one string so a mismatch shows them together; a member report
        // is stored with type 1 and reason item 2 as Abuse.
        assertEquals("member|" + b + "|Abuse|Rude messages|1", member.kind + "|" + member.target + "|" + member.reason + "|" + member.desc + "|" + member.type);

        p.findViewById(R.id.photo).performClick();
        StaggerMain_secondActivity album = launch(StaggerMain_secondActivity.class, waitForStarted(StaggerMain_secondActivity.class));
        ((ViewPager) ((SliderView) album.findViewById(R.id.imageSlider)).getChildAt(0)).setCurrentItem(1);
        album.popupMenuOpen(album.findViewById(R.id.imageSlider));
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.report));
        confirm("Do you want to report this photo?");
        form = launch(ReportActivity.class, waitForStarted(ReportActivity.class));
        form.findViewById(R.id.reason_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((TextView) form.findViewById(R.id.report_desc_edit)).setText("Advert");
        form.findViewById(R.id.report_prfl_btn).performClick();
        confirm("Thank you");
        // The photo report is the reporter's second record and carries the shown photo's id in
        // imageId.
        assertEquals("photo|" + second, reports(a).get(1).kind + "|" + reports(a).get(1).imageId);
    }
}
