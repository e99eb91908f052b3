/*
 * Robolectric tests for viewing another member's profile and for the interest flow between two
 * members: opening a profile from the near-by tab, sending interest types, accepting on the
 * receiving side, reminders, paging, blocking and tag search. Most tests seed a woman with
 * addMember, log in as a man, and switch accounts by triggering drawer row 18 and logging in
 * again. Static gates in GlobalVariables and MyProfileDetails persist between tests, so a @Before
 * method clears them first. Lists load from the stub server in the background, so steps poll with
 * waitUntil before reading adapters.
 */
package com.EvneZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adroitandroid.chipcloud.ChipCloud;
import com.miterix.pulltoreferesh.SwipyRefreshLayout;
import com.miterix.pulltoreferesh.SwipyRefreshLayoutDirection;
import com.miterix.staggered_gridview.StaggerMain_secondActivity;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import stub.dating.Store;

public class ProfileInterestTest extends AppTestBase {

    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G'};

    /**
     * Leftover own tags or activities from an earlier test would change the common counts on a
     * profile, and a leftover activation flag would change the send gate.
     */
    @Before
    public void freshGates() {
        GlobalVariables.ACTIVATE_FLAG = "";
        MyProfileDetails.hashString1.clear();
        MyProfileDetails.activities1.clear();
    }

    /** A woman with two photos, three passion tags and two activities; returns her id. */
    private static String addMember(String email) {
        // Passion tags are one comma-separated string; contactno is seeded so the contact reveal
        // can be checked later.
        String id = server.store().addMember(email, "pw1234", "Bela", "Female", "27");
        Store.Member m = server.store().member(id);
        m.profile.put("passiontags", "Jazz, Hiking, Chess");
        m.profile.put("activities", "Dance, Yoga");
        m.profile.put("contactno", "44-7700900");
        server.store().addPhoto(id, PHOTO, false);
        server.store().addPhoto(id, PHOTO, false);
        return id;
    }

    /** Drawer row 4, its near-by tab, then a tap on the member's picture opens the profile. */
    private static UserProfileDetails openProfile(String memberId) throws Exception {
        InterestedActivity interests = launch(InterestedActivity.class, new Intent());
        final GridView received = interests.findViewById(R.id.inboxList);
        // The received tab loads first; waiting for it keeps that load from racing the switch to
        // NearBy.
        waitUntil(() -> received.getAdapter() != null);
        interests.findViewById(R.id.NearBy).performClick();
        final GridView grid = interests.findViewById(R.id.inboxGrid);
        waitUntil(() -> row(grid.getAdapter(), memberId) >= 0);
        // The member's position is found, the cell view at that position is built from the
        // adapter, and its image is clicked.
        row(grid, row(grid.getAdapter(), memberId)).findViewById(R.id.item_image).performClick();
        Intent profile = waitForStarted(UserProfileDetails.class);
        assertEquals(memberId, profile.getStringExtra("requesteduserid"));
        return launch(UserProfileDetails.class, profile);
    }

