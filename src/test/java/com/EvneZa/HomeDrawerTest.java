/*
 * Drives the signed-in home screen under Robolectric. Each test seeds members in the server's
 * Store, logs one in through home(), and waits for the profile to load before it touches any view.
 * text() reads labels and clickRow() taps rows of the navigation drawer. Started screens are
 * checked through the Intents that Robolectric records rather than being run, except where a test
 * launches one itself. Several checks read static fields of the app classes, which every later
 * screen in the same process also sees.
 */
package com.EvneZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.miterix.staggered_gridview.StaggerMainActivity;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.dating.Store;

public class HomeDrawerTest extends AppTestBase {

    /** Logs the member in and opens home as the login screen does, once its profile is shown. */
    private static MyProfileDetails home(String email) throws Exception {
        final MyProfileDetails home = launch(MyProfileDetails.class, logIn(email, "secret1"));
        // The profile arrives after the screen is up, so the name view starts empty; waiting for
        // it keeps later assertions from reading blank fields.
        waitUntil(() -> !text(home, R.id.myprofile_name).isEmpty());
        return home;
    }

    private static String text(MyProfileDetails a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a row of the home screen's navigation drawer and returns the intent it started. */
    private static Intent clickRow(MyProfileDetails home, int row) {
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.scrollableview);
        // RecyclerView binds view holders only for laid-out positions, so the row is scrolled into
        // view and the main looper idled to run layout; otherwise findViewHolderForAdapterPosition
        // returns null for rows off screen.
        rows.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The application shadow records started activities in order, and getNextStartedActivity
        // removes and returns the earliest one not yet taken.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeShowsOwnProfileAndTagsAndLeadsToEditAndPhotos() throws Exception {
        Store st = server.store();
        Store.Member me = st.member(st.addMember("home1@example.com", "secret1", "Hana", "Female", "29"));
        // Tags are stored as one comma-separated value; "Jazz,Hiking" is expected to become two
        // rows, each prefixed with '#'.
        me.profile.put("passiontags", "Jazz,Hiking");
        me.profile.put("uCity", "Pune");
        MyProfileDetails home = home("home1@example.com");

        assertEquals("Hana", text(home, R.id.myprofile_name));
        assertEquals("29 yrs, Female", text(home, R.id.myprofile_age_gender));
        assertTrue(text(home, R.id.myprofile_city_country).startsWith("Pune"));
        assertEquals("Hana", text(home, R.id.home_txtUsername));
        ListView tags = (ListView) home.findViewById(R.id.myprofile_passiontags);
        assertEquals(2, tags.getAdapter().getCount());
        assertEquals("#Jazz", ((TextView) tags.getChildAt(0).findViewById(R.id.myprofile_passiontag_textview)).getText().toString());
        // hashString1 is static and keeps the tag texts in display order as a list, so its
        // toString reads "[#Jazz, #Hiking]".
        assertEquals("[#Jazz, #Hiking]", MyProfileDetails.hashString1.toString());
        // Passing row 0's view as convertView checks that the adapter rebinds a recycled row to
        // position 1 instead of keeping the first tag.
        View reused = tags.getAdapter().getView(1, tags.getChildAt(0), tags);
        assertEquals("#Hiking", ((TextView) reused.findViewById(R.id.myprofile_passiontag_textview)).getText().toString());

        home.findViewById(R.id.myprofile_edit).performClick();
        assertEquals(UpdateProfileDetails_OLD.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.myprofile_photos).performClick();
        assertEquals(StaggerMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tagTapSearchesMembersByTheTag() throws Exception {
        Store st = server.store();
        // Two members share the tag Curling and a third has none; the first one logs in and taps
        // its only tag, and the grid is expected to list one member, the second, so the searcher
        // is left out of its own results.
        st.member(st.addMember("tag1@example.com", "secret1", "Tia", "Female", "25")).profile.put("passiontags", "Curling");
        st.member(st.addMember("tag2@example.com", "secret1", "Tom", "Male", "31")).profile.put("passiontags", "Golf,Curling");
        st.addMember("tag3@example.com", "secret1", "Ted", "Male", "33");
        MyProfileDetails home = home("tag1@example.com");
        // On a device the member search that onStart replays fails on the main thread; here it
        // would run and race the tag search for the same list.
        MemberSearchActivity.membersearch = "";

        ListView tags = (ListView) home.findViewById(R.id.myprofile_passiontags);
        tags.getChildAt(0).performClick();
        MyMatchesBySearchMemberActivity results = launch(MyMatchesBySearchMemberActivity.class,
                waitForStarted(MyMatchesBySearchMemberActivity.class));
        final GridView grid = (GridView) results.findViewById(R.id.listViewmatches);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Tom", JsonParsingSearchResults.userList.get(0).name);
    }

    @Test
    public void eachDrawerRowOpensItsScreen() throws Exception {
        server.store().addMember("rows@example.com", "secret1", "Rae", "Female", "26");
        MyProfileDetails home = home("rows@example.com");
        // One entry per drawer row in position order, 18 in all; null marks rows 11 and 17, which
        // open an https page with ACTION_VIEW instead of a screen of the app. Row 18, logout, has
        // its own test because it finishes home.
        Class<?>[] screens = {MyProfileDetails.class, NearByActivity.class, MessageActivity.class,
                User_FavoriteActivity.class, InterestedActivity.class, ProfileViewedBYActivity.class,
                MyMatchesActivity.class, MembersActivity.class, MemberSearchActivity.class, SettingActivity.class,
                SubscriptionActivity.class, null, FeedbackActiviy.class, MoreActivity.class, TellaFriend.class,
                Quicktips.class, InviteFriends1.class, null};
        for (int row = 0; row < screens.length; row++) {
            Intent started = clickRow(home, row);
            if (screens[row] == null) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertTrue(started.getData().toString().startsWith("https://"));
            } else {
                assertEquals("row " + row, screens[row].getName(), started.getComponent().getClassName());
            }
        }
        assertEquals(1, MyProfileDetails.feedbackcheck);
    }

    @Test
    public void logoutClearsTheLoginAndLoginScreenStays() throws Exception {
        server.store().addMember("out@example.com", "secret1", "Oli", "Male", "40");
        MyProfileDetails home = home("out@example.com");
        AccessToken.setCurrentAccessToken(new AccessToken("token", "app", "fb1", null, null, null, null, null, null));

        // Row 18 is the logout row, one past the last entry of the screens table above.
        Intent login = clickRow(home, 18);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(AccessToken.getCurrentAccessToken());
        // The stored user id must read as empty, which is also the default returned when the key
        // is absent, so both a cleared value and a removed key pass.
        assertEquals("", RuntimeEnvironment.getApplication()
                .getSharedPreferences(GlobalVariables.USER_DETAILS, 0).getString("userid", ""));

        // The login screen is run with the very intent logout produced; with no stored id it must
        // stay put, so nothing more is started once the looper drains.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
