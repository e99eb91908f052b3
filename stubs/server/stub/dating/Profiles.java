// Stand-in server, profiles area (part of DatingServer, which replaces the app's remote PHP JSON
// API): own profile, another member's profile (each opening is recorded as a visit), multipart
// profile update, photo upload/delete/photo request and choosing the profile picture.
package stub.dating;

import stub.dating.DatingServer.Req;
import stub.dating.Store.Interest;
import stub.dating.Store.Member;
import stub.dating.Store.Photo;
import stub.dating.Store.Rel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.dating.DatingServer.json;
import static stub.dating.DatingServer.obj;

final class Profiles {

    private Profiles() {
    }

    /** Profile field rows: field_id, label, profile column (HomeActivity/UpdateProfileDetails ids). */
    static final String[][] FIELDS = {{"2", "Gender", "gender"}, {"28", "Age", "age"}, {"12", "Country", "uCountry"},
            {"34", "City", "uCity"}, {"31", "Interested In", "interested"}, {"32", "Looking For", "lookingfor"},
            {"33", "I am a", "iam"}, {"22", "Profession", "jobprofile"}, {"38", "Relationship", "relationship"},
            {"39", "About Me", "aboutme"}, {"30", "Other Language", "languages"}, {"78", "Religion", "religion"},
            {"79", "Upbringing", "upbringing"}, {"81", "Mother Tongue", "mothertongue"}, {"68", "Activities", "activities"}};

    /** Profile columns every row repeats, besides the ones of FIELDS. */
    static final String[] COLUMNS = {"name", "firstname", "lastname", "contactno", "grewupincity", "passiontags",
            "movies_I_like", "cuisines_I_like", "music_I_like", "Salcur", "Salary", "uHeight", "uCitizenship",
            "Do_I_Drink", "Do_Partner_Drink", "Do_I_Smoke", "Do_Partner_Smoke", "My_Diet", "Partner_Diet",
            "StudyDegree", "StudySubject", "StudyUniCollege", "My_Fav_Playlist", "personality"};

    static void install(DatingServer s) {
        s.route("json_myprofile.php", Profiles::myProfile);
        s.route("json_show_user_details_new.php", Profiles::userDetails);
        s.route("json_userProfileUpdate.php", Profiles::update);
        s.route("json_add_photo.php", Profiles::photo);
        s.route("json_Change_Profilepic.php", Profiles::profilePic);
    }

