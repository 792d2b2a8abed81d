// Stand-in for the app's backend (not to be had): the in-memory state it answers from.
package com.draretix.video.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * In-memory state of the stand-in backend, seeded from seed.json. Every method is synchronized:
 * the HTTP server answers on several threads.
 */
public class BackendStore {

    /** Thrown by an operation to answer {code, msg} with a non-zero code. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final int AUTH_ERROR = 2402;
    public static final int BAD_REQUEST = 4000;
    public static final int NOT_FOUND = 4004;
    public static final int MAINTENANCE = 5003;
    /** The report reason "other", which needs the reporter's own words. */
    static final int OTHER_REASON = 999;

    public static class User {
        public long uid;
        public String nickname;
        public String avatar;
        public int gender;
        public String province = "";
        public String city = "";
        public String job = "";
        public String phone;
        public String account;
        public long createTime = System.currentTimeMillis();
        public final Set<Long> followedTags = new HashSet<>();
    }

    public static class Video {
        public long vid;
        public long tid;
        public long uid;
        public String title;
        public String file;
        public String cover;
        public int duration;
        public int width;
        public int height;
        public int autoSubtitle;
        public String subtitle;
        public int warn;
        public int auditStatus = 1;
        public boolean deleted;
        public long createTime;
        public int shareCount;
        public final Set<Long> likes = new HashSet<>();
    }

    public static class Comment {
        public long cid;
        public long vid;
        public long uid;
        public String text = "";
        public String audio;
        public long duration;
        public long createTime;
        public final Set<Long> likes = new HashSet<>();
    }

    public static class Upload {
        public final byte[] data;
        public final String contentType;

        Upload(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final JsonObject seed;

    final String secret;
    int lastVersion;
    private final long expireTimeMs;

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, String> tags = new LinkedHashMap<>();
    private final Map<Long, Video> videos = new LinkedHashMap<>();
    private final Map<Long, Comment> comments = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Set<String> expiredTokens = new HashSet<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> wxCodes = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, Integer> feedCursors = new HashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();

    /** Everything track/v1 received: the form fields plus the common query params. */
    private final List<Map<String, String>> tracks = new ArrayList<>();
    /** The report bodies received, as JSON text. */
    public final List<String> videoReports = new ArrayList<>();
    public final List<String> commentReports = new ArrayList<>();
    public final List<Map<String, String>> pushRegistrations = new ArrayList<>();

    private boolean maintenance;
    private long nextUid = 2001;
    private long nextVid = 20001;
    private long nextCid = 60001;

    public BackendStore() {
        seed = JsonParser.parseReader(new InputStreamReader(resource("seed.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        secret = seed.get("secret").getAsString();
        lastVersion = seed.get("last_version").getAsInt();
        expireTimeMs = seed.get("expire_time_ms").getAsLong();
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User user = gson.fromJson(e, User.class);
            users.put(user.uid, user);
        }
        for (JsonElement e : seed.getAsJsonArray("tags")) {
            JsonObject tag = e.getAsJsonObject();
            tags.put(tag.get("tid").getAsLong(), tag.get("tag_name").getAsString());
        }
        int age = 0;
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            Video video = gson.fromJson(e, Video.class);
            JsonObject o = e.getAsJsonObject();
            video.autoSubtitle = o.has("auto_subtitle") ? o.get("auto_subtitle").getAsInt() : 0;
            video.createTime = now - 3600_000L * (++age);
            videos.put(video.vid, video);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            Comment comment = gson.fromJson(e, Comment.class);
            comment.createTime = now - 60_000L * (++age);
            comments.put(comment.cid, comment);
        }
    }

    static InputStream resource(String name) {
        InputStream in = BackendStore.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IllegalStateException("missing backend resource " + name);
        }
        return in;
    }

    /** A seeded media file or an uploaded object, or null. */
    public synchronized Upload media(String name) {
        Upload upload = uploads.get(name);
        if (upload != null) {
            return upload;
        }
        if (!name.matches("[A-Za-z0-9_.-]+")) {
            return null;
        }
        byte[] data = media.get(name);
        if (data == null) {
            try (InputStream in = BackendStore.class.getResourceAsStream("/media/" + name)) {
                if (in == null) {
                    return null;
                }
                data = in.readAllBytes();
            } catch (IOException e) {
                return null;
            }
            media.put(name, data);
        }
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".m4a") ? "audio/mp4" : "application/octet-stream";
        return new Upload(data, type);
    }

