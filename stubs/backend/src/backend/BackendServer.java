package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's REST backend: the server behind repository/network/NetworkInterface
 * (base address http://127.0.0.1:&lt;port&gt;/api/v3/), with its state in memory seeded from
 * seed.json. Its SMS sender writes sign-in codes to stdout (and to {@link #lastCodeFor}), its bank
 * portal is a plain page that leaves orders unpaid, and the analytics events the app posts to the
 * config's analyticsURL are recorded ({@link #analyticsEvents}).
 */
public final class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Api api;
    private volatile boolean verbose;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        api = new Api(new Data("http://127.0.0.1:" + http.getAddress().getPort()));
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) throws IOException { return new BackendServer(port); }

    public int port() { return http.getAddress().getPort(); }

    /** The address the app's base-URL setting takes: http://127.0.0.1:&lt;port&gt;/api/v3/ */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/v3/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The sign-in code last sent to a phone ("98912..."), or null once it has been used. */
    public String lastCodeFor(String phone) { synchronized (api) { return api.codes.get(phone.replaceAll("\\D", "")); } }

    /** Every access token handed out so far now gets 401, so the app's refresh runs. */
    public void expireAccessTokens() { synchronized (api) { api.expireAccessTokens(); } }

    /** Every refresh token handed out so far now gets 403 (the app then signs out). */
    public void revokeRefreshTokens() { synchronized (api) { api.revokeRefreshTokens(); } }

    /** Analytics events received, each {"&lt;event&gt;": {...}}. */
    public List<JsonObject> analyticsEvents() { synchronized (api) { return new ArrayList<>(api.d.events); } }

    public List<JsonObject> feedback() { synchronized (api) { return new ArrayList<>(api.d.feedback); } }

    /** Profile edits' bodies as received (the fields the app sent). */
    public List<JsonObject> profileEdits() { synchronized (api) { return new ArrayList<>(api.d.profileEdits); } }

    /** Gamification actions' requests received (PUT game/actions/{name}), each {user, action, query, date}. */
    public List<JsonObject> gameActions() { synchronized (api) { return new ArrayList<>(api.d.gameActions); } }

    /** Device reports (DeviceInformationModel) by device id. */
    public Map<String, JsonObject> deviceReports() { synchronized (api) { return Map.copyOf(api.d.devices); } }

    /** A user as stored (UserModel fields plus saved, checkins, discoveries, badges, score), or null. */
    public JsonObject user(String id) { synchronized (api) { JsonObject u = api.d.users.get(id); return u == null ? null : u.deepCopy(); } }

    /** A post as stored, with its share and direction counts. */
    public JsonObject post(String id) { synchronized (api) { JsonObject p = api.d.posts.get(id); return p == null ? null : p.deepCopy(); } }

    /** An order as the app gets it (OrderDetailModel2Result), or null. */
    public JsonObject order(String id) { synchronized (api) { JsonObject o = api.d.orders.get(id); return o == null ? null : api.d.orderView(o); } }

    /** The comments stored on a post, newest first (each with its answers and reports). */
    public List<JsonObject> comments(String postId) { synchronized (api) { return api.d.commentsOf(postId); } }

    public void setVerbose(boolean verbose) { this.verbose = verbose; }

    /** Runs the stand-in alone: java backend.BackendServer [port] (default 8080). */
    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.setVerbose(true);
        System.out.println("[backend] serving " + s.baseUrl());
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Api.Req r = request(ex);
            Api.Reply reply;
            synchronized (api) { reply = api.handle(r); }
            byte[] body = reply.raw;
            if (body == null) {
                JsonObject env = new JsonObject();
                if (reply.status < 400) env.add("data", reply.data);
                if (reply.notification != null) env.add("notification", reply.notification);
                if (reply.gamification != null) env.add("gamification", reply.gamification);
                body = Data.GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            }
            if (verbose) System.out.println("[backend] " + r.method + " " + ex.getRequestURI() + " -> " + reply.status);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        } finally {
            ex.close();
        }
    }

    private static Api.Req request(HttpExchange ex) throws IOException {
        Api.Req r = new Api.Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8);
        path = path.replaceAll("^/+", "").replaceAll("/+$", "");
        if (path.startsWith("api/v3/") || path.equals("api/v3")) path = path.substring(Math.min(path.length(), 7));
        r.path = path;
        r.segs = path.split("/");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            r.query.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
        r.body = ex.getRequestBody().readAllBytes();
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data") && type.contains("boundary=")) multipart(r, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        return r;
    }

    /** Splits a multipart/form-data body into its named parts (Req.files). */
    private static void multipart(Api.Req r, String boundary) {
        byte[] body = r.body, delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int headStart = at + delim.length + 2, headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delim, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                int end = Math.max(headEnd + 4, next - 2);
                r.files.put(name, java.util.Arrays.copyOfRange(body, headEnd + 4, end));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A 16x16 PNG of one colour (the placeholder for every image the data names). */
    static byte[] png(int seed) {
        try {
            int rgb = 0x404040 | (seed & 0xBFBFBF);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < 16; y++) {
                    z.write(0);
                    for (int x = 0; x < 16; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
