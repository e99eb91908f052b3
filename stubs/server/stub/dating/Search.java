// Stand-in server, search area (part of DatingServer, which replaces the app's remote PHP JSON
// API): json_usersearchlistnew.php in every "profilesearch" mode the app sends (1 criteria / name
// / saved search "matchesid", 2 nearby, 5 recently online, 7 profile visitors, 3 my favourites,
// 15 and 4 who favourited me, 8 interests received/sent), pages of 20 from "startidx", blocked
// members left out; and saved searches (json_Getsearches_Matches.php modes add, browse).
package stub.dating;

import stub.dating.DatingServer.Req;
import stub.dating.Store.Interest;
import stub.dating.Store.Member;
import stub.dating.Store.Rel;
import stub.dating.Store.SavedSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stub.dating.DatingServer.obj;

final class Search {

    static final int PAGE = 20;

    /** Other names the app uses for the same criterion (json_Getsearches_Matches.php, getInterestUser). */
    private static final String[][] ALIASES = {{"interestedin", "interested_in"}, {"lookingfor", "looking_for"},
            {"fromage", "from_age"}, {"toage", "to_age"}, {"profession", "i_am_a"}, {"general_interest", "activities"},
            {"interests", "activities"}, {"nearest", "nearestrange"}};

    /** Criterion -> profile column; any shared comma-separated value matches. */
    private static final String[][] MATCH = {{"interested_in", "interested"}, {"looking_for", "lookingfor"},
            {"i_am_a", "iam"}, {"relationship", "relationship"}, {"language", "languages"},
            {"mothertongue", "mothertongue"}, {"religion", "religion"}, {"upbringing", "upbringing"},
            {"city", "uCity"}, {"country", "uCountry"}, {"activities", "activities"}, {"passiontags", "passiontags"},
            {"movies_I_like", "movies_I_like"}, {"music_I_like", "music_I_like"}, {"cuisines_I_like", "cuisines_I_like"},
            {"Salcur", "Salcur"}, {"Salary", "Salary"}, {"uHeight", "uHeight"}, {"uCitizenship", "uCitizenship"},
            {"Do_I_Drink", "Do_I_Drink"}, {"Do_Partner_Drink", "Do_Partner_Drink"}, {"Do_I_Smoke", "Do_I_Smoke"},
            {"Do_Partner_Smoke", "Do_Partner_Smoke"}, {"My_Diet", "My_Diet"}, {"Partner_Diet", "Partner_Diet"},
            {"StudyDegree", "StudyDegree"}, {"StudySubject", "StudySubject"}, {"StudyUniCollege", "StudyUniCollege"}};

    private static final List<String> OTHER = Arrays.asList("name", "sex", "photoprofiles", "from_age", "to_age",
            "nearestrange");

    private static final Set<String> NO_VALUE = new HashSet<String>(Arrays.asList("", "select", "null", "all", "any",
            "[]", "select status", "doesn't matter"));

    static void install(DatingServer s) {
        s.route("json_usersearchlistnew.php", Search::search);
        s.route("json_Getsearches_Matches.php", Search::savedSearch);
    }

    /** One member as a list row (JsonParsingSearchResults / JsonParsingsearchResultsNoLogin / crush lists). */
    static Map<String, Object> row(Store st, Member viewer, Member m) {
        double km = Store.distance(viewer.latitude, viewer.longitude, m.latitude, m.longitude);
        boolean fav = Store.find(st.favourites, viewer.id, m.id) != null;
        boolean crush = Store.find(st.crushes, viewer.id, m.id) != null;
        return obj("userid", m.id, "name", m.get("name"), "age", m.get("age"), "gender", m.get("gender"),
                "profession", m.get("iam"), "avatar", m.avatar(), "thumb", m.avatar(),
                "photocount_count", String.valueOf(Store.visiblePhotoCount(m)),
                "distance", km < 0 ? "20000" : String.format(Locale.US, "%.2f", km),
                "latitude", String.valueOf(m.latitude), "longitude", String.valueOf(m.longitude),
                "last_online", Store.date(m.lastOnline), "posted_on", Store.date(m.joined),
                "entrydate", Store.date(m.joined),
                "favusersfromuserid", fav ? viewer.id : "", "favuserstouserid", fav ? m.id : "",
                "crushtablefromuserid", crush ? viewer.id : "", "crushtabletouserid", crush ? m.id : "");
    }

