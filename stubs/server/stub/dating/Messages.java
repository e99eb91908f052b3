// Stand-in server, messages area (part of DatingServer, which replaces the app's remote PHP JSON
// API): json_inbox.php (modes inbox, msgthread, mutualthread) and json_mail_compose.php. Messages
// are threaded by the pair of members (thread id = id of their first message); reading a thread
// marks the messages addressed to the reader as read.
package stub.dating;

import stub.dating.DatingServer.Req;
import stub.dating.Store.Member;
import stub.dating.Store.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.dating.DatingServer.obj;

final class Messages {

    private Messages() {
    }

    static void install(DatingServer s) {
        s.route("json_inbox.php", Messages::inbox);
        s.route("json_mail_compose.php", Messages::compose);
    }

    private static boolean between(Message m, String a, String b) {
        return (m.from.equals(a) && m.to.equals(b)) || (m.from.equals(b) && m.to.equals(a));
    }

    /** A message as all three readers want it (sender as msg_from/from/loginuserid, name as fromname/from_name). */
    private static Map<String, Object> row(Store st, Message m, Member viewer, boolean readForViewer) {
        Member from = st.members.get(m.from);
        Member to = st.members.get(m.to);
        Member partner = m.from.equals(viewer.id) ? to : from;
        return obj("id", m.id, "parent", m.parent, "msg_parent", m.parent, "subject", "", "body", m.body,
                "posted_on", Store.date(m.time), "msg_from", m.from, "from", m.from, "loginuserid", m.from,
                "to", m.to, "is_read", readForViewer ? "1" : "0",
                "fromname", from.get("name"), "from_name", from.get("name"), "fromavatar", from.avatar(),
                "fromthumb", from.avatar(), "toname", to.get("name"), "toavatar", to.avatar(), "tothumb", to.avatar(),
                "gender", partner.get("gender"), "uAge", partner.get("age"));
    }

    private static Map<String, Object> inbox(Req r) {
        Member me = r.me();
        Store st = r.st;
        String mode = r.p("mode");
        if (me == null) {
            Map<String, Object> f = r.loginFirst();
            f.put("userid", "");
            f.put("messages", new ArrayList<Object>());
            return f;
        }
        if (mode.equalsIgnoreCase("msgthread") || mode.equalsIgnoreCase("mutualthread")) {
            Member partner = st.members.get(r.p("friend_id"));
            for (Message m : st.messages) {
                if (partner == null && m.parent.equals(r.p("parent_id")) && (m.from.equals(me.id) || m.to.equals(me.id))) {
                    partner = st.members.get(m.from.equals(me.id) ? m.to : m.from);
                }
            }
            if (partner == null || partner == me) {
                Map<String, Object> f = r.fail(-1, "This conversation is not available.");
                f.put("messages", new ArrayList<Object>());
                return f;
            }
            List<Object> rows = new ArrayList<Object>();
            int start = Math.max(0, r.num("startidx", 0));
            int i = 0;
            for (Message m : st.messages) {
                if (between(m, me.id, partner.id) && i++ >= start) {
                    if (m.to.equals(me.id)) {
                        m.read = true;
                    }
                    rows.add(row(st, m, me, m.read || m.from.equals(me.id)));
                }
            }
            Map<String, Object> ok = r.ok(1, rows.isEmpty() ? "No messages yet." : "");
            ok.put("totrecordsreturned", String.valueOf(rows.size()));
            ok.put("recordsonpage", String.valueOf(rows.size()));
            ok.put("startidx", String.valueOf(start));
            ok.put("FriendIdArr", Collections.singletonList(obj("userid", partner.id, "name", partner.get("name"),
                    "age", partner.get("age"), "gender", partner.get("gender"))));
            ok.put("messages", rows);
            return ok;
        }
        // mode inbox: newest message of each conversation, newest conversation first
        Map<String, Message> latest = new LinkedHashMap<String, Message>();
        Map<String, Boolean> unread = new LinkedHashMap<String, Boolean>();
        for (int i = st.messages.size() - 1; i >= 0; i--) {
            Message m = st.messages.get(i);
            if (m.from.equals(me.id) || m.to.equals(me.id)) {
                String partner = m.from.equals(me.id) ? m.to : m.from;
                if (!latest.containsKey(partner)) {
                    latest.put(partner, m);
                }
                if (m.to.equals(me.id) && !m.read) {
                    unread.put(partner, true);
                }
            }
        }
        List<Object> rows = new ArrayList<Object>();
        for (Map.Entry<String, Message> e : latest.entrySet()) {
            boolean isUnread = unread.containsKey(e.getKey());
            if (!r.p("is_read").equals("1") || isUnread) {
                rows.add(row(st, e.getValue(), me, !isUnread));
            }
        }
        int start = Math.max(0, r.num("startidx", 0));
        List<Object> page = new ArrayList<Object>(rows.subList(Math.min(start, rows.size()),
                Math.min(start + Search.PAGE, rows.size())));
        Map<String, Object> ok = r.ok(1, page.isEmpty() ? (start > 0 ? "No more messages." : "You have no messages yet.") : "");
        ok.put("userid", me.id);
        ok.put("totalrecords", String.valueOf(rows.size()));
        ok.put("messages", page);
        return ok;
    }

    /** Sends "message" to "user_to"; errcode 0 = sent. */
    private static Map<String, Object> compose(Req r) {
        Member me = r.me();
        Store st = r.st;
        if (me == null) {
            return r.loginFirst();
        }
        Member to = st.members.get(r.p("user_to"));
        if (to == null || to == me) {
            return r.fail(-1, "This member is not available.");
        }
        if (st.blockedEither(me, to)) {
            return r.fail(-1, "You cannot send messages to this member.");
        }
        String body = r.raw("message").trim();
        if (body.isEmpty()) {
            return r.fail(-1, "Please enter a message.");
        }
        String id = st.nextId();
        String parent = id;
        for (Message m : st.messages) {
            if (between(m, me.id, to.id)) {
                parent = m.parent;
                break;
            }
        }
        st.messages.add(new Message(id, parent, me.id, to.id, body, r.now));
        st.notify(to.id, "New message from " + me.get("name"), "message", r.now);
        Map<String, Object> ok = r.ok(0, "Your message has been sent.");
        ok.put("id", id);
        ok.put("msg_parent", parent);
        return ok;
    }
}
