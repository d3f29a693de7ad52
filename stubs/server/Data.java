// Stand-in for the app's backend server (see RenlevikServer): the in-memory records it keeps.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Data {
    private Data() {
    }

    static final class Account {
        long id;
        long created = System.currentTimeMillis();
        long lastSeen = System.currentTimeMillis();
        String phone, username, name, password, email, googleEmail;
        boolean emailVerified, privateAccount, admin, banned, deleted, trialUsed;
        String gender, description, vibrantColor, pushToken;
        int day, month, year, coins, bought, freeUsed, dailyUsed, unfollows;
        long usageDay, premiumUntil, suspendedUntil;
        Double lat, lng;
        String picture;                                   // main picture URL
        final List<String> pictures = new ArrayList<>();  // every picture URL, newest first
        final Set<String> tokens = new HashSet<>();
        final Set<Long> following = new LinkedHashSet<>(), followers = new LinkedHashSet<>();
        final Set<Long> requestsIn = new LinkedHashSet<>(), blocked = new HashSet<>();
        final Set<Long> liked = new LinkedHashSet<>(), likedBy = new LinkedHashSet<>();
        final Set<Long> owned = new LinkedHashSet<>(), used = new HashSet<>();
        final Map<String, String> prefs = new LinkedHashMap<>(), meta = new LinkedHashMap<>();
        final Map<Long, Long> viewers = new LinkedHashMap<>();  // viewer id -> last view time
        final List<Notice> notices = new ArrayList<>();
        final Deque<String[]> push = new ArrayDeque<>();      // {id, data}
    }

    /** A notification list entry: type FOLLOW, FOLLOW_REQUEST or FOLLOW_REQUEST_ACCEPT. */
    static final class Notice {
        String type;
        long from;
        long time = System.currentTimeMillis();
        String requestStatus;  // ACCEPTED / REJECTED once a follow request is answered
    }

    static final class Msg {
        String id, text, localId, replyId;
        long from, to, group, time;
        Long sticker;
        boolean media, deleted;
        String imagePath, videoPath;
        int width, height;
    }

    static final class Group {
        long id, owner;
        String name, picture;
        final Set<Long> members = new LinkedHashSet<>();
    }

    /** A tus upload of a chat medium (MediaUploader). */
    static final class Upload {
        String id, messageId;
        long length = -1, userId;
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    }

    /** A store item: premium months, extra chats, a sticker set, a trial. */
    static final class Item {
        long id;
        String title, category, kind;  // kind: PREMIUM_MONTHS, CHATS, TRIAL_DAYS, OWN
        int value, quantity, stickers;

        Item(long id, String title, String category, String kind, int value, int quantity, int stickers) {
            this.id = id;
            this.title = title;
            this.category = category;
            this.kind = kind;
            this.value = value;
            this.quantity = quantity;
            this.stickers = stickers;
        }

        /** The sku the store sells it under: a radar item's id less 843565, another item's id. */
        long sku() {
            return "RADAR".equals(category) ? id - 843565 : id;
        }

        JsonObject json(Account me, String base) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("title", title);
            o.addProperty("desc", title);
            o.addProperty("value", value);
            o.addProperty("ctype", category);
            o.addProperty("cpic", base + "media/item-" + id + ".png");
            if (stickers > 0) o.addProperty("stkbnr", base + "media/sticker-" + (id * 100 + 1) + ".png");
            o.addProperty("owned", me != null && me.owned.contains(id));
            o.addProperty("used", me != null && me.used.contains(id));
            o.addProperty("period", "PREMIUM_MONTHS".equals(kind) ? quantity * 30 : 0);
            o.addProperty("bazaarId", sku());
            return o;
        }
    }

    static final Map<Long, Item> CATALOG = new LinkedHashMap<>();

    static {
        // The radar items are the ones of the app's built-in pricing (AppSession.getRadarSaleData).
        put(new Item(844842, "Premium, 1 month", "RADAR", "PREMIUM_MONTHS", 0, 1, 0));
        put(new Item(844843, "Premium, 6 months", "RADAR", "PREMIUM_MONTHS", 0, 6, 0));
        put(new Item(844844, "Premium, 12 months", "RADAR", "PREMIUM_MONTHS", 0, 12, 0));
        put(new Item(844845, "25 extra chats", "RADAR", "CHATS", 0, 25, 0));
        put(new Item(844846, "60 extra chats", "RADAR", "CHATS", 0, 60, 0));
        put(new Item(844847, "120 extra chats", "RADAR", "CHATS", 0, 120, 0));
        put(new Item(844848, "Premium free trial, 3 days", "RADAR", "TRIAL_DAYS", 0, 3, 0));
        put(new Item(1001, "Basic stickers", "STICKER", "OWN", 0, 1, 8));
        put(new Item(1002, "Fancy stickers", "STICKER", "OWN", 50, 1, 8));
        put(new Item(1101, "Blue cover", "PROFILE_COVER", "OWN", 30, 1, 0));
        put(new Item(1201, "Golden frame", "PROFILE_DECOR", "OWN", 40, 1, 0));
    }

    private static void put(Item item) {
        CATALOG.put(item.id, item);
    }

    static final long FREE_TRIAL_ITEM = 844848;
    static final long DEFAULT_STICKERS = 1001;
}