    private static Map<String, Object> search(Req r) {
        Member me = r.me();
        Map<String, Object> reply;
        if (me == null) {
            reply = r.loginFirst();
            reply.put("users", new ArrayList<Object>());
            return reply;
        }
        final Store st = r.st;
        String ps = r.p("profilesearch");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        String none;
        if (ps.equals("2") || ps.equals("5")) {
            List<Member> list = new ArrayList<Member>();
            for (Member m : st.members.values()) {
                if (st.visible(me, m) && sexAndPhoto(r.p("sex"), r.p("photoprofiles"), m)) {
                    list.add(m);
                }
            }
            Collections.sort(list, byLastOnline());
            if (ps.equals("2")) {
                final Member from = me;
                Collections.sort(list, new Comparator<Member>() {
                    public int compare(Member a, Member b) {
                        double da = Store.distance(from.latitude, from.longitude, a.latitude, a.longitude);
                        double db = Store.distance(from.latitude, from.longitude, b.latitude, b.longitude);
                        return Double.compare(da < 0 ? Double.MAX_VALUE : da, db < 0 ? Double.MAX_VALUE : db);
                    }
                });
            }
            for (Member m : list) {
                rows.add(row(st, me, m));
            }
            none = ps.equals("2") ? "No members were found near you." : "No members were found.";
        } else if (ps.equals("7")) {
            for (Rel v : st.visitors(me)) {
                Member m = st.members.get(v.from);
                if (st.visible(me, m) && sexAndPhoto(r.p("sex"), "", m)) {
                    Map<String, Object> row = row(st, me, m);
                    row.put("posted_on", Store.date(v.time));
                    row.put("entrydate", Store.date(v.time));
                    rows.add(row);
                }
            }
            none = "Nobody has viewed your profile yet.";
        } else if (ps.equals("3") || ps.equals("15") || ps.equals("4")) {
            boolean mine = ps.equals("3");
            for (int i = st.favourites.size() - 1; i >= 0; i--) {
                Rel f = st.favourites.get(i);
                Member m = st.members.get(mine ? f.to : f.from);
                if ((mine ? f.from : f.to).equals(me.id) && st.visible(me, m)) {
                    Map<String, Object> row = row(st, me, m);
                    row.put("entrydate", Store.date(f.time));
                    rows.add(row);
                }
            }
            none = mine ? "You have not added any favourites yet." : "Nobody has added you to their favourites yet.";
        } else if (ps.equals("8")) {
            boolean sent = r.p("type").equalsIgnoreCase("sent");
            for (int i = st.interests.size() - 1; i >= 0; i--) {
                Interest in = st.interests.get(i);
                Member m = st.members.get(sent ? in.to : in.from);
                if ((sent ? in.from : in.to).equals(me.id) && st.visible(me, m)) {
                    String[] t = Interests.type(in.type);
                    Map<String, Object> row = row(st, me, m);
                    row.put("entrydate", Store.date(in.entry));
                    row.put("interesttype", in.type);
                    row.put("imagepath", t[3]);
                    row.put("desc", t[1]);
                    row.put("tip", t[2]);
                    row.put("status", in.status);
                    row.put("interestid", in.id);
                    row.put("fromuserid", in.from);
                    rows.add(row);
                }
            }
            none = sent ? "You have not sent any interests yet." : "You have not received any interests yet.";
        } else {
            Map<String, String> c = new HashMap<String, String>();
            if (!r.p("matchesid").isEmpty()) {
                SavedSearch saved = st.savedSearches.get(r.p("matchesid"));
                saved = saved != null && saved.owner.equals(me.id) ? saved : mySaved(st, me);
                if (saved != null) {
                    c.putAll(saved.criteria);
                }
            }
            c.putAll(criteria(r));
            List<Member> list = new ArrayList<Member>();
            for (Member m : st.members.values()) {
                if (st.visible(me, m) && matches(c, me, m)) {
                    list.add(m);
                }
            }
            Collections.sort(list, byLastOnline());
            for (Member m : list) {
                rows.add(row(st, me, m));
            }
            none = "No members match your search.";
        }
        int start = Math.max(0, r.num("startidx", 0));
        List<Map<String, Object>> page = rows.subList(Math.min(start, rows.size()), Math.min(start + PAGE, rows.size()));
        reply = page.isEmpty() ? r.fail(-1, start > 0 ? "No more members." : none) : r.ok(0, "");
        reply.put("totalrecords", String.valueOf(rows.size()));
        reply.put("users", new ArrayList<Object>(page));
        return reply;
    }

