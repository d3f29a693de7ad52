// Stand-in for the app's backend server (api.messenger.example, reached through model/Api.java),
// which can't be had here. A small HTTP server on loopback that does the real work in memory:
// accounts, phone activation codes (no SMS: activationCode(phone) reads the code), login tokens
// (X-ODD-IDENTIFIER / X-ODD-TOKEN), profiles and pictures, follows, blocks, likes, nearby users
// (X-ODD-LAT / X-ODD-LNG), notifications, chat with push payloads for the push stand-in
// (POST /push/poll), a tus upload point for chat media (/files/), store items and purchases.
// Answers are JSON in the shape of the app's model classes. Start: java server.RenlevikServer [port]
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

import javax.imageio.ImageIO;

import server.Data.Account;
import server.Data.Group;
import server.Data.Item;
import server.Data.Msg;
import server.Data.Notice;
import server.Data.Upload;

public class RenlevikServer {
    static final int FREE_CHATS_PER_DAY = 3, PREMIUM_CHATS_PER_DAY = 20;
    static final double NEARBY_METERS = 100_000;
    static final long DAY = 86_400_000L;
    /** The reasons /v1/config/abuse-report offers: {type, key, text}. */
    static final String[][] ABUSE_CAUSES = {
            {"user", "SPAM", "Sends spam"}, {"user", "INAPPROPRIATE_PICTURE", "Inappropriate profile picture"},
            {"user", "HARASSMENT", "Harasses or threatens me"}, {"user", "FAKE", "Pretends to be someone else"},
            {"post", "SPAM", "Spam"}, {"post", "INAPPROPRIATE", "Inappropriate content"}};

    /** Accounts younger than this are sent as new users ("nu"); tests may set it to 0. */
    public long newUserMillis = DAY;

    /** Prints each code and mail token it issues (set by main, where no test can ask for them). */
    public boolean printCodes;

    private interface Handler {
        JsonElement handle(Req r, Account me) throws IOException;
    }

    /** Ends a request with an HTTP status other than 200 (401, 423, 460...). */
    private static final class Halt extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status, ec;

        Halt(int status, String msg) {
            this(status, status, msg);
        }

        Halt(int status, int ec, String msg) {
            super(msg, null, false, false);
            this.status = status;
            this.ec = ec;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();   // routes that need no login
    private final Map<Long, Account> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();      // phone -> activation code
    private final Map<String, String> resetCodes = new HashMap<>(); // phone -> password reset code
    private final Map<String, String> proven = new HashMap<>();     // phone -> code it last signed in with
    private final Map<String, String> mailTokens = new HashMap<>(); // email -> verify/reset token
    private final Map<String, long[]> payloads = new HashMap<>();   // payload -> {user, item, used}
    private final Map<String, Msg> messages = new LinkedHashMap<>();
    private final Map<Long, Group> groups = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private final List<String> feedback = new ArrayList<>(), reports = new ArrayList<>();
    private long nextId = 1000, nextGroup = 1;
    private HttpServer http;
    private ExecutorService pool;

    public static void main(String[] args) throws IOException {
        RenlevikServer s = new RenlevikServer();
        s.printCodes = true;
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Renlevik server stand-in at " + s.url()
                + "  (run the app with -Drenlevik.api.url=" + s.url() + ")");
    }

    public RenlevikServer() {
        routes();
    }

    // ------------------------------------------------------------------ Java API (runs, tests)

