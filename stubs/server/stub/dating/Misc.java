// Stand-in server, miscellaneous area (part of DatingServer, which replaces the app's remote PHP
// JSON API): app config, splash advert, user config (subscription + drop-down option lists),
// passion-tag catalogue, search-screen option lists, country list, feedback, invitations, local
// notifications (get / like) and subscription types / purchase update.
package stub.dating;

import stub.dating.DatingServer.Req;
import stub.dating.Store.Member;
import stub.dating.Store.Notification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import static stub.dating.DatingServer.obj;

final class Misc {

    private Misc() {
    }

    /** Drop-down option lists by profile field id (JsonParsingGetUserConfig fieldcodes). */
    static final Map<String, String> OPTIONS = new LinkedHashMap<String, String>();
    /** The same lists under the names json_Getpramsonlogin.php answers with. */
    private static final String[][] ARRAYS = {{"interestedInArr", "31"}, {"sexArr", "2"}, {"lookingForArr", "32"},
            {"activitesQArr", "68"}, {"iAmArr", "33"}, {"ageArr", "28"}, {"relationArr", "38"}, {"religionArr", "78"},
            {"upbringingArr", "79"}, {"countryArr", "12"}, {"mothertongueArr", "81"}};
    /** Passion-tag catalogue: category, tags. Members' own tags are added under "Others". */
    private static final String[][] TAGS = {{"Music", "Jazz", "Rock", "Pop", "Classical", "Hip Hop"},
            {"Sports", "Football", "Cricket", "Tennis", "Running", "Cycling"},
            {"Food", "Cooking", "Baking", "Street Food", "Vegan"},
            {"Travel", "Backpacking", "Beaches", "Mountains", "Road Trips"},
            {"Arts", "Painting", "Photography", "Theatre", "Writing"}};
    /** Subscription products: id, name, months, price. */
    private static final String[][] PRODUCTS = {{"premium_1m", "Premium 1 month", "1", "4.99"},
            {"premium_3m", "Premium 3 months", "3", "11.99"}, {"premium_12m", "Premium 12 months", "12", "39.99"}};

    static {
        TreeSet<String> countries = new TreeSet<String>();
        for (String iso : Locale.getISOCountries()) {
            countries.add(new Locale("", iso).getDisplayCountry(Locale.ENGLISH));
        }
        TreeSet<String> languages = new TreeSet<String>();
        for (String iso : Locale.getISOLanguages()) {
            languages.add(new Locale(iso).getDisplayLanguage(Locale.ENGLISH));
        }
        StringBuilder ages = new StringBuilder();
        for (int a = 18; a <= 80; a++) {
            ages.append(a == 18 ? "" : "\n").append(a);
        }
        OPTIONS.put("2", "Male\nFemale");
        OPTIONS.put("12", String.join("\n", countries));
        OPTIONS.put("28", ages.toString());
        OPTIONS.put("31", "Men\nWomen\nJust Chilling");
        OPTIONS.put("32", "Friends\nDating\nRelationship\nJust Chilling");
        OPTIONS.put("33", "Student\nEngineer\nDoctor\nTeacher\nDesigner\nArtist\nBusiness\nLawyer\nNurse\nSales"
                + "\nIT Professional\nSelf Employed\nOther");
        OPTIONS.put("38", "Singles\nIn A Relationship\nEngaged\nSeparated\nDivorced\nMarried\nopen relationship");
        OPTIONS.put("68", "Hiking\nDancing\nCooking\nReading\nTravelling\nMusic\nMovies\nSports\nGaming"
                + "\nPhotography\nYoga\nSwimming");
        OPTIONS.put("78", "Hindu\nMuslim\nChristian\nSikh\nBuddhist\nJain\nJewish\nOther\nNone");
        OPTIONS.put("79", "Urban\nSuburban\nRural");
        OPTIONS.put("81", String.join("\n", languages));
    }

    static void install(DatingServer s) {
        s.route("json_getappconfig.php", Misc::appConfig);
        s.route("json_splash_advert.php", Misc::splashAdvert);
        s.route("json_getUserConfignew.php", Misc::userConfig);
        s.route("json_getSearchScreenLovValsNew.php", Misc::passionTags);
        s.route("json_Getpramsonlogin.php", Misc::searchLists);
        s.route("json_getCountryLovVals.php", Misc::countries);
        s.route("json_feedback.php", Misc::feedback);
        s.route("json_invite_user.php", Misc::invite);
        s.route("json_localnotifications.php", Misc::notifications);
        s.route("json_user_subscription_types.php", Misc::subscription);
    }

