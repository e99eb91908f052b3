// Stand-in server, accounts area (part of DatingServer, which replaces the app's remote PHP JSON
// API): login, social (oauth) login, sign-up, forgotten/reset password, activation and e-mail
// change codes, account deletion, notification settings and password change, push device id.
package stub.dating;

import stub.dating.DatingServer.Req;
import stub.dating.Store.Member;

import java.util.Map;

import static stub.dating.DatingServer.obj;

/**
 * install maps each PHP script name to one handler, and each handler reads the request through Req
 * and changes the members held in the shared Store r.st before answering with a reply map. Login
 * and oauth add a fresh token to the member's sessions and return it in userarray, while a
 * password reset clears all of them. Activation and e-mail changes take two steps: register
 * (unless activated at once), resend, resetemail and changeemail store a code from sendCode, and
 * checkCode later clears it, marks the account activated and applies any pendingEmail. Handlers
 * that need a signed-in member answer loginFirst when r.me() is null.
 */
final class Accounts {

    private Accounts() {
    }

    static void install(DatingServer s) {
        s.route("json_loginnew.php", Accounts::login);
        s.route("json_login_oauthnew.php", Accounts::oauth);
        s.route("json_register.php", Accounts::register);
        s.route("json_forgotpassword.php", Accounts::forgot);
        s.route("json_ResetPassword.php", Accounts::reset);
        s.route("json_newactivationemail.php", Accounts::activation);
        s.route("json_activationcheck.php", Accounts::activationCheck);
        s.route("json_activate.php", Accounts::activate);
        s.route("json_delete_useraccount.php", Accounts::delete);
        s.route("json_updateuserpreferences.php", Accounts::preferences);
        s.route("json_postdeviceid.php", Accounts::deviceId);
    }

    /** userarray of login replies (JsonParsingLogin / JsonParsingRegister). */
    static Map<String, Object> userArray(Member m, String session) {
        Map<String, Object> u = obj("name", m.get("name"), "uGender", m.get("gender"), "uAge", m.get("age"),
                "avatar", m.avatar(), "email_varification", m.activated ? "1" : "0", "email", m.email);
        if (session != null) {
            u.put("user_session", session);
        }
        return u;
    }

    private static Map<String, Object> login(Req r) {
        Member m = r.st.byLogin(r.p("username"));
        if (m == null) {
            return r.fail(-2, "No account was found for this user name or e-mail address.");
        }
        if (!m.passwordMatches(r.raw("password"))) {
            return r.fail(-1, "The password you entered is incorrect.");
        }
        String session = r.st.token();
        m.sessions.add(session);
        m.lastOnline = r.now;
        double[] at = r.position();
        if (at != null) {
            m.latitude = at[0];
            m.longitude = at[1];
        }
        return obj("errcode", 100, "errstr", "Login successful", "userid", m.id, "userarray", userArray(m, session));
    }

    /**
     * mode oauthverify: the account linked to oauth_uid and oauth_provider (else the one with that
     * e-mail, which gets linked), answered with its login data (FillDetails and LoginActivity read it).
     */
    private static Map<String, Object> oauth(Req r) {
        String uid = r.p("oauth_uid");
        Member m = null;
        for (Member x : r.st.members.values()) {
            if (!uid.isEmpty() && uid.equals(x.oauthUid) && r.p("oauth_provider").equals(x.oauthProvider)) {
                m = x;
            }
        }
        if (m == null && !r.p("email").isEmpty()) {
            m = r.st.byLogin(r.p("email"));
            if (m != null && !uid.isEmpty()) {
                m.oauthUid = uid;
                m.oauthProvider = r.p("oauth_provider");
            }
        }
        if (m == null) {
            return r.fail(-1, "No account is linked to this login yet. Please sign up first.");
        }
        String session = r.st.token();
        m.sessions.add(session);
        m.lastOnline = r.now;
        return obj("errcode", 100, "errstr", "Login successful", "userid", m.id, "username", m.username,
                "password", m.cryptedPassword(), "user_session", session, "login_session", session,
                "uGender", m.get("gender"), "uAge", m.get("age"), "uImage", m.avatar(),
                "userarray", userArray(m, session));
    }

