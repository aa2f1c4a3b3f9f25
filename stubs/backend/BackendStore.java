// Stand-in for the data of the app's backend services (user data, spaces, conversations, groups, shop,
// coins, stickers, notifications, media): the in-memory store of BackendServer, filled from seed.json.
package backend;

import com.velvovex.media.service.dto.MediaDTO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Records of everything the server keeps. Callers hold the store's lock (synchronize on it) while
 * they read or change it.
 */
final class BackendStore {

    static final class User {
        String id, email, facebookId, fullName, gender, aboutMe = "", dob, relationship;
        String xmppPassword, phone, pendingPhone, otp, verification, deviceId;
        String defaultPoiId, poiStatus = "NO_REQUEST", requestedPoiName;
        boolean hideMe, hideName, deactivated;
        /** The user moved from one space to another (allowed once). */
        boolean spaceChanged;
        Double lat, lon;
        long registered, lastActive;
        final List<String> pictures = new ArrayList<String>();
        final List<Txn> credits = new ArrayList<Txn>();
        final List<Txn> debits = new ArrayList<Txn>();
        final Set<String> likes = new HashSet<String>();
        final Set<String> dislikes = new HashSet<String>();
        final Set<String> stickers = new HashSet<String>();
        final Set<String> answeredQuestions = new HashSet<String>();
        final List<String> tags = new ArrayList<String>();
        Object settings;

        int coins() {
            int sum = 0;
            for (Txn t : credits) {
                sum += t.value;
            }
            for (Txn t : debits) {
                sum -= t.value;
            }
            return sum;
        }

        int earned() {
            int sum = 0;
            for (Txn t : credits) {
                sum += t.value;
            }
            return sum;
        }
    }

    static final class Txn {
        int value;
        String message;
        long time;
    }

    static final class Space {
        String id, name, category, type, cityId;
        double lat, lon;
        int visibility;
        boolean bid;
        final List<String> visible = new ArrayList<String>();
    }

    static final class Post {
        String id, userId, poiId, text, type, audioUrl;
        Double frequency;
        boolean anonymous, deleted;
        long created, lastActivity;
        final List<MediaDTO> medias = new ArrayList<MediaDTO>();
        final List<String> optionIds = new ArrayList<String>();
        final List<String> keywords = new ArrayList<String>();
        final Map<String, String> votes = new HashMap<String, String>();
        final Set<String> followers = new HashSet<String>();
        final Set<String> spam = new HashSet<String>();
    }

    static final class Comment {
        String id, postId, userId, text;
        boolean anonymous, option, deleted;
        long created;
        final List<MediaDTO> medias = new ArrayList<MediaDTO>();
        final Map<String, String> votes = new HashMap<String, String>();
        final Set<String> spam = new HashSet<String>();
    }

    static final class Group {
        int id;
        String title, about, placeName, createdBy, modifiedBy, status = "ACTIVE";
        MediaDTO media;
        Double lat, lon;
        long created, modified;
        final Map<String, Member> members = new LinkedHashMap<String, Member>();
    }

    static final class Member {
        String userId, type, status;
        long since;
    }

    static final class GroupMessage {
        int id, groupId;
        String fromId, text, status = "ACCEPTED";
        MediaDTO media;
        long created;
        final Map<String, String> actions = new HashMap<String, String>();
    }

    static final class Connection {
        String from, to, postId, status;
        long created;
    }

    static final class Notification {
        String id, userId, type, message, keyId, image;
        long created;
        boolean viewed;
    }

    static final class Cart {
        long id, sellerId;
        String userId;
        int coins;
        boolean ordered;
        final Map<Long, Integer> quantities = new LinkedHashMap<Long, Integer>();
    }

    static final class Order {
        long id, cartId, addressId;
        String userId, state;
        int coins;
        double amount, discount;
    }

    static final class Media {
        String id, contentType;
        byte[] bytes;
    }

