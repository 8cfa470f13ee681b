// Stand-in for the app's HTTP server (in-memory; JDK HttpServer + org.json), for local runs and tests.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {
    static final String COOKIE = "mmsession";

    static class User { String uid, pno, pwd, device, lastSid, invitedBy; int stealth, diving, invited; double x, y;
        final Map<String, boolean[]> notes = new LinkedHashMap<>(); final Map<String, Long> removed = new HashMap<>(); }
    static class Post { String id, uid, content, bid, image, fwdId; int canRecv; double x, y; long time; boolean deleted;
        Set<String> pns = new HashSet<>(), shield = new HashSet<>(), likers = new HashSet<>(); final Map<String, Integer> floors = new HashMap<>(); }
    static class Comment { String id, sid, uid, content, src; int floor; long time; boolean deleted; final Set<String> likers = new HashSet<>(); }
    static class Msg { String id, from, to, content, bid, image, sid, name; int type; boolean primal, read; long time; }
    static class Req { Map<String, String> params = new HashMap<>(); Map<String, byte[]> files = new HashMap<>(); User me; String base, token; boolean newSession; }

    private final HttpServer http;
    private int seq = 1000;
    private final Random random = new Random();
    final Map<String, User> users = new HashMap<>(), byUid = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>(), smsCodes = new HashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Msg> msgs = new LinkedHashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final List<JSONObject> reports = new ArrayList<>(), feedback = new ArrayList<>(), inviteStats = new ArrayList<>();
    final List<String> searchLog = new ArrayList<>();
    final Deque<JSONObject> systemNotices = new ArrayDeque<>();
    final Set<String> installs = new HashSet<>();
    int inviteStatus = 1;
    private JSONObject version;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        routes();
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    public void stop() { http.stop(0); }

    /** The reset code last sent to this encoded phone (the SMS itself is the device's part). */
    public synchronized String smsCode(String pno) { return smsCodes.get(pno); }

    /** The feedback and the invite stats stored so far. */
    public synchronized List<JSONObject> feedback() { return new ArrayList<>(feedback); }

    public synchronized List<JSONObject> inviteStats() { return new ArrayList<>(inviteStats); }

    /** Sets prize_invited.open_status (1 invite reward page, 2 invite-code link, else none). */
    public synchronized void setInviteStatus(int status) { inviteStatus = status; }

    /** Sets the version record that app/check/version compares against; null clears it. */
    public synchronized void setVersion(String newVersion, String title, String content, String download) throws JSONException {
        version = newVersion == null ? null : new JSONObject().put("new_version", newVersion).put("title", title)
                .put("content", content).put("download", download);
    }

    /** Queues a system notice for notification/system ("to" is e.g. "friend"). */
    public synchronized void addSystemNotice(String title, String content, String sid, String to) throws JSONException {
        systemNotices.add(new JSONObject().put("title", title).put("content", content).put("sid", sid).put("to", to));
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.baseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Req r = parse(ex);
            if (path.startsWith("img/") || path.startsWith("avatar/")) {
                byte[] b = path.startsWith("img/") ? images.get(path.substring(4)) : png(path.substring(7).hashCode());
                send(ex, b == null ? 404 : 200, path.startsWith("img/") ? "image/jpeg" : "image/png", b == null ? new byte[0] : b);
                return;
            }
            if (path.equals("agreement") || path.equals("help") || path.equals("app/inviteactivity/info")) {
                send(ex, 200, "text/html; charset=utf-8", page(path, r).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject out = dispatch(path, r);
            if (out == null) { send(ex, 404, "text/plain", new byte[0]); return; }
            if (r.newSession) ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.token + "; Path=/");
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Api { JSONObject call(Req r) throws JSONException; }

    private final Map<String, Api> open = new HashMap<>(), member = new HashMap<>();

    private void routes() {
        open.put("app/login", this::login);
        open.put("app/register", this::register);
        open.put("app/send_sms_code", this::sendSmsCode);
        open.put("app/reset_pwd", this::resetPwd);
        open.put("app/check/version", this::checkVersion);
        open.put("app/feedback", this::feedback);
        open.put("app/invite/tj", this::inviteStat);
        open.put("app/install", this::install);
        open.put("app/searchimage", this::searchImage);
        open.put("app/searchcontent", this::searchContent);
        open.put("i", this::picSearch);
        open.put("notification/system", this::systemNotice);
        member.put("app/logout", this::logout);
        member.put("app/unlink", this::unlink);
        member.put("app/user/info", this::userInfo);
        member.put("app/user/cid", r -> ok().put("cid", "c" + r.me.uid));
        member.put("app/invite/code", this::inviteCode);
        member.put("app/task/config", this::taskConfig);
        member.put("app/secrets", this::feed);
        member.put("app/secret/create", this::createSecret);
        member.put("app/secret", this::secret);
        member.put("app/secret/remove", this::removeSecret);
        member.put("app/secret/report", r -> report(r, "secret", r.params.get("sid")));
        member.put("app/secret/at", this::mention);
        member.put("app/secret/like", r -> likeSecret(r, true));
        member.put("app/secret/unlike", r -> likeSecret(r, false));
        member.put("app/comment/create", this::createComment);
        member.put("app/comment/report", r -> report(r, "comment", r.params.get("cid")));
        member.put("app/comment/remove", this::removeComment);
        member.put("app/comment/like", r -> likeComment(r, true));
        member.put("app/comment/unlike", r -> likeComment(r, false));
        member.put("app/message2v/create", this::createMessage);
        member.put("app/message2v/replymessage", this::replyMessage);
        member.put("app/message2v/get_message_users", this::messageUsers);
        member.put("app/message2v/readmessage", this::readMessage);
        member.put("app/message2v/reportmessage", r -> report(r, "message", r.params.get("fuid")));
        member.put("app/message2v/removemessage", this::removeMessage);
        member.put("app/notifications", this::notifications);
        member.put("app/notification/unread/count", this::unreadCount);
        member.put("app/stealth", this::stealth);
        member.put("app/diving", this::diving);
    }

    private JSONObject dispatch(String path, Req r) throws JSONException {
        if (open.containsKey(path)) return open.get(path).call(r);
        if (!member.containsKey(path)) return null;
        return r.me == null ? no(2, "请先登录") : member.get(path).call(r);
    }

    // ---- account

    private JSONObject login(Req r) throws JSONException {
        User u = users.get(r.params.get("pno"));
        if (u == null) return no(3, "该手机号尚未注册");
        if (!u.pwd.equals(r.params.get("pwd"))) return no(4, "密码错误");
        return openSession(r, u);
    }

    private JSONObject register(Req r) throws JSONException {
        String pno = r.params.get("pno"), pwd = r.params.get("pwd");
        if (empty(pno) || empty(pwd)) return no(1, "请输入手机号和密码");
        if (users.containsKey(pno)) return no(5, "该手机号已注册");
        User u = new User();
        u.uid = id(); u.pno = pno; u.pwd = pwd;
        users.put(pno, u); byUid.put(u.uid, u);
        for (Msg m : msgs.values()) if (("pno:" + pno).equals(m.to)) m.to = u.uid;
        return openSession(r, u);
    }

    private JSONObject openSession(Req r, User u) throws JSONException {
        if (r.token != null) sessions.remove(r.token);
        r.token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        sessions.put(r.token, u.uid);
        r.newSession = true;
        u.device = r.params.get("device");
        return ok().put("uid", u.uid);
    }

    private JSONObject sendSmsCode(Req r) throws JSONException {
        String pno = r.params.get("pno");
        if (!users.containsKey(pno)) return no(3, "该手机号尚未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(pno, code);
        System.out.println("SMS code for " + pno + ": " + code);
        return ok();
    }

    private JSONObject resetPwd(Req r) throws JSONException {
        String pno = r.params.get("pno");
        User u = users.get(pno);
        if (u == null) return no(3, "该手机号尚未注册");
        if (empty(r.params.get("code")) || !r.params.get("code").equals(smsCodes.get(pno))) return no(6, "验证码错误");
        if (empty(r.params.get("pwd"))) return no(1, "请输入新密码");
        u.pwd = r.params.get("pwd");
        smsCodes.remove(pno);
        return ok().put("msg", "密码已重置");
    }

    private JSONObject logout(Req r) throws JSONException {
        sessions.remove(r.token);
        r.token = null;
        return ok();
    }

    private JSONObject unlink(Req r) throws JSONException {
        for (Post s : posts.values()) { s.pns.remove(r.me.pno); s.shield.remove(r.me.pno); }
        return ok();
    }

    private JSONObject stealth(Req r) throws JSONException {
        String t = r.params.get("stealth_t");
        if (!"0".equals(t) && !"1".equals(t) && !"2".equals(t)) return no(1, "参数错误");
        r.me.stealth = Integer.parseInt(t);
        return ok();
    }

    private JSONObject diving(Req r) throws JSONException {
        r.me.diving = "0".equals(r.params.get("switch")) ? 0 : 1;
        return ok();
    }

    private JSONObject checkVersion(Req r) throws JSONException {
        if (version != null && compareVersion(version.getString("new_version"), r.params.get("v")) > 0) {
            JSONObject o = ok();
            for (java.util.Iterator<String> k = version.keys(); k.hasNext(); ) { String n = k.next(); o.put(n, version.get(n)); }
            return o;
        }
        return ok().put("content", "已是最新版本");
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private JSONObject feedback(Req r) throws JSONException {
        if (empty(r.params.get("content"))) return no(1, "请输入反馈内容");
        feedback.add(new JSONObject().put("content", r.params.get("content")).put("contack", opt(r.params.get("contack")))
                .put("uid", r.me == null ? "" : r.me.uid).put("device", opt(r.params.get("device"))).put("time", now()));
        return ok();
    }

    private JSONObject inviteStat(Req r) throws JSONException {
        inviteStats.add(new JSONObject().put("v1", opt(r.params.get("v1"))).put("v2", opt(r.params.get("v2"))).put("v3", opt(r.params.get("v3")))
                .put("uid", r.me == null ? "" : r.me.uid).put("device", opt(r.params.get("device"))).put("time", now()));
        return ok();
    }

    private JSONObject report(Req r, String kind, String target) throws JSONException {
        if (empty(target)) return no(1, "参数错误");
        reports.add(new JSONObject().put("kind", kind).put("target", target).put("uid", r.me.uid).put("time", now()));
        return ok();
    }

    private JSONObject install(Req r) throws JSONException {
        installs.add(opt(r.params.get("device")));
        return ok();
    }

    private JSONObject userInfo(Req r) throws JSONException {
        return ok().put("invite_code", r.me.uid).put("prize_invited", new JSONObject().put("content", "已邀请 " + r.me.invited + " 位好友")
                .put("open_status", inviteStatus).put("url", "pengyou"));
    }

    private JSONObject inviteCode(Req r) throws JSONException {
        User inviter = byUid.get(r.params.get("code"));
        if (inviter == null || inviter == r.me) return no(1, "邀请码无效");
        if (r.me.invitedBy != null) return no(12, "已填写过邀请码");
        r.me.invitedBy = inviter.uid;
        inviter.invited++;
        return ok();
    }

    private JSONObject taskConfig(Req r) throws JSONException {
        int wechat = 0, qq = 0;
        for (JSONObject o : inviteStats) {
            if (!r.me.uid.equals(o.getString("uid"))) continue;
            String v3 = o.getString("v3");
            if (v3.equals("1001") || v3.equals("1002")) wechat++;
            if (v3.equals("1004") || v3.equals("1005")) qq++;
        }
        JSONObject d = new JSONObject().put("wechat_f", wechat > 0 ? 1 : 0).put("wechat_f_fwd", 1).put("qq", qq > 0 ? 1 : 0)
                .put("qq_fwd", 1).put("f_num", r.me.invited).put("f_1", 1).put("f_2", 2).put("f_3", 3);
        return ok().put("data", d.toString());
    }

    // ---- secrets, comments, likes

    private JSONObject createSecret(Req r) throws JSONException {
        byte[] img = r.files.get("image");
        String content = opt(r.params.get("content"));
        if (img == null && content.trim().isEmpty()) return no(1, "内容不能为空");
        Post s = newPost(r.me, content, r.params.get("bid"), img);
        s.canRecv = r.params.containsKey("enmsg") ? ("true".equals(r.params.get("enmsg")) ? 1 : 0) : num(r.params.get("canRecvMsg"));
        s.pns = pnoSet(r.params.get("pns"));
        s.shield = pnoSet(r.params.get("shield"));
        s.x = dbl(r.params.get("coord_x")); s.y = dbl(r.params.get("coord_y"));
        if (s.x > 0) { r.me.x = s.x; r.me.y = s.y; }
        for (String pno : s.pns) { User u = users.get(pno); if (u != null && u != r.me) note(u, s, 2); }
        return ok().put("data", new JSONObject().put("secret", secretJson(s, r.me, r.base)));
    }

    private Post newPost(User me, String content, String bid, byte[] img) {
        Post s = new Post();
        s.id = id(); s.uid = me.uid; s.content = content; s.time = System.currentTimeMillis() / 1000;
        if (img != null) { s.image = s.id + ".jpg"; images.put(s.image, img); } else s.bid = empty(bid) ? "0,#ffffffff" : bid;
        s.floors.put(me.uid, 0);
        posts.put(s.id, s);
        return s;
    }

    private JSONObject feed(Req r) throws JSONException {
        String last = r.params.get("last"), label = opt(r.params.get("label"));
        List<Post> all = new ArrayList<>(posts.values());
        JSONArray list = new JSONArray();
        boolean started = empty(last);
        Post hot = null, guide = null;
        boolean posted = false;
        for (int i = all.size() - 1; i >= 0; i--) {
            Post s = all.get(i);
            if (!visible(s, r.me)) continue;
            posted |= s.uid.equals(r.me.uid);
            if (isHot(s) && s.image != null && (hot == null || s.likers.size() > hot.likers.size())) hot = s;
            if (!s.uid.equals(r.me.uid) && s.image != null && (guide == null || s.likers.size() > guide.likers.size())) guide = s;
            String src = source(s, r.me);
            if (started && list.length() < 20 && (label.isEmpty() || src.equals(label) || label.equals("朋友圈") && src.startsWith("朋友"))) {
                JSONObject o = secretJson(s, r.me, r.base).put("hot", isHot(s));
                if (src.equals("附近")) o.put("distance", postDistance(s, r.me));
                list.put(o);
            }
            if (s.id.equals(last)) started = true;
        }
        JSONObject data = new JSONObject().put("secrets", list);
        if (empty(last)) {
            int friends = 0, near = 0;
            for (User u : byUid.values()) {
                if (u != r.me && friends(u, r.me)) friends++;
                if (u != r.me && u.stealth != 2 && metres(u.x, u.y, r.me) > 0 && metres(u.x, u.y, r.me) <= 5000) near++;
            }
            if (friends > 0) data.put("circle", new JSONObject().put("title", "朋友圈").put("num", friends));
            data.put("nearby_num", near).put("friend_num", r.me.invited);
            if (!posted && guide != null) data.put("guidance", new JSONArray().put(secretJson(guide, r.me, r.base).put("title", "大家都在说").put("buttons", 1)));
            if (hot != null) data.put("hot_image", imageUrl(hot, r.base));
        }
        return ok().put("data", data);
    }

    private JSONObject removeSecret(Req r) throws JSONException {
        Post s = posts.get(r.params.get("sid"));
        if (s == null || s.deleted) return no(7, "该秘密已被删除");
        if (!s.uid.equals(r.me.uid)) return no(8, "只能删除自己的秘密");
        s.deleted = true;
        return ok();
    }

    private JSONObject mention(Req r) throws JSONException {
        Post s = posts.get(r.params.get("sid"));
        if (s == null || s.deleted) return no(7, "该秘密已被删除");
        if (!s.uid.equals(r.me.uid)) return no(8, "只能在自己的秘密中提到好友");
        for (String pno : pnoSet(r.params.get("pns"))) {
            User u = users.get(pno);
            if (s.pns.add(pno) && u != null && u != r.me) note(u, s, 2);
        }
        return ok();
    }

    private JSONObject secret(Req r) throws JSONException {
        Post s = posts.get(r.params.get("sid"));
        if (s == null || s.deleted || !visible(s, r.me)) return no(7, "该秘密已被删除");
        JSONArray list = new JSONArray();
        for (Comment c : comments.values()) if (c.sid.equals(s.id) && !c.deleted) list.put(commentJson(c, s, r.me, r.base));
        return ok().put("data", new JSONObject().put("remain_fwd_num", -1).put("secret", secretJson(s, r.me, r.base)).put("comments", list));
    }

    JSONObject secretJson(Post s, User me, String base) throws JSONException {
        JSONObject o = new JSONObject().put("id", s.id).put("content", s.content).put("source", source(s, me))
                .put("imageUrl", imageUrl(s, base)).put("likedCounts", s.likers.size()).put("commentCounts", commentCount(s))
                .put("likedByCurUser", s.likers.contains(me.uid)).put("canComment", true).put("canRecvMsg", s.canRecv)
                .put("commented", commented(s, me) ? 1 : 0).put("sowner", s.uid.equals(me.uid) ? 1 : 0);
        if (s.bid != null) o.put("bid", s.bid);
        Post f = s.fwdId == null ? null : posts.get(s.fwdId);
        if (f != null) {
            o.put("fwd", f.content).put("fwd_id", f.id).put("fwd_s", f.deleted ? 1 : 0);
            if (f.image != null) o.put("fwd_url", imageUrl(f, base));
            if (f.bid != null) o.put("fwd_bid", f.bid);
        }
        return o;
    }

    private JSONObject commentJson(Comment c, Post s, User me, String base) throws JSONException {
        JSONObject o = new JSONObject().put("id", c.id).put("content", c.content).put("avatar", base + "avatar/" + s.id + "-" + c.floor + ".png")
                .put("commentTime", String.valueOf(c.time)).put("likedCount", c.likers.size()).put("floor", c.floor)
                .put("likedByCurUser", c.likers.contains(me.uid)).put("isSecretAuthor", c.uid.equals(s.uid)).put("canDelete", c.uid.equals(me.uid));
        if (c.src != null) o.put("src", c.src);
        return o;
    }

    private JSONObject createComment(Req r) throws JSONException {
        Post s = posts.get(r.params.get("sid"));
        if (s == null || s.deleted) return no(7, "该秘密已被删除");
        String content = opt(r.params.get("content")).trim();
        if (content.isEmpty()) return no(1, "评论不能为空");
        Comment c = new Comment();
        c.id = id(); c.sid = s.id; c.uid = r.me.uid; c.content = content; c.src = r.params.get("distance");
        c.time = System.currentTimeMillis() / 1000;
        if (!s.floors.containsKey(c.uid)) s.floors.put(c.uid, s.floors.size());
        c.floor = s.floors.get(c.uid);
        comments.put(c.id, c);
        if (!s.uid.equals(r.me.uid)) note(byUid.get(s.uid), s, 0);
        if ("0".equals(r.params.get("fwd"))) newPost(r.me, content, r.params.get("bid"), null).fwdId = s.id;
        return ok().put("data", new JSONObject().put("comment", commentJson(c, s, r.me, r.base)).put("remain_fwd_num", -1));
    }

    private JSONObject removeComment(Req r) throws JSONException {
        Comment c = comments.get(r.params.get("cid"));
        if (c == null || c.deleted) return no(7, "该评论已被删除");
        if (!c.uid.equals(r.me.uid)) return no(8, "只能删除自己的评论");
        c.deleted = true;
        return ok();
    }

    private JSONObject likeSecret(Req r, boolean like) throws JSONException {
        Post s = posts.get(r.params.get("sid"));
        if (s == null || s.deleted) return no(7, "该秘密已被删除");
        if (like && s.likers.add(r.me.uid) && !s.uid.equals(r.me.uid)) note(byUid.get(s.uid), s, 1);
        if (!like) s.likers.remove(r.me.uid);
        return ok();
    }

    private JSONObject likeComment(Req r, boolean like) throws JSONException {
        Comment c = comments.get(r.params.get("cid"));
        if (c == null || c.deleted) return no(7, "该评论已被删除");
        if (like) c.likers.add(r.me.uid); else c.likers.remove(r.me.uid);
        return ok();
    }

    // ---- letters

    private JSONObject createMessage(Req r) throws JSONException {
        Msg m = newMsg(r);
        if (m == null) return no(1, "内容不能为空");
        if ("2".equals(r.params.get("message_type"))) {
            Post s = posts.get(r.params.get("sid"));
            if (s == null || s.deleted) return no(7, "该秘密已被删除");
            Comment c = empty(r.params.get("cid")) ? null : comments.get(r.params.get("cid"));
            m.type = 2; m.sid = s.id; m.to = c == null ? s.uid : c.uid;
            if (m.to.equals(r.me.uid)) return no(9, "不能给自己发匿名信");
            if (c == null && s.canRecv == 0) return no(10, "对不起，该楼主不接收匿名信");
            if (!commented(s, r.me) && !s.uid.equals(r.me.uid)) return no(11, "请评论后再发匿名信");
        } else {
            String pno = r.params.get("pno");
            if (empty(pno)) return no(1, "请选择联系人");
            User to = users.get(pno);
            if (to == r.me) return no(9, "不能给自己发匿名信");
            m.type = 1; m.to = to == null ? "pno:" + pno : to.uid; m.name = r.params.get("receiver_name");
        }
        m.primal = true;
        msgs.put(m.id, m);
        return ok();
    }

    private JSONObject replyMessage(Req r) throws JSONException {
        String fuid = r.params.get("fuid");
        // Without a mid (a conversation opened but no letter read) the reply follows the conversation's last letter.
        List<Msg> conv = conversations(r.me).get(fuid);
        Msg orig = !empty(r.params.get("mid")) ? msgs.get(r.params.get("mid")) : conv == null ? null : conv.get(0);
        if (orig == null || !(r.me.uid.equals(orig.from) || r.me.uid.equals(orig.to)) || !byUid.containsKey(fuid)) return no(7, "该匿名信不存在");
        Msg m = newMsg(r);
        if (m == null) return no(1, "内容不能为空");
        m.to = fuid; m.type = orig.type; m.sid = orig.sid;
        msgs.put(m.id, m);
        return ok();
    }

    private Msg newMsg(Req r) {
        byte[] img = r.files.get("image");
        String content = opt(r.params.get("content"));
        if (img == null && content.trim().isEmpty()) return null;
        Msg m = new Msg();
        m.id = id(); m.from = r.me.uid; m.content = content; m.time = System.currentTimeMillis() / 1000;
        if (img != null) { m.image = m.id + ".jpg"; images.put(m.image, img); } else m.bid = empty(r.params.get("bid")) ? "0,#ffffffff" : r.params.get("bid");
        return m;
    }

    /** Conversations of me, newest first, keyed by the other party. */
    private Map<String, List<Msg>> conversations(User me) {
        Map<String, List<Msg>> conv = new LinkedHashMap<>();
        List<Msg> all = new ArrayList<>(msgs.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Msg m = all.get(i);
            String other = me.uid.equals(m.from) ? m.to : me.uid.equals(m.to) ? m.from : null;
            if (other == null || other.startsWith("pno:") || Long.parseLong(m.id) <= me.removed.getOrDefault(other, 0L)) continue;
            conv.computeIfAbsent(other, k -> new ArrayList<>()).add(m);
        }
        return conv;
    }

    private JSONObject messageUsers(Req r) throws JSONException {
        List<Map.Entry<String, List<Msg>>> conv = new ArrayList<>(conversations(r.me).entrySet());
        int from = num(r.params.get("pm")), to = Math.min(conv.size(), from + 20);
        JSONArray users = new JSONArray();
        for (Map.Entry<String, List<Msg>> e : conv.subList(Math.min(from, to), to)) {
            Msg last = e.getValue().get(0);
            JSONArray unread = new JSONArray();
            for (Msg m : e.getValue()) if (!m.read && r.me.uid.equals(m.to)) unread.put(new JSONObject().put("mid", m.id).put("time", String.valueOf(m.time)));
            String title = last.content.isEmpty() ? "[图片]" : last.content;
            // A letter about a post is titled by direction and by the other party's floor there, e.g. "来自2楼@po...".
            if (last.type == 2) title = (r.me.uid.equals(last.from) ? "发送给" : "来自") + floorTitle(posts.get(last.sid), e.getKey());
            JSONObject o = new JSONObject().put("title", title).put("fuid", e.getKey())
                    .put("time", String.valueOf(last.time)).put("msgnum", unread.length())
                    .put("msgstatus", r.me.uid.equals(last.from) ? 1 : unread.length() > 0 ? 2 : 0)
                    .put("message_type", last.type).put("messagelist", unread);
            if (last.sid != null) o.put("sid", last.sid);
            users.put(o);
        }
        return ok().put("data", new JSONObject().put("pm", to < conv.size() ? String.valueOf(to) : "").put("users", users));
    }

    private static String floorTitle(Post s, String uid) {
        Integer floor = s.floors.get(uid);
        String c = s.content;
        return (floor == null || floor == 0 ? "楼主" : floor + "楼") + "@" + (c.length() > 2 ? c.substring(0, 2) + "..." : c.isEmpty() ? "图片" : c);
    }

    private JSONObject readMessage(Req r) throws JSONException {
        Msg m = msgs.get(r.params.get("mid"));
        if (m == null || !(r.me.uid.equals(m.to) || r.me.uid.equals(m.from))) return no(7, "该匿名信不存在");
        JSONObject d = new JSONObject().put("content", m.content).put("hasRead", m.read).put("id", m.id)
                .put("imageUrl", m.image == null ? "" : r.base + "img/" + m.image).put("isPrimal", m.primal);
        if (m.bid != null) d.put("bid", m.bid);
        if (r.me.uid.equals(m.to)) m.read = true;
        return ok().put("data", d);
    }

    private JSONObject removeMessage(Req r) throws JSONException {
        if (empty(r.params.get("fuid"))) return no(1, "参数错误");
        r.me.removed.put(r.params.get("fuid"), (long) seq);
        return ok();
    }

    // ---- notifications

    private void note(User u, Post s, int kind) {
        if (u != null) u.notes.computeIfAbsent(s.id, k -> new boolean[3])[kind] = true;
    }

    private JSONObject notifications(Req r) throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, boolean[]> e : r.me.notes.entrySet()) {
            Post s = posts.get(e.getKey());
            if (s == null || s.deleted) continue;
            JSONObject o = new JSONObject().put("secretId", s.id).put("content", s.content).put("imageUrl", imageUrl(s, r.base))
                    .put("aboutComment", e.getValue()[0]).put("aboutLike", e.getValue()[1]).put("aboutAt", e.getValue()[2]);
            if (s.bid != null) o.put("bid", s.bid);
            list.put(o);
        }
        r.me.notes.clear();
        return ok().put("data", new JSONObject().put("notifications", list));
    }

    private JSONObject unreadCount(Req r) throws JSONException {
        if (r.params.containsKey("coord_x")) { r.me.x = dbl(r.params.get("coord_x")); r.me.y = dbl(r.params.get("coord_y")); }
        int mc = 0, ns = 0;
        for (List<Msg> c : conversations(r.me).values()) for (Msg m : c) if (!m.read && r.me.uid.equals(m.to)) mc++;
        if (r.params.containsKey("lsid")) r.me.lastSid = r.params.get("lsid");
        String lsid = r.me.lastSid;
        boolean after = false;
        for (Post s : posts.values()) {
            if (after && visible(s, r.me) && !s.uid.equals(r.me.uid)) ns++;
            if (s.id.equals(lsid)) after = true;
        }
        return ok().put("data", new JSONObject().put("nc", r.me.notes.size()).put("mc", mc).put("ns", ns));
    }

    private JSONObject systemNotice(Req r) throws JSONException {
        JSONObject n = r.me == null ? null : systemNotices.poll();
        return n == null ? ok() : ok().put("data", n);
    }

    // ---- picture search

    private List<Post> imagePosts(String word) {
        List<Post> l = new ArrayList<>();
        for (Post s : posts.values()) if (s.image != null && !s.deleted && (empty(word) || s.content.contains(word))) l.add(0, s);
        return l;
    }

    private JSONObject searchImage(Req r) throws JSONException {
        JSONArray data = new JSONArray();
        for (Post s : imagePosts(null)) {
            String k = s.content.trim();
            if (!k.isEmpty() && data.length() < 12) data.put(new JSONObject().put("img", imageUrl(s, r.base)).put("content", k.length() > 6 ? k.substring(0, 6) : k));
        }
        return ok().put("data", data);
    }

    private JSONObject searchContent(Req r) throws JSONException {
        if (empty(r.params.get("content"))) return no(1, "参数错误");
        searchLog.add(r.params.get("content"));
        return ok();
    }

    private JSONObject picSearch(Req r) throws JSONException {
        List<Post> l = imagePosts(r.params.get("word"));
        int from = Math.min(num(r.params.get("pn")), l.size());
        JSONArray data = new JSONArray();
        for (Post s : l.subList(from, Math.min(l.size(), from + 10)))
            data.put(new JSONObject().put("thumbURL", imageUrl(s, r.base) + "?size=thumb").put("objURL", imageUrl(s, r.base) + "?size=full").put("filesize", images.get(s.image).length / 1024));
        return new JSONObject().put("data", data.put(new JSONObject()));
    }

    // ---- pages

    private String page(String path, Req r) {
        String title = path.equals("agreement") ? "用户协议" : path.equals("help") ? "帮助" : "邀请好友";
        String body = path.equals("agreement") ? "<p>使用本应用即表示同意本协议。</p>"
                : path.equals("help") ? "<p>发布、评论与匿名信的使用帮助。</p>"
                : "<p>邀请人: " + esc(opt(r.params.get("f"))) + "</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    // ---- helpers

    boolean visible(Post s, User me) { return !s.deleted && !s.shield.contains(me.pno); }

    /** Relation of the author to the viewer: friends (one has the other's phone in a mention, shield or letter), their friends, else region. */
    String source(Post s, User me) {
        User a = byUid.get(s.uid);
        if (a == me) return "我";
        if (a.stealth != 1 && friends(a, me)) return "朋友";
        if (a.stealth != 1) for (User f : byUid.values()) if (f != a && f != me && friends(a, f) && friends(f, me)) return "朋友的朋友";
        return postDistance(s, me) > 0 ? "附近" : "全国";
    }

    boolean friends(User a, User b) { return knows(a, b) || knows(b, a); }

    private boolean knows(User a, User b) {
        for (Post s : posts.values()) if (s.uid.equals(a.uid) && (s.pns.contains(b.pno) || s.shield.contains(b.pno))) return true;
        for (Msg m : msgs.values()) if (m.type == 1 && m.from.equals(a.uid) && m.to.equals(b.uid)) return true;
        return false;
    }

    /** Metres between a point and the viewer; 0 when either has no fix or the viewer closed nearby. */
    int distance(double x, double y, User me) { return me.stealth == 2 ? 0 : metres(x, y, me); }

    /** Metres between a point and the viewer's last fix (the nearby card counts them whatever the viewer's mode). */
    int metres(double x, double y, User me) {
        if (x <= 0 || me.x <= 0) return 0;
        double dLat = Math.toRadians(me.y - y), dLon = Math.toRadians(me.x - x);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(y)) * Math.cos(Math.toRadians(me.y)) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.max(1, (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))));
    }

    int postDistance(Post s, User me) { return byUid.get(s.uid).stealth == 2 ? 0 : distance(s.x, s.y, me); }

    boolean isHot(Post s) { return s.likers.size() + commentCount(s) >= 5; }

    String imageUrl(Post s, String base) { return s.image == null ? "" : base + "img/" + s.image; }

    int commentCount(Post s) {
        int n = 0;
        for (Comment c : comments.values()) if (c.sid.equals(s.id) && !c.deleted) n++;
        return n;
    }

    boolean commented(Post s, User me) {
        for (Comment c : comments.values()) if (c.sid.equals(s.id) && !c.deleted && c.uid.equals(me.uid)) return true;
        return false;
    }

    private static Set<String> pnoSet(String list) {
        Set<String> set = new HashSet<>();
        if (list != null) for (String p : list.split(",")) if (!p.trim().isEmpty()) set.add(p.trim());
        return set;
    }

    private String id() { return String.valueOf(++seq); }

    static JSONObject ok() throws JSONException { return new JSONObject().put("status", "0"); }

    static JSONObject no(int status, String msg) throws JSONException { return new JSONObject().put("status", String.valueOf(status)).put("error", msg).put("msg", msg); }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static String opt(String s) { return s == null ? "" : s; }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static int num(String s) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; } }

    private static double dbl(String s) { try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; } }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
        if (ct != null && ct.startsWith("multipart/form-data") && b.find()) multipart(body, b.group(1), r);
        else form(new String(body, StandardCharsets.UTF_8), r.params);
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        Matcher c = Pattern.compile("(?:^|;\\s*)" + COOKIE + "=([^;]+)").matcher(cookies == null ? "" : cookies);
        if (c.find() && sessions.containsKey(c.group(1))) { r.token = c.group(1); r.me = byUid.get(sessions.get(r.token)); }
        return r;
    }

    private static void form(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) return;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) params.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        int i = indexOf(b, delim, 0);
        while (i >= 0 && i + delim.length + 2 <= b.length && b[i + delim.length] != '-') {
            int hs = i + delim.length + 2, he = indexOf(b, crlf2, hs), next = he < 0 ? -1 : indexOf(b, delim, he + 4);
            if (next < 0) return;
            String head = new String(b, hs, he - hs, StandardCharsets.UTF_8);
            byte[] val = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
            Matcher m = name.matcher(head);
            if (m.find()) {
                if (head.contains("filename=")) r.files.put(m.group(1), val);
                else r.params.put(m.group(1), new String(val, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = from; i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A 1x1 PNG of a colour derived from the seed (anonymous avatars). */
    private static byte[] png(int seed) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0});
        Deflater d = new Deflater();
        d.setInput(new byte[]{0, (byte) (seed >> 16 | 0x40), (byte) (seed >> 8 | 0x40), (byte) (seed | 0x40)});
        d.finish();
        byte[] z = new byte[64];
        chunk(out, "IDAT", Arrays.copyOf(z, d.deflate(z)));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, data.length);
        out.write(t, 0, t.length);
        out.write(data, 0, data.length);
        int32(out, crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, long v) {
        for (int s = 24; s >= 0; s -= 8) out.write((int) (v >> s));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }
}