    private static Comparator<Member> byLastOnline() {
        return new Comparator<Member>() {
            public int compare(Member a, Member b) {
                return Long.compare(b.lastOnline, a.lastOnline);
            }
        };
    }

    static boolean noValue(String v) {
        return NO_VALUE.contains(v.trim().toLowerCase(Locale.ROOT));
    }

    /** The search criteria of the request, under the json_usersearchlistnew.php names. */
    static Map<String, String> criteria(Req r) {
        Map<String, String> c = new HashMap<String, String>();
        for (String[] a : ALIASES) {
            if (!noValue(r.p(a[0]))) {
                c.put(a[1], r.p(a[0]));
            }
        }
        List<String> keys = new ArrayList<String>(OTHER);
        for (String[] m : MATCH) {
            keys.add(m[0]);
        }
        for (String k : keys) {
            if (!noValue(r.p(k))) {
                c.put(k, r.p(k));
            }
        }
        return c;
    }

    private static boolean sexAndPhoto(String sex, String photos, Member m) {
        if (sex.equalsIgnoreCase("photosonly") || photos.equals("1")) {
            if (m.avatar().isEmpty()) {
                return false;
            }
        }
        if (sex.toLowerCase(Locale.ROOT).matches("m|f|male|female")) {
            return m.get("gender").toLowerCase(Locale.ROOT).startsWith(sex.substring(0, 1).toLowerCase(Locale.ROOT));
        }
        return true;
    }

    private static boolean matches(Map<String, String> c, Member me, Member m) {
        for (String[] f : MATCH) {
            String v = c.get(f[0]);
            if (v != null && Collections.disjoint(tokens(v), tokens(m.get(f[1])))) {
                return false;
            }
        }
        String name = c.get("name");
        if (name != null && !m.get("name").toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
            return false;
        }
        if (!sexAndPhoto(c.containsKey("sex") ? c.get("sex") : "", c.containsKey("photoprofiles") ? c.get("photoprofiles") : "", m)) {
            return false;
        }
        double age = number(m.get("age"));
        if ((c.containsKey("from_age") && !(age >= number(c.get("from_age"))))
                || (c.containsKey("to_age") && !(age <= number(c.get("to_age"))))) {
            return false;
        }
        if (c.containsKey("nearestrange") && !Double.isNaN(number(c.get("nearestrange")))) {
            double km = Store.distance(me.latitude, me.longitude, m.latitude, m.longitude);
            return km >= 0 && km <= number(c.get("nearestrange"));
        }
        return true;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** "[Hiking, Dance]" or "Jazz,Football" -> {hiking, dance} (lower case). */
    private static Set<String> tokens(String s) {
        Set<String> t = new HashSet<String>();
        for (String x : s.replace("[", "").replace("]", "").split(",")) {
            if (!noValue(x)) {
                t.add(x.trim().toLowerCase(Locale.ROOT));
            }
        }
        return t;
    }

    private static SavedSearch mySaved(Store st, Member me) {
        SavedSearch found = null;
        for (SavedSearch s : st.savedSearches.values()) {
            found = s.owner.equals(me.id) ? s : found;
        }
        return found;
    }

    /** mode add: keep the criteria as my saved search (replacing the old one); mode browse: its id. */
    private static Map<String, Object> savedSearch(Req r) {
        Member me = r.me();
        if (me == null) {
            return r.loginFirst();
        }
        Store st = r.st;
        SavedSearch old = mySaved(st, me);
        if (r.p("mode").equalsIgnoreCase("add")) {
            if (old != null) {
                st.savedSearches.remove(old.id);
            }
            SavedSearch s = new SavedSearch(st.nextId(), me.id, criteria(r));
            st.savedSearches.put(s.id, s);
            Map<String, Object> ok = r.ok(100, "Your search has been saved.");
            ok.put("matchesid", s.id);
            return ok;
        }
        if (old == null) {
            return r.fail(-1, "You have not saved a search yet. Please search and save your criteria first.");
        }
        Map<String, Object> ok = r.ok(100, "Showing members who match your saved search.");
        ok.put("matchesid", old.id);
        return ok;
    }
}