    private static Map<String, Object> appConfig(Req r) {
        Store st = r.st;
        Map<String, Object> ok = r.ok(100, "");
        ok.put("latestADappConfigversion", st.latestAppVersion);
        ok.put("latestDBADappnumericversion", st.latestAppVersion);
        ok.put("RemoteIP", r.remoteIp);
        ok.put("useragent", r.userAgent);
        ok.put("upgrademsg", "");
        ok.put("msgfromserver", st.messageFromServer);
        String[] lines = {"Meet people near you", "Chat with members you like", "Find your match"};
        for (int i = 0; i < 3; i++) {
            ok.put("hometagline" + (i + 1), lines[i]);
            ok.put("imgtagline" + (i + 1), lines[i]);
        }
        ok.put("appversionnotes", Collections.singletonList(obj("url", "", "whatsnewurl", "", "notes", "")));
        return ok;
    }

    /** No advert is booked: errcode -1 with the keys JsonSplashAdvertHandler reads. */
    private static Map<String, Object> splashAdvert(Req r) {
        Map<String, Object> f = r.fail(-1, "No advert.");
        for (String k : new String[]{"brandname", "img", "brandlink", "link", "content", "tagline1", "tagline2"}) {
            f.put(k, "");
        }
        return f;
    }

    static Map<String, Object> subscriptionRow(Member m, long now) {
        return obj("id", m.id, "enddate", Store.date(m.subscriptionEnd), "expired", m.expired(now) ? "1" : "0",
                "product_id", m.productId, "package_name", m.packageName, "age", m.get("age"),
                "uGender", m.get("gender"), "name", m.get("name"), "avatar", m.avatar(),
                "subscription_type", m.productId.isEmpty() ? "Free" : "");
    }

    /** Also puts the *Arr lists at the top of the reply, where the parser's second pass reads them. */
    private static Map<String, Object> userConfig(Req r) {
        Member me = r.me();
        Map<String, Object> reply = me == null ? r.loginFirst() : r.ok(100, "");
        reply.put("msgfromserver", r.st.messageFromServer);
        if (me != null) {
            boolean empty = me.get("name").isEmpty() || me.get("gender").isEmpty() || me.get("age").isEmpty()
                    || me.get("aboutme").isEmpty();
            reply.put("refer_code", me.referCode);
            reply.put("refer_code_text", "Invite your friends with your code " + me.referCode);
            reply.put("refer_code_text_share", "Join me on the app! Sign up with my code " + me.referCode);
            reply.put("successful_referrals", String.valueOf(me.referrals));
            reply.put("emptyfieldstatus", empty ? "1" : "0");
            reply.put("displaymessage", empty ? "Please complete your profile." : "");
            reply.put("passiontagsmustentrytext", "Please choose at least 5 passion tags.");
            reply.put("passiontagsusersuggestiontext", "Can't find your passion? Type it and add it.");
            reply.put("joiningcredit", "0");
            reply.put("favoritebyviewcredits", "0");
            reply.put("monthlycharge", PRODUCTS[0][3]);
            reply.put("gid", "");
            reply.put("sysid", me.id);
            reply.put("subtype", me.productId.isEmpty() ? "Free" : "Premium");
            reply.put("usersubarr", Collections.singletonList(subscriptionRow(me, r.now)));
        }
        List<Object> codes = new ArrayList<Object>();
        String[][] names = {{"2", "Gender"}, {"12", "Country"}, {"28", "Age"}, {"31", "Interested In"},
                {"32", "Looking For"}, {"33", "I am a"}, {"38", "Relationship"}, {"68", "Activities"},
                {"78", "Religion"}, {"79", "Upbringing"}, {"81", "Mother Tongue"}};
        for (String[] n : names) {
            codes.add(obj("id", n[0], "fieldname", n[1], "options", OPTIONS.get(n[0])));
        }
        for (String[] a : ARRAYS) {
            reply.put(a[0], category(a[1]));
        }
        reply.put("fieldcodes", codes);
        return reply;
    }

    /** Tag categories and tags (ids are numbers, as JsonParsingSearchScreenLovVals1 reads them with getInt). */
    private static Map<String, Object> passionTags(Req r) {
        List<Object> cats = new ArrayList<Object>();
        List<Object> tags = new ArrayList<Object>();
        TreeSet<String> known = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        int id = 1;
        for (int c = 0; c < TAGS.length; c++) {
            cats.add(obj("tagcatid", c + 1, "tagcatname", TAGS[c][0]));
            for (int t = 1; t < TAGS[c].length; t++) {
                known.add(TAGS[c][t]);
                tags.add(obj("id", id++, "tagcatid", c + 1, "tagname", TAGS[c][t], "tagcatname", TAGS[c][0]));
            }
        }
        TreeSet<String> own = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (Member m : r.st.members.values()) {
            for (String t : m.get("passiontags").split(",")) {
                if (!t.trim().isEmpty() && !known.contains(t.trim())) {
                    own.add(t.trim());
                }
            }
        }
        if (!own.isEmpty()) {
            cats.add(obj("tagcatid", TAGS.length + 1, "tagcatname", "Others"));
            for (String t : own) {
                tags.add(obj("id", id++, "tagcatid", TAGS.length + 1, "tagname", t, "tagcatname", "Others"));
            }
        }
        Map<String, Object> ok = r.ok(100, "");
        ok.put("TagCategoriesArr", cats);
        ok.put("PassionTagsArr", tags);
        return ok;
    }

