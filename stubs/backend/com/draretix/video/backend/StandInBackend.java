// Stand-in for the app's backend (not to be had): the HTTP server on 127.0.0.1.
package com.draretix.video.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the real one can't be had): one HTTP server on 127.0.0.1 that
 * answers the endpoints of http/api/ApiService from an in-memory {@link BackendStore}, plus the
 * WeChat token exchange, presigned uploads, media files and web pages. It reads the common query
 * params and checks the "key" sign. The app finds it through the system properties
 * {@link #API_BASE_PROPERTY} and {@link #WX_BASE_PROPERTY}, which {@link #start()} sets.
 */
public class StandInBackend {
    public static final String API_BASE_PROPERTY = "draretix.api.base";
    public static final String WX_BASE_PROPERTY = "draretix.wx.base";
    private static final int SIGN_ERROR = 4001;

    private static StandInBackend instance;

    private final HttpServer server;
    private final String origin;
    private final BackendStore store = new BackendStore();

    private StandInBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        origin = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server once per process and points the app's base URLs at it. */
    public static synchronized StandInBackend start() {
        if (instance == null) {
            try {
                instance = new StandInBackend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(API_BASE_PROPERTY, instance.origin + "api/");
            System.setProperty(WX_BASE_PROPERTY, instance.origin + "sns/");
            System.out.println("[stand-in backend] listening on " + instance.origin);
        }
        return instance;
    }

    public BackendStore store() {
        return store;
    }

    static String mediaUrl(String name) {
        return instance.origin + "media/" + name;
    }

    static String webUrl(String page) {
        return instance.origin + "web/" + page;
    }

    static String uploadUrl(String name) {
        return instance.origin + "upload/" + name;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                handleApi(exchange, path.substring("/api/".length()));
            } else if (path.startsWith("/sns/oauth2/access_token")) {
                Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
                sendJson(exchange, store.weChatAccessToken(q.get("appid"), q.get("code")));
            } else if (path.startsWith("/upload/") && "PUT".equals(exchange.getRequestMethod())) {
                handleUpload(exchange, path.substring("/upload/".length()));
            } else if (path.startsWith("/media/")) {
                BackendStore.Upload media = store.media(path.substring("/media/".length()));
                if (media == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendMedia(exchange, media);
                }
            } else if (path.startsWith("/web/")) {
                String page = store.page(path.substring("/web/".length()));
                send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void handleUpload(HttpExchange exchange, String name) throws IOException {
        byte[] data = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        store.storeUpload(name, data, type);
        JsonObject info = new JsonObject();
        info.addProperty("objectName", name);
        sendJson(exchange, info);
    }

    private void sendMedia(HttpExchange exchange, BackendStore.Upload media) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        byte[] data = media.data;
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", -1);
            int start = parts[0].isEmpty() ? 0 : Integer.parseInt(parts[0]);
            int end = parts.length > 1 && !parts[1].isEmpty() ? Integer.parseInt(parts[1]) : data.length - 1;
            end = Math.min(end, data.length - 1);
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(exchange, 416, media.contentType, new byte[0]);
                return;
            }
            byte[] part = new byte[end - start + 1];
            System.arraycopy(data, start, part, 0, part.length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            send(exchange, 206, media.contentType, part);
            return;
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(exchange, 200, media.contentType, data);
    }

    private void handleApi(HttpExchange exchange, String endpoint) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String bodyText = new String(raw, StandardCharsets.UTF_8);
        Map<String, String> f = bodyFields(bodyText);
        JsonElement data;
        try {
            checkSign(q, f);
            store.checkUp();
            data = answer(endpoint, q, f, bodyText);
        } catch (BackendStore.ApiError e) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
            envelope.add("data", JsonNull.INSTANCE);
            sendJson(exchange, envelope);
            return;
        }
        if (data == null) {
            send(exchange, 404, "text/plain", "unknown endpoint".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("msg", "success");
        envelope.add("data", data);
        sendJson(exchange, envelope);
    }

    private JsonElement answer(String endpoint, Map<String, String> q, Map<String, String> f, String body) {
        BackendStore s = store;
        String token = q.get("token");
        String session = q.getOrDefault("sid", "") + q.getOrDefault("uuid", "");
        switch (endpoint) {
            case "config/v1":
                return s.config(token);
            case "update/v1":
                return s.apkVersion();
            case "captcha/v1":
                s.issueCaptcha(q.get("phone"));
                return JsonNull.INSTANCE;
            case "login/v1":
                return s.loginByPhone(f.get("phone"), f.get("code"));
            case "xiaomi/oauth/v1":
                return s.loginByXiaomi(f.get("code"));
            case "thirdlogin/v1":
                return s.loginByWeChat(f.get("access_token"), f.get("open_id"));
            case "logout/v1":
                s.logout(token);
                return JsonNull.INSTANCE;
            case "user/profile/v1":
                return f.isEmpty() ? s.profile(number(q, "uid")) : s.editProfile(token, f);
            case "tag/list/v1":
                return s.tagList(token);
            case "tag/follow/v1":
                s.followTag(token, number(f, "tid"), (int) number(f, "follow_status"));
                return JsonNull.INSTANCE;
            case "feed/content/v1":
                return s.contentFeed(session, token, (int) number(q, "count"));
            case "feed/tag/v1":
                return s.tagFeed(session, token, number(q, "tid"), (int) number(q, "count"),
                        (int) number(q, "pull_type"));
            case "feed/like/v1":
                return s.likedFeed(token, number(q, "uid"), (int) number(q, "count"), number(q, "cursor"));
            case "feed/post/v1":
                return s.postedFeed(token, number(q, "uid"), (int) number(q, "count"), number(q, "cursor"));
            case "feed/interact/list/v1":
                return s.interactions(token, number(q, "uid"), (int) number(q, "count"), number(q, "cursor"));
            case "feed/video/playurl/v1":
                return s.playUrls(q.getOrDefault("vids", ""));
            case "share/detail/v1":
                return s.shareDetail(token, number(q, "vid"));
            case "content/like/v1":
                s.likeVideo(token, number(f, "vid"), (int) number(f, "like_status"));
                return JsonNull.INSTANCE;
            case "delete/video/v1":
                s.deleteVideo(token, number(f, "vid"));
                return JsonNull.INSTANCE;
            case "comment/list/v2":
                return s.commentList(token, number(q, "vid"), q.get("cursor_next"), (int) number(q, "count"), false);
            case "comment/audiolist/v1":
                return s.commentList(token, number(q, "vid"), q.get("cursor_next"), (int) number(q, "count"), true);
            case "comment/add/v1":
                return s.addComment(token, f);
            case "comment/like/v1":
                s.likeComment(token, number(f, "vid"), number(f, "cid"), (int) number(f, "like_status"));
                return JsonNull.INSTANCE;
            case "comment/delete/v1":
                s.deleteComment(token, number(f, "vid"), number(f, "cid"));
                return JsonNull.INSTANCE;
            case "report/video/v1":
                s.report(JsonParser.parseString(body).getAsJsonObject(), true);
                return JsonNull.INSTANCE;
            case "report/comment/v1":
                s.report(JsonParser.parseString(body).getAsJsonObject(), false);
                return JsonNull.INSTANCE;
            case "presigned/v1":
                JsonObject preSigned = new JsonObject();
                preSigned.addProperty("url", s.presign(token, q.get("object_name")));
                return preSigned;
            case "upload/video/v1":
                return s.publishVideo(token, f);
            case "save/regid/v1":
                s.registerPush(f);
                return JsonNull.INSTANCE;
            case "track/v1": {
                Map<String, String> event = new LinkedHashMap<>(q);
                event.putAll(f);
                s.track(event);
                return JsonNull.INSTANCE;
            }
            default:
                return null;
        }
    }

    private static long number(Map<String, String> m, String name) {
        String v = m.get(name);
        if (v == null || v.isEmpty()) {
            throw new BackendStore.ApiError(BackendStore.BAD_REQUEST, "缺少参数 " + name);
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new BackendStore.ApiError(BackendStore.BAD_REQUEST, "参数不合法 " + name);
        }
    }

    // ---------------------------------------------------------------- request parsing and sign

    /** Query params, decoded; the first of a repeated name wins, as the app's sign input does. */
    static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.putIfAbsent(name, value);
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Body fields as the app's sign input reads them: the percent-decoded text, a form-like text
     * turned into a JSON object, and every value read back as a string.
     */
    static Map<String, String> bodyFields(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return fields;
        }
        String json = percentDecode(body);
        if (json.contains("=")) {
            json = "{\"" + json.replace("=", "\":\"").replace("&", "\",\"") + "\"}";
        }
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                JsonElement v = e.getValue();
                fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException e) {
            // not a JSON body: signed from the query alone
        }
        return fields;
    }

    private static String percentDecode(String s) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == '%' && i + 2 < bytes.length) {
                int hi = Character.digit(bytes[i + 1], 16);
                int lo = Character.digit(bytes[i + 2], 16);
                if (hi >= 0 && lo >= 0) {
                    out.write(hi * 16 + lo);
                    i += 2;
                    continue;
                }
            }
            out.write(bytes[i]);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void checkSign(Map<String, String> q, Map<String, String> f) {
        String sent = q.get("key");
        TreeMap<String, String> input = new TreeMap<>();
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (!e.getKey().equals("key")) {
                input.put(e.getKey(), e.getValue());
            }
        }
        input.putAll(f);
        input.put("key", store.secret);
        if (sent == null || !sent.equals(sign(input))) {
            throw new BackendStore.ApiError(SIGN_ERROR, "签名错误");
        }
    }

    /** The sign the app sends as "key": MD5 of the sorted name=value pairs joined by '&'. */
    static String sign(TreeMap<String, String> input) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : input.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- responses

    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
