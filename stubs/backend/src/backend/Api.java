/*
 * Answers the app's REST calls from the in-memory Data. The constructor registers routes in order,
 * and handle takes the first route whose method and slash-split pattern match the request's
 * segments. So a fixed path registered before a same-length pattern wins, as
 * posts/experience/suggestions does over posts/{t}/{id}. PUBLIC and USER routes check the token
 * first. A Fail thrown anywhere becomes its status with d.message of its key, and any other
 * exception becomes a 500. Sign-in state lives only in the access and refresh maps of Session
 * objects, and codes holds pending sign-in codes keyed by digit-only phone.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.Data.arr;
import static backend.Data.child;
import static backend.Data.list;
import static backend.Data.num;
import static backend.Data.obj;
import static backend.Data.str;
import static backend.Data.strings;

/**
 * The endpoints of the app's NetworkInterface (paths relative to /api/v3/), plus the stand-in
 * pages and files the app opens (analytics, images, web pages, bank portal).
 */
final class Api {
    /** A request as the handlers see it: path without "/api/v3/", decoded query, JSON body, the signed-in user. */
    static final class Req {
        String method, path;
        String[] segs;
        Map<String, String> query = new LinkedHashMap<>(), params = new HashMap<>(), headers = new HashMap<>();
        byte[] body = new byte[0];
        JsonObject user;
        String token;
        Map<String, byte[]> files = new HashMap<>();

        JsonObject json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            return s.startsWith("{") ? JsonParser.parseString(s).getAsJsonObject() : new JsonObject();
        }

        String p(String name) { return params.get(name); }