    public synchronized String page(String name) {
        JsonElement page = seed.getAsJsonObject("pages").get(name);
        return page == null ? null : page.getAsString();
    }

    // ---------------------------------------------------------------- accounts

    /** The user a token stands for, or null for an absent or unknown token. */
    public synchronized User userOf(String token) {
        if (token == null || token.isEmpty() || expiredTokens.contains(token)) {
            return null;
        }
        Long uid = tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    synchronized User requireUser(String token) {
        User user = userOf(token);
        if (user == null) {
            throw new ApiError(AUTH_ERROR, "登录已过期，请重新登录");
        }
        return user;
    }

    /** Takes the API down (every call answers MAINTENANCE) or brings it back, as an outage would. */
    public synchronized void setMaintenance(boolean on) {
        maintenance = on;
    }

    synchronized void checkUp() {
        if (maintenance) {
            throw new ApiError(MAINTENANCE, "服务维护中，请稍后重试");
        }
    }

    /** A new session of a user, as a login would open it. */
    public synchronized String openSession(long uid) {
        return session(users.get(uid)).get("token").getAsString();
    }

    /** Ends a session the way its lifetime running out would. */
    public synchronized void expireToken(String token) {
        expiredTokens.add(token);
    }

    public synchronized String issueCaptcha(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new ApiError(BAD_REQUEST, "手机号格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(phone, code);
        System.out.println("[stand-in backend] captcha for " + phone + ": " + code);
        return code;
    }

    public synchronized String captchaOf(String phone) {
        return captchas.get(phone);
    }

    public synchronized JsonObject loginByPhone(String phone, String code) {
        String expected = captchas.get(phone);
        if (expected == null || !expected.equals(code)) {
            throw new ApiError(BAD_REQUEST, "验证码错误");
        }
        captchas.remove(phone);
        User user = null;
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser("用户" + phone.substring(7));
            user.phone = phone;
        }
        return session(user);
    }

    private JsonObject loginByAccount(String account, String nickname) {
        User user = null;
        for (User u : users.values()) {
            if (account.equals(u.account)) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser(nickname);
            user.account = account;
        }
        return session(user);
    }

    public synchronized JsonObject loginByXiaomi(String code) {
        if (code == null || code.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "授权码无效");
        }
        return loginByAccount("xiaomi:" + code, "小米用户");
    }

    /** WeChat's server: the code WeChat hands its app after the user agrees. */
    public synchronized String issueWeChatCode(String openId) {
        String code = UUID.randomUUID().toString().replace("-", "");
        // Codes stay in the map until a token exchange removes them and never expire, unlike
        // WeChat, whose authorization codes lapse after a few minutes if unused.
        wxCodes.put(code, openId);
        return code;
    }

    public synchronized JsonObject weChatAccessToken(String appId, String code) {
        JsonObject result = new JsonObject();
        String openId = code == null ? null : wxCodes.remove(code);
        // Any non-empty appId is accepted, and no app secret is asked for or checked, unlike
        // WeChat, which rejects an unknown appid or a wrong secret.
        if (openId == null || appId == null || appId.isEmpty()) {
            // A failed exchange answers with errmsg alone, unlike WeChat, whose error answers also
            // carry a numeric errcode.
            result.addProperty("errmsg", "invalid code");
            return result;
        }
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        // Access tokens stay valid for the life of the store, unlike WeChat's, which expire after
        // the time given in expires_in.
        wxTokens.put(accessToken, openId);
        // A successful exchange carries only access_token and openid, unlike WeChat, which also
        // returns expires_in, refresh_token and scope.
        result.addProperty("access_token", accessToken);
        result.addProperty("openid", openId);
        return result;
    }