    /** The member's "user" rows: one per profile field, each repeating the common columns. */
    static List<Object> userRows(Member m, boolean contact) {
        Map<String, Object> common = new LinkedHashMap<String, Object>();
        common.put("userid", m.id);
        for (String c : COLUMNS) {
            common.put(c, m.get(c));
        }
        for (String[] f : FIELDS) {
            common.put(f[2], m.get(f[2]));
        }
        common.put("city", m.get("uCity"));
        common.put("country", m.get("uCountry"));
        common.put("email", contact ? m.email : "");
        common.put("contactno", contact ? m.get("contactno") : "");
        String avatar = m.avatar();
        common.put("avatar", avatar);
        common.put("thumb", avatar);
        common.put("image", avatar);
        common.put("avatar640", avatar);
        common.put("avatar2", "");
        common.put("avatar3", "");
        List<Object> rows = new ArrayList<Object>();
        for (String[] f : FIELDS) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(common);
            row.put("field_id", f[0]);
            row.put("fieldname", f[1]);
            row.put("value", m.get(f[2]));
            rows.add(row);
        }
        return rows;
    }

    static List<Object> imageRows(Member m, boolean withHidden) {
        List<Object> rows = new ArrayList<Object>();
        int count = withHidden ? m.photos.size() : Store.visiblePhotoCount(m);
        for (Photo p : m.photos) {
            if (withHidden || !p.hidden) {
                String params = json(obj("count", String.valueOf(count), "thumbnail_id", p.id,
                        "imagecount", String.valueOf(count)));
                rows.add(obj("id", p.id, "image", p.path, "thumbnail", p.path, "original", p.path, "params", params,
                        "imagecount", String.valueOf(count), "privacy", p.hidden ? "1" : "0",
                        "lastupdated", Store.date(p.added)));
            }
        }
        return rows;
    }

    private static Map<String, Object> person(Member m, String ageKey) {
        return obj("id", m.id, "userid", m.id, "name", m.get("name"), ageKey, m.get("age"), "gender", m.get("gender"),
                "avatar", m.avatar(), "thumb", m.avatar());
    }

    private static Map<String, Object> myProfile(Req r) {
        Member me = r.me();
        if (me == null) {
            Map<String, Object> f = r.loginFirst();
            f.put("user", new ArrayList<Object>());
            f.put("imagearr", new ArrayList<Object>());
            return f;
        }
        Store st = r.st;
        List<Object> favBy = new ArrayList<Object>();
        for (Rel f : st.favourites) {
            if (f.to.equals(me.id) && st.members.containsKey(f.from)) {
                favBy.add(person(st.members.get(f.from), "uAge"));
            }
        }
        List<Object> interestBy = new ArrayList<Object>();
        for (Interest i : st.interests) {
            if (i.to.equals(me.id) && st.members.containsKey(i.from)) {
                interestBy.add(person(st.members.get(i.from), "uAge"));
            }
        }
        List<Object> visitors = new ArrayList<Object>();
        for (Rel v : st.visitors(me)) {
            Map<String, Object> p = person(st.members.get(v.from), "age");
            p.put("id", v.id);
            p.put("userid", me.id);
            p.put("viewedby", v.from);
            p.put("viewdate", Store.date(v.time));
            visitors.add(p);
        }
        String count = String.valueOf(visitors.size());
        return obj("errcode", 100, "errstr", "", "intereststatus", String.valueOf(st.interestsReceived(me)),
                "viewedbycount", count, "profilevisitors", count,
                "favByCount", String.valueOf(favBy.size()), "newmsgcount", String.valueOf(st.unreadMessages(me)),
                "distance", 0, "user", userRows(me, true), "imagearr", imageRows(me, true),
                "favouritedbyarr", favBy, "interestexpressedbyarr", interestBy, "profilevisitorsarr", visitors);
    }

    /** Another member's profile; records the visit and answers errcode -1 if they are gone or blocked me. */
    private static Map<String, Object> userDetails(Req r) {
        Member me = r.me();
        Store st = r.st;
        Member other = st.members.get(r.p("requesteduserid"));
        boolean found = me != null && other != null && Store.find(st.blocks, other.id, me.id) == null;
        Map<String, Object> reply = me == null ? r.loginFirst()
                : found ? r.ok(100, "") : r.fail(-1, "This member's profile is not available.");
        if (found && other != me) {
            st.addRel(st.visits, me.id, other.id, r.now);
        }
        Interest sent = found ? st.interest(me.id, other.id) : null;
        String[] type = sent == null ? new String[]{"", "", "", ""} : Interests.type(sent.type);
        double km = found ? Store.distance(me.latitude, me.longitude, other.latitude, other.longitude) : -1;
        reply.put("blocked", found && Store.find(st.blocks, me.id, other.id) != null ? "1" : "0");
        reply.put("favorited", found && Store.find(st.favourites, me.id, other.id) != null ? "1" : "0");
        reply.put("distance", km < 0 ? 0 : Math.round(km * 100) / 100.0);
        reply.put("interestsentstatus", sent == null ? "" : sent.status);
        reply.put("interesttype", sent == null ? "" : sent.type);
        reply.put("interestimagepath", type[3]);
        reply.put("interestdesc", type[1]);
        reply.put("interesttip", type[2]);
        reply.put("interestsentdate", sent == null ? "" : Store.date(sent.entry));
        reply.put("newmsgcount", me == null ? "0" : String.valueOf(st.unreadMessages(me)));
        reply.put("testimonialscount", "0");
        reply.put("ratingavg", "0");
        reply.put("ratingvotes", "0");
        reply.put("favByCount", found ? String.valueOf(st.countTo(st.favourites, other)) : "0");
        reply.put("favcount", me == null ? "0" : String.valueOf(st.countTo(st.favourites, me)));
        reply.put("intereststatus", me == null ? "0" : String.valueOf(st.interestsReceived(me)));
        reply.put("viewedbycount", me == null ? "0" : String.valueOf(st.visitors(me).size()));
        reply.put("profilevisitors", found ? String.valueOf(st.visitors(other).size()) : "0");
        reply.put("interestreceived", found ? String.valueOf(st.interestsReceived(other)) : "0");
        reply.put("showpremiumresultscount", "0");
        reply.put("mobilesiteappurl", "");
        reply.put("user", found ? userRows(other, other == me || st.accepted(me, other)) : new ArrayList<Object>());
        reply.put("imagearr", found ? imageRows(other, other == me) : new ArrayList<Object>());
        if (found && other != me) {
            st.notify(other.id, me.get("name") + " viewed your profile", "profileview", r.now);
        }
        return reply;
    }

    /**
     * Multipart save of the own profile; empty values leave a field as it is (screens send "" for fields they don't show).
     * A sent first or last name also sets the shown name, as the site keeps it in step.
     */
    private static Map<String, Object> update(Req r) {
        Member me = r.me();
        if (me == null) {
            Map<String, Object> f = r.loginFirst();
            f.put("avatar", "");
            return f;
        }
        String[][] map = {{"name", "name"}, {"firstname", "firstname"}, {"lastname", "lastname"}, {"sex", "gender"},
                {"age", "age"}, {"interested_in", "interested"}, {"looking_for", "lookingfor"}, {"about_me", "aboutme"},
                {"activities", "activities"}, {"i_am_a", "iam"}, {"relationship", "relationship"},
                {"language", "languages"}, {"mothertongue", "mothertongue"}, {"contactno", "contactno"},
                {"jobprofile", "jobprofile"}, {"grewupincity", "grewupincity"}, {"religion", "religion"},
                {"upbringing", "upbringing"}, {"city", "uCity"}, {"country", "uCountry"}};
        for (String[] f : map) {
            set(me, f[1], r.p(f[0]));
        }
        if (!r.p("firstname").isEmpty() || !r.p("lastname").isEmpty()) {
            me.profile.put("name", (me.get("firstname") + " " + me.get("lastname")).trim());
        }
        for (String c : COLUMNS) {
            if (!c.equals("name") && !c.equals("contactno") && !c.equals("grewupincity")) {
                set(me, c, r.p(c));
            }
        }
        byte[] photo = r.file("photo");
        if (photo.length > 0) {
            me.avatarPhotoId = r.st.addPhoto(me.id, photo, false);
        }
        return obj("errcode", 100, "errstr", "Your profile has been updated.", "avatar", me.avatar());
    }

    private static void set(Member me, String key, String v) {
        if (!v.isEmpty() && !v.equalsIgnoreCase("Select") && !v.equals("null") && !v.equals("-")) {
            me.profile.put(key, v);
        }
    }

    /** Modes delete (imageid), addphotorequest, anything else = upload of the "photo" part. */
    private static Map<String, Object> photo(Req r) {
        String mode = r.p("mode");
        Store st = r.st;
        if (mode.equalsIgnoreCase("addphotorequest")) {
            Member to = st.members.get(r.p("userid"));
            to = to != null ? to : st.byLogin(r.p("userid"));
            if (to == null) {
                return r.fail(-1, "This member is not available.");
            }
            st.notify(to.id, "A member would like to see a photo of you. Add one to your profile!", "photorequest", r.now);
            return r.ok(100, "Your request has been sent.");
        }
        Member me = r.me();
        if (me == null) {
            return r.loginFirst();
        }
        if (mode.equalsIgnoreCase("delete")) {
            Photo p = st.photo(r.p("imageid"));
            if (p == null || !p.owner.equals(me.id)) {
                return r.fail(-1, "This photo was not found.");
            }
            st.removePhoto(me, p);
            return r.ok(100, "Your photo has been deleted.");
        }
        byte[] bytes = r.file("photo");
        if (bytes.length == 0) {
            return r.fail(-1, "Please choose a photo.");
        }
        String id = st.addPhoto(me.id, bytes, r.p("privacy").equals("1"));
        Map<String, Object> ok = r.ok(100, "Your photo has been uploaded.");
        ok.put("imageid", id);
        ok.put("image", st.photo(id).path);
        return ok;
    }

    private static Map<String, Object> profilePic(Req r) {
        Member me = r.me();
        if (me == null) {
            return r.loginFirst();
        }
        Photo p = r.st.photo(r.p("photoid"));
        if (p == null || !p.owner.equals(me.id)) {
            return r.fail(-1, "This photo was not found.");
        }
        me.avatarPhotoId = p.id;
        return r.ok(100, "Your profile picture has been changed.");
    }
}