        double[] here() {
            try { return new double[]{Double.parseDouble(headers.get("lat")), Double.parseDouble(headers.get("lng"))}; }
            catch (RuntimeException e) { return null; }
        }
    }

    /** A response: the envelope {data, notification, gamification}, or a raw body. */
    static final class Reply {
        int status = 200;
        JsonElement data;
        JsonObject notification;
        JsonArray gamification;
        String type = "application/json; charset=utf-8";
        byte[] raw;
    }

    /** An error answered as {notification} with an HTTP status. */
    static final class Fail extends RuntimeException {
        final int status;
        final String key;
        Fail(int status, String key) { super(key); this.status = status; this.key = key; }
    }

    private interface Handler { Reply handle(Req r) throws Exception; }

    private record Route(String method, String[] pattern, int auth, Handler handler) {}

    /** OPEN ignores the token, PUBLIC refuses a bad one, USER needs a good one. */
    private static final int OPEN = 0, PUBLIC = 1, USER = 2;
    private static final long CODE_COOLDOWN_S = 120;

    final Data d;
    final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeSentAt = new HashMap<>();
    private final Map<String, Session> access = new HashMap<>(), refresh = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();

    /** One sign-in: its user and token pair. expired makes the access token answer 401. */
    private static final class Session {
        final String user, accessToken, refreshToken;
        boolean expired;
        Session(String user, String accessToken, String refreshToken) { this.user = user; this.accessToken = accessToken; this.refreshToken = refreshToken; }
    }

    Api(Data d) {
        this.d = d;
        // config, sign-in and the stand-in pages
        on("GET", "setting/application/config", OPEN, r -> config());
        on("GET", "setting/application/update", OPEN, this::update);
        on("POST", "users/auth/phone", OPEN, this::authPhone);
        on("POST", "users/auth/code", OPEN, this::authCode);
        on("POST", "users/auth/google", OPEN, this::authGoogle);
        on("POST", "users/auth/refresh", OPEN, this::authRefresh);
        on("POST", "users/auth/logout", USER, this::logout);
        on("POST", "tracking/v1/events", OPEN, this::analytics);
        on("GET", "statics/images/{name}", OPEN, r -> png(r.p("name")));
        on("GET", "statics/avatars/{name}", OPEN, r -> file(d.uploads.get(r.p("name"))));
        on("GET", "pages/{name}", OPEN, r -> page(r.p("name")));
        on("GET", "app/download", OPEN, r -> page("download"));
        on("GET", "app/posts/{t}/{id}", OPEN, r -> html(str(post(r), "name"), "<p>" + str(post(r), "subtitle") + "</p>"));
        on("GET", "bank/pay", OPEN, this::bankPortal);
        // home, search and lists of posts
        on("GET", "posts/{scope}/sections", PUBLIC, r -> ok(d.sections(scope(r), r.user)));
        on("GET", "posts/{scope}/sections/sortOptions", OPEN, r -> ok(d.seed.getAsJsonObject("sortOptions").get(scope(r))));
        on("GET", "posts/{scope}/find", PUBLIC, this::find);
        on("GET", "posts/experience/suggestions", PUBLIC, this::suggestions);
        on("GET", "posts/experience/{id}/tickets", PUBLIC, this::ticketList);
        on("GET", "posts/festival/{id}", PUBLIC, this::festival);
        // a post and what is done on it
        on("GET", "posts/{t}/{id}", PUBLIC, r -> ok(d.postView(post(r), r.user)));
        on("PUT", "posts/{t}/{id}/share", PUBLIC, r -> count(r, "shares"));
        on("PUT", "posts/{t}/{id}/direction", PUBLIC, r -> count(r, "directions"));
        on("PUT", "posts/{t}/{id}/save", USER, r -> save(r, true));
        on("DELETE", "posts/{t}/{id}/save", USER, r -> save(r, false));
        on("PUT", "posts/{t}/{id}/checkin", USER, this::checkin);
        on("GET", "posts/{t}/{id}/comments/questions", PUBLIC, this::questions);
        on("GET", "posts/{t}/{id}/comments", PUBLIC, r -> ok(page(r, d.commentsOf(str(post(r), "_id")), c -> d.commentView(c, r.user, false))));
        on("POST", "posts/{t}/{id}/comments", USER, this::addComment);
        on("DELETE", "posts/{t}/{id}/comments/{c}", USER, this::deleteComment);
        on("PUT", "posts/{t}/{id}/comments/{c}/report", USER, this::reportComment);
        // the signed-in user
        on("GET", "users/profile/i", USER, r -> ok(d.userView(r.user)));
        on("PUT", "users/profile/i", USER, this::editProfile);
        on("DELETE", "users/profile/i", USER, this::deleteAccount);
        on("DELETE", "users/profile/i/avatar", USER, this::deleteAvatar);
        on("POST", "statics/upload/avatar", USER, this::uploadAvatar);
        on("GET", "users/profile/i/saved", USER, this::mySaved);
        on("GET", "users/profile/i/checkins", USER, r -> ok(byDay(r, "checkins", true)));
        on("GET", "users/profile/i/discoveries", USER, r -> ok(byDay(r, "discoveries", false)));
        on("GET", "users/profile/i/comments", USER, this::myComments);
        on("GET", "game/user/myBadges", USER, this::myBadges);
        on("PUT", "game/actions/{name}", USER, this::gameAction);
        on("GET", "search/neighborhoods", PUBLIC, this::neighborhoods);
        // tickets and orders
        on("GET", "orders", USER, this::myOrders);
        on("POST", "orders", USER, this::newOrder);
        on("GET", "orders/{id}", USER, r -> ok(d.orderView(order(r))));
        on("PUT", "orders/{id}", USER, this::submitOrder);
        on("POST", "orders/{id}/coupan", USER, this::checkCode);
        // device, feedback, intro conversation
        on("PUT", "notification/device/{id}", PUBLIC, this::device);
        on("POST", "setting/application/feedback", PUBLIC, this::feedback);
        on("POST", "conversation/intro", PUBLIC, this::conversation);
    }

    private void on(String method, String pattern, int auth, Handler h) {
        routes.add(new Route(method, pattern.split("/"), auth, h));
    }

    // ------------------------------------------------------------------ dispatch

    Reply handle(Req r) {
        try {
            for (Route route : routes) {
                if (!route.method().equals(r.method) || !matches(route.pattern(), r)) continue;
                if (route.auth() != OPEN) authenticate(r, route.auth() == USER);
                return route.handler().handle(r);
            }
            throw new Fail(404, "notFound");
        } catch (Fail f) {
            Reply e = new Reply();
            e.status = f.status;
            e.notification = d.message(f.key);
            return e;
        } catch (Exception e) {
            e.printStackTrace();
            Reply x = new Reply();
            x.status = 500;
            x.notification = d.message("serverError");
            return x;
        }
    }

    private static boolean matches(String[] pattern, Req r) {
        if (pattern.length != r.segs.length) return false;
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) params.put(pattern[i].substring(1, pattern[i].length() - 1), r.segs[i]);
            else if (!pattern[i].equals(r.segs[i])) return false;
        }
        r.params = params;
        return true;
    }

    /** Authorization "<tokenType> <accessToken>": an unknown or expired token gets 401, as does a missing one where a user is needed. */
    private void authenticate(Req r, boolean required) {
        String h = r.headers.getOrDefault("authorization", "").trim();
        String token = h.contains(" ") ? h.substring(h.lastIndexOf(' ') + 1) : h;
        if (!token.isEmpty() && !token.equals("null")) {
            Session s = access.get(token);
            if (s == null || s.expired || !d.users.containsKey(s.user)) throw new Fail(401, "unauthorized");
            r.user = d.users.get(s.user);
            r.token = token;
        }
        if (required && r.user == null) throw new Fail(401, "unauthorized");
    }

    // ------------------------------------------------------------------ replies

    static Reply ok(JsonElement data) {
        Reply r = new Reply();
        r.data = data;
        return r;
    }

    private Reply ok(JsonElement data, String messageKey) {
        Reply r = ok(data);
        r.notification = d.message(messageKey);
        return r;
    }

    static Reply html(String title, String body) {
        Reply r = new Reply();
        r.type = "text/html; charset=utf-8";
        r.raw = ("<!doctype html><html dir=\"rtl\"><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private Reply page(String name) {
        String body = str(d.seed.getAsJsonObject("pages"), name);
        if (body == null) throw new Fail(404, "notFound");
        return html(name, body);
    }

    private static Reply file(byte[] bytes) {
        if (bytes == null) throw new Fail(404, "notFound");
        Reply r = new Reply();
        r.type = "image/jpeg";
        r.raw = bytes;
        return r;
    }

    /** Any image the data names: a small PNG of one colour taken from its name. */
    private static Reply png(String name) {
        Reply r = file(BackendServer.png(name.hashCode()));
        r.type = "image/png";
        return r;
    }

    /** A page of items as {docs, total, nextPage}; nextPage is this path and query with the next page number, relative to /api/v3/. */
    static <T> JsonObject page(Req r, List<T> items, java.util.function.Function<T, JsonElement> view) {
        int page = Math.max(1, Integer.parseInt(r.query.getOrDefault("page", "1")));
        int from = Math.min(items.size(), (page - 1) * Data.PAGE_SIZE), to = Math.min(items.size(), from + Data.PAGE_SIZE);
        String next = null;
        if (to < items.size()) {
            Map<String, String> q = new LinkedHashMap<>(r.query);
            q.put("page", String.valueOf(page + 1));
            next = r.path + "?" + q.entrySet().stream().filter(e -> !e.getValue().isEmpty())
                    .map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8).replace("+", "%20"))
                    .collect(Collectors.joining("&"));
        }
        return obj("docs", arr(items.subList(from, to).stream().map(view).collect(Collectors.toList())), "total", items.size(), "nextPage", next);
    }

    // ------------------------------------------------------------------ lookups

    private JsonObject post(Req r) {
        JsonObject p = d.posts.get(r.p("id"));
        if (p == null || (r.p("t") != null && !Data.type(p).equals(r.p("t")))) throw new Fail(404, "notFound");
        return p;
    }

    private static String scope(Req r) {
        String s = r.p("scope");
        if (!s.equals("experience") && !s.equals("other")) throw new Fail(404, "notFound");
        return s;
    }

    private JsonObject order(Req r) {
        JsonObject o = d.orders.get(r.p("id"));
        if (o == null || !str(r.user, "_id").equals(str(o, "user"))) throw new Fail(404, "notFound");
        return o;
    }

    private JsonObject comment(Req r) {
        String postId = str(post(r), "_id");
        return d.comments.stream().filter(c -> r.p("c").equals(str(c, "_id")) && postId.equals(str(c, "post"))).findFirst()
                .orElseThrow(() -> new Fail(404, "notFound"));
    }

    private static String digits(String s) {
        StringBuilder b = new StringBuilder();
        if (s != null) for (char c : s.toCharArray()) {
            if (c >= '۰' && c <= '۹') b.append((char) ('0' + c - '۰'));
            else if (c >= '0' && c <= '9') b.append(c);
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ config and sign-in

    private Reply config() {
        JsonObject c = d.seed.getAsJsonObject("config").deepCopy();
        c.add("updateModel", d.seed.get("update"));
        return ok(c);
    }

    /** needUpdate when the App-Version header is older than the latest version. */
    private Reply update(Req r) {
        JsonObject u = d.seed.getAsJsonObject("update").deepCopy();
        String[] have = r.headers.getOrDefault("app-version", "0").split("\\."), latest = str(u, "latestVersion").split("\\.");
        int cmp = 0;
        for (int i = 0; i < Math.max(have.length, latest.length) && cmp == 0; i++)
            cmp = Integer.compare(i < have.length ? Integer.parseInt(digits(have[i]).isEmpty() ? "0" : digits(have[i])) : 0,
                    i < latest.length ? Integer.parseInt(latest[i]) : 0);
        u.addProperty("needUpdate", cmp < 0);
        return ok(u);
    }

    /** The SMS sender's stand-in: the code goes to stdout and to lastCodeFor. A resend within the cooldown keeps the code. */
    private Reply authPhone(Req r) {
        String phone = digits(str(r.json(), "phone"));
        if (!phone.matches("\\d{10,15}")) throw new Fail(400, "badPhone");
        long now = System.currentTimeMillis() / 1000, sent = codeSentAt.getOrDefault(phone, 0L);
        if (!codes.containsKey(phone) || now - sent >= CODE_COOLDOWN_S) {
            codes.put(phone, String.format("%05d", random.nextInt(100000)));
            codeSentAt.put(phone, sent = now);
            System.out.println("[backend] sign-in code for +" + phone + ": " + codes.get(phone));
        }
        long left = CODE_COOLDOWN_S - (now - sent);
        return ok(obj("charType", "NUMBER", "charCount", 5, "cooldownDuration", (double) left,
                "cooldownProgress", (double) (CODE_COOLDOWN_S - left) / CODE_COOLDOWN_S));
    }

    private Reply authCode(Req r) {
        JsonObject b = r.json();
        String phone = digits(str(b, "phone")), code = digits(str(b, "code"));
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw new Fail(400, "wrongCode");
        codes.remove(phone);
        JsonObject user = d.users.values().stream().filter(u -> phone.equals(str(u, "phone"))).findFirst().orElse(null);
        return signIn(user == null ? newUser("phone", phone) : user, user == null);
    }

    /** The Google sign-in's token names a user (seed "google"); an unknown token gets a new user. */
    private Reply authGoogle(Req r) {
        String token = str(r.json(), "accessToken");
        if (token == null || token.isBlank()) throw new Fail(400, "badGoogle");
        JsonObject user = d.users.values().stream().filter(u -> token.equals(str(u, "google"))).findFirst().orElse(null);
        return signIn(user == null ? newUser("google", token) : user, user == null);
    }

    private JsonObject newUser(String key, String value) {
        JsonObject u = obj("_id", d.newId("u-"), key, value, "score", 0);
        d.users.put(str(u, "_id"), u);
        return u;
    }

    private Reply signIn(JsonObject user, boolean isNew) {
        Reply r = ok(obj("user", d.userView(user), "oAuth2", tokens(str(user, "_id")), "redirectURL", "ixlevel://home"));
        if (isNew) r.notification = d.message("welcome");
        return r;
    }

    private JsonObject tokens(String userId) {
        Session s = new Session(userId, "at-" + hex(), "rt-" + hex());
        access.put(s.accessToken, s);
        refresh.put(s.refreshToken, s);
        return obj("tokenType", "Bearer", "accessToken", s.accessToken, "refreshToken", s.refreshToken, "expiresIn", "3600");
    }

    private String hex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** A good refresh token gives a new pair and is used up; any other gets 403. */
    private Reply authRefresh(Req r) {
        Session s = refresh.remove(String.valueOf(str(r.json(), "refreshToken")));
        if (s == null || !d.users.containsKey(s.user)) throw new Fail(403, "forbidden");
        access.remove(s.accessToken);
        return ok(tokens(s.user));
    }

    private Reply logout(Req r) {
        Session s = access.remove(r.token);
        if (s != null) refresh.remove(s.refreshToken);
        return ok(new JsonObject());
    }

    void expireAccessTokens() { access.values().forEach(s -> s.expired = true); }

    void revokeRefreshTokens() { refresh.clear(); }

    private void endSessions(String userId) {
        access.values().removeIf(s -> s.user.equals(userId));
        refresh.values().removeIf(s -> s.user.equals(userId));
    }

    // ------------------------------------------------------------------ analytics, pages

    /** POST <analyticsURL>: {"<event>": {...}}; recorded, answered without an envelope. */
    private Reply analytics(Req r) {
        JsonObject e = r.json();
        e.addProperty("_received", Data.now());
        d.events.add(e);
        Reply x = new Reply();
        x.raw = "{}".getBytes(StandardCharsets.UTF_8);
        return x;
    }

    /**
     * The bank portal's stand-in: a plain page; no payment happens, so the order stays unpaid and its payment is
     * recorded as failed (FAILED, one of the statuses the app's PaymentStatus knows), as a bank reports an attempt that
     * was not paid.
     */
    private Reply bankPortal(Req r) {
        JsonObject o = d.orders.get(r.query.getOrDefault("order", ""));
        if (o == null) throw new Fail(404, "notFound");
        list(o, "portalVisits").add(r.query.getOrDefault("portal", ""));
        if ("PENDING".equals(str(o, "status"))) o.addProperty("status", "FAILED");
        JsonObject v = d.orderView(o);
        return html("درگاه پرداخت", "<h1>درگاه پرداخت (نمونه)</h1><p>سفارش " + str(o, "id") + " - مبلغ " + Data.fa(str(v, "payPrice"))
                + " تومان</p><p>این درگاه نمونه است و پرداختی انجام نمی‌شود؛ سفارش پرداخت‌نشده می‌ماند.</p>");
    }

    // ------------------------------------------------------------------ home, search, posts

    private Reply find(Req r) {
        String scope = scope(r);
        if ("NEAREST".equals(r.query.get("sort")) && r.here() == null) throw new Fail(400, "needLocation");
        List<JsonObject> found = d.find(scope, r.query, r.here());
        JsonObject out = page(r, found, p -> d.card(p, r.user));
        JsonObject section = r.query.containsKey("section") ? d.section(scope, r.query.get("section")) : null;
        JsonObject category = r.query.containsKey("category") ? d.category(r.query.get("category")) : null;
        JsonObject titled = section != null ? section : category;
        if (titled != null) {
            out.addProperty("title", section != null ? str(titled, "title") : str(titled, "name"));
            out.addProperty("subtitle", str(titled, "subtitle"));
        }
        return ok(out);
    }

    /** Experiences by name, then categories (searched as text by the app). */
    private Reply suggestions(Req r) {
        String text = Data.norm(r.query.get("text"));
        List<JsonObject> docs = new ArrayList<>();
        if (!text.isEmpty()) {
            d.posts.values().stream().filter(p -> "EXPERIENCE".equals(Data.kind(p)) && Data.norm(str(p, "name")).contains(text)).limit(5)
                    .forEach(p -> docs.add(obj("_id", str(p, "_id"), "name", str(p, "name"), "kind", "EXPERIENCE",
                            "en_name", str(Data.categories(p).get(0), "en_name"))));
            for (JsonElement e : d.seed.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (Data.norm(str(c, "name")).contains(text)) docs.add(obj("_id", str(c, "_id"), "name", str(c, "name"), "en_name", str(c, "en_name")));
            }
        }
        return ok(obj("docs", arr(docs)));
    }

    /** TicketListModel: the experience's tickets, its seller and the ticket policies. */
    private Reply ticketList(Req r) {
        JsonObject p = d.posts.get(r.p("id"));
        if (p == null || !"EXPERIENCE".equals(Data.kind(p))) throw new Fail(404, "notFound");
        JsonObject out = page(r, d.ticketsOf(p), d::ticketView);
        JsonObject provider = list(p, "providers").size() > 0 ? list(p, "providers").get(0).getAsJsonObject() : obj("name", str(p, "name"));
        String about = str(child(p, "host"), "description") != null ? str(child(p, "host"), "description") : str(p, "subtitle");
        out.add("seller", obj("name", str(provider, "name"), "summaries", obj("title", str(p, "name"), "contents", arr(List.of(obj("text", about))))));
        out.add("ticketsPolicies", d.seed.get("ticketsPolicies"));
        return ok(out);
    }

    /** The festival page: its own card first, then its rows (PostCardGetServerList each). */
    private Reply festival(Req r) {
        JsonObject f = d.posts.get(r.p("id"));
        if (f == null || !"FESTIVAL".equals(Data.kind(f))) throw new Fail(404, "notFound");
        JsonArray out = new JsonArray();
        out.add(obj("_id", str(f, "_id"), "docs", arr(List.of(d.card(f, r.user))), "total", 1));
        for (JsonElement e : list(f, "rows")) {
            JsonObject row = e.getAsJsonObject();
            List<JsonElement> cards = strings(list(row, "posts")).stream().filter(d.posts::containsKey)
                    .map(id -> (JsonElement) d.card(d.posts.get(id), r.user)).collect(Collectors.toList());
            out.add(obj("_id", str(row, "_id"), "type", str(row, "type"), "title", str(row, "title"), "docs", arr(cards), "total", cards.size()));
        }
        return ok(out);
    }

    private Reply count(Req r, String field) {
        JsonObject p = post(r);
        p.addProperty(field, num(p, field, 0) + 1);
        return ok(new JsonObject());
    }

    private Reply save(Req r, boolean on) {
        String id = str(post(r), "_id");
        JsonArray saved = list(r.user, "saved");
        saved.remove(Data.text(id));
        if (on) saved.add(id);
        return on ? ok(new JsonObject(), "saved") : ok(new JsonObject());
    }

    private Reply checkin(Req r) {
        JsonObject p = post(r);
        list(r.user, "checkins").add(obj("post", str(p, "_id"), "date", Data.now()));
        r.user.addProperty("score", num(r.user, "score", 0) + num(d.seed.getAsJsonObject("scores"), "checkin", 0));
        Reply x = ok(d.postView(p, r.user), "checkedIn");
        x.gamification = arr(List.of(d.seed.getAsJsonObject("gamification").get("checkin").deepCopy()));
        return x;
    }

    // ------------------------------------------------------------------ comments

    private List<JsonObject> questionsFor(JsonObject post) {
        JsonObject all = d.seed.getAsJsonObject("commentQuestions");
        JsonArray qs = all.has(Data.kind(post)) ? all.getAsJsonArray(Data.kind(post)) : all.getAsJsonArray("default");
        List<JsonObject> out = new ArrayList<>();
        qs.forEach(q -> out.add(q.getAsJsonObject()));
        return out;
    }

    private Reply questions(Req r) {
        JsonObject p = post(r);
        return ok(obj("_id", str(p, "_id"), "questions", arr(questionsFor(p))));
    }

    /** Body {"comment": [CommentQuestion with answer]}: blank answers are dropped, limits checked; the first comment earns a badge. */
    private Reply addComment(Req r) {
        JsonObject p = post(r);
        Map<String, JsonObject> questions = questionsFor(p).stream().collect(Collectors.toMap(q -> str(q, "_id"), q -> q));
        JsonArray answers = new JsonArray();
        JsonElement given = r.json().get("comment");
        if (given != null && given.isJsonArray()) for (JsonElement e : given.getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject(), q = questions.getOrDefault(String.valueOf(str(a, "_id")), a);
            String answer = str(a, "answer") == null ? "" : str(a, "answer").trim();
            if (answer.isEmpty()) continue;
            if (answer.length() > num(q, "charLimit", Long.MAX_VALUE)) throw new Fail(400, "tooLong");
            answers.add(obj("_id", str(q, "_id"), "question", str(q, "question"), "shortQuestion", str(q, "shortQuestion"), "type", str(q, "type") == null ? "TEXT" : str(q, "type"), "answer", answer));
        }
        if (answers.size() == 0) throw new Fail(400, "emptyComment");
        JsonObject c = obj("_id", d.newId("cm-"), "post", str(p, "_id"), "user", str(r.user, "_id"), "date", Data.now(), "comment", answers);
        d.comments.add(c);
        r.user.addProperty("score", num(r.user, "score", 0) + num(d.seed.getAsJsonObject("scores"), "comment", 0));
        Reply x = ok(d.commentView(c, r.user, false), "commentAdded");
        JsonArray badges = list(r.user, "badges");
        if (!strings(badges).contains("b-first-comment")) {
            badges.add("b-first-comment");
            x.gamification = arr(List.of(d.seed.getAsJsonObject("gamification").get("firstComment").deepCopy()));
        }
        return x;
    }

    private Reply deleteComment(Req r) {
        JsonObject c = comment(r);
        if (!str(r.user, "_id").equals(str(c, "user"))) throw new Fail(403, "notYourComment");
        d.comments.remove(c);
        return ok(new JsonObject(), "commentDeleted");
    }

    private Reply reportComment(Req r) {
        JsonArray reports = list(comment(r), "reports");
        if (!strings(reports).contains(str(r.user, "_id"))) reports.add(str(r.user, "_id"));
        return ok(new JsonObject(), "commentReported");
    }

    // ------------------------------------------------------------------ profile and my lists

    /** Changes the fields the body sets (UserModel or UserProfile); a neighbourhood is matched by name. */
    private Reply editProfile(Req r) {
        JsonObject b = r.json(), u = r.user;
        d.profileEdits.add(b);
        String username = str(b, "username");
        if (username != null) {
            if (!username.matches("[\\p{L}\\p{N}._]{2,30}")) throw new Fail(400, "badUsername");
            if (d.users.values().stream().anyMatch(o -> o != u && username.equalsIgnoreCase(str(o, "username")))) throw new Fail(400, "usernameTaken");
            u.addProperty("username", username);
        }
        for (String k : new String[]{"name", "email", "biography"}) if (str(b, k) != null) u.addProperty(k, str(b, k).trim());
        if (str(b, "gender") != null && str(b, "gender").matches("FEMALE|MALE|OTHER")) u.addProperty("gender", str(b, "gender"));
        String hood = str(child(child(b, "location"), "neighborhood"), "name");
        if (hood != null) {
            JsonObject match = null;
            for (JsonElement e : d.seed.getAsJsonArray("neighborhoods"))
                if (Data.norm(str(e.getAsJsonObject(), "name")).equals(Data.norm(hood))) match = e.getAsJsonObject();
            u.add("location", obj("neighborhood", obj("_id", match == null ? "" : str(match, "_id"), "name", match == null ? hood.trim() : str(match, "name"))));
        }
        return ok(d.userView(u), "profileSaved");
    }

    private Reply deleteAccount(Req r) {
        String id = str(r.user, "_id");
        d.users.remove(id);
        d.comments.removeIf(c -> id.equals(str(c, "user")));
        endSessions(id);
        return ok(d.userView(r.user), "accountDeleted");
    }

    /** Multipart part "file": stored and served under /statics/avatars/; the first photo earns a badge. */
    private Reply uploadAvatar(Req r) {
        byte[] bytes = r.files.get("file");
        if (bytes == null || bytes.length == 0) throw new Fail(400, "notFound");
        String name = str(r.user, "_id") + "-" + d.newId("") + ".jpg";
        d.uploads.put(name, bytes);
        JsonObject image = obj("url", d.host + "/statics/avatars/" + name);
        r.user.add("image", image);
        Reply x = ok(image.deepCopy());
        JsonArray badges = list(r.user, "badges");
        if (!strings(badges).contains("b-photo")) {
            badges.add("b-photo");
            x.gamification = arr(List.of(d.seed.getAsJsonObject("gamification").get("firstPhoto").deepCopy()));
        }
        return x;
    }

    private Reply deleteAvatar(Req r) {
        r.user.remove("image");
        return ok(obj("url", null));
    }

    private Reply mySaved(Req r) {
        List<String> ids = strings(list(r.user, "saved"));
        java.util.Collections.reverse(ids);
        return ok(page(r, ids.stream().filter(d.posts::containsKey).map(d.posts::get).collect(Collectors.toList()), p -> d.card(p, r.user)));
    }

    /** Check-ins or discoveries grouped by day, newest first: [{date, posts, direction}]. */
    private JsonObject byDay(Req r, String field, boolean withDirection) {
        Map<String, List<JsonElement>> days = new LinkedHashMap<>();
        List<JsonObject> entries = new ArrayList<>();
        list(r.user, field).forEach(e -> entries.add(e.getAsJsonObject()));
        entries.sort(Comparator.comparing((JsonObject e) -> str(e, "date")).reversed());
        for (JsonObject e : entries) {
            JsonObject p = d.posts.get(str(e, "post"));
            if (p != null) days.computeIfAbsent(Data.ago(str(e, "date")), k -> new ArrayList<>()).add(d.card(p, r.user));
        }
        return page(r, new ArrayList<>(days.entrySet()), e -> obj("date", e.getKey(), "posts", arr(e.getValue()),
                "direction", withDirection ? "HORIZONTAL" : null));
    }

    private Reply myComments(Req r) {
        String id = str(r.user, "_id");
        List<JsonObject> mine = d.comments.stream().filter(c -> id.equals(str(c, "user")))
                .sorted(Comparator.comparing((JsonObject c) -> str(c, "date")).reversed()).collect(Collectors.toList());
        return ok(page(r, mine, c -> d.commentView(c, r.user, true)));
    }

    private Reply myBadges(Req r) {
        List<JsonObject> badges = strings(list(r.user, "badges")).stream().map(d::badge).filter(b -> b != null).collect(Collectors.toList());
        return ok(page(r, badges, b -> obj("name", str(b, "name"), "image", b.get("image"))));
    }

    /** PUT to a gamification action's request.url: recorded. */
    private Reply gameAction(Req r) {
        d.gameActions.add(obj("user", str(r.user, "_id"), "action", r.p("name"), "query", Data.GSON.toJsonTree(r.query), "date", Data.now()));
        return ok(new JsonObject());
    }

    private Reply neighborhoods(Req r) {
        String name = Data.norm(r.query.get("name"));
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : d.seed.getAsJsonArray("neighborhoods")) {
            JsonObject n = e.getAsJsonObject();
            if (Data.norm(str(n, "name")).contains(name)) out.add(obj("_id", str(n, "_id"), "name", str(n, "name"), "kind", str(n, "kind")));
        }
        return ok(arr(out));
    }

    // ------------------------------------------------------------------ orders

    private Reply myOrders(Req r) {
        String id = str(r.user, "_id");
        List<JsonObject> mine = d.orders.values().stream().filter(o -> id.equals(str(o, "user")) && !"PENDING".equals(str(o, "status")))
                .collect(Collectors.toList());
        java.util.Collections.reverse(mine);
        return ok(page(r, mine, d::orderView));
    }

    /** Body {ticketId}: a new unpaid order for the ticket's minimum quantity, for the user. */
    private Reply newOrder(Req r) {
        String ticketId = String.valueOf(str(r.json(), "ticketId"));
        JsonObject t = d.tickets.get(ticketId);
        if (t == null) throw new Fail(404, "notFound");
        if (num(t, "availableCount", 0) <= 0) throw new Fail(400, "ticketUnavailable");
        JsonObject o = obj("id", d.newId("ord-"), "user", str(r.user, "_id"), "ticket", ticketId,
                "quantity", num(child(t, "limitation"), "min", 1), "status", "PENDING", "created", Data.now(),
                "customer", obj("name", str(r.user, "name"), "phone", str(r.user, "phone")));
        d.orders.put(str(o, "id"), o);
        return ok(d.orderView(o));
    }

    private long checkQuantity(JsonObject o, long qty) {
        JsonObject t = d.tickets.get(str(o, "ticket")), lim = child(t, "limitation");
        if (qty < num(lim, "min", 1) || qty > Math.min(num(lim, "max", Long.MAX_VALUE), num(t, "availableCount", 0))) throw new Fail(400, "badQuantity");
        return qty;
    }

    /** Body {quantity, discountCode}: the total after the code's discount, as "price", with the message that the code is applied; a wrong code is refused. */
    private Reply checkCode(Req r) {
        JsonObject o = order(r), b = r.json(), t = d.tickets.get(str(o, "ticket"));
        long total = checkQuantity(o, num(b, "quantity", num(o, "quantity", 1))) * num(t, "price", 0);
        Object off = d.discount(String.valueOf(str(b, "discountCode")), total, d.ticketExperience.get(str(o, "ticket")));
        if (off instanceof String key) throw new Fail(400, key);
        return ok(obj("price", String.valueOf(total - (Long) off)), "codeApplied");
    }

    /** Body OrderModelReq {quantity, customer{name, phone}, discountCode}: the pre-invoice with its totals and bank portals. */
    private Reply submitOrder(Req r) {
        JsonObject o = order(r), b = r.json(), customer = child(b, "customer");
        if (!"PENDING".equals(str(o, "status"))) return ok(d.orderView(o));
        long qty = checkQuantity(o, num(b, "quantity", num(o, "quantity", 1)));
        String name = str(customer, "name"), phone = digits(str(customer, "phone"));
        if (name == null || name.trim().length() < 2 || phone.length() < 10) throw new Fail(400, "badCustomer");
        String code = str(b, "discountCode");
        if (code != null && !code.isBlank()) {
            Object off = d.discount(code, qty * num(d.tickets.get(str(o, "ticket")), "price", 0), d.ticketExperience.get(str(o, "ticket")));
            if (off instanceof String key) throw new Fail(400, key);
            o.addProperty("discountCode", code.trim());
        } else o.remove("discountCode");
        o.addProperty("quantity", qty);
        o.add("customer", obj("name", name.trim(), "phone", phone));
        return ok(d.orderView(o), "orderSaved");
    }

    // ------------------------------------------------------------------ device, feedback, conversation

    /** DeviceInformationModel per device id. */
    private Reply device(Req r) {
        JsonObject b = r.json();
        b.addProperty("_received", Data.now());
        d.devices.put(r.p("id"), b);
        return ok(new JsonObject());
    }

    /** Body {kind, content}; empty content is refused. */
    private Reply feedback(Req r) {
        JsonObject b = r.json();
        if (str(b, "content") == null || str(b, "content").isBlank()) throw new Fail(400, "emptyFeedback");
        b.addProperty("user", r.user == null ? null : str(r.user, "_id"));
        b.addProperty("date", Data.now());
        d.feedback.add(b);
        return ok(new JsonObject(), "feedbackThanks");
    }

    /** Body {_id, options, actions}: the step after _id (the first for an empty id); answers are kept on the user. */
    private Reply conversation(Req r) {
        JsonObject b = r.json();
        JsonArray steps = d.seed.getAsJsonArray("conversation");
        String at = str(b, "_id") == null ? "" : str(b, "_id");
        int next = 0;
        for (int i = 0; i < steps.size(); i++) if (at.equals(str(steps.get(i).getAsJsonObject(), "_id"))) next = Math.min(i + 1, steps.size() - 1);
        if (r.user != null && b.has("options")) list(r.user, "interests").addAll(b.getAsJsonArray("options"));
        return ok(steps.get(next).deepCopy());
    }
}