    public synchronized JsonObject loginByWeChat(String accessToken, String openId) {
        if (openId == null || !openId.equals(wxTokens.get(accessToken))) {
            throw new ApiError(BAD_REQUEST, "微信授权失败");
        }
        return loginByAccount("wechat:" + openId, "微信用户");
    }

    public synchronized void logout(String token) {
        requireUser(token);
        tokens.remove(token);
    }

    private User newUser(String nickname) {
        User user = new User();
        user.uid = nextUid++;
        user.nickname = nickname;
        user.avatar = "avatar" + (user.uid % 3) + ".jpg";
        users.put(user.uid, user);
        return user;
    }

    private JsonObject session(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.uid);
        JsonObject info = new JsonObject();
        info.addProperty("token", token);
        info.add("user", userJson(user));
        return info;
    }

    public synchronized JsonObject profile(long uid) {
        User user = users.get(uid);
        if (user == null) {
            throw new ApiError(NOT_FOUND, "用户不存在");
        }
        return userJson(user);
    }

    public synchronized JsonObject editProfile(String token, Map<String, String> f) {
        User user = requireUser(token);
        String nickname = f.get("nickname");
        if (nickname != null) {
            if (nickname.trim().isEmpty() || nickname.length() > 20) {
                throw new ApiError(BAD_REQUEST, "昵称不合法");
            }
            user.nickname = nickname;
        }
        String avatar = f.get("avatar_name");
        if (avatar != null && !avatar.isEmpty()) {
            if (!uploads.containsKey(avatar)) {
                throw new ApiError(BAD_REQUEST, "头像未上传");
            }
            user.avatar = avatar;
        }
        if (f.get("province") != null) user.province = f.get("province");
        if (f.get("city") != null) user.city = f.get("city");
        if (f.get("job") != null) user.job = f.get("job");
        if (f.get("gender") != null) user.gender = Integer.parseInt(f.get("gender"));
        return userJson(user);
    }

    public synchronized User user(long uid) {
        return users.get(uid);
    }

    /** A new user with no videos, likes or comments yet; its uid. */
    public synchronized long addUser(String nickname) {
        return newUser(nickname).uid;
    }

    // ---------------------------------------------------------------- config

