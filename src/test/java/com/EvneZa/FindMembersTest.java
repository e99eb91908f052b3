/*
 * Opens the member-finding screens (nearby, all members, search, matches, tag results and profile
 * visitors) against a fresh DatingServer seeded through its store. It checks the names, order and
 * paging of the cards each grid shows. Members are placed at fixed coordinates with member(), and
 * post() creates some data the way another member's phone would. Screens that need a location fix
 * are opened with openAt, the others with launch. Answers arrive from other threads, so newList
 * waits for the grid to get a new adapter before reading cards, and pull calls the refresh
 * listener directly to page or refresh.
 */
package com.EvneZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miterix.pulltoreferesh.SwipyRefreshLayout;
import com.miterix.pulltoreferesh.SwipyRefreshLayoutDirection;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stub.dating.Store;

public class FindMembersTest extends AppTestBase {

    /**
     * Counter appended to each e-mail; it is static and never reset, so addresses stay unique even
     * when names repeat.
     */
    private static int seq;

    /** Adds a member (password "pass12") at the given place (0, 0: unknown) and returns the id. */
    private static String member(String name, String gender, String age, double lat, double lon) {
        // The e-mail is the name without spaces plus the counter; for example, the third call with
        // a two-word name gives the two words joined, followed by 3.
        String id = server.store().addMember(name.replace(" ", "") + (++seq) + "@f.example", "pass12", name, gender, age);
        server.store().setLocation(id, lat, lon);
        return id;
    }

    /** A request to the stand-in as the member's own phone would send it. */
    private static void post(String php, String userId, String... kv) throws Exception {
        // The fields copy a phone's request: output=json, the member's password and id, then each
        // key and value pair; only values are URL-encoded.
        StringBuilder body = new StringBuilder("output=json&password=pass12&userid=" + userId);
        // kv is read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on the last
        // key. For example, mode, like, touserid, X appends &mode=like&touserid=X.
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // setDoOutput makes the connection a POST, with the form written as its body.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + php).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // Opening the response makes the request complete before the test goes on; an error status
        // makes getInputStream throw, which fails the test.
        c.getInputStream().close();
    }

    /** The stand-in recorded that one member opened the other's profile. */
    private static boolean visited(String from, String to) {
        // Scans every recorded visit; a visit counts only from this exact viewer to this exact
        // member.
        for (Store.Rel v : server.store().visits) {
            if (v.from.equals(from) && v.to.equals(to)) {
                return true;
            }
        }
        return false;
    }

    private static Store.SavedSearch mySearch(String owner) {
        // Returns the first saved search with a matching owner, or null, which a waitUntil
        // condition polls.
        for (Store.SavedSearch s : server.store().savedSearches.values()) {
            if (s.owner.equals(owner)) {
                return s;
            }
        }
        return null;
    }

