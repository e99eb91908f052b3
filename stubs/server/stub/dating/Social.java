// Stand-in server, social area (part of DatingServer, which replaces the app's remote PHP JSON
// API): likes / "secret crush" (like, crushes sent or received, mutual crushes), favourites
// (toggle), blocks (toggle), and reports on members and on photos (pre-check, then the report).
package stub.dating;

import stub.dating.DatingServer.Req;
import stub.dating.Store.Member;
import stub.dating.Store.Photo;
import stub.dating.Store.Rel;
import stub.dating.Store.Report;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Social {

    private Social() {
    }

    static void install(DatingServer s) {
        s.route("json_mutuallikesMGM.php", Social::likes);
        s.route("json_favUser.php", Social::favourite);
        s.route("json_blockUser.php", Social::block);
        s.route("json_flagUser.php", Social::flagMember);
        s.route("json_imagereports.php", Social::flagImage);
    }

    /** mode like (crush on touserid), likeusers (crushes I sent or received), likemutual (those returned). */
    private static Map<String, Object> likes(Req r) {
        Member me = r.me();
        Store st = r.st;
        String mode = r.p("mode").toLowerCase();
        if (me == null) {
            Map<String, Object> f = r.loginFirst();
            f.put("users", new ArrayList<Object>());
            return f;
        }
        if (mode.equals("like")) {
            Member to = st.members.get(r.p("touserid"));
            if (to == null || to == me || st.blockedEither(me, to)) {
                return r.fail(-1, "This member is not available.");
            }
            boolean mutual = Store.find(st.crushes, to.id, me.id) != null;
            if (Store.find(st.crushes, me.id, to.id) == null) {
                st.addRel(st.crushes, me.id, to.id, r.now);
                if (mutual) {
                    st.notify(to.id, "You and " + me.get("name") + " have a crush on each other!", "crush", r.now);
                }
            }
            return r.ok(100, mutual ? "It's mutual! " + to.get("name") + " has a crush on you too."
                    : "Your crush has been noted. We will let you know if they like you back.");
        }
        boolean onlyMutual = mode.equals("likemutual");
        List<Object> rows = new ArrayList<Object>();
        Set<String> listed = new HashSet<String>();
        for (int i = st.crushes.size() - 1; i >= 0; i--) {
            Rel c = st.crushes.get(i);
            // every crush I sent or received, one row per member; likemutual only those returned
            Member other = st.members.get(c.from.equals(me.id) ? c.to : c.to.equals(me.id) ? c.from : "");
            Rel back = other == null ? null : Store.find(st.crushes, c.to, c.from);
            if (st.visible(me, other) && (!onlyMutual || back != null) && listed.add(other.id)) {
                Map<String, Object> row = Search.row(st, me, other);
                row.put("id", c.id);
                row.put("fromuserid", c.from);
                // the app shows and opens the member in touserid, so it names the other member
                row.put("touserid", other.id);
                row.put("likes", "1");
                row.put("mutuallike", back != null ? "1" : "0");
                row.put("fromuserentry_date", Store.date(c.time));
                row.put("touserentry_date", back != null ? Store.date(back.time) : "");
                rows.add(row);
            }
        }
        int start = Math.max(0, r.num("startidx", 0));
        List<Object> page = new ArrayList<Object>(rows.subList(Math.min(start, rows.size()),
                Math.min(start + Search.PAGE, rows.size())));
        Map<String, Object> reply = page.isEmpty()
                ? r.fail(-1, onlyMutual ? "None of your crushes has a crush on you yet." : "You have no crushes yet.")
                : r.ok(100, "");
        reply.put("users", page);
        return reply;
    }

    /** Adds requesteduserid to my favourites, or removes it if already there. */
    private static Map<String, Object> favourite(Req r) {
        Member me = r.me();
        Store st = r.st;
        Map<String, Object> reply;
        Member other = me == null ? null : st.members.get(r.p("requesteduserid"));
        Rel f = other == null ? null : Store.find(st.favourites, me.id, other.id);
        if (me == null) {
            reply = r.loginFirst();
        } else if (other == null || other == me) {
            reply = r.fail(-1, "This member is not available.");
        } else if (f != null) {
            st.favourites.remove(f);
            reply = r.ok(100, other.get("name") + " has been removed from your favourites.");
        } else if (st.blockedEither(me, other)) {
            reply = r.fail(-1, "You cannot add this member to your favourites.");
        } else {
            st.addRel(st.favourites, me.id, other.id, r.now);
            st.notify(other.id, me.get("name") + " added you to their favourites", "favourite", r.now);
            reply = r.ok(100, other.get("name") + " has been added to your favourites.");
        }
        reply.put("result", reply.get("errstr"));
        return reply;
    }

    /** Blocks requesteduserid, or unblocks if already blocked; "blocked" is the new state. */
    private static Map<String, Object> block(Req r) {
        Member me = r.me();
        Store st = r.st;
        Member other = me == null ? null : st.members.get(r.p("requesteduserid"));
        Map<String, Object> reply;
        int blocked = 0;
        if (me == null) {
            reply = r.loginFirst();
        } else if (other == null || other == me) {
            reply = r.fail(-1, "This member is not available.");
        } else {
            Rel b = Store.find(st.blocks, me.id, other.id);
            if (b != null) {
                st.blocks.remove(b);
                reply = r.ok(100, other.get("name") + " has been unblocked.");
            } else {
                st.addRel(st.blocks, me.id, other.id, r.now);
                blocked = 1;
                reply = r.ok(100, other.get("name") + " has been blocked.");
            }
        }
        reply.put("blocked", blocked);
        return reply;
    }

    private static Map<String, Object> flagMember(Req r) {
        Member me = r.me();
        if (me == null) {
            return r.loginFirst();
        }
        Member other = r.st.members.get(r.p("requesteduserid"));
        if (other == null || other == me) {
            return r.fail(-1, "This member is not available.");
        }
        return report(r, me, "member", other.id, "", "");
    }

    private static Map<String, Object> flagImage(Req r) {
        Member me = r.me();
        if (me == null) {
            return r.loginFirst();
        }
        Photo p = r.st.photo(r.p("imageid"));
        if (p == null) {
            return r.fail(-1, "This photo was not found.");
        }
        return report(r, me, "photo", p.owner, p.id, r.p("imagepath").isEmpty() ? p.path : r.p("imagepath"));
    }

    /** Without "newreport": -3 (ask) or -2 (already reported, ask again); with it: store the report. */
    private static Map<String, Object> report(Req r, Member me, String kind, String target, String imageId, String path) {
        boolean before = false;
        for (Report x : r.st.reports) {
            before |= x.by.equals(me.id) && x.kind.equals(kind) && x.target.equals(target) && x.imageId.equals(imageId);
        }
        if (!r.has("newreport")) {
            return before ? r.fail(-2, "You have already reported this " + kind + ". Do you want to report it again?")
                    : r.fail(-3, "Do you want to report this " + kind + "?");
        }
        Report x = new Report();
        x.id = r.st.nextId();
        x.kind = kind;
        x.by = me.id;
        x.target = target;
        x.imageId = imageId;
        x.imagePath = path;
        x.reason = r.p("reason");
        x.desc = r.p("desc");
        x.type = r.p("type");
        x.time = r.now;
        r.st.reports.add(x);
        return r.ok(100, "Thank you. Your report has been sent to our team.");
    }
}