    /** Multipart sign-up; the reply always carries userarray (JsonParsingRegister dereferences it). */
    private static Map<String, Object> register(Req r) {
        String email = r.p("jsemail");
        String username = r.p("jsusername").isEmpty() ? email : r.p("jsusername");
        String password = r.raw("jspassword");
        boolean social = !r.p("oauth_uid").isEmpty();
        Map<String, Object> err;
        if (!Store.validEmail(email)) {
            err = r.fail(-1, "Please enter a valid e-mail address.");
        } else if (r.st.emailTaken(email, null) || r.st.emailTaken(username, null)) {
            err = r.fail(-108, "This e-mail address is already registered. Please log in.");
        } else if (password.isEmpty() && !social) {
            err = r.fail(-1, "Please enter a password.");
        } else {
            err = null;
        }
        if (err != null) {
            err.put("userarray", obj());
            return err;
        }
        if (password.isEmpty()) {
            password = r.st.token().substring(0, 12);
        }
        Member m = r.st.newMember(username, email, password, r.now);
        m.oauthUid = r.p("oauth_uid");
        m.oauthProvider = r.p("oauth_provider");
        String name = r.p("jsname").isEmpty() ? email.substring(0, email.indexOf('@')) : r.p("jsname");
        m.profile.put("name", name);
        m.profile.put("firstname", name.contains(" ") ? name.substring(0, name.indexOf(' ')) : name);
        m.profile.put("lastname", name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : "");
        String[][] fields = {{"sex", "gender"}, {"age", "age"}, {"looking_for", "lookingfor"},
                {"relationship", "relationship"}, {"interested_in", "interested"}, {"mothertongue", "mothertongue"},
                {"contactno", "contactno"}, {"grewupincity", "grewupincity"}, {"jobprofile", "jobprofile"},
                {"city", "uCity"}, {"country", "uCountry"}, {"jspromo_code", "promo_code"}};
        for (String[] f : fields) {
            String v = r.p(f[0]);
            if (!v.isEmpty() && !v.equals("-") && !v.equalsIgnoreCase("Select") && !v.equals("null")) {
                m.profile.put(f[1], v);
            }
        }
        try {
            m.latitude = Double.parseDouble(r.unnamed.get(0).trim());
            m.longitude = Double.parseDouble(r.unnamed.get(1).trim());
        } catch (RuntimeException e) {
            m.latitude = 0;
            m.longitude = 0;
        }
        for (String ref : new String[]{r.p("referred_by"), r.p("refer_from_email")}) {
            for (Member x : r.st.members.values()) {
                if (x != m && !ref.isEmpty() && (ref.equalsIgnoreCase(x.referCode) || ref.equalsIgnoreCase(x.email))) {
                    x.referrals++;
                    m.profile.put("referred_by", x.id);
                    ref = "";
                }
            }
        }
        byte[] photo = r.file("photo");
        if (photo.length > 0) {
            r.st.addPhoto(m.id, photo, false);
        }
        String msg = "Registration successful.";
        if (r.st.autoActivate || social) {
            m.activated = true;
        } else {
            m.activationCode = r.st.sendCode(m.email, "activation");
            msg += " Please activate your account with the code sent to " + m.email + ".";
        }
        return obj("errcode", 100, "errstr", msg, "userid", m.id, "username", m.username, "password", password,
                "cryptedpassword", m.cryptedPassword(), "userarray", userArray(m, null));
    }

    private static Map<String, Object> forgot(Req r) {
        Member m = r.st.byLogin(r.p("email"));
        if (m == null) {
            return r.fail(-1, "No account is registered with this e-mail address.");
        }
        m.resetCode = r.st.sendCode(m.email, "password reset");
        return r.ok(100, "A verification code has been sent to " + m.email + ". Do you have the code?");
    }

    /** mode check: is the code right; mode resetpass: set the new password. */
    private static Map<String, Object> reset(Req r) {
        Member m = r.st.byLogin(r.p("email"));
        if (m == null || m.resetCode == null || !m.resetCode.equals(r.p("activationcode"))) {
            return r.fail(-1, "The verification code is not valid.");
        }
        if (!"resetpass".equalsIgnoreCase(r.p("mode"))) {
            return r.ok(100, "Code verified. Please choose a new password.");
        }
        if (r.raw("newpassword").isEmpty()) {
            return r.fail(-1, "Please enter a new password.");
        }
        m.setPassword(r.raw("newpassword"));
        m.resetCode = null;
        m.sessions.clear();
        return r.ok(100, "Your password has been changed. Please log in with your new password.");
    }