    /** The name line of every card the grid holds. */
    private static List<String> shown(GridView grid) {
        List<String> names = new ArrayList<String>();
        // Asks the adapter for every position's view, so positions the grid has not laid out are
        // read too.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) card(grid, i).findViewById(R.id.item_text)).getText().toString());
        }
        return names;
    }

    /** The card the grid shows at the position. */
    private static View card(GridView grid, int position) {
        // A null convertView asks the adapter for a new view rather than a recycled one.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Waits until the screen has put a new adapter (a new answer) into the grid. */
    private static List<String> newList(final GridView grid, final ListAdapter old) throws Exception {
        // An identity check: passing the adapter seen before waits for the next answer, and
        // passing null accepts the first adapter the screen sets. It depends on the screen setting
        // a new adapter object for each answer.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter() != old);
        return shown(grid);
    }

    /** What the layout does at the end of a pull: spinner on, then the screen's listener. */
    private static void pull(Activity screen, SwipyRefreshLayoutDirection direction) throws Exception {
        SwipyRefreshLayout layout = screen.findViewById(R.id.swipe_refresh_layout);
        // The listener is a private field of the layout, read by reflection so that a pull's
        // result can be triggered without a gesture.
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as the gesture would leave it, so tests can check that
        // the screen turns it off again.
        layout.setRefreshing(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(direction);
    }

    /** The layout's spinner (its ProgressBar child) shows. */
    private static boolean spinning(Activity screen) {
        SwipyRefreshLayout layout = screen.findViewById(R.id.swipe_refresh_layout);
        // The spinner is taken to be the layout's last child; it counts as shown only when it is a
        // ProgressBar and VISIBLE.
        View last = layout.getChildAt(layout.getChildCount() - 1);
        return last instanceof ProgressBar && last.getVisibility() == View.VISIBLE;
    }

    /** Opens a screen; the network provider's fix reaches its location listener right after onCreate. */
    private static <T extends Activity> T openAt(Class<T> type, double lat, double lon) {
        // Only create runs first, so the listener the screen registers there is in place when the
        // simulated fix arrives; the rest of the lifecycle follows.
        ActivityController<T> opening = Robolectric.buildActivity(type, new Intent()).create();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        // Robolectric's LocationManager hands this network fix to the listeners already
        // registered.
        shadowOf((LocationManager) opening.get().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        return opening.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void nearbyListsTheOtherGenderByDistanceAndATapOpensTheMember() throws Exception {
        String me = server.store().addMember("neo@find.example", "pass12", "Neo", "Male", "30");
        // Seen from the screen's position, the 26-year-old is about 0.4 km away and the
        // 29-year-old about 10.4 km north; the man should not appear, because the searcher is
        // male.
        member("Farah", "Female", "29", 48.95, 2.35);
        String clara = member("Clara", "Female", "26", 48.86, 2.35);
        member("Max", "Male", "31", 48.86, 2.35);
        logIn("neo@find.example", "pass12");

        NearByActivity nearby = openAt(NearByActivity.class, 48.8566, 2.3522); // drawer row 1
        GridView grid = nearby.findViewById(R.id.gridNearBy1);
        List<String> names = newList(grid, null);

        // Nearest first: the woman about 0.4 km away is at position 0.
        assertEquals("Clara, 26, F", names.get(0));
        assertTrue(names.indexOf("Farah, 29, F") > 0);
        assertFalse(names.contains("Max, 31, M"));
        assertEquals(View.GONE, nearby.findViewById(R.id.pulsator).getVisibility());
        TextView far = card(grid, names.indexOf("Farah, 29, F")).findViewById(R.id.distance_txt);
        // A latitude difference of 0.0934 degrees is about 10.4 km, shown as 10 kms.
        assertEquals("10 kms", far.getText().toString());

        // Tapping a card's photo opens that member's profile with the id as requesteduserid, and
        // the server records the visit.
        card(grid, 0).findViewById(R.id.item_image).performClick();
        assertEquals(clara, waitForStarted(UserProfileDetails.class).getStringExtra("requesteduserid"));
        assertTrue(visited(me, clara));
    }

    @Test
    public void allMembersTabsGenderAndPhotoFiltersKeepTheTabShown() throws Exception {
        server.store().addMember("mo@find.example", "pass12", "Mo", "Male", "30");
        String olga = member("Olga", "Female", "27", 52.52, 13.40);
        String pia = member("Pia", "Female", "25", 53.55, 9.99);
        String zoe = member("Zoe", "Female", "24", 52.53, 13.41);
        String hugo = member("Hugo", "Male", "35", 52.52, 13.41);
        // Three members get a photo; the 24-year-old woman is the only one without one, which the
        // photo filter check relies on.
        for (String id : new String[]{olga, pia, hugo}) {
            server.store().addPhoto(id, new byte[]{1, 2, 3}, false);
        }
        // lastOnline steps back one second per member, giving the order man, 24, 25, 27 on the
        // recently-online tab.
        long now = System.currentTimeMillis();
        server.store().member(hugo).lastOnline = now;
        server.store().member(zoe).lastOnline = now - 1000;
        server.store().member(pia).lastOnline = now - 2000;
        server.store().member(olga).lastOnline = now - 3000;
        logIn("mo@find.example", "pass12");

        // Drawer row 7: recently online first, latest first.
        MembersActivity members = openAt(MembersActivity.class, 52.52, 13.405);
        GridView grid = members.findViewById(R.id.gridView1);
        List<String> names = newList(grid, null);
        assertTrue(names.indexOf("Hugo, 35, M") < names.indexOf("Zoe, 24, F"));
        assertTrue(names.indexOf("Pia, 25, F") < names.indexOf("Olga, 27, F"));

        // Photos only, then women only: still the recently-online tab.
        members.findViewById(R.id.toolImgFilter).performClick();
        ListAdapter before = grid.getAdapter();
        // fab2 keeps members with a photo, so the 24-year-old woman drops out.
        members.findViewById(R.id.fab2).performClick();
        names = newList(grid, before);
        assertFalse(names.contains("Zoe, 24, F"));
        before = grid.getAdapter();
        // fab1 then keeps women only; the photo filter and the tab's online order both hold, so
        // the 25-year-old stays before the 27-year-old.
        members.findViewById(R.id.fab1).performClick();
        names = newList(grid, before);
        assertFalse(names.contains("Hugo, 35, M"));
        assertTrue(names.indexOf("Pia, 25, F") >= 0 && names.indexOf("Pia, 25, F") < names.indexOf("Olga, 27, F"));

        // The other tab lists by distance, every gender again.
        before = grid.getAdapter();
        // The other tab orders by distance: about 0.34 km to the 27-year-old and roughly 250 km to
        // the 25-year-old. The man is listed again, so the gender filter does not carry over.
        members.findViewById(R.id.super_cool).performClick();
        names = newList(grid, before);
        assertTrue(names.indexOf("Olga, 27, F") < names.indexOf("Pia, 25, F"));
        assertTrue(names.contains("Hugo, 35, M"));
    }

    @Test
    public void memberSearchByNameShowsTheMatchingMembersOfTheOtherGender() throws Exception {
        server.store().addMember("sam@find.example", "pass12", "Sam", "Male", "30");
        member("Nadia Brookes", "Female", "28", 0, 0);
        // The query is lowercase, yet both people with that surname match, so the name search
        // ignores case; the man is still left out because the searcher is male.
        member("Bruno Brookes", "Male", "29", 0, 0);
        member("Nora Vale", "Female", "27", 0, 0);
        logIn("sam@find.example", "pass12");

        MemberSearchActivity search = launch(MemberSearchActivity.class, new Intent());
        search.findViewById(R.id.name).performClick();
        ((TextView) search.findViewById(R.id.editname)).setText("brookes");
        search.findViewById(R.id.searchname).performClick();
        MyMatchesBySearchMemberActivity results = launch(MyMatchesBySearchMemberActivity.class,
                waitForStarted(MyMatchesBySearchMemberActivity.class));
        assertEquals(Arrays.asList("Nadia Brookes, 28, F"), newList((GridView) results.findViewById(R.id.listViewmatches), null));
    }

    @Test
    public void advancedSearchBySavedCountryFeedsMyMatchesAndTheLikesListOpensTheLikedMember() throws Exception {
        String me = server.store().addMember("lea@find.example", "pass12", "Lea", "Female", "29");
        String tomas = member("Tomas", "Male", "31", 0, 0);
        String ugo = member("Ugo", "Male", "32", 0, 0);
        server.store().member(tomas).profile.put("uCountry", "Spain");
        server.store().member(ugo).profile.put("uCountry", "Italy");
        logIn("lea@find.example", "pass12");

        // Advanced panel, country picked from the list, then search and save.
        MemberSearchActivity search = launch(MemberSearchActivity.class, new Intent());
        search.findViewById(R.id.advacne).performClick();
        search.findViewById(R.id.imgCon).performClick();
        // The country is picked by its index in the configured list, and that index is used as the
        // dialog row's position and id.
        int spain = Arrays.asList(JsonParsingGetUserConfig.countryArr).indexOf("Spain");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, spain, spain);
        search.findViewById(R.id.search).performClick();
        MyMatchesBySearchMemberActivity results = launch(MyMatchesBySearchMemberActivity.class,
                waitForStarted(MyMatchesBySearchMemberActivity.class));
        assertEquals(Arrays.asList("Tomas, 31, M"), newList((GridView) results.findViewById(R.id.listViewmatches), null));
        search.findViewById(R.id.save).performClick();
        // Saving finishes on another thread, so the test polls the store until a saved search
        // owned by this member appears.
        waitUntil(() -> mySearch(me) != null);
        assertEquals("Spain", mySearch(me).criteria.get("country"));

        // Drawer row 6 lists the saved search's matches; the filter's "All" shows my likes.
        post("json_mutuallikesMGM.php", me, "mode", "like", "touserid", ugo);
        MyMatchesActivity matches = launch(MyMatchesActivity.class, new Intent());
        GridView grid = matches.findViewById(R.id.listViewmatches);
        // Drawer row 6 lists the saved search's matches: only the man whose country is the saved
        // one.
        assertEquals(Arrays.asList("Tomas, 31, M"), newList(grid, null));
        matches.findViewById(R.id.toolImgFilter).performClick();
        assertTrue(matches.findViewById(R.id.fab).isShown());
        ListAdapter before = grid.getAdapter();
        matches.findViewById(R.id.fab).performClick();
        // The All filter shows liked members, and their cards carry the name alone, without age
        // and gender.
        assertEquals(Arrays.asList("Ugo"), newList(grid, before));
        // Comparing constant states checks that the crush icon is the interest drawable.
        assertEquals(matches.getDrawable(R.drawable.navi_interest).getConstantState(), // my crush on Ugo
                ((ImageView) card(grid, 0).findViewById(R.id.img_crush)).getDrawable().getConstantState());
        // Clicking the grid row, rather than the photo, also opens the liked member and records
        // the visit; the other man is not visited.
        grid.performItemClick(card(grid, 0), 0, 0);
        waitUntil(() -> visited(me, ugo));
        assertFalse(visited(me, tomas));
    }

    @Test
    public void tagSearchListsWhoSharesTheTagPagesByTwentyAndSaysWhenThereAreNoMore() throws Exception {
        server.store().addMember("tess@find.example", "pass12", "Tess", "Female", "30");
        // Twenty-one members share the tag, one more than a page, so a second page exists and
        // holds exactly one member.
        for (int i = 0; i < 21; i++) {
            server.store().member(member("Kiter" + i, "Male", "30", 0, 0)).profile.put("passiontags", "Kitesurf, Jazz");
        }
        server.store().member(member("Chess Player", "Male", "30", 0, 0)).profile.put("passiontags", "Chess");
        logIn("tess@find.example", "pass12");
        // On a device the member search that onStart replays fails on the main thread; here it
        // would run and race the tag search for the same list.
        MemberSearchActivity.membersearch = "";

        // As a member's profile opens it for the tags chosen there.
        Intent fromProfile = new Intent().putExtra("comeFrom", "userProfileDetails")
                .putStringArrayListExtra("multiplePassionTags", new ArrayList<String>(Arrays.asList("Kitesurf")));
        Searchbypassiontagresult tagged = launch(Searchbypassiontagresult.class, fromProfile);
        GridView grid = tagged.findViewById(R.id.listViewmatches);
        assertEquals(20, newList(grid, null).size());

        // A bottom pull asks for the next page; passing the current adapter waits for the answer
        // that adds to it.
        pull(tagged, SwipyRefreshLayoutDirection.BOTTOM);
        List<String> names = newList(grid, grid.getAdapter());
        // Two pages give 21 distinct names, so no member repeats, and the member without the tag
        // never appears.
        assertEquals(21, new HashSet<String>(names).size());
        assertFalse(names.contains("Chess Player, 30, M"));

        pull(tagged, SwipyRefreshLayoutDirection.BOTTOM);
        // A third pull finds nothing left: the app says so in a dialog, keeps the 21 cards and
        // turns the spinner off.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "No more members.".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals(21, grid.getAdapter().getCount());
        assertFalse(spinning(tagged));

        card(grid, 0).findViewById(R.id.item_image).performClick();
        // The id passed to the profile screen must be adapter item 0's user id, so the card and
        // the data behind it line up.
        assertEquals(((JsonParsingSearchResults.SearchResults) grid.getAdapter().getItem(0)).getUserid(),
                waitForStarted(UserProfileDetails.class).getStringExtra("requesteduserid"));
    }

    @Test
    public void profileVisitorsAreListedLatestFirstAndPagedByTwenty() throws Exception {
        String me = server.store().addMember("vera@find.example", "pass12", "Vera", "Female", "33");
        member("Quentin", "Male", "40", 0, 0);
        for (int i = 0; i < 21; i++) {
            // Each new member opens the owner's profile as their own phone would, so 21 visits are
            // recorded in order and Visitor20's is the last.
            post("json_show_user_details_new.php", member("Visitor" + i, "Male", "30", 0, 0), "requesteduserid", me);
        }
        logIn("vera@find.example", "pass12");

        // Drawer row 5.
        ProfileViewedBYActivity visitors = launch(ProfileViewedBYActivity.class, new Intent());
        GridView grid = visitors.findViewById(R.id.gridNearBy1);
        List<String> names = newList(grid, null);
        assertEquals(20, names.size());
        // Latest visit first, so the last of the 21 visitors heads the first page.
        assertEquals("Visitor20, 30, M", names.get(0));

        // A top pull must leave the spinner off by the time onRefresh returns.
        pull(visitors, SwipyRefreshLayoutDirection.TOP);
        assertFalse(spinning(visitors));
        // Polling the count, rather than newList, waits until the grid holds more than the first
        // page.
        pull(visitors, SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil(() -> grid.getAdapter().getCount() > 20);
        names = shown(grid);
        assertEquals(21, new HashSet<String>(names).size());
        // The earliest visitor comes last, at position 20, and the member who never visited is
        // absent.
        assertEquals("Visitor0, 30, M", names.get(20));
        assertFalse(names.contains("Quentin, 40, M"));
        assertEquals(21, grid.getAdapter().getCount());
    }
}