    public synchronized RenlevikServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
    }

    /** The base URL, e.g. http://127.0.0.1:40123/ (the value for -Drenlevik.api.url). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The activation or password reset code last issued for a phone (no SMS is sent). */
    public synchronized String activationCode(String phone) {
        String p = phone(phone);
        return resetCodes.containsKey(p) ? resetCodes.get(p) : codes.get(p);
    }

    /** The token of the last email-verification or password-recovery mail (none is sent). */
    public synchronized String emailToken(String email) {
        return mailTokens.get(email);
    }

    /** Creates an active account directly; returns its id. */
    public synchronized long createUser(String phone, String username, String name, String password) {
        Account a = newAccount();
        a.phone = phone == null ? null : phone(phone);
        a.username = username;
        a.name = name;
        a.password = password;
        return a.id;
    }

    /** Bans (or lets back) an account: its requests get 460, its number can't register. */
    public synchronized void setBanned(long id, boolean banned) {
        users.get(id).banned = banned;
    }

    /** Ends every session of an account (as a sign-out elsewhere does): its tokens get 401. */
    public synchronized void endSessions(long id) {
        users.get(id).tokens.clear();
    }

    /** Clients whose X-ODD-SOURCE ("Renlevik-v-<version code>") is older get 418 (0: none). */
    public volatile int minVersionCode;

    /** The radar pricing config's buy-screen choice (t_m98_e, soo), as the app config sends it. */
    public volatile boolean radarTestMehr98 = true, radarSpecialOfferOnly;

    /** Gives an account the admin rights that ban, suspend and picture removal need. */
    public synchronized void setAdmin(long id, boolean admin) {
        users.get(id).admin = admin;
    }

    /** Creates a chat group (no group-create caller in the app); returns its id. */
    public synchronized long createGroup(long owner, String name, long... members) {
        Group g = new Group();
        g.id = nextGroup++;
        g.owner = owner;
        g.name = name;
        g.members.add(owner);
        for (long m : members) g.members.add(m);
        groups.put(g.id, g);
        return g.id;
    }

    /** Sets what an account's app would send: its gender, birth year and location headers. */
    public synchronized void place(long id, String gender, int year, double lat, double lng) {
        Account a = users.get(id);
        a.gender = gender;
        a.year = year;
        a.lat = lat;
        a.lng = lng;
    }

    /** An account (model.User JSON) as another account sees it, or as its owner sees it. */
    public synchronized JsonObject userAs(long id, long viewer) {
        return user(users.get(id), users.get(viewer), id == viewer);
    }

    /** "banned", "suspended" or "active": what an account's own requests meet now. */
    public synchronized String status(long id) {
        Account a = users.get(id);
        return a.banned ? "banned" : a.suspendedUntil > now() ? "suspended" : "active";
    }

    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    /** A chat message from one user to another, delivered by push as /v1/pv/send does; its id. */
    public synchronized String sendMessage(long from, long to, String text) {
        Msg m = new Msg();
        m.id = "m" + secret(8);
        m.from = from;
        m.to = to;
        m.text = text;
        m.localId = (messages.size() + 1) + "-1";  // "<local id>-<session>", as the sender's app makes it
        m.time = now();
        messages.put(m.id, m);
        deliver(m);
        return m.id;
    }

    /** What a user sent to another, oldest first: texts, "sticker N", media URLs. */
    public synchronized List<String> messages(long from, long to) {
        List<String> out = new ArrayList<>();
        for (Msg m : messages.values())
            if (m.from == from && m.to == to && !m.deleted)
                out.add(m.sticker != null ? "sticker " + m.sticker : m.videoPath != null ? m.videoPath : m.imagePath != null ? m.imagePath : m.text);
        return out;
    }

    /** A stored preference of an account (set-preference, toggle-account-publicity), or null. */
    public synchronized String preference(long id, String name) {
        return users.get(id).prefs.get(name);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String ctype = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req(ex);
            String p = r.path;
            if (p.startsWith("/media/") && "GET".equals(ex.getRequestMethod())) {
                // the resize and crop addresses (TextFormatUtils: <url>/r/WxH, <url>/c/WxH) get the stored picture
                byte[] b = media(p.substring(7).replaceFirst("/[rc]/\\d+x\\d+$", ""));
                if (b == null) throw new Halt(404, "Not found");
                ctype = b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? "image/jpeg"
                        : b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? "image/png"
                        : "application/octet-stream";
                out = b;
            } else if (p.startsWith("/files")) {
                tus(r);
                return;
            } else if (p.startsWith("/pay/")) {
                ctype = "text/html; charset=utf-8";
                out = "<html><body>Payment gateway unavailable: nothing was paid.</body></html>"
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                Handler h = routes.get(p.endsWith("/") && p.length() > 1 ? p.substring(0, p.length() - 1) : p);
                if (h == null) throw new Halt(404, "No such endpoint: " + p);
                JsonElement res;
                synchronized (this) {
                    String source = r.header("X-ODD-SOURCE");
                    if (source != null && source.matches("Renlevik-v-\\d+")
                            && Integer.parseInt(source.substring(11)) < minVersionCode)
                        throw new Halt(418, "Please update the app");
                    Account me = open.containsKey(route(p)) ? optionalUser(r) : user(r);
                    res = h.handle(r, me);
                }
                out = gson.toJson(res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Halt h) {
            status = h.status;
            out = gson.toJson(fail(h.ec, h.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = gson.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        send(ex, status, ctype, out, null);
    }

    private static String route(String p) {
        return p.endsWith("/") && p.length() > 1 ? p.substring(0, p.length() - 1) : p;
    }

    private static void send(HttpExchange ex, int status, String ctype, byte[] out, Map<String, String> headers)
            throws IOException {
        if (ctype != null) ex.getResponseHeaders().set("Content-Type", ctype);
        if (headers != null) headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean empty = out == null || out.length == 0;
        ex.sendResponseHeaders(status, empty ? -1 : out.length);
        if (!empty) try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    private void onOpen(String path, Handler h) {
        routes.put(path, h);
        open.put(path, true);
    }

    /** The logged-in caller; 401 for a missing or wrong token, 460 banned, 423 suspended. */
    private Account user(Req r) {
        Account a = optionalUser(r);
        if (a == null) throw new Halt(401, "Please sign in again");
        return a;
    }

    private Account optionalUser(Req r) {
        String id = r.header("X-ODD-IDENTIFIER"), token = r.header("X-ODD-TOKEN");
        if (id == null || token == null || id.isEmpty() || token.isEmpty()) return null;
        Account a;
        try {
            a = users.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
        if (a == null || a.deleted || !(a.tokens.contains(token) || token.equals(a.pushToken))) return null;
        if (a.banned) throw new Halt(460, "This account is banned");
        if (a.suspendedUntil > now()) throw new Halt(423, "This account is suspended");
        a.lastSeen = now();
        try {
            String lat = r.header("X-ODD-LAT"), lng = r.header("X-ODD-LNG");
            if (lat != null && lng != null) {
                double la = Double.parseDouble(lat), lo = Double.parseDouble(lng);
                if (la != 0 || lo != 0) {
                    a.lat = la;
                    a.lng = lo;
                }
            }
        } catch (NumberFormatException ignore) {
        }
        return a;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("ec", 0);
        return o;
    }

    /** A success whose message (lmsg, msg) says what was done, for the screens that show it. */
    static JsonObject ok(String done) {
        JsonObject o = ok();
        o.addProperty("lmsg", done);
        o.addProperty("msg", done);
        return o;
    }

    static JsonObject fail(int ec, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("ec", ec);
        o.addProperty("lmsg", msg);
        o.addProperty("msg", msg);
        return o;
    }

    // International form: the older screens send "98912..." where the newer send "+98" and "912...".
    private static String phone(String p) {
        return p == null ? null : "+" + p.replaceAll("[^0-9]", "");
    }

    /** The phone of a request: its "countryCode" (as the newer screens send it apart) and "phone". */
    private static String phone(Req r) {
        String cc = r.s("countryCode"), p = r.s("phone");
        return p == null ? null : phone(cc == null || p.startsWith("+") ? p : cc + p);
    }

    private String secret(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Issues a code for a phone (or a token for an email) into the given map. */
    private String issue(Map<String, String> into, String key, String code) {
        into.put(key, code);
        if (printCodes) System.out.println("code for " + key + ": " + code);
        return code;
    }

    private String code() {
        return String.format("%04d", random.nextInt(10000));
    }

    private Account newAccount() {
        Account a = new Account();
        a.id = ++nextId;
        a.owned.add(Data.DEFAULT_STICKERS);
        a.used.add(Data.DEFAULT_STICKERS);
        users.put(a.id, a);
        return a;
    }

    private Account find(long id) {
        Account a = users.get(id);
        return a == null || a.deleted ? null : a;
    }

    private Account byName(String username) {
        for (Account a : users.values())
            if (!a.deleted && a.username != null && a.username.equalsIgnoreCase(username)) return a;
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : users.values()) if (!a.deleted && phone.equals(a.phone)) return a;
        return null;
    }

    private Account byEmail(String email) {
        for (Account a : users.values())
            if (!a.deleted && email != null && (email.equalsIgnoreCase(a.email) || email.equalsIgnoreCase(a.googleEmail)))
                return a;
        return null;
    }

    private Account target(Req r) {
        Account t = find(r.l("userId", -1));
        if (t == null) throw new Halt(200, 404, "User not found");
        return t;
    }

    // ------------------------------------------------------------------ JSON of the models

    /** model.User, as seen by viewer (null: public view); full adds the owner's own fields. */
    JsonObject user(Account u, Account viewer, boolean full) {
        JsonObject o = ok();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("username", u.username);
        o.addProperty("ppic", u.picture);
        o.add("pictures", gson.toJsonTree(u.pictures));
        o.addProperty("desc", u.description);
        o.addProperty("pvc", u.vibrantColor);
        if (u.gender != null) o.addProperty("gender", u.gender);
        o.addProperty("tb", 0);
        o.addProperty("tfr", u.followers.size());
        o.addProperty("tfd", u.following.size());
        o.addProperty("pa", u.privateAccount);
        o.addProperty("ap", true);
        o.addProperty("premium", u.premiumUntil > now());
        o.addProperty("nu", now() - u.created < newUserMillis);
        o.addProperty("day", u.day);
        o.addProperty("month", u.month);
        o.addProperty("year", u.year);
        o.add("meta", gson.toJsonTree(u.meta));
        long idle = (now() - u.lastSeen) / 1000;
        o.addProperty("laet", idle < 60 ? -1 : (int) Math.min(idle, Integer.MAX_VALUE));
        o.addProperty("distance", viewer != null ? distance(viewer, u) : -1);
        if (viewer != null && viewer != u) {
            o.addProperty("fs", viewer.following.contains(u.id) ? "FOLLOW" : u.requestsIn.contains(viewer.id) ? "PEND" : "NONE");
            o.addProperty("pfr", viewer.requestsIn.contains(u.id));
            o.addProperty("flwbck", u.following.contains(viewer.id));
            o.addProperty("blocked", viewer.blocked.contains(u.id));
            o.addProperty("pvblck", u.blocked.contains(viewer.id));
            o.addProperty("hclr", u.liked.contains(viewer.id));
            o.addProperty("hul", viewer.liked.contains(u.id));
        }
        if (full) {
            o.addProperty("email", u.email);
            o.addProperty("ev", u.emailVerified);
            o.addProperty("phone", u.phone);
            o.addProperty("coin", u.coins);
        }
        return o;
    }

    /** The small user inside push payloads and notifications. */
    private JsonObject brief(Account u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("username", u.username);
        o.addProperty("ppic", u.picture);
        return o;
    }

    private JsonObject login(Account a) {
        String token = secret(16);
        a.tokens.add(token);
        JsonObject o = user(a, a, true);
        o.addProperty("token", token);
        o.addProperty("status", a.name == null || a.name.isEmpty() ? "VERIFIED"
                : a.username == null ? "VERIFIED_NO_USERNAME" : "ACTIVE");
        return o;
    }

    private static double distance(Account a, Account b) {
        if (a.lat == null || b.lat == null) return -1;
        double r = 6_371_000, dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.lat))
                * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(2 * r * Math.asin(Math.sqrt(h)));
    }

    /** model.RadarOwnedItems of an account; the free and premium daily counts reset each UTC day. */
    private JsonObject usage(Account a) {
        long today = now() / DAY;
        if (a.usageDay != today) {
            a.usageDay = today;
            a.freeUsed = 0;
            a.dailyUsed = 0;
        }
        boolean premium = a.premiumUntil > now();
        JsonObject o = ok();
        o.addProperty("secondsRemained", premium ? (int) ((a.premiumUntil - now()) / 1000) : 0);
        o.addProperty("boughtRequestsRemained", a.bought);
        o.addProperty("freeRequestsRemained", Math.max(0, FREE_CHATS_PER_DAY - a.freeUsed));
        o.addProperty("dailyRequestsRemained", premium ? Math.max(0, PREMIUM_CHATS_PER_DAY - a.dailyUsed) : 0);
        o.addProperty("milisToNextFreeRequests", (int) ((today + 1) * DAY - now()));
        return o;
    }

    /** model.Notif of the notification list. */
    private JsonObject notice(Notice n, Account viewer) {
        Account from = users.get(n.from);
        JsonObject o = new JsonObject();
        JsonObject b = brief(from);
        b.addProperty("fs", viewer.following.contains(from.id) ? "FOLLOW" : from.requestsIn.contains(viewer.id) ? "PEND" : "NONE");
        int se = (int) ((now() - n.time) / 1000);
        o.addProperty("type", n.type);
        o.addProperty("uid", n.from);
        o.addProperty("se", se);
        if ("FOLLOW_REQUEST_ACCEPT".equals(n.type)) {
            o.add("user", b);
        } else {
            JsonObject d = new JsonObject();
            d.addProperty("count", 1);
            d.addProperty("se", se);
            JsonArray us = new JsonArray();
            us.add(b);
            d.add("users", us);
            o.add("FOLLOW".equals(n.type) ? "fs" : "fr", d);
            if (n.requestStatus != null) o.addProperty("frs", n.requestStatus);
        }
        return o;
    }

    private void notice(Account to, String type, Account from) {
        Notice n = new Notice();
        n.type = type;
        n.from = from.id;
        to.notices.add(0, n);
    }

    /** Queues a push payload (a model.Notif as JSON text) for the push stand-in to deliver. */
    private void push(Account to, JsonObject notif) {
        to.push.add(new String[]{secret(8), gson.toJson(notif)});
    }

    /** model.PvData of a chat message. */
    private JsonObject pvdata(Msg m) {
        JsonObject d = new JsonObject();
        d.addProperty("id", m.id);
        d.addProperty("msg", m.text);
        d.addProperty("ts", m.time);
        d.addProperty("localId", m.localId);
        d.add("user", brief(users.get(m.from)));
        if (m.replyId != null) d.addProperty("rplid", m.replyId);
        if (m.sticker != null) d.add("sticker", sticker(m.sticker));
        if (m.imagePath != null) {
            d.addProperty("ipath", m.imagePath);
            d.addProperty("vpath", m.videoPath);
            d.addProperty("width", m.width);
            d.addProperty("height", m.height);
        }
        if (m.group != 0) {
            Group g = groups.get(m.group);
            JsonObject go = new JsonObject();
            go.addProperty("id", g.id);
            go.addProperty("name", g.name);
            go.addProperty("membersCount", g.members.size());
            go.addProperty("ipath", g.picture);
            d.add("group", go);
        }
        return d;
    }

    private void deliver(Msg m) {
        JsonObject n = new JsonObject();
        n.addProperty("type", m.group != 0 ? "PV_GROUP_MESSAGE" : "PV_MESSAGE");
        n.addProperty("uid", m.from);
        n.add("pvdata", pvdata(m));
        if (m.group == 0) {
            push(users.get(m.to), n);
        } else {
            for (long id : groups.get(m.group).members) if (id != m.from && find(id) != null) push(users.get(id), n);
        }
    }

    private JsonObject sendResult(Msg m) {
        JsonObject o = ok();
        o.addProperty("timestamp", m.time);
        o.addProperty("messageId", m.id);
        if (m.imagePath != null) {
            o.addProperty("ipath", m.imagePath);
            o.addProperty("vpath", m.videoPath);
            o.addProperty("width", m.width);
            o.addProperty("height", m.height);
        }
        if (m.group != 0) o.addProperty("tgid", m.group);
        return o;
    }

    private JsonObject sticker(long id) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("cpic", url() + "media/sticker-" + id + ".png");
        s.addProperty("stickerSetId", id / 100);
        return s;
    }

    private String store(byte[] bytes) {
        String key = "p" + secret(8);
        media.put(key, bytes);
        return url() + "media/" + key;
    }

    /** Stored bytes, or a generated square PNG for sticker-, item- and thumb- names. */
    private synchronized byte[] media(String key) throws IOException {
        byte[] b = media.get(key);
        if (b != null || !key.endsWith(".png")) return b;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(key.hashCode() | 0x404040);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private boolean removePicture(Account a, String path) {
        if (path == null) return false;
        String hit = null;
        for (String p : a.pictures) if (p.equals(path) || p.endsWith("/" + path) || p.endsWith(path)) hit = p;
        if (hit == null) return false;
        a.pictures.remove(hit);
        if (hit.equals(a.picture)) a.picture = a.pictures.isEmpty() ? null : a.pictures.get(0);
        return true;
    }

    private static boolean validPassword(String p) {
        return p != null && p.length() >= 6;
    }

    /** Gives a bought item to an account. */
    private void grant(Account a, Item item) {
        switch (item.kind) {
            case "PREMIUM_MONTHS":
            case "TRIAL_DAYS":
                long days = "PREMIUM_MONTHS".equals(item.kind) ? item.quantity * 30L : item.quantity;
                a.premiumUntil = Math.max(a.premiumUntil, now()) + days * DAY;
                break;
            case "CHATS":
                a.bought += item.quantity;
                break;
            default:
                a.owned.add(item.id);
                a.used.add(item.id);
        }
    }

    // ------------------------------------------------------------------ endpoints

    private void routes() {
        // ---------------- registration, login
        onOpen("/v2/user/register", (r, me) -> {
            String p = phone(r);
            if (p == null || p.length() < 5) return fail(3001, "Enter a valid phone number");
            Account a = byPhone(p);
            if (a != null && a.banned) return fail(3049, "This number is banned");
            issue(codes, p, code());
            JsonObject o = ok();
            o.addProperty("lmsg", "A code was sent to " + p);
            return o;
        });
        onOpen("/v2/user/resend-activation-sms", (r, me) -> {
            String p = phone(r);
            if (p == null || !codes.containsKey(p)) return fail(3003, "Register this number first");
            return ok();
        });
        onOpen("/v2/user/activate-with-sms", (r, me) -> {
            String p = phone(r), c = r.s("code");
            boolean reset = c != null && c.equals(resetCodes.get(p));
            if (p == null || c == null || !(reset || c.equals(codes.get(p)))) return fail(3005, "Wrong code");
            Account a = byPhone(p);
            if (a != null && a.banned) return fail(3049, "This number is banned");
            if (!reset) proven.put(p, codes.remove(p));
            if (a == null) {
                a = newAccount();
                a.phone = p;
            }
            return login(a);
        });
        onOpen("/v2/user/login", (r, me) -> {
            String id = r.s("identifier"), pw = r.s("password");
            Account a = id == null ? null : byName(id);
            if (a == null && id != null) a = byEmail(id);
            if (a == null && id != null) a = byPhone(phone(id));
            if (a == null || a.password == null || !a.password.equals(pw))
                return fail(3002, "Wrong username or password");
            if (a.banned) return fail(3049, "This account is banned");
            return login(a);
        });
        onOpen("/v2/user/login-with-google", (r, me) -> {
            String email = r.s("email"), token = r.s("token");
            // the Google stand-in's id token is "<client id>:<email>"
            if (email == null || !email.contains("@") || token == null || !token.endsWith(":" + email))
                return fail(3002, "Google sign-in failed");
            Account a = byEmail(email);
            if (a == null) {
                a = newAccount();
                a.googleEmail = email;
                a.email = email;
                a.emailVerified = true;
            }
            if (a.banned) return fail(3049, "This account is banned");
            return login(a);
        });
        on("/v2/user/logout", (r, me) -> {
            me.tokens.remove(r.header("X-ODD-TOKEN"));
            return ok();
        });
        on("/v1/user/delete-account", (r, me) -> {
            me.deleted = true;
            me.tokens.clear();
            for (Account a : users.values()) {
                a.following.remove(me.id);
                a.followers.remove(me.id);
                a.requestsIn.remove(me.id);
            }
            return ok();
        });

        // ---------------- username, profile
        on("/v1/user/suggest-username", (r, me) -> {
            JsonObject o = ok();
            o.add("list", gson.toJsonTree(suggestions(r.s("username"), r.s("fname"), r.s("lname"), r.s("dob"))));
            return o;
        });
        on("/v1/user/add-username", (r, me) -> {
            String u = r.s("username");
            JsonObject o;
            if (u == null || !u.matches("[A-Za-z][A-Za-z0-9_.]{2,29}")) {
                o = fail(2047, "Usernames are 3 to 30 letters, digits, _ or ., starting with a letter");
            } else if (byName(u) != null && byName(u) != me) {
                o = fail(2049, "This username is taken");
            } else {
                me.username = u;
                return user(me, me, true);
            }
            o.add("unameSugg", gson.toJsonTree(suggestions(u, me.name, null, null)));
            return o;
        });
        on("/v2/user/edit-profile", (r, me) -> {
            if (r.s("name") != null && !r.s("name").trim().isEmpty()) me.name = r.s("name").trim();
            if (r.s("gender") != null) me.gender = r.s("gender").trim().toUpperCase();
            if (r.s("description") != null) me.description = r.s("description");
            if (r.s("vibrantColor") != null) me.vibrantColor = r.s("vibrantColor");
            byte[] pic = r.files.get("picture");
            if (pic != null && pic.length > 0) {
                me.picture = store(pic);
                me.pictures.add(0, me.picture);
            }
            return user(me, me, true);
        });
        on("/v2/user/add-meta", (r, me) -> {
            if (r.s("key") == null || r.s("value") == null) return fail(3013, "No key or value");
            me.meta.put(r.s("key"), r.s("value").trim());
            return user(me, me, true);
        });
        on("/v1/user/add-birthdate", (r, me) -> {
            int y = r.i("year", 0), m = r.i("month", -1), d = r.i("day", 0);
            if (y < 1900 || m < 0 || m > 11 || d < 1 || d > 31) return fail(3010, "Enter a valid birthday");
            me.year = y;
            me.month = m;
            me.day = d;
            return user(me, me, true);
        });
        on("/v2/user/add-profile-picture", (r, me) -> {
            byte[] pic = r.files.get("picture");
            if (pic == null || pic.length == 0) return fail(3011, "No picture was sent");
            me.picture = store(pic);
            me.pictures.add(0, me.picture);
            JsonObject o = ok();
            o.addProperty("data", me.picture);
            return o;
        });
        on("/v2/user/remove-profile-picture", (r, me) -> {
            Account a = me;
            if (r.s("userId") != null) {
                a = target(r);
                if (a != me && !me.admin) return fail(403, "Not allowed");
            }
            return removePicture(a, r.s("path")) ? ok() : fail(3012, "No such picture");
        });
        on("/v1/user/remove-profile-picture", (r, me) -> {
            Account a = target(r);
            if (a != me && !me.admin) return fail(403, "Not allowed");
            if (a.picture == null) return fail(3012, "No such picture");
            removePicture(a, a.picture);
            return ok();
        });
        on("/v1/user/toggle-account-publicity", (r, me) -> {
            me.privateAccount = !me.privateAccount;
            me.prefs.put("PRIVATE_ACCOUNT", String.valueOf(me.privateAccount));
            JsonObject o = ok();
            o.addProperty("pa", me.privateAccount);
            return o;
        });
        on("/v1/user/set-preference", (r, me) -> {
            String name = r.s("name"), value = r.s("value");
            if (name == null) return fail(3013, "No preference name");
            me.prefs.put(name, value);
            if ("PRIVATE_ACCOUNT".equals(name)) me.privateAccount = Boolean.parseBoolean(value);
            JsonObject o = ok();
            o.addProperty("name", name);
            o.addProperty("value", value);
            return o;
        });
        on("/v1/user/feedback", (r, me) -> {
            String m = r.s("message");
            if (m == null || m.trim().isEmpty()) return fail(3014, "Write your message first");
            feedback.add(me.id + ": " + m + " (" + r.s("brand") + " " + r.s("model") + ", " + r.s("androidVersion") + ")");
            return ok();
        });

        // ---------------- email and password
        on("/v1/user/add-email", (r, me) -> {
            String email = r.s("email"), pw = r.s("password"), pw2 = r.s("passwordConfirm");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(3015, "Enter a valid email");
            Account other = byEmail(email);
            if (other != null && other != me) return fail(3016, "This email belongs to another account");
            if (me.password != null ? !me.password.equals(pw) : !(validPassword(pw) && pw.equals(pw2)))
                return fail(3017, me.password != null ? "Wrong password" : "Passwords of 6 or more characters, twice the same");
            if (email.equalsIgnoreCase(me.email) && !me.emailVerified) {
                issue(mailTokens, email, secret(4));
                return fail(3050, "A verification mail was sent again");
            }
            if (me.password == null) me.password = pw;
            me.email = email;
            me.emailVerified = false;
            issue(mailTokens, email, secret(4));
            return ok();
        });
        on("/v1/user/verify-email", (r, me) -> {
            String email = r.s("email"), t = r.s("token");
            if (email == null || !email.equalsIgnoreCase(me.email) || t == null || !t.equals(mailTokens.get(email)))
                return fail(3008, "The verification code is wrong");
            me.emailVerified = true;
            mailTokens.remove(email);
            return ok();
        });
        on("/v1/user/cancel-registration", (r, me) -> {
            if (me.email == null) return fail(3018, "No email to remove");
            if (me.password == null || !me.password.equals(r.s("password"))) return fail(3002, "Wrong password");
            mailTokens.remove(me.email);
            me.email = null;
            me.emailVerified = false;
            return ok();
        });
        on("/v1/user/request-password-reset-link", (r, me) -> {
            String email = r.s("email");
            if (email == null || !email.equalsIgnoreCase(me.email)) return fail(3015, "Unknown email");
            issue(mailTokens, email, secret(4));
            return ok();
        });
        on("/v2/user/has-password", (r, me) -> me.password != null ? ok() : fail(3019, "No password set"));
        on("/v2/user/request-reset-password-by-phone", (r, me) -> {
            if (me.phone == null) return fail(3020, "No phone number on this account");
            issue(resetCodes, me.phone, code());
            return ok();
        });
        on("/v2/user/resend-reset-password-code", (r, me) -> {
            if (me.phone == null || !resetCodes.containsKey(me.phone)) return fail(3020, "Ask for a reset code first");
            return ok();
        });
        on("/v2/user/set-password", (r, me) -> {
            String t = r.s("token"), pw = r.s("newPassword");
            boolean byPhone = me.phone != null && t != null && (t.equals(resetCodes.get(me.phone)) || t.equals(proven.get(me.phone)));
            boolean byMail = me.email != null && t != null && t.equals(mailTokens.get(me.email));
            if (!byPhone && !byMail) return fail(3005, "Wrong code");
            if (!validPassword(pw) || !pw.equals(r.s("newPasswordConfirm")))
                return fail(3017, "Passwords of 6 or more characters, twice the same");
            me.password = pw;
            if (byPhone) {
                resetCodes.remove(me.phone);
                proven.remove(me.phone);
            }
            else mailTokens.remove(me.email);
            return ok();
        });
        on("/v2/user/change-password", (r, me) -> {
            String pw = r.s("newPassword");
            if (me.password != null && !me.password.equals(r.s("oldPassword"))) return fail(3002, "Wrong password");
            if (!validPassword(pw) || !pw.equals(r.s("newPasswordConfirm")))
                return fail(3017, "Passwords of 6 or more characters, twice the same");
            me.password = pw;
            return ok();
        });

        // ---------------- users: info, follow, block, report, ban
        on("/v1/user/info", (r, me) -> info(me, find(r.l("userId", -1)), true));
        on("/v1/user/info-username", (r, me) -> info(me, r.s("username") == null ? null : byName(r.s("username")), true));
        onOpen("/v1/user/info-public", (r, me) -> info(me, find(r.l("userId", -1)), false));
        onOpen("/v1/user/info-username-public", (r, me) -> info(me, r.s("username") == null ? null : byName(r.s("username")), false));
        on("/v1/user/follow", (r, me) -> {
            Account t = target(r);
            if (t == me) return fail(3021, "You can't follow yourself");
            if (t.blocked.contains(me.id) || me.blocked.contains(t.id)) return fail(3022, "Not allowed");
            String status;
            if (me.following.contains(t.id)) {
                status = "FOLLOW";
            } else if (t.privateAccount) {
                if (t.requestsIn.add(me.id)) notice(t, "FOLLOW_REQUEST", me);
                status = "PEND";
            } else {
                me.following.add(t.id);
                t.followers.add(me.id);
                notice(t, "FOLLOW", me);
                status = "FOLLOW";
            }
            JsonObject o = ok();
            o.addProperty("status", status);
            return o;
        });
        on("/v1/user/unfollow", (r, me) -> {
            Account t = target(r);
            if (me.following.remove(t.id)) t.unfollows++;
            t.followers.remove(me.id);
            t.requestsIn.remove(me.id);
            JsonObject o = ok();
            o.addProperty("status", "NONE");
            return o;
        });
        on("/v1/user/accept-follow", (r, me) -> answer(me, r, true));
        on("/v1/user/reject-follow", (r, me) -> answer(me, r, false));
        on("/v1/user/block", (r, me) -> {
            Account t = target(r);
            if (t == me) return fail(3021, "You can't block yourself");
            if (!me.blocked.add(t.id)) return fail(3023, "Already blocked");
            me.following.remove(t.id);
            me.followers.remove(t.id);
            t.following.remove(me.id);
            t.followers.remove(me.id);
            return ok("User blocked");
        });
        on("/v1/user/unblock", (r, me) -> me.blocked.remove(target(r).id) ? ok() : fail(3023, "Not blocked"));
        on("/v1/user/report", (r, me) -> {
            reports.add(me.id + " reported " + target(r).id + ": " + r.s("cause"));
            return ok("Report sent");
        });
        on("/v1/user/ban", (r, me) -> {
            if (!me.admin) return fail(403, "Not allowed");
            Account t = target(r);
            t.banned = true;  // its next request gets 460
            return ok("User banned");
        });
        on("/v1/user/suspend", (r, me) -> {
            if (!me.admin) return fail(403, "Not allowed");
            Account t = target(r);
            boolean s = Boolean.TRUE.equals(r.b("suspend"));
            t.suspendedUntil = s ? now() + r.l("time", 0) * 3_600_000L : 0;  // time is in hours
            return ok(s ? "User suspended for " + r.l("time", 0) + " hours" : "Suspension lifted");
        });
        on("/v2/user/report-profile-views", (r, me) -> {
            int total = Math.max(1, r.i("total", 10));
            Map<Integer, JsonArray> days = new LinkedHashMap<>();
            List<Map.Entry<Long, Long>> views = new ArrayList<>(me.viewers.entrySet());
            views.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            int n = 0;
            for (Map.Entry<Long, Long> v : views) {
                Account a = find(v.getKey());
                if (a == null || n++ >= total) continue;
                days.computeIfAbsent((int) ((now() - v.getValue()) / DAY), k -> new JsonArray()).add(user(a, me, false));
            }
            JsonArray list = new JsonArray();
            days.forEach((d, us) -> {
                JsonObject day = new JsonObject();
                day.addProperty("daysElapsed", d);
                day.add("users", us);
                list.add(day);
            });
            JsonObject o = ok();
            o.addProperty("cursor", "0");
            o.add("list", list);
            JsonObject pl = new JsonObject();
            pl.addProperty("count", me.viewers.size());
            pl.addProperty("purchased", me.owned.stream().anyMatch(id -> "PROFILE_VIEWS".equals(category(id))));
            pl.addProperty("unfollowCount", me.unfollows);
            pl.addProperty("unfollowPurchased", me.owned.stream().anyMatch(id -> "FIND_UNFOLLOW".equals(category(id))));
            o.add("payload", pl);
            return o;
        });

        // ---------------- notifications, config, push
        on("/v1/notification/list", (r, me) -> {
            JsonArray a = new JsonArray();
            int begin = Math.max(0, r.i("begin", 0)), total = r.i("total", 20);
            for (int i = begin; i < me.notices.size() && i < begin + total; i++) {
                Notice n = me.notices.get(i);
                if (find(n.from) != null) a.add(notice(n, me));
            }
            return a;
        });
        on("/v1/notification/clear", (r, me) -> {
            me.notices.clear();
            return ok();
        });
        on("/v1/config/abuse-report", (r, me) -> {
            JsonArray a = new JsonArray();
            for (String[] c : ABUSE_CAUSES)
                if (c[0].equals(r.s("type"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("key", c[1]);
                    o.addProperty("value", c[2]);
                    a.add(o);
                }
            return a;
        });
        onOpen("/v1/config/app", (r, me) -> {
            JsonArray cs = new JsonArray();
            JsonObject sign = config("signInMethod");
            sign.addProperty("gsie", true);
            sign.addProperty("psie", true);
            cs.add(sign);
            JsonObject loc = config("radarLocation");
            loc.addProperty("r", "sadr");
            loc.addProperty("p", "sadr");
            cs.add(loc);
            JsonObject trial = config("freeTrial");
            trial.addProperty("e", true);
            Item t = Data.CATALOG.get(Data.FREE_TRIAL_ITEM);
            JsonObject fti = new JsonObject();
            fti.addProperty("id", t.id);
            fti.addProperty("n", "FREE_TRAIL");  // the app spells it so (BuyRadarPremiumActivity.buy)
            fti.addProperty("t", t.title);
            fti.addProperty("q", t.quantity);
            fti.addProperty("ql", "DAY");
            trial.add("fti", fti);
            cs.add(trial);
            JsonObject pricing = config("radarPricing"), sale = new JsonObject();
            sale.addProperty("aa", "GET PREMIUM");
            sale.addProperty("ma", "GET CHATS");
            sale.add("ais", saleItems(844844, 844843, 844842));
            sale.add("mis", saleItems(844847, 844846, 844845));
            JsonObject offer = saleItems(844843).get(0).getAsJsonObject();  // the premium screen's special offer
            offer.addProperty("d", "Six months of premium for the price of four");
            offer.addProperty("a", "GET THE OFFER");
            sale.add("so", offer);
            sale.addProperty("ampd", PREMIUM_CHATS_PER_DAY);
            sale.addProperty("t_m98_e", radarTestMehr98);
            sale.addProperty("soo", radarSpecialOfferOnly);
            sale.addProperty("t_m98_nud", "inList");
            pricing.add("saleData", sale);
            cs.add(pricing);
            JsonObject rate = config("rate");  // the store-rating question (RateHelper)
            rate.addProperty("enable", true);
            rate.addProperty("market", "com.android.vending");
            cs.add(rate);
            JsonObject o = ok();
            o.add("object", cs);
            return o;
        });
        on("/v1/user/get-notification-auth", (r, me) -> {
            if (me.pushToken == null) me.pushToken = secret(16);
            JsonObject o = ok();
            o.addProperty("data", me.pushToken);
            return o;
        });
        on("/push/poll", (r, me) -> {
            JsonArray a = new JsonArray();
            for (String[] m; (m = me.push.poll()) != null; ) {
                JsonObject o = new JsonObject();
                o.addProperty("id", m[0]);
                o.addProperty("data", m[1]);
                a.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("messages", a);
            return o;
        });

        // ---------------- radar: nearby, likes, usage, trial
        on("/v2/user/list-nearby-users", (r, me) -> {
            String g = r.s("gender");
            List<Account> near = new ArrayList<>();
            for (Account a : users.values()) {
                double d = distance(me, a);
                if (a == me || a.deleted || a.banned || a.suspendedUntil > now() || d < 0 || d > NEARBY_METERS) continue;
                if (me.blocked.contains(a.id) || a.blocked.contains(me.id)) continue;
                if (g != null && a.gender != null && g.equalsIgnoreCase(a.gender)) continue;  // the other gender
                near.add(a);
            }
            near.sort((a, b) -> Double.compare(distance(me, a), distance(me, b)));
            JsonArray list = new JsonArray();
            for (Account a : near.subList(0, Math.min(50, near.size()))) list.add(user(a, me, false));
            JsonObject o = ok();
            o.add("list", list);
            o.add("payload", usage(me));
            o.add("pairs", new JsonArray());
            return o;
        });
        on("/v2/user/like", (r, me) -> {
            Account t = target(r);
            if (t == me) return fail(3021, "You can't like yourself");
            if (t.blocked.contains(me.id) || me.blocked.contains(t.id)) return fail(3022, "Not allowed");
            if (me.liked.add(t.id)) {
                t.likedBy.add(me.id);
                JsonObject n = new JsonObject();
                n.addProperty("type", "USER_LIKE");
                n.addProperty("uid", me.id);
                n.addProperty("se", 0);
                n.addProperty("msg", (me.name != null ? me.name : "Someone") + " likes you");
                n.add("user", user(me, t, false));
                push(t, n);
            }
            return ok();
        });
        on("/v2/user/list-likers", (r, me) -> {
            List<Long> ids = new ArrayList<>(me.likedBy);
            java.util.Collections.reverse(ids);
            JsonArray list = new JsonArray();
            int begin = Math.max(0, r.i("begin", 0)), total = r.i("total", 20);
            for (int i = begin; i < ids.size() && i < begin + total; i++) {
                Account a = find(ids.get(i));
                if (a != null) list.add(user(a, me, false));
            }
            JsonObject o = ok();
            o.addProperty("cursor", 0);
            o.add("list", list);
            return o;
        });
        on("/v2/user/nearby-usage", (r, me) -> {
            JsonObject u = usage(me);
            if (!Boolean.TRUE.equals(r.b("use"))) return u;
            if (u.get("dailyRequestsRemained").getAsInt() > 0) me.dailyUsed++;
            else if (u.get("freeRequestsRemained").getAsInt() > 0) me.freeUsed++;
            else if (me.bought > 0) me.bought--;
            else {
                JsonObject f = usage(me);
                f.addProperty("success", false);
                f.addProperty("ec", 3030);
                f.addProperty("lmsg", "No chats left for today");
                return f;
            }
            return usage(me);
        });
        on("/v2/gamification/radar-trial", (r, me) -> {
            if (me.trialUsed) return fail(3031, "The free trial was used already");
            if (Boolean.TRUE.equals(r.b("empty"))) return ok();  // only asks whether it is still there
            me.trialUsed = true;
            grant(me, Data.CATALOG.get(Data.FREE_TRIAL_ITEM));
            return ok();
        });

        // ---------------- chat
        on("/v1/pv/send", (r, me) -> {
            Account t = target(r);
            if (t == me) return fail(3021, "You can't message yourself");
            if (t.blocked.contains(me.id)) return fail(3032, "This user doesn't accept your messages");
            if ("true".equals(t.prefs.get("PV_DISABLED"))) return fail(3033, "This user doesn't accept messages");
            Msg m = message(me, r);
            m.to = t.id;
            m.media = Boolean.TRUE.equals(r.b("media"));
            m.sticker = r.lOrNull("stickerId");
            if (!m.media) deliver(m);  // a medium is delivered when its upload ends
            return sendResult(m);
        });
        on("/v1/pv/send-picture", (r, me) -> {
            Account t = target(r);
            if (t == me) return fail(3021, "You can't message yourself");
            if (t.blocked.contains(me.id)) return fail(3032, "This user doesn't accept your messages");
            byte[] pic = r.files.get("picture");
            if (pic == null || pic.length == 0) return fail(3011, "No picture was sent");
            Msg m = message(me, r);
            m.to = t.id;
            m.imagePath = store(pic);
            try {
                BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(pic));
                m.width = img == null ? 0 : img.getWidth();
                m.height = img == null ? 0 : img.getHeight();
            } catch (IOException e) {
                return fail(3011, "No picture was sent");
            }
            deliver(m);
            JsonObject o = ok();
            o.addProperty("data", m.id);
            return o;
        });
        on("/v1/pv/group-send-media", (r, me) -> {
            Group g = groups.get(r.l("groupId", -1));
            if (g == null || !g.members.contains(me.id)) return fail(2100, "This group no longer exists");
            Msg m = message(me, r);
            m.group = g.id;
            m.media = true;
            return sendResult(m);
        });
        on("/v1/pv/group-message-info", (r, me) -> {
            Long gid = r.lOrNull("groupId");
            if (gid != null && (groups.get(gid) == null || !groups.get(gid).members.contains(me.id)))
                return fail(2100, "This group no longer exists");
            Msg m = messages.get(r.s("messageId"));
            if (m == null || m.deleted || !(m.from == me.id || m.to == me.id || (m.group != 0 && gid != null && m.group == gid)))
                return fail(3034, "No such message");
            return sendResult(m);
        });
        on("/v1/pv/typing", (r, me) -> {
            Account t = target(r);
            if (!t.blocked.contains(me.id)) push(t, status(me, null, false, true));
            return ok();
        });
        on("/v1/pv/seen", (r, me) -> {
            Account t = target(r);
            push(t, status(me, r.s("localId") != null ? r.s("localId") : r.s("id"), true, false));
            return ok();
        });
        on("/v1/pv/edit-message", (r, me) -> {
            String id = r.s("messageId");
            Msg m = messages.get(id);
            if (m == null) for (Msg x : messages.values()) if (id != null && id.equals(x.localId) && x.from == me.id) m = x;
            if (m == null || m.from != me.id || m.deleted) return fail(3034, "No such message");
            if (Boolean.TRUE.equals(r.b("delete"))) m.deleted = true;
            else m.text = r.s("pcmessage");
            return ok();
        });
        on("/v1/pv/group-remove-picture", (r, me) -> {
            Group g = groups.get(r.l("groupId", -1));
            if (g == null) return fail(2100, "This group no longer exists");
            if (g.owner != me.id) return fail(403, "Not allowed");
            g.picture = null;
            return ok();
        });

        // ---------------- stickers, store, purchases
        on("/v1/gamification/list-stickers-in-set", (r, me) -> {
            Item set = Data.CATALOG.get(r.l("stickerSet", -1));
            if (set == null || set.stickers == 0) return fail(3040, "No such sticker set");
            JsonArray list = new JsonArray();
            for (int i = 1; i <= set.stickers; i++) list.add(sticker(set.id * 100 + i));
            JsonObject o = ok();
            o.add("list", list);
            return o;
        });
        on("/v2/gamification/list-user-items", (r, me) -> {
            String cat = r.s("categoryType");
            Boolean used = r.b("used");
            JsonArray list = new JsonArray();
            JsonObject rec = null;
            for (Item i : Data.CATALOG.values()) {
                if (cat != null && !cat.equals(i.category)) continue;
                if (!me.owned.contains(i.id)) {
                    if (rec == null) rec = i.json(me, url());
                    continue;
                }
                if (used == null || used == me.used.contains(i.id)) list.add(i.json(me, url()));
            }
            if (rec != null) list.add(rec);  // the suggested set is a tab too, shown locked
            JsonObject o = ok();
            o.add("list", list);
            if (rec != null) o.add("payload", rec);
            return o;
        });
        on("/v1/gamification/item-info", (r, me) -> {
            Item i = Data.CATALOG.get(r.l("itemId", -1));
            if (i == null) return fail(3041, "No such item");
            JsonObject o = i.json(me, url());
            o.addProperty("success", true);
            o.addProperty("ec", 0);
            return o;
        });
        Handler payload = (r, me) -> {
            Item i = Data.CATALOG.get(r.l("itemId", -1));
            if (i == null) return fail(3041, "No such item");
            String p = "pl-" + secret(12);
            payloads.put(p, new long[]{me.id, i.id, 0});
            JsonObject o = ok();
            o.addProperty("data", p);
            return o;
        };
        on("/v1/gamification/myket/generate-payload", payload);
        on("/v1/gamification/bazaar/generate-payload", payload);
        on("/v1/gamification/pay/generate-payload", (r, me) -> {
            JsonObject p = (JsonObject) payload.handle(r, me);
            if (!p.get("success").getAsBoolean()) return p;
            JsonObject o = ok();
            o.addProperty("redirectUrl", url() + "pay/" + p.get("data").getAsString());
            return o;
        });
        on("/v1/gamification/buy", (r, me) -> {
            long itemId = r.l("itemId", -1);
            long[] p = r.s("purchaseToken") == null ? null : payloads.get(r.s("purchaseToken"));
            if (p == null || p[0] != me.id || p[1] != itemId || p[2] != 0)
                return fail(3042, "This purchase can't be verified");
            p[2] = 1;
            Item i = Data.CATALOG.get(itemId);
            grant(me, i);
            JsonObject o = ok();
            o.addProperty("id", i.id);
            o.addProperty("coin", me.coins);
            o.addProperty("owned", true);
            o.addProperty("used", me.used.contains(i.id));
            return o;
        });
        on("/v2/post/repost", (r, me) -> fail(3006, "This post is not available"));
        servicesRoutes();
    }

    // ---------------- contacts upload, GCM id (the app's background services)
    private final Map<Long, java.util.Set<Long>> contacts = new HashMap<>();   // user -> users found in their contacts
    private final Map<Long, String> gcmIds = new HashMap<>();
    private final Map<Long, java.util.Set<String>> contactNumbers = new HashMap<>();
    private final java.util.Set<String> told = new java.util.HashSet<>();  // "a>b": a heard that b joined
    private final Map<Long, Long> groupStamps = new HashMap<>();
    private final Map<Long, String> groupKeys = new HashMap<>();

    private java.util.Set<Long> found(long userId) {
        return contacts.computeIfAbsent(userId, k -> new java.util.LinkedHashSet<>());
    }

    /** The users whom a user's uploaded contacts matched. */
    public synchronized java.util.Set<Long> contactsFound(long userId) {
        return new java.util.LinkedHashSet<>(contacts.getOrDefault(userId, java.util.Collections.emptySet()));
    }

    /** The GCM registration id a user's device sent last. */
    public synchronized String gcmId(long userId) {
        return gcmIds.get(userId);
    }

    private static String lastDigits(String p) {   // a number without its country or trunk prefix
        String d = p == null ? "" : p.replaceAll("[^0-9]", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    private void servicesRoutes() {
        on("/v1/user/upload-contacts", (r, me) -> {
            java.util.Set<String> numbers = new java.util.HashSet<>();
            for (String p : (r.s("phones") == null ? "" : r.s("phones")).split(","))
                if (lastDigits(p).length() >= 7) numbers.add(lastDigits(p));
            contactNumbers.put(me.id, numbers);
            int count = 0;
            for (Account a : users.values()) {
                if (a == me || a.deleted || a.phone == null) continue;
                if (numbers.contains(lastDigits(a.phone))) {
                    found(me.id).add(a.id);
                    count++;
                }
                // someone who has this user in their contacts hears once that a friend joined
                java.util.Set<String> theirs = contactNumbers.get(a.id);
                if (me.phone != null && theirs != null && theirs.contains(lastDigits(me.phone)) && told.add(a.id + ">" + me.id)) {
                    JsonObject n = new JsonObject();
                    n.addProperty("type", "NEW_FRIEND_JOINED");
                    n.addProperty("uid", me.id);
                    n.add("user", user(me, a, false));
                    push(a, n);
                }
            }
            JsonObject o = ok();
            o.addProperty("count", count);
            return o;
        });
        on("/v1/pv/list-user-groups", (r, me) -> {
            long since = r.l("lastTimeStamp", 0);
            JsonArray list = new JsonArray();
            for (Group g : groups.values()) {
                long stamp = groupStamps.computeIfAbsent(g.id, k -> now());  // first seen: its change time here
                if (!g.members.contains(me.id) || stamp <= since) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", g.id);
                o.addProperty("name", g.name);
                o.addProperty("membersCount", g.members.size());
                o.addProperty("ipath", g.picture);
                o.addProperty("urlKey", groupKeys.computeIfAbsent(g.id, k -> secret(6)));
                o.addProperty("timestamp", stamp);
                o.addProperty("mbmr", true);
                list.add(o);
            }
            JsonObject o = ok();
            o.add("list", list);
            o.addProperty("cursor", "0");
            return o;
        });
        on("/v1/user/add-gcm-id", (r, me) -> {
            if (r.s("id") == null || r.s("id").trim().isEmpty()) return fail(3002, "No GCM id");
            gcmIds.put(me.id, r.s("id").trim());
            return ok();
        });
    }

    private static String category(long itemId) {
        Item i = Data.CATALOG.get(itemId);
        return i == null ? null : i.category;
    }

    /** model.DirectSaleItem of catalog items, at 1,000 Toman each (ep) of their quantity (q). */
    private static JsonArray saleItems(long... ids) {
        JsonArray a = new JsonArray();
        for (long id : ids) {
            Item i = Data.CATALOG.get(id);
            JsonObject o = new JsonObject();
            o.addProperty("id", i.id);
            o.addProperty("mid", i.sku());
            o.addProperty("n", i.kind + "_" + i.quantity);
            o.addProperty("t", i.title);
            o.addProperty("q", i.quantity);
            o.addProperty("ql", "CHATS".equals(i.kind) ? "CHAT" : "MONTH");
            int each = 1000;
            o.addProperty("ep", each);
            o.addProperty("pl", String.format(java.util.Locale.US, "%,d Toman", each * i.quantity));
            a.add(o);
        }
        return a;
    }

    private static JsonObject config(String type) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("minV", 0);
        o.addProperty("maxV", 100000);
        return o;
    }

    private JsonObject info(Account me, Account t, boolean withRelation) {
        if (t == null || t.banned) return fail(404, "User not found");
        if (me != null && me != t) t.viewers.put(me.id, now());
        return user(t, withRelation ? me : null, me == t);
    }

    private JsonObject answer(Account me, Req r, boolean accept) {
        Account t = find(r.l("userId", -1));
        if (t == null || !me.requestsIn.remove(t.id)) return fail(3044, "This follow request is no longer there");
        for (Notice n : me.notices)
            if ("FOLLOW_REQUEST".equals(n.type) && n.from == t.id && n.requestStatus == null)
                n.requestStatus = accept ? "ACCEPTED" : "REJECTED";
        if (accept) {
            t.following.add(me.id);
            me.followers.add(t.id);
            notice(t, "FOLLOW_REQUEST_ACCEPT", me);
        }
        JsonObject o = ok();
        o.addProperty("requestStatus", accept ? "ACCEPTED" : "REJECTED");
        return o;
    }

    private Msg message(Account me, Req r) {
        Msg m = new Msg();
        m.id = "m" + secret(8);
        m.from = me.id;
        m.text = r.s("pcmessage");
        m.localId = r.s("localId");
        m.replyId = r.s("replyId");
        m.time = now();
        messages.put(m.id, m);
        return m;
    }

    /** model.Notif of type PV_STATUS: seen (with the seen message's local id) or typing. */
    private JsonObject status(Account from, String localId, boolean seen, boolean typing) {
        JsonObject s = new JsonObject();
        s.addProperty("uid", from.id);
        if (localId != null) s.addProperty("localId", localId);
        s.addProperty("seen", seen);
        s.addProperty("typing", typing);
        JsonObject n = new JsonObject();
        n.addProperty("type", "PV_STATUS");
        n.addProperty("uid", from.id);
        n.add("pvstat", s);
        return n;
    }

    private List<String> suggestions(String username, String first, String last, String dob) {
        List<String> out = new ArrayList<>();
        String year = dob != null && dob.matches(".*\\d{4}.*") ? dob.replaceAll(".*?(\\d{4}).*", "$1") : null;
        String[] stems = {username, first != null && last != null ? first + "." + last : null, first, last};
        for (String s : stems) {
            if (s == null) continue;
            s = s.replaceAll("@.*", "").replaceAll("[^A-Za-z0-9_.]", "").toLowerCase();
            if (s.isEmpty() || !Character.isLetter(s.charAt(0))) continue;
            s = s.substring(0, Math.min(s.length(), 16));  // the app takes 6 to 20: room for a year or 3 digits
            for (String c : new String[]{s, year != null ? s + year : s + "_", s + (random.nextInt(900) + 100)})
                if (c.length() >= 6 && c.length() <= 20 && byName(c) == null && !out.contains(c) && out.size() < 5) out.add(c);
        }
        return out;
    }

    // ------------------------------------------------------------------ tus uploads (/files/)

    /** tus 1.0 (MediaUploader): POST creates (MessageId header), PATCH appends, HEAD reports. */
    private void tus(Req r) throws IOException {
        HttpExchange ex = r.ex;
        String method = r.header("X-HTTP-Method-Override") != null ? r.header("X-HTTP-Method-Override") : ex.getRequestMethod();
        Map<String, String> h = new HashMap<>();
        h.put("Tus-Resumable", "1.0.0");
        int status;
        synchronized (this) {
            Account me;
            try {
                me = user(r);
            } catch (Halt e) {
                send(ex, e.status, null, null, h);
                return;
            }
            String id = r.path.replaceFirst("^/files/?", "");
            Upload u = uploads.get(id);
            if ("POST".equals(method) && id.isEmpty()) {
                Msg m = messages.get(r.header("MessageId"));
                if (m == null || m.from != me.id || !m.media) {
                    send(ex, 404, null, null, h);
                    return;
                }
                u = new Upload();
                u.id = secret(8);
                u.messageId = m.id;
                u.userId = me.id;
                u.length = Long.parseLong(r.header("Upload-Length") == null ? "-1" : r.header("Upload-Length"));
                uploads.put(u.id, u);
                h.put("Location", url() + "files/" + u.id);
                status = 201;
            } else if (u == null || u.userId != me.id) {
                status = 404;
            } else if ("HEAD".equals(method)) {
                h.put("Upload-Offset", String.valueOf(u.bytes.size()));
                h.put("Upload-Length", String.valueOf(u.length));
                h.put("Cache-Control", "no-store");
                status = 200;
            } else if ("PATCH".equals(method)) {
                if (Long.parseLong(r.header("Upload-Offset") == null ? "0" : r.header("Upload-Offset")) != u.bytes.size()) {
                    status = 409;
                } else {
                    u.bytes.write(r.body);
                    h.put("Upload-Offset", String.valueOf(u.bytes.size()));
                    status = 204;
                    if (u.length >= 0 && u.bytes.size() >= u.length) finish(u);
                }
            } else {
                status = 405;
            }
        }
        send(ex, status, null, null, h);
    }

    /** A finished upload becomes the message's video, with a generated still as its image. */
    private void finish(Upload u) {
        Msg m = messages.get(u.messageId);
        uploads.remove(u.id);
        m.videoPath = store(u.bytes.toByteArray());
        m.imagePath = url() + "media/thumb-" + m.id + ".png";
        m.width = 64;
        m.height = 64;
        deliver(m);
    }
}
