/*
 * Loads seed.json through readSeed (class path resource, then the backend.seed property, then a
 * search upward from the working and class folders), puts the host into every ${host} and indexes
 * its posts, tickets with their owning experience, users, comments and orders into maps that the
 * other methods read and that callers may mutate afterwards. The id counter starts past the
 * highest number that any seeded id ends in, so newId does not reuse a seeded id. The find method
 * narrows a scope's posts by home section, category and normalised search words, then sorts them,
 * and sections builds the home rows from it. The views card, postView, userView, commentView and
 * orderView copy chosen fields, drop the HIDDEN ones and add derived parts such as interactions,
 * ticket status, levels and order totals with discount and tax. The festival timer counts down
 * from the moment this object was built.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The stand-in's state, seeded from seed.json, and the views that turn it into the JSON shapes the
 * app's model classes read (PostCard, PostModel, ExperienceModel, UserModel, CommentItemModel,
 * OrderDetailModel2Result, ...).
 */
final class Data {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC);
    /** Server-side fields of posts that the app never gets as they are. */
    static final Set<String> HIDDEN = Set.of("flags", "sold", "ticketList", "parent", "rows", "endsInDays", "routePosts",
            "collectionPosts", "moreDetails", "shares", "directions", "likes");
    static final int PAGE_SIZE = 10;

    final String host;
    final JsonObject seed;
    final Map<String, JsonObject> posts = new LinkedHashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, JsonObject> tickets = new HashMap<>();
    final Map<String, JsonObject> ticketExperience = new HashMap<>();
    final List<JsonObject> events = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> profileEdits = new ArrayList<>();
    final List<JsonObject> gameActions = new ArrayList<>();
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final long startedAt = System.currentTimeMillis();
    private int seq = 2000;

    Data(String host) throws IOException {
        this.host = host;
        String text = readSeed().replace("${host}", host);
        seed = JsonParser.parseString(text).getAsJsonObject();
        // new ids count on from the highest number a seeded id ends in, so none takes a seeded id
        Matcher seeded = Pattern.compile("\"_?id\": *\"[^\"]*?(\\d+)\"").matcher(text);
        while (seeded.find()) seq = Math.max(seq, Integer.parseInt(seeded.group(1)));
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            posts.put(str(p, "_id"), p);
            if (p.has("ticketList")) for (JsonElement t : p.getAsJsonArray("ticketList")) {
                tickets.put(str(t.getAsJsonObject(), "id"), t.getAsJsonObject());
                ticketExperience.put(str(t.getAsJsonObject(), "id"), p);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(str(e.getAsJsonObject(), "_id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("orders")) orders.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
    }

    /** seed.json from the class path, else -Dbackend.seed, else stubs/backend/src/backend/ above the working or class folder. */
    private static String readSeed() throws IOException {
        try (InputStream in = Data.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String given = System.getProperty("backend.seed");
        if (given != null) return Files.readString(Path.of(given));
        List<Path> starts = new ArrayList<>(List.of(Path.of("").toAbsolutePath()));
        try { starts.add(Path.of(Data.class.getProtectionDomain().getCodeSource().getLocation().toURI())); } catch (Exception ignored) { }
        for (Path at : starts) for (; at != null; at = at.getParent()) {
            Path f = at.resolve("stubs/backend/src/backend/seed.json");
            if (Files.exists(f)) return Files.readString(f);
        }
        throw new IOException("backend seed.json not found (set -Dbackend.seed=<path>)");
    }

    // ------------------------------------------------------------------ small JSON helpers

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String k, long def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsLong();
    }

    static JsonObject child(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray list(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonArray()) { e = new JsonArray(); if (o != null) o.add(k, e); }
        return e.getAsJsonArray();
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        a.forEach(e -> out.add(e.isJsonObject() ? str(e.getAsJsonObject(), "post") : e.getAsString()));
        return out;
    }

    String newId(String prefix) { return prefix + (++seq); }

    static String now() { return ISO.format(Instant.now()); }

    static Instant parse(String iso) { return iso == null ? Instant.now() : Instant.from(ISO.parse(iso)); }

    /** Persian digits, as the app shows them. */
    static String fa(Object n) {
        StringBuilder b = new StringBuilder();
        for (char c : String.valueOf(n).toCharArray()) b.append(c >= '0' && c <= '9' ? (char) ('۰' + c - '0') : c);
        return b.toString();
    }

    /** A Persian "when" label for a date: today, yesterday, n days ago, else its Persian calendar date. */
    static String ago(String iso) {
        java.time.LocalDate day = parse(iso).atZone(TEHRAN).toLocalDate();
        long days = ChronoUnit.DAYS.between(day, java.time.LocalDate.now(TEHRAN));
        if (days < 7) return days <= 0 ? "امروز" : days == 1 ? "دیروز" : fa(days) + " روز پیش";
        int[] j = jalali(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        return fa(j[2]) + " " + MONTHS[j[1] - 1] + " " + fa(j[0]);
    }

    static final java.time.ZoneId TEHRAN = java.time.ZoneId.of("Asia/Tehran");
    static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    /** Gregorian to Persian (Jalali) calendar date: {year, month, day}. */
    static int[] jalali(int gy, int gm, int gd) {
        int[] sum = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + sum[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) { jy += (days - 1) / 365; days = (days - 1) % 365; }
        return new int[]{jy, days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30, 1 + (days < 186 ? days % 31 : (days - 186) % 30)};
    }

    /** Lower case, Arabic letters as Persian, no zero-width joiners, ASCII digits: for search. */
    static String norm(String s) {
        if (s == null) return "";
        StringBuilder b = new StringBuilder();
        for (char c : s.toLowerCase().toCharArray()) {
            if (c >= '۰' && c <= '۹') c = (char) ('0' + c - '۰');
            else if (c == 'ي' || c == 'ى') c = 'ی';
            else if (c == 'ك') c = 'ک';
            else if (c == '\u200c') c = ' ';
            b.append(c);
        }
        return b.toString().trim().replaceAll("\\s+", " ");
    }

    JsonObject message(String key) {
        JsonObject m = child(seed.getAsJsonObject("messages"), key);
        return m == null ? obj("type", "BANNER", "message", key) : m.deepCopy();
    }

    // ------------------------------------------------------------------ posts

    static String kind(JsonObject post) { return str(post, "kind"); }

    /** The path segment NetworkInterface uses for a post's kind (PostQueryType.queryParameter). */
    static String type(JsonObject post) { return kind(post).toLowerCase(); }

    /** The post's categories, whether it holds one (experiences) or a list. */
    static List<JsonObject> categories(JsonObject post) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement c = post.get("category");
        if (c != null && c.isJsonObject()) out.add(c.getAsJsonObject());
        else if (c != null && c.isJsonArray()) c.getAsJsonArray().forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    List<JsonObject> ticketsOf(JsonObject post) {
        List<JsonObject> out = new ArrayList<>();
        if (post.has("ticketList")) post.getAsJsonArray("ticketList").forEach(t -> out.add(t.getAsJsonObject()));
        return out;
    }

    Long minPrice(JsonObject post) {
        return ticketsOf(post).stream().map(t -> num(t, "price", 0)).min(Long::compare).orElse(null);
    }

    JsonObject ticketView(JsonObject t) {
        JsonObject v = t.deepCopy();
        v.addProperty("availability", num(t, "availableCount", 0) > 0 ? "AVAILABLE" : "SOLD-OUT");
        return v;
    }

    String shareUrl(JsonObject post) { return host + "/app/posts/" + type(post) + "/" + str(post, "_id"); }

    JsonObject interactions(JsonObject post, JsonObject user) {
        String id = str(post, "_id");
        boolean saved = user != null && strings(list(user, "saved")).contains(id);
        long checkins = users.values().stream().filter(u -> strings(list(u, "checkins")).contains(id)).count();
        boolean checkedIn = user != null && strings(list(user, "checkins")).contains(id);
        return obj("like", obj("isDone", false, "count", num(post, "likes", 0)), "save", obj("isDone", saved),
                "checkin", obj("isDone", checkedIn, "count", checkins), "share", obj("url", shareUrl(post)));
    }

    /** PostCard: what lists, rows and grids show of a post. */
    JsonObject card(JsonObject post, JsonObject user) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"_id", "kind", "name", "subtitle", "rate", "media", "pinDisplay", "isExpired", "ticketLabel",
                "location", "timer", "action", "festival", "providers", "place"}) {
            if (post.has(k)) c.add(k, post.get(k).deepCopy());
        }
        List<JsonObject> cats = categories(post);
        if (!cats.isEmpty()) c.add("category", cats.get(0).deepCopy());
        JsonObject publish = child(post, "publish");
        c.add("publish", obj("date", str(publish, "date"), "status", "PUBLISHED", "kind", kind(post)));
        if ("EXPERIENCE".equals(kind(post))) {
            Long price = minPrice(post);
            c.addProperty("ticketPrice", price);
            c.addProperty("price", price);
        }
        if ("FESTIVAL".equals(kind(post))) c.add("timer", timer(post));
        c.add("interactions", interactions(post, user));
        return c;
    }

    /** Festival countdown: end is the time left in milliseconds (the app shows end / 1000 as days). */
    JsonObject timer(JsonObject post) {
        long end = Duration.ofDays(num(post, "endsInDays", 0)).toMillis() - (System.currentTimeMillis() - startedAt);
        return obj("start", 0, "end", Math.max(0, end));
    }

    /** PostModel or ExperienceModel (same URL; the app parses it by kind). */
    JsonObject postView(JsonObject post, JsonObject user) {
        JsonObject v = post.deepCopy();
        HIDDEN.forEach(v::remove);
        v.add("interactions", interactions(post, user));
        String kind = kind(post);
        if (post.has("moreDetails") && posts.containsKey(str(post, "moreDetails")))
            v.add("moreDetails", postView(posts.get(str(post, "moreDetails")), user));
        if (post.has("isSuperplace")) {
            List<JsonObject> children = posts.values().stream().filter(p -> str(post, "_id").equals(str(p, "parent")))
                    .map(p -> obj("_id", str(p, "_id"), "kind", kind(p), "name", str(p, "name"), "rate", p.get("rate"),
                            "location", p.get("location"), "media", p.get("media"))).collect(Collectors.toList());
            v.add("childPlaces", obj("docs", arr(children), "total", children.size()));
        }
        if (post.has("routePosts") || post.has("collectionPosts")) {
            JsonArray parts = new JsonArray(), stations = new JsonArray();
            for (JsonElement e : list(post, post.has("routePosts") ? "routePosts" : "collectionPosts")) {
                JsonObject part = e.getAsJsonObject(), target = posts.get(str(part, "post"));
                if (target == null) continue;
                parts.add(obj("post", card(target, user), "title", str(part, "title"), "description", str(part, "description")));
                List<JsonObject> cats = categories(target);
                stations.add(obj("category", cats.isEmpty() ? null : cats.get(0), "location", target.get("location"), "isHidden", false));
            }
            v.add("posts", parts);
            if ("ROUTE".equals(kind)) v.add("stations", stations);
        }
        if ("EXPERIENCE".equals(kind)) {
            List<JsonObject> ts = ticketsOf(post);
            String status = ts.isEmpty() ? "NOT-AVAILABLE" : ts.stream().anyMatch(t -> num(t, "availableCount", 0) > 0) ? "AVAILABLE" : "SOLD-OUT";
            v.add("tickets", obj("title", "سانس‌ها", "status", status, "contents", arr(ts.stream().map(this::ticketView).collect(Collectors.toList()))));
            Long price = minPrice(post);
            if (price != null) v.addProperty("price", String.valueOf(price));
        }
        if ("FESTIVAL".equals(kind)) v.add("timer", timer(post));
        return v;
    }

    // ------------------------------------------------------------------ search, sort, sections

    static String haystack(JsonObject p) {
        StringBuilder b = new StringBuilder().append(str(p, "name")).append(' ').append(str(p, "subtitle"));
        categories(p).forEach(c -> b.append(' ').append(str(c, "name")));
        JsonObject loc = child(p, "location");
        b.append(' ').append(str(child(p, "place"), "name")).append(' ').append(str(loc, "address"))
                .append(' ').append(str(child(loc, "neighborhood"), "name"));
        if (p.has("tags")) p.getAsJsonArray("tags").forEach(t -> b.append(' ').append(str(t.getAsJsonObject(), "title")));
        if (p.has("providers")) p.getAsJsonArray("providers").forEach(t -> b.append(' ').append(str(t.getAsJsonObject(), "name")));
        return norm(b.toString());
    }

    JsonObject section(String scope, String id) {
        for (JsonElement e : seed.getAsJsonObject("homeSections").getAsJsonArray(scope))
            if (id.equals(str(e.getAsJsonObject(), "_id"))) return e.getAsJsonObject();
        return null;
    }

    JsonObject category(String id) {
        for (JsonElement e : seed.getAsJsonArray("categories")) if (id.equals(str(e.getAsJsonObject(), "_id"))) return e.getAsJsonObject();
        return null;
    }

    /**
     * The posts of a scope ("experience" or "other") that match a query: section, category, text
     * (every word must occur), sorted by sort. here is {lat, lng} or null; NEAREST needs it.
     */
    List<JsonObject> find(String scope, Map<String, String> q, double[] here) {
        Predicate<JsonObject> keep = "experience".equals(scope) ? p -> "EXPERIENCE".equals(kind(p))
                : p -> !Set.of("EXPERIENCE", "FESTIVAL", "USERPLACE").contains(kind(p));
        String sort = q.getOrDefault("sort", "");
        JsonObject section = q.containsKey("section") ? section(scope, q.get("section")) : null;
        if (section != null) {
            if (section.has("types")) { List<String> types = strings(section.getAsJsonArray("types")); keep = keep.and(p -> types.contains(kind(p))); }
            if (section.has("flag")) { String flag = str(section, "flag"); keep = keep.and(p -> strings(list(p, "flags")).contains(flag)); }
            if (section.has("category")) { String c = str(section, "category"); keep = keep.and(p -> categories(p).stream().anyMatch(x -> c.equals(str(x, "_id")))); }
            if (sort.isEmpty()) sort = str(section, "sort") == null ? "" : str(section, "sort");
        }
        if (q.containsKey("category")) { String c = q.get("category"); keep = keep.and(p -> categories(p).stream().anyMatch(x -> c.equals(str(x, "_id")))); }
        String text = norm(q.get("text"));
        if (!text.isEmpty()) for (String word : text.split(" ")) keep = keep.and(p -> haystack(p).contains(word));
        List<JsonObject> found = posts.values().stream().filter(keep).collect(Collectors.toList());
        Comparator<JsonObject> order = switch (sort) {
            case "NEWEST" -> Comparator.comparing((JsonObject p) -> str(child(p, "publish"), "date"), Comparator.nullsLast(Comparator.reverseOrder()));
            case "BESTSELLER" -> Comparator.comparingLong((JsonObject p) -> -num(p, "sold", 0));
            case "CHEAPEST" -> Comparator.comparing(this::minPrice, Comparator.nullsLast(Comparator.naturalOrder()));
            case "EXPENSIVE" -> Comparator.comparing(this::minPrice, Comparator.nullsLast(Comparator.reverseOrder()));
            case "TOP_RATED" -> Comparator.comparingDouble((JsonObject p) -> -(child(p, "rate") == null ? 0 : child(p, "rate").get("total").getAsDouble()));
            case "NEAREST" -> Comparator.comparingDouble((JsonObject p) -> distance(p, here));
            default -> null;
        };
        if (order != null) found.sort(order);
        return found;
    }

    /** Kilometres from here to the post (haversine); posts without a place come last. */
    static double distance(JsonObject post, double[] here) {
        JsonObject geo = child(child(post, "location"), "geo");
        if (geo == null || here == null) return Double.MAX_VALUE;
        double lat1 = Math.toRadians(here[0]), lat2 = Math.toRadians(geo.get("lat").getAsDouble());
        double dLat = lat2 - lat1, dLng = Math.toRadians(geo.get("lng").getAsDouble() - here[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** HomeSectionList rows of a scope: a few cards each, with the show-more link when more exist. */
    JsonArray sections(String scope, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonObject("homeSections").getAsJsonArray(scope)) {
            JsonObject s = e.getAsJsonObject();
            List<JsonObject> docs = new ArrayList<>();
            int total;
            String next = null;
            if ("CATEGORY".equals(str(s, "kind"))) {
                for (String id : strings(s.getAsJsonArray("categories"))) {
                    JsonObject c = category(id);
                    if (c != null) docs.add(obj("_id", id, "name", str(c, "name"), "subtitle", str(c, "subtitle"), "image", c.get("image"),
                            "en_name", str(c, "en_name"), "nextPage", "posts/" + scope + "/find?category=" + id));
                }
                total = docs.size();
            } else {
                List<JsonObject> found = find(scope, Map.of("section", str(s, "_id")), null);
                total = found.size();
                found.stream().limit(num(s, "limit", 5)).forEach(p -> docs.add(card(p, user)));
                if (!s.has("noMore") && total > 0) next = "posts/" + scope + "/find?section=" + str(s, "_id");
            }
            out.add(obj("_id", str(s, "_id"), "kind", str(s, "kind"), "title", str(s, "title"), "subtitle", str(s, "subtitle"),
                    "docs", arr(docs), "total", total, "nextPage", next));
        }
        return out;
    }

    // ------------------------------------------------------------------ users, comments, orders

    static String level(JsonArray levels, long score, String field) {
        JsonObject best = levels.get(0).getAsJsonObject();
        int index = 0;
        for (int i = 0; i < levels.size(); i++)
            if (score >= num(levels.get(i).getAsJsonObject(), "from", 0)) { best = levels.get(i).getAsJsonObject(); index = i; }
        return "level".equals(field) ? String.valueOf(index + 1) : str(best, field);
    }

    JsonObject badge(String id) {
        for (JsonElement e : seed.getAsJsonArray("badges")) if (id.equals(str(e.getAsJsonObject(), "_id"))) return e.getAsJsonObject();
        return null;
    }

    /** UserModel with its game summary and the menu rows its lists call for. */
    JsonObject userView(JsonObject u) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"_id", "name", "phone", "username", "email", "emailVerified", "gender", "isPCH", "biography", "location", "image"})
            if (u.has(k)) v.add(k, u.get(k).deepCopy());
        long score = num(u, "score", 0);
        JsonArray levels = seed.getAsJsonArray("levels");
        List<JsonObject> badges = strings(list(u, "badges")).stream().map(this::badge).filter(b -> b != null)
                .map(b -> obj("name", str(b, "name"), "image", b.get("image"))).collect(Collectors.toList());
        v.add("game", obj("totalScore", String.valueOf(score), "badges", arr(badges),
                "displayLevel", obj("level", Integer.parseInt(level(levels, score, "level")), "title", level(levels, score, "title"))));
        v.add("menuItems", obj("hasSave", list(u, "saved").size() > 0, "hasChekins", list(u, "checkins").size() > 0,
                "hasDiscoveries", list(u, "discoveries").size() > 0));
        return v;
    }

    /** CommentItemModel; withPost adds the commented post's card (my comments). */
    JsonObject commentView(JsonObject c, JsonObject me, boolean withPost) {
        JsonObject author = users.get(str(c, "user"));
        StringBuilder html = new StringBuilder();
        for (JsonElement e : list(c, "comment")) {
            JsonObject a = e.getAsJsonObject();
            if (html.length() > 0) html.append("<br>");
            html.append("<b>").append(str(a, "shortQuestion")).append(":</b> ").append(str(a, "answer"));
        }
        JsonObject v = obj("_id", str(c, "_id"), "comment", c.get("comment"), "date", ago(str(c, "date")), "commentHtmlFormat", html.toString(),
                "isCommentSelfUser", me != null && str(me, "_id").equals(str(c, "user")), "type", "COMMENT",
                "user", author == null ? obj("username", "کاربر") : obj("_id", str(author, "_id"), "username", str(author, "username"),
                        "name", str(author, "name"), "image", author.get("image"), "isPCH", author.get("isPCH")));
        if (withPost && posts.containsKey(str(c, "post"))) v.add("post", card(posts.get(str(c, "post")), me));
        return v;
    }

    List<JsonObject> commentsOf(String postId) {
        return comments.stream().filter(c -> postId.equals(str(c, "post")))
                .sorted(Comparator.comparing((JsonObject c) -> str(c, "date")).reversed()).collect(Collectors.toList());
    }

    JsonObject discountCode(String code) {
        for (JsonElement e : seed.getAsJsonArray("discountCodes"))
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        return null;
    }

    /** The discount a code gives on a total for an experience, or the message key that refuses it. */
    Object discount(String code, long total, JsonObject experience) {
        JsonObject d = discountCode(code);
        if (d == null) return "badCode";
        if (d.has("expiresAt") && parse(str(d, "expiresAt")).isBefore(Instant.now())) return "expiredCode";
        if (d.has("experience") && !str(d, "experience").equals(str(experience, "_id"))) return "codeNotHere";
        if (total < num(d, "minTotal", 0)) return "codeMinTotal";
        long off = d.has("percent") ? total * num(d, "percent", 0) / 100 : num(d, "amount", 0);
        return Math.min(total, Math.min(off, num(d, "maxAmount", Long.MAX_VALUE)));
    }

    /** OrderDetailModel2Result: the ticket, its summary, the customer and the totals. */
    JsonObject orderView(JsonObject o) {
        JsonObject t = tickets.get(str(o, "ticket")), exp = ticketExperience.get(str(o, "ticket")), span = child(t, "timespan");
        long qty = num(o, "quantity", 1), price = num(t, "price", 0), total = qty * price;
        long off = o.has("discountCode") && discount(str(o, "discountCode"), total, exp) instanceof Long l ? l : 0;
        long tax = (total - off) * num(seed, "taxPercent", 0) / 100;
        JsonArray portals = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("portals")) {
            JsonObject p = e.getAsJsonObject();
            portals.add(obj("name", str(p, "name"), "kind", str(p, "kind"), "image", p.get("image"),
                    "url", host + "/bank/pay?order=" + str(o, "id") + "&portal=" + str(p, "key")));
        }
        JsonArray summary = new JsonArray();
        summary.add(obj("kind", "TIME", "text", str(span, "startDate") + "، ساعت " + str(span, "startTime")));
        summary.add(obj("kind", "QUANTITY", "text", fa(num(t, "availableCount", 0)) + " نفر ظرفیت باقی‌مانده"));
        summary.add(obj("kind", "PRICE", "text", fa(String.format("%,d", price)) + " تومان"));
        String status = str(o, "status");
        return obj("id", str(o, "id"), "ticket", ticketView(t), "ticketSummary", obj("title", str(exp, "name"), "contents", summary),
                "customer", o.get("customer"), "quantity", String.valueOf(qty), "referenceCode", str(o, "referenceCode"),
                "status", status, "totalPrice", String.valueOf(total), "discountPrice", String.valueOf(off), "taxPrice", String.valueOf(tax),
                "payPrice", String.valueOf(total - off + tax), "paymentDate", str(o, "paymentDate"),
                "portals", "PENDING".equals(status) ? portals : null, "experience", postView(exp, users.get(str(o, "user"))));
    }

    static JsonPrimitive text(String s) { return new JsonPrimitive(s); }
}