    /**
     * Reads a public "userid" field from each adapter item by reflection, so it works for any item
     * class with that field; returns -1 for a null adapter or no match. Example: items with ids a,
     * b, c and userid b give 1.
     */
    private static int row(Adapter adapter, String userid) throws Exception {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (userid.equals(adapter.getItem(i).getClass().getField("userid").get(adapter.getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a fresh view for the position from the adapter, independent of what is on screen.
     */
    private static View row(android.widget.AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Text of the app's message dialog (DialogActivity.showCustomDialog). */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textDetails)).getText().toString();
    }

    /** Opens the send-interest screen from the profile and waits for the five interest types. */
    private static SendInterestActivity sendInterestScreen(UserProfileDetails profile, String memberId) throws Exception {
        profile.findViewById(R.id.button2).performClick();
        Intent intent = waitForStarted(SendInterestActivity.class);
        assertEquals(memberId, intent.getStringExtra("userid"));
        SendInterestActivity send = launch(SendInterestActivity.class, intent);
        final ListView list = send.findViewById(R.id.sendinterest_list);
        // Five rows means the interest types have arrived from the server.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        return send;
    }

    @Test
    public void memberProfileShowsDetailsSharedTagsPhotosAndAlbum() throws Exception {
        String bela = addMember("bela7a@example.com");
        server.store().addMember("arun7a@example.com", "pw1234", "Arun", "Male", "30");
        logIn("arun7a@example.com", "pw1234");
        // Viewer's own tags and activity; "#Chess,2" carries a comma suffix yet still counts as
        // shared, so with Jazz the common tag count is 2 and Yoga gives a common activity count of
        // 1.
        MyProfileDetails.hashString1.addAll(Arrays.asList("#Jazz", "#Chess,2"));
        MyProfileDetails.activities1.add("Yoga");

        UserProfileDetails profile = openProfile(bela);
        // The name line joins name, gender initial and age.
        assertEquals("Bela,F,27", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("Female", ((TextView) profile.findViewById(R.id.gender_value)).getText().toString());
        assertEquals("2", ((TextView) profile.findViewById(R.id.passion_count_txtview)).getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(R.id.commonttitle1)).getText().toString());
        ChipCloud tags = profile.findViewById(R.id.hashtagsCommonPassiontags);
        for (int i = 0; i < tags.getChildCount(); i++) {
            String tag = ((TextView) tags.getChildAt(i)).getText().toString();
            // Each chip must be selected exactly when it is one of the shared tags, so Hiking
            // stays unselected.
            assertEquals(tag, tag.equals("#Jazz") || tag.equals("#Chess"), tags.getChildAt(i).isSelected());
        }
        assertEquals(2, ((ViewPager) profile.findViewById(R.id.pager)).getAdapter().getCount());
        // The contact number stays hidden while no interest between them has been accepted.
        assertEquals(View.GONE, profile.findViewById(R.id.contactno).getVisibility());

        profile.findViewById(R.id.viewContactnoEmail).performClick();
        assertEquals("Contact details are shown once an interest between you has been accepted.",
                ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.photo).performClick();
        StaggerMain_secondActivity album = launch(StaggerMain_secondActivity.class,
                waitForStarted(StaggerMain_secondActivity.class));
        // The album slider holds the pager as its first child; two pages for two photos.
        assertEquals(2, ((ViewPager) ((ViewGroup) album.<SliderView>findViewById(R.id.imageSlider)).getChildAt(0))
                .getAdapter().getCount());
    }

    /** Drawer row 4 for the logged-in member: its received tab, or its sent tab. */
    private static GridView interestList(boolean sentTab) throws Exception {
        InterestedActivity interests = launch(InterestedActivity.class, new Intent());
        final GridView list = interests.findViewById(R.id.inboxList);
        waitUntil(() -> list.getAdapter() != null);
        if (sentTab) {
            interests.findViewById(R.id.sent).performClick();
            // Switching tabs replaces the adapter, so waiting for the sent-list adapter class
            // shows the switch has finished.
            waitUntil(() -> list.getAdapter() instanceof com.miterix.adapter.Adapter_Interested_Sent);
        }
        return list;
    }

    private static void assertIcon(int drawable, View row) {
        // Drawables are compared by constant state, since each getDrawable call returns a new
        // object.
        assertEquals(RuntimeEnvironment.getApplication().getDrawable(drawable).getConstantState(),
                ((ImageView) row.findViewById(R.id.chatcontact)).getDrawable().getConstantState());
    }

    @Test
    public void interestSentFromProfileIsAcceptedByReceiverAndUnlocksContact() throws Exception {
        String bela = addMember("bela7b@example.com");
        String arun = server.store().addMember("arun7b@example.com", "pw1234", "Arun", "Male", "30");
        // Both members are made paying so neither meets the subscription gate.
        paid(arun);
        paid(bela);
        logIn("arun7b@example.com", "pw1234");
        SendInterestActivity send = sendInterestScreen(openProfile(bela), bela);
        ListView types = send.findViewById(R.id.sendinterest_list);
        // Row 1 is stored as type "2", one more than its row index; the Rose tile later gives "3".
        types.performItemClick(row(types, 1), 1, 1);
        // The request is sent in the background, so this polls until the newest interest is
        // addressed to her.
        waitUntil(() -> server.store().interests.size() > 0
                && server.store().interests.get(server.store().interests.size() - 1).to.equals(bela));
        Store.Interest sent = server.store().interests.get(server.store().interests.size() - 1);
        assertEquals(arun, sent.from);
        assertEquals("2", sent.type);
        // button6 leads back to the recipient's profile.
        send.findViewById(R.id.button6).performClick();
        assertEquals(bela, waitForStarted(UserProfileDetails.class).getStringExtra("requesteduserid"));

        new BaseActivity(send, 18); // drawer: log out
        logIn("bela7b@example.com", "pw1234");
        GridView received = interestList(false);
        assertIcon(R.drawable.pending, row(received, row(received.getAdapter(), arun)));
        // Her received row shows the pending icon; tapping it offers choices, where item 0
        // accepts.
        row(received, row(received.getAdapter(), arun)).findViewById(R.id.chatcontact).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have accepted the interest.", shadowOf(done).getMessage().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The adapter item's status becomes "1" only after the list reloads, so the icon is
        // checked after this wait.
        waitUntil(() -> ((JsonParsingSearchResults.SearchResults) received.getAdapter()
                .getItem(row(received.getAdapter(), arun))).status.equals("1"));
        assertIcon(R.drawable.accept, row(received, row(received.getAdapter(), arun)));
        // The Interest object held from the store was changed in place.
        assertEquals("1", sent.status);

        // The received grid's context is the InterestedActivity, used as the activity to log out
        // from.
        new BaseActivity((android.app.Activity) received.getContext(), 18);
        logIn("arun7b@example.com", "pw1234");
        GridView sentList = interestList(true);
        assertIcon(R.drawable.accept, row(sentList, row(sentList.getAdapter(), bela)));

        UserProfileDetails profile = openProfile(bela);
        // With the interest accepted, the number is filled in and the button shows her email in a
        // dialog.
        assertEquals("Contact No: 44-7700900", ((TextView) profile.findViewById(R.id.contactno)).getText().toString());
        profile.findViewById(R.id.viewContactnoEmail).performClick();
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Email: bela7b@example.com", ((TextView) contact.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void sendInterestScreenOpenedWithTheServerGoneStillListsTheTypes() throws Exception {
        String bela = addMember("bela7h@example.com");
        server.store().addMember("arun7h@example.com", "pw1234", "Arun", "Male", "30");
        logIn("arun7h@example.com", "pw1234");
        UserProfileDetails profile = openProfile(bela);
        // Waits until the profile itself has the five types before the server is stopped, so the
        // send screen can still list them without it.
        waitUntil(() -> ((android.support.v7.widget.RecyclerView) profile.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 5);
        server.stop();
        ListView types = sendInterestScreen(profile, bela).findViewById(R.id.sendinterest_list);
        assertEquals("Send a heart", ((TextView) row(types, 0).findViewById(R.id.Heart)).getText().toString());
    }

    @Test
    public void sendInterestScreenOpenedAfterAnAcceptWithTheServerGoneShowsAnEmptyList() throws Exception {
        String bela = addMember("bela7i@example.com");
        String arun = server.store().addMember("arun7i@example.com", "pw1234", "Arun", "Male", "30");
        paid(arun);
        // She sends him a heart directly through the server, so he has a received interest to
        // accept.
        expressInterest(bela, arun);
        logIn("arun7i@example.com", "pw1234");
        UserProfileDetails profile = openProfile(bela);
        GridView received = interestList(false);
        row(received, row(received.getAdapter(), bela)).findViewById(R.id.chatcontact).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // accepting resets the interest types
        server.stop();
        profile.findViewById(R.id.button2).performClick();
        ListView types = launch(SendInterestActivity.class, waitForStarted(SendInterestActivity.class))
                .findViewById(R.id.sendinterest_list);
        waitUntil(() -> types.getAdapter() != null);
        // An adapter must still be set, but with no rows.
        assertEquals(0, types.getAdapter().getCount());
    }

    @Test
    public void sendInterestToALikeWhoLeftOpensTheScreenAndItsChat() throws Exception {
        String bela = addMember("bela7j@example.com");
        paid(server.store().addMember("arun7j@example.com", "pw1234", "Arun", "Male", "30"));
        logIn("arun7j@example.com", "pw1234");
        openProfile(bela).findViewById(R.id.supercool).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // a crush on her
        MyMatchesActivity matches = launch(MyMatchesActivity.class, new Intent());
        matches.findViewById(R.id.fab).performClick(); // my likes
        GridView likes = matches.findViewById(R.id.listViewmatches);
        waitUntil(() -> likes.getAdapter() instanceof com.miterix.adapter.Adapter_Any_SecretCrush);
        server.store().members.remove(bela); // she closes her account
        likes.performItemClick(row(likes, 0), 0, 0);
        // Tapping a like whose member is gone shows the unavailable message, while the
        // send-proposal button still opens the send screen for her id and button5 opens a chat
        // with her.
        assertEquals("This member's profile is not available.", shadowOf(awaitAlert()).getMessage().toString());
        row(likes, 0).findViewById(R.id.rel_send_proposal).performClick();
        SendInterestActivity send = launch(SendInterestActivity.class, waitForStarted(SendInterestActivity.class));
        waitUntil(() -> ((ListView) send.findViewById(R.id.sendinterest_list)).getAdapter() != null);
        send.findViewById(R.id.button5).performClick();
        assertEquals(bela, waitForStarted(WhatsappChatActivity.class).getStringExtra("userTo"));
    }

    @Test
    public void sendInterestScreenOfAMemberIBlockedOffersToUnblock() throws Exception {
        String bela = addMember("bela7k@example.com");
        server.store().addMember("arun7k@example.com", "pw1234", "Arun", "Male", "30");
        logIn("arun7k@example.com", "pw1234");
        InterestedActivity interests = launch(InterestedActivity.class, new Intent());
        waitUntil(() -> ((GridView) interests.findViewById(R.id.inboxList)).getAdapter() != null);
        interests.findViewById(R.id.NearBy).performClick();
        GridView grid = interests.findViewById(R.id.inboxGrid);
        waitUntil(() -> row(grid.getAdapter(), bela) >= 0);
        row(grid, row(grid.getAdapter(), bela)).findViewById(R.id.item_image).performClick();
        UserProfileDetails first = launch(UserProfileDetails.class, waitForStarted(UserProfileDetails.class));
        first.findViewById(R.id.btn_block).performClick();
        // Blocking only happens after this confirmation, and the button then turns into Unblock.
        SettingsTest.confirm("You want to block this profile?");
        waitUntil(() -> SettingsTest.text(first, R.id.btn_block).equals("Unblock"));
        row(grid, row(grid.getAdapter(), bela)).findViewById(R.id.item_image).performClick(); // the grid still lists her
        UserProfileDetails profile = launch(UserProfileDetails.class, waitForStarted(UserProfileDetails.class));
        // The send screen must show the same block state.
        assertEquals("Unblock", SettingsTest.text(sendInterestScreen(profile, bela), R.id.btn_block));
    }

    /** A heart sent from the member's own phone (password pw1234). */
    private static void expressInterest(String from, String to) throws Exception {
        // Posts the form fields straight to the stub server's endpoint as interest type 1; opening
        // and closing the input stream makes the request complete.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "json_expressinterest.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("userid=" + from + "&password=pw1234&interesttype=1&touserid=" + to).getBytes("UTF-8"));
        c.getInputStream().close();
    }

    private static String alertText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns "" when no alert exists, so polling before any alert appears does not throw.
        return d == null ? "" : shadowOf(d).getMessage().toString();
    }

    /** Taps the status mark of the first interest type's row (the one the interest was sent as). */
    private static void tapStatus(SendInterestActivity send) {
        ListView types = send.findViewById(R.id.sendinterest_list);
        // The reset lets alertText see only the dialog this tap opens.
        ShadowAlertDialog.reset();
        row(types, 0).findViewById(R.id.img_status_heart).performClick();
    }

    @Test
    public void reminderIsRefusedUntilMoreThanSevenDaysAfterTheLastOne() throws Exception {
        String bela = addMember("bela7c@example.com");
        paid(server.store().addMember("arun7c@example.com", "pw1234", "Arun", "Male", "30"));
        logIn("arun7c@example.com", "pw1234");
        UserProfileDetails profile = openProfile(bela);
        SendInterestActivity send = sendInterestScreen(profile, bela);
        ListView types = send.findViewById(R.id.sendinterest_list);
        types.performItemClick(row(types, 0), 0, 0);
        // The "Sent, " prefix shows the status row has been updated from the server.
        waitUntil(() -> ((TextView) row(types, 0).findViewById(R.id.text_status_heart)).getText().toString().startsWith("Sent, "));
        Store.Interest sent = server.store().interests.get(server.store().interests.size() - 1);
        assertEquals("1", sent.type);
        String wait = "Please wait 7 days from last tickle for the receiver to respond!";
        // A reminder right after sending is refused.
        tapStatus(send);
        assertEquals(wait, alertText());

        // Moving lastTickle back in the store stands in for time passing: 3 days back is still
        // refused, while 3 plus 6 makes 9 days, more than 7, and the reminder is then accepted and
        // lastTickle set close to now.
        long day = 24L * 3600 * 1000;
        sent.lastTickle -= 3 * day;
        // A new send screen is opened each time so its status reflects the changed store.
        tapStatus(sendInterestScreen(profile, bela));
        assertEquals(wait, alertText());

        sent.lastTickle -= 6 * day;
        tapStatus(sendInterestScreen(profile, bela));
        waitUntil(() -> alertText().equals("Your reminder has been sent."));
        assertTrue(System.currentTimeMillis() - sent.lastTickle < day);
    }

    @Test
    public void notActivatedOrExpiredMemberIsRefusedThenATileSendsItsType() throws Exception {
        String bela = addMember("bela7d@example.com");
        String arun = server.store().addMember("arun7d@example.com", "pw1234", "Arun", "Male", "30");
        logIn("arun7d@example.com", "pw1234");
        SendInterestActivity send = sendInterestScreen(openProfile(bela), bela);
        int before = server.store().interests.size();

        // Flag "0" shows the activation text; flag "1" without payment shows the subscription
        // text; neither records an interest.
        GlobalVariables.ACTIVATE_FLAG = "0";
        send.findViewById(R.id.RoseRel).performClick();
        assertEquals(send.getString(R.string.activateText), dialogText());
        GlobalVariables.ACTIVATE_FLAG = "1";
        send.findViewById(R.id.RoseRel).performClick();
        assertEquals(send.getString(R.string.SubscriptionText), dialogText());
        assertEquals(before, server.store().interests.size());

        // After payment the member logs in again before retrying.
        paid(arun);
        logIn("arun7d@example.com", "pw1234");
        sendInterestScreen(openProfile(bela), bela).findViewById(R.id.RoseRel).performClick();
        waitUntil(() -> server.store().interests.size() > before);
        // The first interest added after the refusals is at index before, and the Rose tile stores
        // type "3".
        assertEquals("3", server.store().interests.get(before).type);
    }

    @Test
    public void receivedInterestsPageOnByTwentyWhenPulledUpAtTheEnd() throws Exception {
        String bela = server.store().addMember("bela7e@example.com", "pw1234", "Bela", "Female", "27");
        // 23 suitors is one full page of 20 plus three more.
        for (int i = 0; i < 23; i++) {
            String suitor = server.store().addMember("suitor" + i + "@example.com", "pw1234", "Suitor" + i, "Male", "30");
            expressInterest(suitor, bela);
        }
        InterestedActivity interests = openRow("bela7e@example.com", "pw1234", 4, InterestedActivity.class);
        GridView list = interests.findViewById(R.id.inboxList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);

        // Pulling up at the end must append the next page to the first.
        pullUp(interests, list);
        waitUntil(() -> list.getAdapter().getCount() == 23);
        HashSet<String> shown = new HashSet<String>();
        for (int i = 0; i < 23; i++) {
            shown.add(((JsonParsingSearchResults.SearchResults) list.getAdapter().getItem(i)).getUserid());
        }
        // 23 distinct userids means the second page did not repeat any of the first.
        assertEquals(23, shown.size());
    }

    @Test
    public void pullingDownTheNearByTabWithNobodyNearKeepsTheScreen() throws Exception {
        server.store().addMember("arun7g@example.com", "pw1234", "Arun", "Male", "30");
        InterestedActivity interests = openRow("arun7g@example.com", "pw1234", 4, InterestedActivity.class);
        waitUntil(() -> ((GridView) interests.findViewById(R.id.inboxList)).getAdapter() != null);
        interests.findViewById(R.id.NearBy).performClick();
        // With nobody near, a dialog with this text is shown; the refresh listener is then read
        // from the private mListener field by reflection and invoked directly for a top pull.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textDetails) != null
                && dialogText().equals("No members were found near you."));
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(interests.findViewById(R.id.swipe_refresh_layout1)))
                .onRefresh(SwipyRefreshLayoutDirection.TOP);
        // A top refresh with nobody near must not finish the screen.
        assertEquals(false, interests.isFinishing());
    }

    @Test
    public void aPassionTagOfAMemberWithoutActivitiesSearchesByThatTag() throws Exception {
        String bela = addMember("bela7f@example.com");
        // Clearing her activities is what makes the tag tap lead to search by that tag.
        server.store().member(bela).profile.put("activities", "");
        server.store().addMember("arun7f@example.com", "pw1234", "Arun", "Male", "30");
        logIn("arun7f@example.com", "pw1234");
        UserProfileDetails profile = openProfile(bela);
        EditProfileTest.withText(profile.findViewById(R.id.hashtagsCommonPassiontags), "#Hiking").performClick();
        profile.findViewById(R.id.passionTagsgotoSearch).performClick();
        // The search receives the bare tag, without the "#".
        assertEquals(Arrays.asList("Hiking"), waitForStarted(Searchbypassiontagresult.class)
                .getStringArrayListExtra("multiplePassionTags"));
    }
}
