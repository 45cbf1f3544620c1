// Stand-in for the app's HTTP backend (/index.php?g=..&m=..&a=.., /muse/v1/user/upload*), its SMS/mail code gateway, NOS upload tokens and file store; mounts the IM stand-in at /im/.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory backend. Seed data (products, problems, app versions, assistant) comes from the JSON file named by
 * the system property "everlasting.seed" (default stubs/standin/seed.json, else the class path resource
 * standin/seed.json). Calls made with the login identity carry userid and sessionid query parameters
 * (uploads: form fields); loginNew takes account (phone, e-mail or idnum) and password.
 */
public class StandInServer implements ImService.Hooks {
    static class User {
        String id, idnum, tel = "", email = "", password, nickname = "", sex = "3", birthday = "", avatar = "";
    }

    static class Device {
        int id;
        String userid, barcode, title;
    }

    static class Message {
        int id, type;
        String userid, title, content, friendid = "";
        long time = System.currentTimeMillis();
        boolean read;
    }

    static class Feedback {
        int id, type;
        String userid, friendId, content, pic, replyContent, replyAttachment;
        long time = System.currentTimeMillis() / 1000, replyTime;
        boolean read;
    }

    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("getYanZhengCode", "sendMailNew", "register",
            "registerEmail", "loginNew", "relationOauthUser", "setPasswordByTel", "setPasswordByEmail", "updateAndroid",
            "problem", "queryState", "getproductdetail", "getAssistant"));

    private final HttpServer http;
    private final ImService im;
    private final SecureRandom rnd = new SecureRandom();
    private final AtomicInteger seq = new AtomicInteger(), userSeq = new AtomicInteger(10000);
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new HashMap<>(), oauth = new HashMap<>(), nosTokens = new HashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final List<Device> devices = new ArrayList<>();
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final JsonArray problems, versions;
    private final User assistant;

    private StandInServer(int port, JsonObject seed) throws IOException {
        for (JsonElement p : seed.getAsJsonArray("products")) {
            products.put(p.getAsJsonObject().get("BarCode").getAsString(), p.getAsJsonObject());
        }
        problems = seed.getAsJsonArray("problems");
        versions = seed.getAsJsonArray("versions");
        assistant = seed.has("assistant") ? newUser(seed.getAsJsonObject("assistant").get("nickname").getAsString()) : null;
        im = new ImService(this);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/im/", im);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start(int port) {
        try {
            Path path = Paths.get(System.getProperty("everlasting.seed", "stubs/standin/seed.json"));
            InputStream in = Files.exists(path) ? Files.newInputStream(path) : StandInServer.class.getResourceAsStream("seed.json");
            if (in == null) throw new IOException("seed data not found: " + path.toAbsolutePath());
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new StandInServer(port, JsonParser.parseReader(r).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last verification code sent to a phone number or e-mail address (null when none is pending). */
    public String lastCode(String address) {
        return codes.get(address);
    }

    /** Publishes a version of the named app: it replaces that app's entry in the updateAndroid list. */
    public synchronized void release(String name, String version, String log, String url) {
        for (int i = versions.size() - 1; i >= 0; i--) if (versions.get(i).getAsJsonObject().get("name").getAsString().equals(name)) versions.remove(i);
        versions.add(obj("name", name, "app_version", version, "app_log", log, "app_url", url));
    }

    /** The service desk's reply to a feedback record; the user sees it as new until opening its detail. */
    public synchronized boolean replyFeedback(String id, String content, String attachment) {
        for (Feedback f : feedback) {
            if (String.valueOf(f.id).equals(id)) {
                f.replyContent = content;
                f.replyAttachment = attachment == null ? "" : attachment;
                f.replyTime = System.currentTimeMillis() / 1000;
                f.read = false;
                return true;
            }
        }
        return false;
    }

    public static void main(String[] args) {
        if (args.length > 1) System.setProperty("everlasting.seed", args[1]);
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[stand-in] listening on " + s.url());
    }

    // ImService.Hooks: called from the IM service's threads, so they touch only concurrent state.
    @Override
    public void friendApplication(String fromUserId, String toUserId, String wording) {
        User from = users.get(fromUserId);
        Message m = new Message();
        m.id = seq.incrementAndGet();
        m.userid = toUserId;
        m.type = 2;
        m.friendid = fromUserId;
        m.title = "Friend request from " + (from == null ? fromUserId : from.nickname.isEmpty() ? from.idnum : from.nickname);
        m.content = wording == null || wording.isEmpty() ? m.title : wording;
        messages.add(m);
    }

    @Override
    public String[] profile(String userId) {
        User u = users.get(userId);
        return u == null ? null : new String[]{u.nickname, u.avatar};
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), rawQuery = ex.getRequestURI().getRawQuery();
            Map<String, String> q = query(rawQuery, true), raw = query(rawQuery, false);
            if (path.equals("/index.php")) {
                String a = q.get("a");
                // Addresses hold no spaces: a '+' there is meant literally
                for (String k : Arrays.asList("tel", "telNum", "email", "mobile", "account")) if (raw.containsKey(k)) q.put(k, raw.get(k));
                User me = me(q);
                send(ex, 200, me == null && !OPEN.contains(a) ? resp(false, "please log in again") : action(a, q, me));
            } else if (path.equals("/muse/v1/user/uploadMultiFile") || path.equals("/muse/v1/user/uploadImg")) {
                upload(ex, path.endsWith("uploadImg"));
            } else if (path.equals("/nos/token")) {
                String token = hex(16);
                nosTokens.put(token, q.get("bucket") + "/" + q.get("object"));
                send(ex, 200, obj("token", token, "bucket", q.get("bucket"), "object", q.get("object")));
            } else if (path.equals("/nos/upload") && "POST".equals(ex.getRequestMethod())) {
                String key = q.get("bucket") + "/" + q.get("object"), token = ex.getRequestHeaders().getFirst("x-nos-token");
                // The object is kept in this server's memory, and the returned URL points to
                // /files/ on this server, whereas a real object store serves uploads from its own
                // host.
                if (token != null && key.equals(nosTokens.get(token))) send(ex, 200, obj("url", store(key, readAll(ex.getRequestBody()))));
                else send(ex, 403, obj("code", 403, "message", "bad token"));
            } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                byte[] data = files.get(path.substring(7));
                String type = URLConnection.guessContentTypeFromName(path);
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                ex.sendResponseHeaders(200, data.length);
                ex.getResponseBody().write(data);
            } else {
                send(ex, 404, resp(false, "not found"));
            }
        } catch (RuntimeException e) {
            send(ex, 500, resp(false, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private JsonObject action(String a, Map<String, String> q, User me) {
        switch (a) {
            case "getYanZhengCode":
                if (q.get("telNum").isEmpty()) return resp(false, "phone number required");
                if (!q.get("isfindPw").equals("1") && find(q.get("telNum")) != null) return resp(false, "phone number already registered");
                return issue(q.get("telNum"));
            case "sendMailNew":
                return q.get("email").contains("@") ? issue(q.get("email")) : resp(false, "e-mail address required");
            case "register":
            case "registerEmail": {
                boolean mail = a.equals("registerEmail");
                String addr = q.get(mail ? "email" : "tel");
                if (addr.isEmpty() || q.get("password").isEmpty()) return resp(false, "account and password required");
                if (find(addr) != null) return resp(false, "account already registered");
                // outside zh the app has no code field and sends registerEmail with an empty yzm
                if (!(mail && q.get("yzm").isEmpty()) && !useCode(addr, q.get("yzm"))) return resp(false, "wrong verification code");
                User u = newUser(q.get("nickname"));
                if (mail) u.email = addr;
                else u.tel = addr;
                u.password = q.get("password");
                return login(u);
            }
            case "loginNew": {
                User u = find(q.get("account"));
                if (u == null || u.password == null || !u.password.equals(q.get("password"))) return resp(false, "wrong account or password");
                return login(u);
            }
            case "relationOauthUser": {
                String key = q.get("oauth") + ":" + q.get("openid"), tel = q.get("mobile");
                if (q.get("openid").isEmpty()) return resp(false, "openid required");
                if (!useCode(tel, q.get("phoneCode"))) return resp(false, "wrong verification code");
                User u = oauth.containsKey(key) ? users.get(oauth.get(key)) : find(tel);
                if (u == null) {
                    u = newUser(q.get("nickname"));
                    u.tel = tel;
                    u.avatar = q.get("avatar");
                    u.sex = q.get("sex").matches("[123]") ? q.get("sex") : "3";
                }
                oauth.put(key, u.id);
                return login(u);
            }
            case "setPasswordByTel":
            case "setPasswordByEmail": {
                String addr = q.get(a.equals("setPasswordByTel") ? "telNum" : "email");
                User u = find(addr);
                if (u == null) return resp(false, "account not registered");
                if (q.get("password").isEmpty()) return resp(false, "password required");
                if (!useCode(addr, q.get("yzm"))) return resp(false, "wrong verification code");
                return setPassword(u, q.get("password"));
            }
            case "modypwd":
                if (!q.get("old_password").equals(me.password)) return resp(false, "old password is wrong");
                if (q.get("new_password").isEmpty()) return resp(false, "password required");
                return setPassword(me, q.get("new_password"));
            case "getUserInfo":
            case "getfriendinfo": {
                String id = q.get(a.equals("getUserInfo") ? "id" : "fuserid");
                User u = a.equals("getUserInfo") && id.isEmpty() ? me : users.get(id);
                if (u == null) return resp(false, "user not found");
                return ok("id", u.id, "idnum", u.idnum, "nickname", u.nickname, "sex", u.sex, "birthday", u.birthday, "avatar", u.avatar);
            }
            case "getUserInfobyname": {
                String name = q.get("username"), sex = q.get("sex");
                boolean ages = !q.get("minAge").isEmpty() && !q.get("maxAge").isEmpty();
                JsonArray list = new JsonArray();
                for (User u : users.values()) {
                    if (u == me || !(u.nickname.toLowerCase().contains(name.toLowerCase()) || name.equals(u.tel)
                            || name.equalsIgnoreCase(u.email) || name.equals(u.idnum))) continue;
                    if (sex.matches("[12]") && !sex.equals(u.sex)) continue;
                    int age = age(u.birthday);
                    if (ages && (age < Integer.parseInt(q.get("minAge")) || age > Integer.parseInt(q.get("maxAge")))) continue;
                    list.add(obj("idnum", u.idnum, "avatar", u.avatar, "id", u.id, "sex", u.sex, "nickname", u.nickname));
                }
                return list.size() == 0 ? resp(false, "no user found") : ok("list", list);
            }
            case "modyUserInfo": {
                String[] kv = q.get("data").split(":", 2);
                String value = kv.length > 1 ? kv[1] : "";
                if (kv[0].equals("nickname") && !value.isEmpty()) me.nickname = value;
                else if (kv[0].equals("sex") && value.matches("[123]")) me.sex = value;
                else if (kv[0].equals("birthday") && age(value) >= 0) me.birthday = value;
                else return resp(false, "invalid " + kv[0]);
                return resp(true, "saved");
            }
            case "updateAndroid":
                return ok("data", versions);
            case "problem":
                return ok("articleList", problems);
            case "getdevicelist": {
                JsonArray list = new JsonArray();
                for (Device d : devices) if (d.userid.equals(me.id)) list.add(device(d));
                return ok("deviceList", list);
            }
            case "adddevice": {
                JsonObject p = products.get(q.get("barcode"));
                if (p == null) return resp(false, "unknown device");
                for (Device d : devices) if (d.userid.equals(me.id) && d.barcode.equals(q.get("barcode"))) return ok("data", device(d));
                Device d = new Device();
                d.id = seq.incrementAndGet();
                d.userid = me.id;
                d.barcode = q.get("barcode");
                d.title = p.get("Title").getAsString();
                devices.add(d);
                return ok("data", device(d));
            }
            case "editdevice":
            case "deldevice":
                for (Device d : devices) {
                    if (!d.userid.equals(me.id) || !String.valueOf(d.id).equals(q.get("deviceid"))) continue;
                    if (a.equals("deldevice")) devices.remove(d);
                    else if (q.get("title").isEmpty()) return resp(false, "name required");
                    else d.title = q.get("title");
                    return resp(true, "ok");
                }
                return resp(false, "device not found");
            case "getproductdetail": {
                JsonObject p = products.get(q.get("barcode"));
                return p == null ? resp(false, "unknown device") : ok("data", product(p));
            }
            case "getAssistant":
                return ok("id", assistant == null ? 0 : Integer.parseInt(assistant.id));
            case "queryState": {
                User u = users.get(q.get("userid"));
                if (u == null) return resp(false, "user not found");
                JsonArray qr = new JsonArray();
                qr.add(obj("To_Account", u.id, "Status", im.isOnline(u.id) ? "Online" : "Offline"));
                return ok("data", obj("QueryResult", qr));
            }
            case "getFriendListByIm":
                return ok("data", rows(im.friendsOf(me.id)));
            case "blackfriendlist": {
                List<String> black = im.blackListOf(me.id);
                return ok("data", black.isEmpty() ? new JsonObject() : rows(black));
            }
            case "removeBlackFriend":
                if (!im.blackListOf(me.id).contains(q.get("fuserid"))) return resp(false, "not in the blacklist");
                im.removeFromBlackList(me.id, q.get("fuserid"));
                return resp(true, "removed");
            case "getmessagelist": {
                JsonArray list = new JsonArray();
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message m = messages.get(i);
                    if (!m.userid.equals(me.id) || !(q.get("type").matches("0?") || q.get("type").equals("" + m.type))) continue;
                    list.add(obj("id", "" + m.id, "title", m.title, "updatetime", f.format(new Date(m.time)), "isread", m.read ? "1" : "0", "type", "" + m.type));
                }
                return ok("data", list);
            }
            case "getmessagedetail":
            case "delmessage":
            case "agreefriend": {
                Message m = null;
                for (Message x : messages) if (x.userid.equals(me.id) && String.valueOf(x.id).equals(q.get("id"))) m = x;
                if (m == null) return resp(false, "message not found");
                if (a.equals("delmessage")) {
                    messages.remove(m);
                    return resp(true, "deleted");
                }
                if (a.equals("getmessagedetail")) {
                    m.read = true;
                    return ok("data", obj("id", "" + m.id, "title", m.title, "content", m.content, "type", "" + m.type, "friendid", m.friendid));
                }
                if (m.type != 2 || !m.friendid.equals(q.get("friendid"))) return resp(false, "not a pending friend request");
                if (q.get("agree").equals("1")) im.addFriendship(m.friendid, me.id);
                else if (q.get("agree").equals("2")) im.refuseApplication(m.friendid, me.id);
                else return resp(false, "agree must be 1 or 2");
                m.type = 1; // answered: an ordinary notice from now on
                return resp(true, "ok");
            }
            case "addfeedback": {
                Feedback f = new Feedback();
                f.id = seq.incrementAndGet();
                f.userid = me.id;
                f.type = q.get("type").equals("1") ? 1 : 0;
                f.friendId = q.get("friendId");
                f.content = q.get("content");
                f.pic = q.get("pic");
                feedback.add(f);
                return resp(true, "submitted");
            }
            case "listfeedback": {
                JsonArray list = new JsonArray();
                for (int i = feedback.size() - 1; i >= 0; i--) {
                    if (feedback.get(i).userid.equals(me.id)) list.add(feedback(feedback.get(i)));
                }
                return ok("feedbackList", list);
            }
            case "detailfeedback":
                for (Feedback f : feedback) {
                    if (f.userid.equals(me.id) && String.valueOf(f.id).equals(q.get("id"))) {
                        if (f.replyContent != null) f.read = true;
                        return ok("data", feedback(f));
                    }
                }
                return resp(false, "feedback not found");
            case "isnewfeedback": {
                boolean any = false;
                for (Feedback f : feedback) any |= f.userid.equals(me.id) && f.replyContent != null && !f.read;
                return ok("isNew", any);
            }
            default:
                return resp(false, "unknown action " + a);
        }
    }

    // Multipart form: userid and sessionid fields, files in parts with a filename (HttpRequestUtil names them "file").
    private void upload(HttpExchange ex, boolean avatar) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!"POST".equals(ex.getRequestMethod()) || !b.find()) {
            send(ex, 400, resp(false, "multipart POST expected"));
            return;
        }
        byte[] body = readAll(ex.getRequestBody()), delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = query(null, true);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        for (int at = indexOf(body, delim, 0), next; at >= 0; at = next) {
            int start = at + delim.length + 2, head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            next = indexOf(body, delim, start);
            if (next < 0 || head < 0) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] part = Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) parts.put(hex(8) + (file.group(1).contains(".") ? file.group(1).substring(file.group(1).lastIndexOf('.')) : ""), part);
            else if (name.find()) fields.put(name.group(1), new String(part, StandardCharsets.UTF_8));
        }
        User me = me(fields);
        if (me == null) {
            send(ex, 200, resp(false, "please log in again"));
            return;
        }
        JsonArray urls = new JsonArray();
        for (Map.Entry<String, byte[]> p : parts.entrySet()) urls.add(store(p.getKey(), p.getValue()));
        if (avatar && urls.size() > 0) me.avatar = urls.get(0).getAsString();
        JsonObject o = resp(urls.size() > 0, urls.size() > 0 ? "uploaded" : "no file");
        o.add("url", urls);
        send(ex, 200, o);
    }

    private User newUser(String nickname) {
        User u = new User();
        u.id = "" + userSeq.incrementAndGet();
        u.idnum = "1" + String.format("%08d", Integer.parseInt(u.id));
        u.nickname = nickname;
        users.put(u.id, u);
        return u;
    }

    // The account with this phone number, e-mail address or idnum.
    private User find(String account) {
        if (account.isEmpty()) return null;
        for (User u : users.values()) {
            if (account.equals(u.tel) || account.equalsIgnoreCase(u.email) || account.equals(u.idnum)) return u;
        }
        return null;
    }

    private User me(Map<String, String> q) {
        String owner = sessions.get(q.get("sessionid"));
        return owner != null && owner.equals(q.get("userid")) ? users.get(owner) : null;
    }

    private JsonObject login(User u) {
        String sid = hex(16);
        sessions.put(sid, u.id);
        return ok("data", obj("userid", u.id, "sessionid", sid, "nickname", u.nickname));
    }

    private JsonObject setPassword(User u, String password) {
        u.password = password;
        sessions.values().removeIf(u.id::equals);
        return resp(true, "password changed");
    }

    // Stands in for the SMS and mail gateway: the code goes to stdout and to lastCode.
    private JsonObject issue(String address) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(address, code);
        System.out.println("[stand-in] code for " + address + ": " + code);
        return resp(true, "code sent");
    }

    private boolean useCode(String address, String code) {
        return !code.isEmpty() && codes.remove(address, code);
    }

    // Friend rows under an empty key, as HuDongFragment and BlacklistActivity read them.
    private JsonObject rows(List<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            User u = users.get(id);
            if (u != null) list.add(obj("idnum", u.idnum, "avatar", u.avatar, "id", u.id, "uid", u.id));
        }
        return obj("", list);
    }

    // A product as the app parses it: Func and each ClassicId's Groups as strings holding JSON.
    private static JsonObject product(JsonObject p) {
        JsonObject j = p.deepCopy();
        if (j.get("Func").isJsonObject()) j.addProperty("Func", j.get("Func").toString());
        for (JsonElement c : j.getAsJsonArray("ClassicId")) {
            JsonObject o = c.getAsJsonObject();
            if (o.has("Groups") && !o.get("Groups").isJsonPrimitive()) o.addProperty("Groups", o.get("Groups").toString());
        }
        return j;
    }

    private JsonObject device(Device d) {
        JsonObject j = product(products.get(d.barcode));
        j.addProperty("Id", d.id);
        j.addProperty("Title", d.title);
        return j;
    }

    private static JsonObject feedback(Feedback f) {
        JsonObject j = obj("id", "" + f.id, "content", f.content, "createTime", "" + f.time, "isReply", f.replyContent == null ? 0 : 1,
                "isRead", f.read ? 1 : 0, "pic", f.pic);
        if (f.replyContent != null) j.add("reply", obj("content", f.replyContent, "createTime", "" + f.replyTime, "attachment", f.replyAttachment));
        return j;
    }

    // Full years since a yyyy-MM-dd date; -1 when there is none.
    private static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private String store(String key, byte[] data) {
        files.put(key, data);
        try {
            return url() + "/files/" + URLEncoder.encode(key, "UTF-8").replace("+", "%20").replace("%2F", "/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", rnd.nextInt(256)));
        return s.toString();
    }

    private static JsonObject resp(boolean result, String msg) {
        return obj("response", obj("result", result, "msg", msg));
    }

    // {"response":{"result":true,"msg":"ok"}} plus the given top-level fields.
    private static JsonObject ok(Object... kv) {
        JsonObject o = resp(true, "ok");
        for (Map.Entry<String, JsonElement> e : obj(kv).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, (String) v);
        }
        return o;
    }

    // Lenient: a stray '%' is kept as it is; absent parameters read as "".
    private static Map<String, String> query(String raw, boolean plusIsSpace) {
        Map<String, String> m = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String v = super.get(key);
                return v == null ? "" : v;
            }
        };
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            m.put(decode(i < 0 ? kv : kv.substring(0, i), true), i < 0 ? "" : decode(kv.substring(i + 1), plusIsSpace));
        }
        return m;
    }

    private static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] find, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - find.length; i++) {
            for (int j = 0; j < find.length; j++) if (data[i + j] != find[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
