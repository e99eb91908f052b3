// Stand-in server, interests area (part of DatingServer, which replaces the app's remote PHP JSON
// API): interest types, "was an interest sent?", sending one (one per pair), reminders ("tickles"),
// accepting/declining a received one, and contact details (shown once an interest between the
// two members was accepted).
package stub.dating;

import stub.dating.DatingServer.Req;
import stub.dating.Store.Interest;
import stub.dating.Store.Member;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.dating.DatingServer.obj;

final class Interests {

    private Interests() {
    }

    /** id, desc, tip, imagepath (the app's icons: 1 Heart, 2 Coffee, 3 Rose, 4 Kiss, 5 Wink). */
    static final String[][] TYPES = {{"1", "Heart", "Send a heart", "images/interest/heart.png"},
            {"2", "Coffee", "Invite for a coffee", "images/interest/coffee.png"},
            {"3", "Rose", "Send a rose", "images/interest/rose.png"},
            {"4", "Kiss", "Blow a kiss", "images/interest/kiss.png"},
            {"5", "Wink", "Give a wink", "images/interest/wink.png"}};

    private static final String[] STATUS = {"Waiting for a reply.", "Your interest was accepted.",
            "Your interest was declined."};

    static void install(DatingServer s) {
        s.route("json_getSendInterestOptions.php", Interests::options);
        s.route("json_check_interest.php", Interests::check);
        s.route("json_expressinterest.php", Interests::express);
        s.route("json_Tickleinterestcheck.php", Interests::tickle);
        s.route("json_Interestrecivedstatus.php", Interests::status);
        s.route("json_showcontactdetails.php", Interests::contact);
    }

    static String[] type(String id) {
        for (String[] t : TYPES) {
            if (t[0].equals(id)) {
                return t;
            }
        }
        return new String[]{id, "", "", ""};
    }

    private static Map<String, Object> options(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (String[] t : TYPES) {
            list.add(obj("id", t[0], "desc", t[1], "tip", t[2], "imagepath", t[3]));
        }
        Map<String, Object> ok = r.ok(100, "");
        ok.put("interesttypes", list);
        return ok;
    }

    /** errcode -1 = an interest from me to touserid exists (with its details), 0 = none yet. */
    private static Map<String, Object> check(Req r) {
        Member me = r.me();
        if (me == null) {
            return r.fail(-2, "Your session has expired. Please log in again.");
        }
        Interest i = r.st.interest(me.id, r.p("touserid"));
        if (i == null) {
            return r.ok(0, "You have not sent an interest to this member yet.");
        }
        Map<String, Object> reply = r.fail(-1, "You sent a " + type(i.type)[1] + " interest on " + Store.date(i.entry) + ".");
        reply.put("errstr1", STATUS[Integer.parseInt(i.status)]);
        reply.put("status", i.status);
        reply.put("lasttickletimestamp", Store.date(i.lastTickle));
        reply.put("interesttype", i.type);
        reply.put("id", i.id);
        return reply;
    }

    private static Map<String, Object> express(Req r) {
        Member me = r.me();
        if (me == null) {
            return r.loginFirst();
        }
        Store st = r.st;
        Member to = st.members.get(r.p("touserid"));
        if (to == null || to == me) {
            return r.fail(-1, "This member is not available.");
        }
        if (st.blockedEither(me, to)) {
            return r.fail(-1, "You cannot send an interest to this member.");
        }
        if (type(r.p("interesttype"))[1].isEmpty()) {
            return r.fail(-1, "Please choose the kind of interest to send.");
        }
        if (st.interest(me.id, to.id) != null) {
            return r.fail(-1, "You have already sent an interest to this member.");
        }
        Interest i = new Interest(st.nextId(), me.id, to.id, r.p("interesttype"), r.now);
        st.interests.add(i);
        st.notify(to.id, me.get("name") + " sent you a " + type(i.type)[1] + " interest", "interest", r.now);
        Map<String, Object> ok = r.ok(100, "Your " + type(i.type)[1] + " interest has been sent.");
        ok.put("id", i.id);
        return ok;
    }

    /** Reminder for a pending interest of mine; at most one per Store.tickleWaitMillis. */
    private static Map<String, Object> tickle(Req r) {
        Member me = r.me();
        if (me == null) {
            return r.loginFirst();
        }
        Store st = r.st;
        Interest i = null;
        for (Interest x : st.interests) {
            if (x.from.equals(me.id) && (x.id.equals(r.p("interestid")) || (r.p("interestid").isEmpty() && x.to.equals(r.p("touserid"))))) {
                i = x;
            }
        }
        if (i == null || !st.members.containsKey(i.to)) {
            return r.fail(-1, "Please send an interest to this member first.");
        }
        if (!"0".equals(i.status)) {
            return r.fail(-1, "This member has already answered your interest.");
        }
        if (r.now - i.lastTickle < st.tickleWaitMillis) {
            return r.fail(-1, "You have already sent a reminder recently. Please try again later.");
        }
        i.lastTickle = r.now;
        st.notify(i.to, me.get("name") + " is waiting for your answer to their interest", "interest", r.now);
        return r.ok(100, "Your reminder has been sent.");
    }

    /** mode update: status 1 accepts, 2 declines the interest (interestid, else the one from touserid to me). */
    private static Map<String, Object> status(Req r) {
        Member me = r.me();
        if (me == null) {
            return r.loginFirst();
        }
        Store st = r.st;
        Interest i = null;
        for (Interest x : st.interests) {
            if (x.to.equals(me.id) && (x.id.equals(r.p("interestid")) || (r.p("interestid").isEmpty() && x.from.equals(r.p("touserid"))))) {
                i = x;
            }
        }
        if (i == null || !st.members.containsKey(i.from)) {
            return r.fail(-1, "This interest was not found.");
        }
        if (!r.p("status").matches("[12]")) {
            return r.fail(-1, "Please accept or decline the interest.");
        }
        i.status = r.p("status");
        boolean yes = i.status.equals("1");
        st.notify(i.from, me.get("name") + (yes ? " accepted" : " declined") + " your interest", "interest", r.now);
        return r.ok(100, yes ? "You have accepted the interest." : "You have declined the interest.");
    }

    /** status "1" (with the details) once an interest between the two was accepted, else "0". */
    private static Map<String, Object> contact(Req r) {
        Member me = r.me();
        Member other = r.st.members.get(r.p("touserid"));
        Map<String, Object> reply;
        boolean open = me != null && other != null && !r.st.blockedEither(me, other) && r.st.accepted(me, other);
        if (me == null) {
            reply = r.loginFirst();
        } else if (other == null) {
            reply = r.fail(-1, "This member is not available.");
        } else {
            reply = r.ok(100, open ? "" : "Contact details are shown once an interest between you has been accepted.");
        }
        reply.put("status", open ? "1" : "0");
        reply.put("contactno", open ? other.get("contactno") : "");
        reply.put("contactemail", open ? other.email : "");
        return reply;
    }
}