    public synchronized JsonObject config(String token) {
        JsonObject c = new JsonObject();
        c.add("video_report_reason", seed.get("video_report_reason"));
        c.add("comment_report_reason", seed.get("comment_report_reason"));
        c.addProperty("exp", seed.get("exp").getAsString());
        JsonArray navigation = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("navigation")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.addProperty("url", StandInBackend.webUrl(n.remove("page").getAsString()));
            n.addProperty("icon", StandInBackend.mediaUrl(n.get("icon").getAsString()));
            navigation.add(n);
        }
        c.addProperty("navigation", navigation.toString());
        c.addProperty("current_time_ms", System.currentTimeMillis());
        c.addProperty("expire_time_ms", expireTimeMs);
        c.addProperty("token", userOf(token) == null ? "" : token);
        c.addProperty("title_duration", seed.get("title_duration").getAsString());
        c.addProperty("support", seed.get("support").getAsString());
        c.addProperty("last_version", lastVersion);
        c.addProperty("app_download_url", StandInBackend.mediaUrl("app-" + lastVersion + ".apk"));
        c.addProperty("wx_share", seed.get("wx_share").getAsInt());
        c.addProperty("volume", seed.get("volume").getAsString());
        return c;
    }

    public synchronized JsonObject apkVersion() {
        JsonObject c = new JsonObject();
        c.addProperty("last_version", lastVersion);
        c.addProperty("app_download_url", StandInBackend.mediaUrl("app-" + lastVersion + ".apk"));
        return c;
    }

    public synchronized int lastVersion() {
        return lastVersion;
    }

    /** Publishes a newer build: config/v1 and update/v1 then announce it. */
    public synchronized void publishVersion(int version) {
        lastVersion = version;
        uploads.put("app-" + version + ".apk", new Upload(("apk " + version).getBytes(StandardCharsets.UTF_8),
                "application/vnd.android.package-archive"));
    }

    // ---------------------------------------------------------------- tags

    public synchronized JsonArray tagList(String token) {
        User user = userOf(token);
        JsonArray list = new JsonArray();
        for (long tid : tags.keySet()) {
            list.add(tagJson(tid, user));
        }
        return list;
    }

    public synchronized void followTag(String token, long tid, int status) {
        User user = requireUser(token);
        if (!tags.containsKey(tid)) {
            throw new ApiError(NOT_FOUND, "话题不存在");
        }
        if (status == 1) {
            user.followedTags.add(tid);
        } else {
            user.followedTags.remove(tid);
        }
    }

    // ---------------------------------------------------------------- feeds

    private List<Video> visible() {
        List<Video> list = new ArrayList<>();
        for (Video v : videos.values()) {
            if (!v.deleted && v.auditStatus == 1) {
                list.add(v);
            }
        }
        list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        return list;
    }

    /**
     * Topic rows: the newest video of each topic, paged per client session. A recommendation feed
     * does not run dry: once a round is used up, the same call starts the next round.
     */
    public synchronized JsonObject contentFeed(String session, String token, int count) {
        List<Video> rows = new ArrayList<>();
        for (long tid : tags.keySet()) {
            for (Video v : visible()) {
                if (v.tid == tid) {
                    rows.add(v);
                    break;
                }
            }
        }
        String key = "content|" + session + "|" + token;
        if (feedCursors.getOrDefault(key, 0) >= rows.size()) {
            feedCursors.remove(key);
        }
        return nextPage(rows, key, count, 0, token);
    }

    /** A topic's videos, newest first; pull type 1 starts over, 2 goes on (as the content feed). */
    public synchronized JsonObject tagFeed(String session, String token, long tid, int count, int pullType) {
        List<Video> list = new ArrayList<>();
        for (Video v : visible()) {
            if (v.tid == tid) {
                list.add(v);
            }
        }
        return nextPage(list, "tag|" + session + "|" + token + "|" + tid, count, pullType, token);
    }

    private JsonObject nextPage(List<Video> list, String key, int count, int pullType, String token) {
        int from = pullType == 1 ? 0 : Math.min(feedCursors.getOrDefault(key, 0), list.size());
        int to = Math.min(list.size(), from + Math.max(count, 0));
        feedCursors.put(key, from == list.size() ? 0 : to);
        return feedJson(list.subList(from, to), userOf(token), to);
    }

    /** Videos a user liked (cursor = offset, -1 after the last page). */
    public synchronized JsonObject likedFeed(String token, long uid, int count, long cursor) {
        List<Video> list = new ArrayList<>();
        for (Video v : visible()) {
            if (v.likes.contains(uid)) {
                list.add(v);
            }
        }
        return cursorPage(list, userOf(token), count, cursor);
    }

    /** Videos a user uploaded, pending review included. */
    public synchronized JsonObject postedFeed(String token, long uid, int count, long cursor) {
        return cursorPage(posted(uid), userOf(token), count, cursor);
    }

    /** The list feed/post/v1 pages through: a user's videos, newest first. */
    public synchronized List<Video> posted(long uid) {
        List<Video> list = new ArrayList<>();
        for (Video v : videos.values()) {
            if (v.uid == uid && !v.deleted) {
                list.add(v);
            }
        }
        list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        return list;
    }

    private JsonObject cursorPage(List<Video> list, User viewer, int count, long cursor) {
        int from = (int) Math.max(0, Math.min(cursor, list.size()));
        int to = Math.min(list.size(), from + Math.max(count, 0));
        return feedJson(list.subList(from, to), viewer, to >= list.size() ? -1 : to);
    }

    /** A user's comments, each with its video. */
    public synchronized JsonObject interactions(String token, long uid, int count, long cursor) {
        User viewer = userOf(token);
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            Video v = videos.get(c.vid);
            if (c.uid == uid && v != null && !v.deleted) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        int from = (int) Math.max(0, Math.min(cursor, list.size()));
        int to = Math.min(list.size(), from + Math.max(count, 0));
        JsonArray children = new JsonArray();
        for (Comment c : list.subList(from, to)) {
            JsonObject child = new JsonObject();
            child.add("comment", commentJson(c, viewer));
            child.add("content", itemJson(videos.get(c.vid), viewer));
            children.add(child);
        }
        JsonObject page = new JsonObject();
        page.addProperty("cursor", to >= list.size() ? -1 : to);
        page.add("comment_content_list", children);
        return page;
    }

    public synchronized JsonObject shareDetail(String token, long vid) {
        Video v = videos.get(vid);
        if (v == null || v.deleted) {
            throw new ApiError(NOT_FOUND, "视频不存在或已删除");
        }
        return itemJson(v, userOf(token));
    }

    public synchronized JsonObject playUrls(String vids) {
        JsonObject urls = new JsonObject();
        for (String id : vids.split(",")) {
            Video v = id.trim().isEmpty() ? null : videos.get(Long.parseLong(id.trim()));
            if (v != null && !v.deleted) {
                urls.addProperty(String.valueOf(v.vid), StandInBackend.mediaUrl(v.file));
            }
        }
        JsonObject result = new JsonObject();
        result.add("video_url", urls);
        return result;
    }

    public synchronized void likeVideo(String token, long vid, int status) {
        User user = requireUser(token);
        Video v = videoOf(vid);
        if (status == 1) {
            v.likes.add(user.uid);
        } else {
            v.likes.remove(user.uid);
        }
    }

    public synchronized void deleteVideo(String token, long vid) {
        User user = requireUser(token);
        Video v = videoOf(vid);
        if (v.uid != user.uid) {
            throw new ApiError(BAD_REQUEST, "只能删除自己的视频");
        }
        v.deleted = true;
    }

    public synchronized Video video(long vid) {
        return videos.get(vid);
    }

    /** A video the user has just uploaded (in review, so in no public feed) with a seed video's files; its vid. */
    public synchronized long addVideo(long uid, String title) {
        Video seedVideo = videos.values().iterator().next();
        Video v = new Video();
        v.vid = nextVid++;
        v.tid = seedVideo.tid;
        v.uid = uid;
        v.title = title;
        v.file = seedVideo.file;
        v.cover = seedVideo.cover;
        v.duration = seedVideo.duration;
        v.width = seedVideo.width;
        v.height = seedVideo.height;
        v.auditStatus = 0;
        v.createTime = System.currentTimeMillis();
        for (Video other : videos.values()) {
            v.createTime = Math.max(v.createTime, other.createTime + 1);
        }
        videos.put(v.vid, v);
        return v.vid;
    }

    private Video videoOf(long vid) {
        Video v = videos.get(vid);
        if (v == null || v.deleted) {
            throw new ApiError(NOT_FOUND, "视频不存在或已删除");
        }
        return v;
    }

    // ---------------------------------------------------------------- uploads

    public synchronized String presign(String token, String objectName) {
        requireUser(token);
        if (objectName == null || !objectName.matches("[A-Za-z0-9_.-]+")) {
            throw new ApiError(BAD_REQUEST, "文件名不合法");
        }
        return StandInBackend.uploadUrl(objectName);
    }

    public synchronized void storeUpload(String name, byte[] data, String contentType) {
        uploads.put(name, new Upload(data, contentType == null ? "application/octet-stream" : contentType));
    }

    public synchronized boolean hasUpload(String name) {
        return uploads.containsKey(name);
    }

    public synchronized JsonObject publishVideo(String token, Map<String, String> f) {
        User user = requireUser(token);
        String videoName = f.get("video_name");
        String coverName = f.get("cover_name");
        if (videoName == null || !uploads.containsKey(videoName)) {
            throw new ApiError(BAD_REQUEST, "视频文件不存在");
        }
        if (coverName == null || !uploads.containsKey(coverName)) {
            throw new ApiError(BAD_REQUEST, "封面不存在");
        }
        String title = f.getOrDefault("title", "");
        if (title.trim().isEmpty()) {
            throw new ApiError(BAD_REQUEST, "标题不能为空");
        }
        // The topic is optional: the app sends tid 0 when none was picked.
        long tid = Long.parseLong(f.getOrDefault("tid", "0"));
        if (tid != 0 && !tags.containsKey(tid)) {
            throw new ApiError(BAD_REQUEST, "话题不存在");
        }
        Video v = new Video();
        v.vid = nextVid++;
        v.tid = tid;
        v.uid = user.uid;
        v.title = title;
        v.file = videoName;
        v.cover = coverName;
        v.width = Integer.parseInt(f.getOrDefault("width", "0"));
        v.height = Integer.parseInt(f.getOrDefault("height", "0"));
        v.duration = (int) Long.parseLong(f.getOrDefault("duration", "0"));
        v.autoSubtitle = f.get("subtitle") == null || f.get("subtitle").isEmpty() ? 0 : 1;
        v.subtitle = f.get("subtitle");
        v.auditStatus = 0;
        v.createTime = System.currentTimeMillis();
        videos.put(v.vid, v);
        return itemJson(v, user);
    }

    // ---------------------------------------------------------------- comments

    /** Comments of a video, newest first; cursor_next is the offset, "-1" after the last page. */
    public synchronized JsonObject commentList(String token, long vid, String cursorNext, int count, boolean audioOnly) {
        videoOf(vid);
        List<Comment> list = commentsOf(vid, audioOnly);
        int from = cursorNext == null || cursorNext.isEmpty() ? 0 : Integer.parseInt(cursorNext);
        from = Math.max(0, Math.min(from, list.size()));
        int to = Math.min(list.size(), from + Math.max(count, 0));
        JsonArray page = new JsonArray();
        User viewer = userOf(token);
        for (Comment c : list.subList(from, to)) {
            page.add(commentJson(c, viewer));
        }
        JsonObject result = new JsonObject();
        result.addProperty("cursor_next", to >= list.size() ? "-1" : String.valueOf(to));
        result.add("comment_list", page);
        return result;
    }

    private List<Comment> commentsOf(long vid, boolean audioOnly) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.vid == vid && (!audioOnly || c.audio != null)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        return list;
    }

    public synchronized JsonObject addComment(String token, Map<String, String> f) {
        User user = requireUser(token);
        Video v = videoOf(Long.parseLong(f.getOrDefault("vid", "0")));
        String text = f.getOrDefault("text", "");
        String audioName = f.get("audio_name");
        if ((audioName == null || audioName.isEmpty()) && text.trim().isEmpty()) {
            throw new ApiError(BAD_REQUEST, "评论内容不能为空");
        }
        if (audioName != null && !audioName.isEmpty() && !uploads.containsKey(audioName)) {
            throw new ApiError(BAD_REQUEST, "语音未上传");
        }
        Comment c = new Comment();
        c.cid = nextCid++;
        c.vid = v.vid;
        c.uid = user.uid;
        c.text = text;
        c.audio = audioName == null || audioName.isEmpty() ? null : audioName;
        c.duration = Long.parseLong(f.getOrDefault("duration", "0"));
        c.createTime = System.currentTimeMillis();
        comments.put(c.cid, c);
        return commentJson(c, user);
    }

    public synchronized void likeComment(String token, long vid, long cid, int status) {
        User user = requireUser(token);
        Comment c = commentOf(vid, cid);
        if (status == 1) {
            c.likes.add(user.uid);
        } else {
            c.likes.remove(user.uid);
        }
    }

    public synchronized void deleteComment(String token, long vid, long cid) {
        User user = requireUser(token);
        Comment c = commentOf(vid, cid);
        if (c.uid != user.uid) {
            throw new ApiError(BAD_REQUEST, "只能删除自己的评论");
        }
        comments.remove(cid);
    }

    public synchronized Comment comment(long cid) {
        return comments.get(cid);
    }

    /** A comment a user left earlier, as comment/add/v1 stores it; audio names a served file or null. */
    public synchronized Comment leaveComment(long uid, long vid, String text, String audio, long duration) {
        Comment c = new Comment();
        c.cid = nextCid++;
        c.vid = vid;
        c.uid = uid;
        c.text = text;
        c.audio = audio;
        c.duration = duration;
        c.createTime = System.currentTimeMillis();
        for (Comment other : comments.values()) {
            c.createTime = Math.max(c.createTime, other.createTime + 1);
        }
        comments.put(c.cid, c);
        return c;
    }

    /** Takes a comment away, as its author's delete would. */
    public synchronized void removeComment(long cid) {
        comments.remove(cid);
    }

    private Comment commentOf(long vid, long cid) {
        Comment c = comments.get(cid);
        if (c == null || c.vid != vid) {
            throw new ApiError(NOT_FOUND, "评论不存在");
        }
        return c;
    }

    // ---------------------------------------------------------------- reports, tracking, push

    public synchronized void report(JsonObject complain, boolean video) {
        JsonArray ids = complain.has("report_ids") && complain.get("report_ids").isJsonArray()
                ? complain.getAsJsonArray("report_ids") : new JsonArray();
        if (ids.size() == 0) {
            throw new ApiError(BAD_REQUEST, "请选择举报原因");
        }
        boolean other = false;
        for (JsonElement id : ids) {
            other |= id.getAsInt() == OTHER_REASON;
        }
        String text = complain.has("report_text") ? complain.get("report_text").getAsString() : "";
        if (other && text.trim().isEmpty()) {
            throw new ApiError(BAD_REQUEST, "请填写举报原因");
        }
        videoOf(complain.has("vid") ? complain.get("vid").getAsLong() : 0);
        if (!video) {
            commentOf(complain.get("vid").getAsLong(), complain.has("cid") ? complain.get("cid").getAsLong() : 0);
        }
        (video ? videoReports : commentReports).add(complain.toString());
    }

    public synchronized void track(Map<String, String> event) {
        tracks.add(event);
        if ("share".equals(event.get("e")) && event.get("vid") != null) {
            Video v = videos.get(Long.parseLong(event.get("vid")));
            if (v != null) {
                v.shareCount++;
            }
        }
    }

    public synchronized List<Map<String, String>> tracks(String event) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> t : tracks) {
            if (event.equals(t.get("e"))) {
                list.add(t);
            }
        }
        return list;
    }

    public synchronized void registerPush(Map<String, String> f) {
        if (f.get("reg_id") == null || f.get("reg_id").isEmpty()) {
            throw new ApiError(BAD_REQUEST, "reg_id 不能为空");
        }
        pushRegistrations.add(f);
    }

    // ---------------------------------------------------------------- JSON shapes

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nickname", u.nickname);
        String avatar = StandInBackend.mediaUrl(u.avatar);
        o.addProperty("avatar_larger", avatar);
        o.addProperty("avatar_medium", avatar);
        o.addProperty("avatar_thumb", avatar);
        o.addProperty("gender", u.gender);
        o.addProperty("birthday", "");
        o.addProperty("city_name", u.city);
        int uploadCount = 0;
        int likeCount = 0;
        for (Video v : videos.values()) {
            if (v.deleted) continue;
            if (v.uid == u.uid) uploadCount++;
            if (v.likes.contains(u.uid)) likeCount++;
        }
        int commentCount = 0;
        for (Comment c : comments.values()) {
            if (c.uid == u.uid) commentCount++;
        }
        o.addProperty("upload_count", uploadCount);
        o.addProperty("like_count", likeCount);
        o.addProperty("comment_count", commentCount);
        o.addProperty("create_time", u.createTime);
        o.addProperty("province", u.province);
        o.addProperty("city", u.city);
        o.addProperty("job", u.job);
        return o;
    }

    private JsonObject tagJson(long tid, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("tid", tid);
        o.addProperty("tag_name", tags.get(tid));
        o.addProperty("follow_status", viewer != null && viewer.followedTags.contains(tid) ? 1 : 0);
        return o;
    }

    private JsonObject feedJson(List<Video> list, User viewer, long cursor) {
        JsonArray items = new JsonArray();
        for (Video v : list) {
            items.add(itemJson(v, viewer));
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("cursor", cursor);
        feed.add("content_list", items);
        return feed;
    }

    private JsonObject itemJson(Video v, User viewer) {
        JsonObject item = new JsonObject();
        item.add("author", userJson(users.get(v.uid)));
        JsonObject video = new JsonObject();
        video.addProperty("cover_url", StandInBackend.mediaUrl(v.cover));
        video.addProperty("duration", v.duration);
        video.addProperty("height", v.height);
        video.addProperty("width", v.width);
        video.addProperty("vid", v.vid);
        video.addProperty("play_url", StandInBackend.mediaUrl(v.file));
        item.add("video", video);
        item.addProperty("create_time", v.createTime);
        item.add("tag", tagJson(v.tid, viewer));
        List<Comment> all = commentsOf(v.vid, false);
        List<Comment> audio = commentsOf(v.vid, true);
        JsonObject statistics = new JsonObject();
        statistics.addProperty("like_count", v.likes.size());
        statistics.addProperty("comment_count", all.size());
        statistics.addProperty("share_count", v.shareCount);
        statistics.addProperty("audio_count", audio.size());
        item.add("statistics", statistics);
        item.addProperty("like_status", viewer != null && v.likes.contains(viewer.uid) ? 1 : 0);
        item.addProperty("follow_status", viewer != null && viewer.followedTags.contains(v.tid) ? 1 : 0);
        item.addProperty("auto_subtitle", v.autoSubtitle);
        item.add("hot_comment_list", new JsonArray());
        JsonArray audioList = new JsonArray();
        int firstPage = Math.min(audio.size(), 3);
        for (Comment c : audio.subList(0, firstPage)) {
            audioList.add(commentJson(c, viewer));
        }
        item.add("audio_comment_list", audioList);
        item.addProperty("audio_comment_cursor", firstPage >= audio.size() ? "-1" : String.valueOf(firstPage));
        item.addProperty("title", v.title);
        item.addProperty("audit_status", v.auditStatus);
        item.addProperty("deleted", v.deleted ? 1 : 0);
        JsonObject share = new JsonObject();
        share.addProperty("share_url", StandInBackend.webUrl("share.html") + "?vid=" + v.vid);
        share.addProperty("title", v.title);
        share.addProperty("description", tags.get(v.tid) + " · " + users.get(v.uid).nickname);
        share.addProperty("wx_share_url", "pages/video/video?vid=" + v.vid);
        item.add("share_info", share);
        item.addProperty("warn", v.warn);
        return item;
    }

    private JsonObject commentJson(Comment c, User viewer) {
        JsonObject o = new JsonObject();
        o.add("user", userJson(users.get(c.uid)));
        o.addProperty("cid", c.cid);
        o.addProperty("text", c.text);
        o.addProperty("audio_url", c.audio == null ? "" : StandInBackend.mediaUrl(c.audio));
        o.addProperty("audio_name", c.audio == null ? "" : c.audio);
        o.addProperty("like_count", c.likes.size());
        o.addProperty("like_status", viewer != null && c.likes.contains(viewer.uid) ? 1 : 0);
        o.addProperty("vid", c.vid);
        o.addProperty("duration", c.duration);
        o.addProperty("create_time", c.createTime);
        User author = users.get(c.uid);
        o.addProperty("privince", author.province);
        o.addProperty("city", author.city);
        return o;
    }
}