    private static List<Object> category(String id) {
        return Collections.<Object>singletonList(obj("category", obj("options", OPTIONS.get(id))));
    }

    private static Map<String, Object> searchLists(Req r) {
        Map<String, Object> ok = r.ok(100, "");
        for (String[] a : ARRAYS) {
            ok.put(a[0], category(a[1]));
        }
        return ok;
    }

    private static Map<String, Object> countries(Req r) {
        Map<String, Object> ok = r.ok(100, "");
        ok.put("countryArr", category("12"));
        return ok;
    }

    private static Map<String, Object> feedback(Req r) {
        if (r.p("feedback").isEmpty()) {
            return r.fail(-1, "Please enter your feedback.");
        }
        Member me = r.me();
        r.st.feedback.add(new String[]{me == null ? "" : me.id, r.p("jsname"), r.p("jsemail"), r.p("feedback"),
                r.p("feedbacktype")});
        return r.ok(100, "Thank you for your feedback.");
    }

    /** Invitations to to_email1..to_email10; errcode 0 = sent. */
    private static Map<String, Object> invite(Req r) {
        Member me = r.me();
        if (me == null) {
            return r.loginFirst();
        }
        int sent = 0;
        for (int i = 1; i <= 10; i++) {
            String to = r.p("to_email" + i);
            if (Store.validEmail(to)) {
                r.st.invitations.add(new String[]{me.id, to, r.p("message")});
                r.st.mail(to, "invitation", me.get("name") + " invites you (code " + me.referCode + ") " + r.p("message"));
                sent++;
            }
        }
        return sent == 0 ? r.fail(-1, "Please enter at least one valid e-mail address.")
                : r.ok(0, "Your invitation has been sent to " + sent + (sent == 1 ? " friend." : " friends."));
    }

    /** mode get: my notifications (and those for everyone), newest first; mode add: like notification_id. */
    private static Map<String, Object> notifications(Req r) {
        Member me = r.me();
        if (me == null) {
            Map<String, Object> f = r.loginFirst();
            f.put("notifications", new ArrayList<Object>());
            return f;
        }
        String id = r.p("notification_id");
        if (r.p("mode").equalsIgnoreCase("add")) {
            // Without an id: the day's tip, the newest notification addressed to every member.
            for (int i = r.st.notifications.size() - 1; i >= 0; i--) {
                Notification n = r.st.notifications.get(i);
                if (id.isEmpty() ? n.userid.isEmpty() : n.id.equals(id) && (n.userid.isEmpty() || n.userid.equals(me.id))) {
                    n.likedBy.add(me.id);
                    return r.ok(0, "Thanks for your feedback.");
                }
            }
            return r.fail(-1, "This notification was not found.");
        }
        List<Object> list = new ArrayList<Object>();
        for (int i = r.st.notifications.size() - 1; i >= 0; i--) {
            Notification n = r.st.notifications.get(i);
            if ((n.userid.isEmpty() || n.userid.equals(me.id)) && (id.isEmpty() || id.equals(n.id))) {
                list.add(obj("id", n.id, "notification", n.text, "likes", String.valueOf(n.likedBy.size()),
                        "status", n.seenBy.contains(me.id) ? "1" : "0", "entrydate", Store.date(n.time),
                        "ordering", String.valueOf(list.size() + 1), "contenttype", n.contentType, "contenturl", ""));
                n.seenBy.add(me.id);
            }
        }
        Map<String, Object> ok = r.ok(0, list.isEmpty() ? "You have no notifications." : "");
        ok.put("notifications", list);
        return ok;
    }

    /** mode updatepurchase: record the purchase (end date, else months from now); else the products. */
    private static Map<String, Object> subscription(Req r) {
        Member me = r.me();
        if (me == null) {
            return r.loginFirst();
        }
        Map<String, Object> ok;
        if (r.p("mode").equalsIgnoreCase("updatepurchase")) {
            long end;
            try {
                end = new SimpleDateFormat("yyyy-MM-dd").parse(r.p("enddate")).getTime() + 24L * 3600 * 1000 - 1;
            } catch (Exception e) {
                end = Math.max(r.now, me.subscriptionEnd) + Math.max(1, r.num("months", 1)) * 30L * 24 * 3600 * 1000;
            }
            me.subscriptionEnd = end;
            me.productId = r.p("productid");
            me.packageName = "Premium";
            ok = r.ok(100, "Your subscription has been updated.");
        } else {
            ok = r.ok(100, "");
            List<Object> types = new ArrayList<Object>();
            for (String[] p : PRODUCTS) {
                types.add(obj("id", p[0], "product_id", p[0], "name", p[1], "months", p[2], "price", p[3]));
            }
            ok.put("subscriptiontypes", types);
        }
        ok.put("usersubarr", Collections.singletonList(subscriptionRow(me, r.now)));
        return ok;
    }
}