    /** Modes resend/RESEND, activate (code, maybe finishing an e-mail change), resetemail. */
    private static Map<String, Object> activation(Req r) {
        Member me = r.me();
        if (me == null) {
            return r.loginFirst();
        }
        String mode = r.p("mode").toLowerCase();
        if (mode.equals("resend")) {
            return resend(r, me);
        }
        if (mode.equals("activate")) {
            return checkCode(r, me, r.p("activationcode"));
        }
        if (mode.equals("resetemail")) {
            String email = r.p("newemailid");
            if (!Store.validEmail(email)) {
                return r.fail(-1, "Please enter a valid e-mail address.");
            }
            if (r.st.emailTaken(email, me)) {
                return r.fail(-108, "This e-mail address is already registered.");
            }
            me.pendingEmail = email;
            me.activationCode = r.st.sendCode(email, "e-mail change");
            return r.ok(100, "A verification code has been sent to " + email + ".");
        }
        return r.fail(-1, "Unknown mode.");
    }

    private static Map<String, Object> resend(Req r, Member me) {
        if (me.activated && me.pendingEmail == null) {
            return r.fail(-1, "Your account is already activated.");
        }
        String to = me.pendingEmail != null ? me.pendingEmail : me.email;
        me.activationCode = r.st.sendCode(to, me.pendingEmail != null ? "e-mail change" : "activation");
        return r.ok(100, "An activation code has been sent to " + to + ".");
    }

    private static Map<String, Object> checkCode(Req r, Member me, String code) {
        if (me.activationCode == null || !me.activationCode.equals(code)) {
            return r.fail(-1, "The activation code is not valid.");
        }
        me.activationCode = null;
        me.activated = true;
        if (me.pendingEmail != null) {
            changeEmail(me, me.pendingEmail);
            me.pendingEmail = null;
            return r.ok(100, "Your e-mail address has been changed to " + me.email + ".");
        }
        return r.ok(100, "Your account has been activated.");
    }

    private static void changeEmail(Member me, String email) {
        if (me.username.equalsIgnoreCase(me.email)) {
            me.username = email;
        }
        me.email = email;
    }

    /** Modes mail (send a code) and check (activation_code). No caller in the app. */
    private static Map<String, Object> activationCheck(Req r) {
        Member me = r.me();
        if (me == null) {
            return r.loginFirst();
        }
        return "check".equalsIgnoreCase(r.p("mode")) ? checkCode(r, me, r.p("activation_code")) : resend(r, me);
    }

    /** mode changeemail: new address at once, to be activated again; other modes check activationcode. */
    private static Map<String, Object> activate(Req r) {
        Member me = r.me();
        if (me == null) {
            return r.loginFirst();
        }
        if (!"changeemail".equalsIgnoreCase(r.p("mode"))) {
            return checkCode(r, me, r.p("activationcode"));
        }
        String email = r.p("emailid");
        if (!Store.validEmail(email)) {
            return r.fail(-1, "Please enter a valid e-mail address.");
        }
        if (r.st.emailTaken(email, me)) {
            return r.fail(-108, "This e-mail address is already registered.");
        }
        changeEmail(me, email);
        me.pendingEmail = null;
        me.activated = false;
        me.activationCode = r.st.sendCode(email, "activation");
        return r.ok(100, "Your e-mail address has been changed. Please activate it with the code sent to " + email + ".");
    }

    private static Map<String, Object> delete(Req r) {
        Member me = r.me();
        if (me == null) {
            return r.loginFirst();
        }
        r.st.delete(me);
        return r.ok(100, "Your account has been deleted.");
    }

    /** Modes browse, set (notification flags) and changepassword; settingArr is in every reply. */
    private static Map<String, Object> preferences(Req r) {
        Member me = r.me();
        Map<String, Object> reply;
        String mode = r.p("mode").toLowerCase();
        if (me == null) {
            reply = r.loginFirst();
        } else if (mode.equals("set")) {
            if (r.p("emailnotify").matches("[01]")) {
                me.emailNotify = r.p("emailnotify");
            }
            if (r.p("pushnotify").matches("[01]")) {
                me.pushNotify = r.p("pushnotify");
            }
            reply = r.ok(100, "Your settings have been saved.");
        } else if (mode.equals("changepassword")) {
            if (r.raw("newpassword").isEmpty()) {
                reply = r.fail(-1, "Please enter a new password.");
            } else {
                me.setPassword(r.raw("newpassword"));
                reply = r.ok(100, "Your password has been changed.");
            }
        } else {
            reply = r.ok(100, "");
        }
        reply.put("settingArr", java.util.Collections.singletonList(obj(
                "emailnotify", me == null ? "0" : me.emailNotify, "pushnotify", me == null ? "0" : me.pushNotify)));
        return reply;
    }

    private static Map<String, Object> deviceId(Req r) {
        Member me = r.me();
        if (me == null) {
            return r.loginFirst();
        }
        me.deviceToken = r.p("andrioddevicetoken");
        return r.ok(100, "Device registered.");
    }
}