    final JSONObject seed;
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, Space> spaces = new LinkedHashMap<String, Space>();
    final Map<String, Post> posts = new LinkedHashMap<String, Post>();
    final Map<String, Comment> comments = new LinkedHashMap<String, Comment>();
    final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
    final Map<Integer, GroupMessage> groupMessages = new LinkedHashMap<Integer, GroupMessage>();
    final List<Connection> connections = new ArrayList<Connection>();
    final List<Notification> notifications = new ArrayList<Notification>();
    final Map<Long, Cart> carts = new LinkedHashMap<Long, Cart>();
    final Map<Long, Order> orders = new LinkedHashMap<Long, Order>();
    final Map<String, List<com.velvovex.veeshopdtos.Address>> addresses =
            new HashMap<String, List<com.velvovex.veeshopdtos.Address>>();
    final Map<String, Media> media = new HashMap<String, Media>();
    /** Things the app reports and nothing reads back: reports, ratings, logs, answers, requests. */
    final Map<String, List<Map<String, String>>> records = new HashMap<String, List<Map<String, String>>>();

    private final int[] levelMinCoins;
    private long seq;
    private final Random random = new Random();
    private final String idPrefix = String.format("%08x%08x", System.currentTimeMillis() / 1000, random.nextInt());

    BackendStore(String seedPath) throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), Charset.forName("UTF-8")));
        JSONArray list = seed.getJSONArray("spaces");
        for (int i = 0; i < list.length(); i++) {
            JSONObject s = list.getJSONObject(i);
            Space space = new Space();
            space.id = s.getString("poiId");
            space.name = s.getString("name");
            space.category = s.getString("category");
            space.type = s.getString("type");
            space.lat = s.getDouble("lat");
            space.lon = s.getDouble("lon");
            space.cityId = s.optString("cityPOIId", null);
            space.visibility = s.getInt("visibilityDistanceInMeters");
            space.bid = s.optBoolean("bidEnabled", false);
            JSONArray visible = s.getJSONArray("visibleEntityTypes");
            for (int j = 0; j < visible.length(); j++) {
                space.visible.add(visible.getString(j));
            }
            spaces.put(space.id, space);
        }
        JSONArray levels = seed.getJSONArray("levels");
        levelMinCoins = new int[levels.length()];
        for (int i = 0; i < levels.length(); i++) {
            levelMinCoins[i] = levels.getJSONObject(i).getInt("minCoins");
        }
        addSeedImages("levels", "level-", null, true);
        addSeedImages("products", "product-", "itemId", false);
        addSeedImages("stickerTemplates", "sticker-", "id", false);
        addSeedImages("paidStickers", "paid-", "id", false);
        addSeedImages("inHouseAds", "ad-", null, false);
    }

    /** One image per seed entry, from its "color", under the id prefix + key (or the index). */
    private void addSeedImages(String list, String prefix, String key, boolean disc) throws Exception {
        JSONArray entries = seed.getJSONArray(list);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject e = entries.getJSONObject(i);
            Media m = new Media();
            m.id = prefix + (key == null ? String.valueOf(i) : e.getString(key));
            m.contentType = "image/png";
            m.bytes = png(color(e.getString("color")), disc);
            media.put(m.id, m);
        }
    }

    /**
     * A new 24-hex-digit id, the form the app's ids have: start time, a random part and a counter,
     * so ids (and chat account names) of one run never meet those of an earlier run.
     */
    String newId() {
        return idPrefix + String.format("%08x", ++seq);
    }

    int newNumber() {
        return (int) ++seq;
    }

    String newSecret(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    String newCode() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    void record(String kind, Map<String, String> values) {
        List<Map<String, String>> list = records.get(kind);
        if (list == null) {
            list = new ArrayList<Map<String, String>>();
            records.put(kind, list);
        }
        list.add(values);
    }

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    User userByEmail(String email) {
        for (User u : users.values()) {
            if (email.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    User userByFacebookId(String facebookId) {
        for (User u : users.values()) {
            if (facebookId.equals(u.facebookId)) {
                return u;
            }
        }
        return null;
    }

    /** A new user with a generated avatar, XMPP password and the sign-up coins. */
    User newUser(String fullName) throws Exception {
        User u = new User();
        u.id = newId();
        u.fullName = fullName;
        u.gender = seed.getString("newUserGender");
        u.xmppPassword = newSecret(12);
        u.verification = "INITIAL";
        u.registered = System.currentTimeMillis();
        u.lastActive = u.registered;
        u.pictures.add(addMedia("image/png", png(colorFor(u.id), true)).id);
        credit(u, seed.getJSONObject("coins").getInt("signup"), "Welcome to Vee");
        users.put(u.id, u);
        return u;
    }

    void credit(User u, int value, String message) {
        Txn t = new Txn();
        t.value = value;
        t.message = message;
        t.time = System.currentTimeMillis();
        u.credits.add(t);
    }

    void debit(User u, int value, String message) {
        Txn t = new Txn();
        t.value = value;
        t.message = message;
        t.time = System.currentTimeMillis();
        u.debits.add(t);
    }

    Media addMedia(String contentType, byte[] bytes) {
        Media m = new Media();
        m.id = newId();
        m.contentType = contentType;
        m.bytes = bytes;
        media.put(m.id, m);
        return m;
    }

    Notification notify(String userId, String type, String message, String keyId, String image) {
        Notification n = new Notification();
        n.id = newId();
        n.userId = userId;
        n.type = type;
        n.message = message;
        n.keyId = keyId;
        n.image = image;
        n.created = System.currentTimeMillis();
        notifications.add(n);
        return n;
    }

    /** The latest connection between the two users in either direction, or null. */
    Connection connection(String a, String b) {
        Connection found = null;
        for (Connection c : connections) {
            if ((c.from.equals(a) && c.to.equals(b)) || (c.from.equals(b) && c.to.equals(a))) {
                found = c;
            }
        }
        return found;
    }

    Connection connect(String from, String to, String postId, String status) {
        Connection c = new Connection();
        c.from = from;
        c.to = to;
        c.postId = postId;
        c.status = status;
        c.created = System.currentTimeMillis();
        connections.add(c);
        return c;
    }

    /** How many users like u. */
    int likedByCount(User u) {
        int count = 0;
        for (User other : users.values()) {
            if (other.likes.contains(u.id)) {
                count++;
            }
        }
        return count;
    }

    /** Users paired with u: accepted connections and mutual likes. */
    List<User> pairs(User u) {
        List<User> result = new ArrayList<User>();
        for (Connection c : connections) {
            if ("ACCEPTED".equals(c.status) && (c.from.equals(u.id) || c.to.equals(u.id))) {
                User other = user(c.from.equals(u.id) ? c.to : c.from);
                if (other != null && !result.contains(other)) {
                    result.add(other);
                }
            }
        }
        for (String id : u.likes) {
            User other = user(id);
            if (other != null && other.likes.contains(u.id) && !result.contains(other)) {
                result.add(other);
            }
        }
        return result;
    }

    /** Index in the seed's "levels" of the highest level the user's earned coins reach. */
    int level(User u) {
        int index = 0;
        int earned = u.earned();
        for (int i = 0; i < levelMinCoins.length; i++) {
            if (earned >= levelMinCoins[i]) {
                index = i;
            }
        }
        return index;
    }

    /** Words marked with '#' in text, lower case, in order, without repeats. */
    static List<String> hashtags(String text) {
        List<String> tags = new ArrayList<String>();
        if (text != null) {
            Matcher m = Pattern.compile("#(\\w+)").matcher(text);
            while (m.find()) {
                String tag = m.group(1).toLowerCase(Locale.US);
                if (!tags.contains(tag)) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    /** Seed tags and the tags of live posts (of one space, or all when poiId is null), most used first. */
    List<String> tags(String poiId) throws Exception {
        final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        JSONArray seedTags = seed.getJSONArray("tags");
        for (int i = 0; i < seedTags.length(); i++) {
            counts.put(seedTags.getString(i), 0);
        }
        for (Post p : posts.values()) {
            if (!p.deleted && (poiId == null || poiId.equals(p.poiId))) {
                for (String k : p.keywords) {
                    counts.put(k, counts.containsKey(k) ? counts.get(k) + 1 : 1);
                }
            }
        }
        List<String> result = new ArrayList<String>(counts.keySet());
        java.util.Collections.sort(result, new java.util.Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return counts.get(b) - counts.get(a);
            }
        });
        return result;
    }

    static double distanceInMeters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static int colorFor(String text) {
        float hue = (text.hashCode() & 0xffff) / 65535f;
        return Color.HSBtoRGB(hue, 0.55f, 0.85f);
    }

    static int color(String hex) {
        return Integer.parseInt(hex.substring(1), 16);
    }

    /** A 128x128 PNG: a disc (avatars, badges) or a rounded square (stickers, products) of one colour. */
    static byte[] png(int rgb, boolean disc) {
        try {
            BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(new Color(rgb));
            if (disc) {
                g.fillOval(0, 0, 128, 128);
            } else {
                g.fillRoundRect(0, 0, 128, 128, 24, 24);
            }
            g.setColor(new Color(255, 255, 255, 170));
            g.fillOval(40, 28, 48, 48);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
