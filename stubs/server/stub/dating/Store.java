// Stand-in server data (part of DatingServer, which replaces the app's remote PHP JSON API): every
// member, photo, message, interest, like, favourite, block, visit, report, saved search, code and
// notification, kept in memory. Thread-safe: public methods lock the store, and the server runs
// each API call while holding the same lock.
package stub.dating;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Store {

    public static final class Member {
        public final String id;
        public String username;
        public String email;
        String password;
        String crypted;
        public String oauthUid = "";
        public String oauthProvider = "";
        /** Profile columns under the names json_myprofile.php rows carry (name, gender, age, uCity, iam...). */
        public final Map<String, String> profile = new HashMap<String, String>();
        /** 0,0 = unknown. */
        public double latitude;
        public double longitude;
        public long joined;
        public long lastOnline;
        public boolean activated;
        public String activationCode;
        /** New e-mail waiting for its code (json_newactivationemail.php mode resetemail). */
        public String pendingEmail;
        public String resetCode;
        public final Set<String> sessions = new LinkedHashSet<String>();
        public String deviceToken = "";
        public String emailNotify = "1";
        public String pushNotify = "1";
        public long subscriptionEnd;
        public String packageName = "Free";
        public String productId = "";
        public final List<Photo> photos = new ArrayList<Photo>();
        public String avatarPhotoId = "";
        public String referCode = "";
        public int referrals;

        Member(String id) {
            this.id = id;
        }

        public String get(String key) {
            String v = profile.get(key);
            return v == null ? "" : v;
        }

        public void setPassword(String plain) {
            password = plain;
            crypted = sha256(id + ":" + plain);
        }

        /** Plain password, or "C:" + the crypted password (or the plain one) as social logins send it. */
        public boolean passwordMatches(String sent) {
            if (sent == null || password == null) {
                return false;
            }
            if (sent.equals(password)) {
                return true;
            }
            return sent.startsWith("C:") && (sent.substring(2).equals(crypted) || sent.substring(2).equals(password));
        }

        public String cryptedPassword() {
            return crypted;
        }

        public Photo avatarPhoto() {
            for (Photo p : photos) {
                if (p.id.equals(avatarPhotoId)) {
                    return p;
                }
            }
            return null;
        }

        /** Relative path of the profile picture, "" without one. */
        public String avatar() {
            Photo p = avatarPhoto();
            return p == null ? "" : p.path;
        }

        public boolean expired(long now) {
            return now >= subscriptionEnd;
        }
    }

    public static final class Photo {
        public final String id;
        public final String owner;
        public final String path;
        public final boolean hidden;
        public final long added;

        Photo(String id, String owner, String path, boolean hidden, long added) {
            this.id = id;
            this.owner = owner;
            this.path = path;
            this.hidden = hidden;
            this.added = added;
        }
    }

    /** A favourite, crush ("like"), block or profile visit from one member to another. */
    public static final class Rel {
        public final String id;
        public final String from;
        public final String to;
        public final long time;

        Rel(String id, String from, String to, long time) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.time = time;
        }
    }

    public static final class Interest {
        public final String id;
        public final String from;
        public final String to;
        public final String type;
        /** "0" pending, "1" accepted, "2" declined. */
        public String status = "0";
        public final long entry;
        public long lastTickle;

        Interest(String id, String from, String to, String type, long entry) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.type = type;
            this.entry = entry;
            this.lastTickle = entry;
        }
    }

    public static final class Message {
        public final String id;
        /** Thread id: the id of the first message between the two members. */
        public final String parent;
        public final String from;
        public final String to;
        public final String body;
        public final long time;
        public boolean read;

        Message(String id, String parent, String from, String to, String body, long time) {
            this.id = id;
            this.parent = parent;
            this.from = from;
            this.to = to;
            this.body = body;
            this.time = time;
        }
    }

    public static final class Report {
        public String id, kind, by, target, imageId, imagePath, reason, desc, type;
        public long time;
    }

    public static final class SavedSearch {
        public final String id;
        public final String owner;
        public final Map<String, String> criteria;

        SavedSearch(String id, String owner, Map<String, String> criteria) {
            this.id = id;
            this.owner = owner;
            this.criteria = criteria;
        }
    }

    public static final class Notification {
        public final String id;
        /** Addressee, "" = every member. */
        public final String userid;
        public final String text;
        public final String contentType;
        public final long time;
        public final Set<String> likedBy = new LinkedHashSet<String>();
        public final Set<String> seenBy = new LinkedHashSet<String>();

        Notification(String id, String userid, String text, String contentType, long time) {
            this.id = id;
            this.userid = userid;
            this.text = text;
            this.contentType = contentType;
            this.time = time;
        }
    }

    public final Map<String, Member> members = new LinkedHashMap<String, Member>();
    public final List<Rel> favourites = new ArrayList<Rel>();
    public final List<Rel> crushes = new ArrayList<Rel>();
    public final List<Rel> blocks = new ArrayList<Rel>();
    public final List<Rel> visits = new ArrayList<Rel>();
    public final List<Interest> interests = new ArrayList<Interest>();
    public final List<Message> messages = new ArrayList<Message>();
    public final List<Report> reports = new ArrayList<Report>();
    public final Map<String, SavedSearch> savedSearches = new LinkedHashMap<String, SavedSearch>();
    public final List<Notification> notifications = new ArrayList<Notification>();
    /** Feedback and invitations received: {userid, name/from, e-mail/to, text, type}. */
    public final List<String[]> feedback = new ArrayList<String[]>();
    public final List<String[]> invitations = new ArrayList<String[]>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();

    /** Every activation / reset / e-mail-change code "e-mailed", in order (also printed to stdout). */
    public final List<String> sentCodes = new CopyOnWriteArrayList<String>();
    /** One line per "e-mail" sent: "to|purpose|code-or-text". */
    public final List<String> mailLog = new CopyOnWriteArrayList<String>();

    /** Country the IP lookup answers with. */
    public volatile String ipCountry = "India";
    /** When true, accounts made by json_register.php are active at once (no activation code). */
    public volatile boolean autoActivate = false;
    /** Least time between two reminders ("tickles") for one interest. */
    public volatile long tickleWaitMillis = 24L * 3600 * 1000;
    public volatile String latestAppVersion = "1.0";
    public volatile String messageFromServer = "";

    private int nextId = 1;
    private final SecureRandom random = new SecureRandom();

    public Store() {
        for (String p : new String[]{"images/avatar/default_male.png", "images/users/default_male.png",
                "images/default_male1.png", "images/avatar/default_thumb.jpg", "images/users/default_thumb.jpg",
                "components/com_community/assets/default.jpg"}) {
            images.put(p, png(0x6495ed));
        }
        for (String p : new String[]{"images/avatar/default_female.png", "images/users/default_female.png",
                "images/default_female1.png"}) {
            images.put(p, png(0xff69b4));
        }
        int i = 0;
        for (String[] t : Interests.TYPES) {
            images.put(t[3], png(0xe04040 + 0x2000 * i++));
        }
    }

    synchronized String nextId() {
        return String.valueOf(nextId++);
    }

    // ------------------------------------------------------------------ for tests and runs

    /** Adds an activated member (normal sign-up) and returns its user id. */
    public synchronized String addMember(String email, String password, String name, String gender, String age) {
        Member m = newMember(email, email, password, System.currentTimeMillis());
        m.activated = true;
        m.profile.put("name", name);
        m.profile.put("firstname", name.contains(" ") ? name.substring(0, name.indexOf(' ')) : name);
        m.profile.put("lastname", name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : "");
        m.profile.put("gender", gender);
        m.profile.put("age", age);
        return m.id;
    }

    /** Posts a tip to every member (the newest is the day's quick tip); returns its id. */
    public synchronized String addTip(String text) {
        notify("", text, "tip", System.currentTimeMillis());
        return notifications.get(notifications.size() - 1).id;
    }

    public synchronized Member member(String id) {
        return members.get(id);
    }

    /** Opens a session for the member (as a login does) and returns its token. */
    public synchronized String newSession(String userId) {
        String token = token();
        members.get(userId).sessions.add(token);
        return token;
    }

    public synchronized void setLocation(String userId, double latitude, double longitude) {
        Member m = members.get(userId);
        m.latitude = latitude;
        m.longitude = longitude;
    }

    /** Stores a photo for the member (its first one becomes the profile picture); returns the photo id. */
    public synchronized String addPhoto(String userId, byte[] bytes, boolean hidden) {
        Member m = members.get(userId);
        String pid = nextId();
        boolean isPng = bytes.length > 1 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P';
        String path = "images/photos/" + m.id + "_" + pid + (isPng ? ".png" : ".jpg");
        images.put(path, bytes);
        m.photos.add(new Photo(pid, m.id, path, hidden, System.currentTimeMillis()));
        if (m.avatarPhotoId.isEmpty() && !hidden) {
            m.avatarPhotoId = pid;
        }
        return pid;
    }

    /** Latest code "e-mailed" to the address (any purpose), or null. */
    public String lastCode(String email) {
        String found = null;
        for (String line : mailLog) {
            String[] f = line.split("\\|", 3);
            if (f[0].equalsIgnoreCase(email) && f[1].endsWith("code")) {
                found = f[2];
            }
        }
        return found;
    }

    public synchronized byte[] image(String path) {
        return images.get(path);
    }

    // ------------------------------------------------------------------ used by the handlers

    Member newMember(String username, String email, String password, long now) {
        Member m = new Member(nextId());
        m.username = username;
        m.email = email;
        m.setPassword(password);
        m.joined = now;
        m.lastOnline = now;
        m.subscriptionEnd = now;
        m.referCode = "REF" + m.id + Integer.toString(random.nextInt(0x10000), 36).toUpperCase();
        members.put(m.id, m);
        return m;
    }

    /** Member by user name or e-mail (case ignored). */
    Member byLogin(String login) {
        for (Member m : members.values()) {
            if (!login.isEmpty() && (login.equalsIgnoreCase(m.username) || login.equalsIgnoreCase(m.email))) {
                return m;
            }
        }
        return null;
    }

    /** True if another member already uses the address as e-mail or user name. */
    boolean emailTaken(String email, Member except) {
        Member m = byLogin(email);
        return m != null && m != except;
    }

    static boolean validEmail(String s) {
        return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** Makes a 6-digit code, "e-mails" it (mail log + stdout) and returns it. */
    String sendCode(String email, String purpose) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        sentCodes.add(code);
        mailLog.add(email + "|" + purpose + " code|" + code);
        System.out.println("[DatingServer] " + purpose + " code for " + email + ": " + code);
        return code;
    }

    void mail(String to, String purpose, String text) {
        mailLog.add(to + "|" + purpose + "|" + text);
        System.out.println("[DatingServer] " + purpose + " mail to " + to + ": " + text);
    }

    Photo photo(String photoId) {
        for (Member m : members.values()) {
            for (Photo p : m.photos) {
                if (p.id.equals(photoId)) {
                    return p;
                }
            }
        }
        return null;
    }

    void removePhoto(Member m, Photo p) {
        m.photos.remove(p);
        images.remove(p.path);
        if (p.id.equals(m.avatarPhotoId)) {
            m.avatarPhotoId = "";
            for (Photo q : m.photos) {
                if (!q.hidden) {
                    m.avatarPhotoId = q.id;
                    break;
                }
            }
        }
    }

    static int visiblePhotoCount(Member m) {
        int n = 0;
        for (Photo p : m.photos) {
            n += p.hidden ? 0 : 1;
        }
        return n;
    }

    static Rel find(List<Rel> list, String from, String to) {
        for (Rel r : list) {
            if (r.from.equals(from) && r.to.equals(to)) {
                return r;
            }
        }
        return null;
    }

    Rel addRel(List<Rel> list, String from, String to, long now) {
        Rel r = new Rel(nextId(), from, to, now);
        list.add(r);
        return r;
    }

    boolean blockedEither(Member a, Member b) {
        return find(blocks, a.id, b.id) != null || find(blocks, b.id, a.id) != null;
    }

    /** Another live member that neither blocked me nor was blocked by me. */
    boolean visible(Member me, Member other) {
        return other != null && other != me && members.containsKey(other.id) && !blockedEither(me, other);
    }

    Interest interest(String from, String to) {
        for (Interest i : interests) {
            if (i.from.equals(from) && i.to.equals(to)) {
                return i;
            }
        }
        return null;
    }

    /** An accepted interest exists between the two, in either direction. */
    boolean accepted(Member a, Member b) {
        Interest i = interest(a.id, b.id);
        Interest j = interest(b.id, a.id);
        return (i != null && "1".equals(i.status)) || (j != null && "1".equals(j.status));
    }

    public void notify(String userid, String text, String contentType, long now) {
        notifications.add(new Notification(nextId(), userid, text, contentType, now));
    }

    int unreadMessages(Member me) {
        int n = 0;
        for (Message m : messages) {
            n += m.to.equals(me.id) && !m.read && members.containsKey(m.from) ? 1 : 0;
        }
        return n;
    }

    /** Distinct members who opened the profile, latest visit first. */
    List<Rel> visitors(Member me) {
        Map<String, Rel> latest = new LinkedHashMap<String, Rel>();
        for (int i = visits.size() - 1; i >= 0; i--) {
            Rel v = visits.get(i);
            if (v.to.equals(me.id) && !latest.containsKey(v.from) && members.containsKey(v.from)) {
                latest.put(v.from, v);
            }
        }
        return new ArrayList<Rel>(latest.values());
    }

    int countTo(List<Rel> list, Member me) {
        int n = 0;
        for (Rel r : list) {
            n += r.to.equals(me.id) && members.containsKey(r.from) ? 1 : 0;
        }
        return n;
    }

    int interestsReceived(Member me) {
        int n = 0;
        for (Interest i : interests) {
            n += i.to.equals(me.id) && members.containsKey(i.from) ? 1 : 0;
        }
        return n;
    }

    /** Removes the member and everything that points to it. */
    void delete(Member m) {
        members.remove(m.id);
        for (Photo p : new ArrayList<Photo>(m.photos)) {
            images.remove(p.path);
        }
        for (List<Rel> list : java.util.Arrays.asList(favourites, crushes, blocks, visits)) {
            for (Iterator<Rel> it = list.iterator(); it.hasNext(); ) {
                Rel r = it.next();
                if (r.from.equals(m.id) || r.to.equals(m.id)) {
                    it.remove();
                }
            }
        }
        for (Iterator<Interest> it = interests.iterator(); it.hasNext(); ) {
            Interest i = it.next();
            if (i.from.equals(m.id) || i.to.equals(m.id)) {
                it.remove();
            }
        }
        for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
            Message x = it.next();
            if (x.from.equals(m.id) || x.to.equals(m.id)) {
                it.remove();
            }
        }
        savedSearches.values().removeIf(s -> s.owner.equals(m.id));
        notifications.removeIf(n -> n.userid.equals(m.id));
    }

    // ------------------------------------------------------------------ small helpers

    static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    /** Great-circle distance in km, or -1 when either position is unknown (0,0). */
    static double distance(double la1, double lo1, double la2, double lo2) {
        if ((la1 == 0 && lo1 == 0) || (la2 == 0 && lo2 == 0)) {
            return -1;
        }
        double dLa = Math.toRadians(la2 - la1);
        double dLo = Math.toRadians(lo2 - lo1);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2))
                * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 16x16 PNG of one colour (placeholder pictures the app asks the image host for). */
    static byte[] png(int rgb) {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int zlen = d.deflate(buf);
        d.end();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0}, 13);
        chunk(out, "IDAT", buf, zlen);
        chunk(out, "IEND", new byte[0], 0);
        return out.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data, int len) {
        byte[] t = type.getBytes(Charset.forName("ISO-8859-1"));
        int[] n = {len >>> 24, len >>> 16, len >>> 8, len};
        for (int b : n) {
            out.write(b & 0xff);
        }
        out.write(t, 0, 4);
        out.write(data, 0, len);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data, 0, len);
        long c = crc.getValue();
        for (int s = 24; s >= 0; s -= 8) {
            out.write((int) (c >>> s) & 0xff);
        }
    }
}
