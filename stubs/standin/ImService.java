// Stand-in for Tencent Cloud IM's server: sign-in, profiles, friends and applications, black list, C2C messages, signaling, event delivery.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * POST /im/&lt;op&gt; with a JSON object (the session's "token" plus the op's fields) answers {code, desc, data}.
 * "login" {userID, userSig, sdkAppID} gives {token}; the sig must be "standin.&lt;sdkAppID&gt;.&lt;userID&gt;"
 * (GenerateTestUserSig). "events" {token} is a long poll: it answers the session's queued events as soon as there
 * are any, or [] after 20 s. Each event is {type: the V2TIM listener method without "on", ...its arguments}.
 * A user is online while one of its sessions is open; a new login of the same user kicks the older sessions.
 * Sessions that stop polling for 60 s are dropped. State is kept in memory.
 */
public class ImService implements HttpHandler {
    public interface Hooks {
        void friendApplication(String fromUserId, String toUserId, String wording);

        String[] profile(String userId);
    }

    static final int NOT_LOGGED_IN = 6014, BAD_PARAMETER = 6017, BAD_SIG = 70003, BLOCKED = 20007;

    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private static class Session {
        final String token, userId;
        final List<JsonObject> events = new ArrayList<>();
        HttpExchange waiting;
        long waitingSince, lastSeen = System.currentTimeMillis();
        boolean closed;

        Session(String token, String userId) {
            this.token = token;
            this.userId = userId;
        }
    }

    private static class Application {
        final String from, to, wording, source;
        final long time = System.currentTimeMillis() / 1000, seq;

        Application(String from, String to, String wording, String source, long seq) {
            this.from = from;
            this.to = to;
            this.wording = wording;
            this.source = source;
            this.seq = seq;
        }
    }

    private static class Message {
        final String id, from, to, text;
        final long time = System.currentTimeMillis() / 1000, seq;

        Message(String id, String from, String to, String text, long seq) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.text = text;
            this.seq = seq;
        }
    }

    private final Hooks hooks;
    private final Gson gson = new Gson();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, JsonObject> selfInfo = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Set<String>> blackList = new HashMap<>();
    private final Map<String, Application> applications = new LinkedHashMap<>(); // "from|to"
    private final Map<String, Long> applicationsReadSeq = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Long> readSeq = new HashMap<>(); // "reader|peer": last message from peer read
    private final Timer timer = new Timer("im-standin", true);
    private long seq;

    public ImService(Hooks hooks) {
        this.hooks = hooks;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                expire();
            }
        }, 5000, 5000);
    }

    public synchronized boolean isOnline(String userId) {
        for (Session s : sessions.values()) {
            if (!s.closed && s.userId.equals(userId)) return true;
        }
        return false;
    }

    public synchronized List<String> friendsOf(String userId) {
        return new ArrayList<>(set(friends, userId));
    }

    public synchronized void addFriendship(String a, String b) {
        set(friends, a).add(b);
        set(friends, b).add(a);
        dropApplications(a, b);
        push(a, event("friendListAdded", "users", list(friendInfo(b))));
        push(b, event("friendListAdded", "users", list(friendInfo(a))));
    }

    public synchronized void refuseApplication(String fromUserId, String toUserId) {
        if (applications.remove(fromUserId + "|" + toUserId) != null) {
            push(fromUserId, event("friendApplicationListDeleted", "userIDList", list(toUserId)));
            push(toUserId, event("friendApplicationListDeleted", "userIDList", list(fromUserId)));
        }
    }

    public synchronized List<String> blackListOf(String userId) {
        return new ArrayList<>(set(blackList, userId));
    }

    public synchronized void removeFromBlackList(String userId, String other) {
        set(blackList, userId).remove(other);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1);
        JsonObject out;
        synchronized (this) {
            try {
                JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                JsonObject in = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                if (op.equals("ping")) {
                    out = answer(null);
                } else if (op.equals("login")) {
                    out = answer(login(str(in, "userID"), str(in, "userSig"), str(in, "sdkAppID")));
                } else {
                    Session s = sessions.get(str(in, "token"));
                    if (s == null) throw new Failure(NOT_LOGGED_IN, "not logged in");
                    s.lastSeen = System.currentTimeMillis();
                    if (op.equals("events")) {
                        if (s.events.isEmpty() && !s.closed) {
                            if (s.waiting != null) send(s.waiting, answer(new JsonArray()));
                            s.waiting = exchange;
                            s.waitingSince = s.lastSeen;
                            return;
                        }
                        out = answer(drain(s));
                    } else if (s.closed) {
                        throw new Failure(NOT_LOGGED_IN, "not logged in");
                    } else {
                        out = answer(op(s, op, in));
                    }
                }
            } catch (Failure f) {
                out = failure(f.code, f.getMessage());
            } catch (RuntimeException e) {
                out = failure(BAD_PARAMETER, String.valueOf(e));
            }
        }
        send(exchange, out);
    }

    private JsonElement op(Session s, String op, JsonObject in) {
        String me = s.userId, other = str(in, "userID");
        switch (op) {
            case "logout":
                sessions.remove(s.token);
                if (s.waiting != null) send(s.waiting, failure(NOT_LOGGED_IN, "not logged in"));
                s.waiting = null;
                return null;
            case "setSelfInfo":
                JsonObject info = selfInfo.computeIfAbsent(me, k -> new JsonObject());
                for (Map.Entry<String, JsonElement> e : in.getAsJsonObject("info").entrySet()) {
                    if (!e.getKey().equals("userID")) info.add(e.getKey(), e.getValue());
                }
                return null;
            case "getUsersInfo":
                JsonArray users = new JsonArray();
                for (String id : strings(in, "userIDList")) users.add(userInfo(id));
                return users;
            case "addFriend":
                return addFriend(me, other, str(in, "addWording"), str(in, "addSource"));
            case "getFriendApplicationList":
                JsonArray apps = new JsonArray();
                int unread = 0;
                for (Application a : applications.values()) {
                    if (a.to.equals(me) || a.from.equals(me)) apps.add(applicationInfo(me, a));
                    if (a.to.equals(me) && a.seq > applicationsReadSeq.getOrDefault(me, 0L)) unread++;
                }
                JsonObject result = new JsonObject();
                result.addProperty("unreadCount", unread);
                result.add("friendApplicationList", apps);
                return result;
            case "setFriendApplicationRead":
                applicationsReadSeq.put(me, seq);
                push(me, event("friendApplicationListRead"));
                return null;
            case "acceptFriendApplication":
                if (!applications.containsKey(other + "|" + me)) return opResult(other, 30614, "no such application");
                addFriendship(other, me);
                return opResult(other, 0, "");
            case "refuseFriendApplication":
                if (!applications.containsKey(other + "|" + me)) return opResult(other, 30614, "no such application");
                refuseApplication(other, me);
                return opResult(other, 0, "");
            case "getFriendList":
            case "getBlackList":
                JsonArray list = new JsonArray();
                for (String id : set(op.equals("getFriendList") ? friends : blackList, me)) list.add(friendInfo(id));
                return list;
            case "deleteFromFriendList":
            case "addToBlackList":
            case "deleteFromBlackList":
                JsonArray results = new JsonArray();
                for (String id : strings(in, "userIDList")) {
                    if (op.equals("deleteFromBlackList")) {
                        removeFromBlackList(me, id);
                    } else {
                        if (op.equals("addToBlackList")) set(blackList, me).add(id);
                        dropApplications(me, id);
                        // Here the friendship is always removed from both sides. The V2TIM
                        // deleteFromFriendList call takes a delete type that can remove it from
                        // one side only.
                        if (set(friends, me).remove(id) | set(friends, id).remove(me)) {
                            push(me, event("friendListDeleted", "userIDList", list(id)));
                            push(id, event("friendListDeleted", "userIDList", list(me)));
                        }
                    }
                    results.add(opResult(id, 0, ""));
                }
                return results;
            case "sendMessage":
                return sendMessage(me, other, str(in, "msgID"), str(in, "text"));
            case "getC2CHistoryMessageList":
                return history(me, other, in.get("count").getAsInt(), str(in, "lastMsgID"));
            case "markC2CMessageAsRead":
                markRead(me, other);
                return null;
            case "getConversationList":
                return conversations(me, in.get("nextSeq").getAsInt(), in.get("count").getAsInt());
            case "invite":
                invite(me, str(in, "invitee"), str(in, "inviteID"), str(in, "data"), in.get("timeout").getAsInt());
                return null;
            default:
                throw new Failure(BAD_PARAMETER, "unknown op " + op);
        }
    }

    private JsonObject login(String userId, String sig, String sdkAppId) {
        if (userId == null || userId.isEmpty()) throw new Failure(BAD_PARAMETER, "userID is empty");
        // Here the only check is that the sig equals a fixed string built from the app ID and user
        // ID. Tencent Cloud IM instead checks a userSig signed with the app's key and rejects it
        // once it has expired.
        if (!("standin." + sdkAppId + "." + userId).equals(sig)) throw new Failure(BAD_SIG, "userSig is not valid");
        for (Session s : sessions.values()) {
            if (s.userId.equals(userId) && !s.closed) {
                s.closed = true;
                push(s, event("kickedOffline"));
            }
        }
        Session s = new Session(UUID.randomUUID().toString(), userId);
        sessions.put(s.token, s);
        JsonObject result = new JsonObject();
        result.addProperty("token", s.token);
        return result;
    }

    private JsonObject addFriend(String me, String other, String wording, String source) {
        if (other == null || other.isEmpty() || other.equals(me)) throw new Failure(BAD_PARAMETER, "bad userID");
        if (set(friends, me).contains(other)) return opResult(other, 30001, "Err_SNS_FriendAdd_Friend_Exist");
        if (set(blackList, me).contains(other)) return opResult(other, 30515, "the user is in your black list");
        if (set(blackList, other).contains(me)) return opResult(other, 30525, "you are in the user's black list");
        int allowType = userInfo(other).get("allowType").getAsInt();
        if (allowType == 2) return opResult(other, 30516, "the user allows no friend requests");
        // No add type is read, so every accepted request makes a two-way friendship. V2TIM friend
        // requests carry an add type that can make a one-way friendship instead.
        if (allowType == 0 || applications.containsKey(other + "|" + me)) {
            addFriendship(me, other);
            return opResult(other, 0, "");
        }
        Application a = new Application(me, other, wording == null ? "" : wording, source, ++seq);
        applications.put(me + "|" + other, a);
        hooks.friendApplication(me, other, a.wording);
        push(other, event("friendApplicationListAdded", "applicationList", list(applicationInfo(other, a))));
        push(me, event("friendApplicationListAdded", "applicationList", list(applicationInfo(me, a))));
        return opResult(other, 30539, "waiting for the user's confirmation");
    }

    private void dropApplications(String a, String b) {
        if (applications.remove(a + "|" + b) != null | applications.remove(b + "|" + a) != null) {
            push(a, event("friendApplicationListDeleted", "userIDList", list(b)));
            push(b, event("friendApplicationListDeleted", "userIDList", list(a)));
        }
    }

    private JsonObject sendMessage(String me, String other, String id, String text) {
        if (other == null || other.isEmpty()) throw new Failure(BAD_PARAMETER, "bad userID");
        if (set(blackList, other).contains(me)) throw new Failure(BLOCKED, "you are in the user's black list");
        boolean first = lastMessage(me, other) == null;
        Message m = new Message(id == null ? UUID.randomUUID().toString() : id, me, other, text == null ? "" : text, ++seq);
        messages.add(m);
        push(other, event("recvNewMessage", "msg", messageInfo(other, m)));
        String type = first ? "newConversation" : "conversationChanged";
        push(me, event(type, "conversationList", list(conversation(me, other))));
        push(other, event(type, "conversationList", list(conversation(other, me))));
        push(other, event("totalUnreadMessageCountChanged", "totalUnreadCount", totalUnread(other)));
        return messageInfo(me, m);
    }

    private JsonArray history(String me, String other, int count, String lastMsgId) {
        JsonArray result = new JsonArray();
        boolean older = lastMsgId == null;
        for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = messages.get(i);
            if (!between(m, me, other)) continue;
            if (older) result.add(messageInfo(me, m));
            else older = m.id.equals(lastMsgId);
        }
        return result;
    }

    private void markRead(String me, String other) {
        Message last = null;
        for (Message m : messages) {
            if (m.from.equals(other) && m.to.equals(me)) last = m;
        }
        if (last == null || last.seq <= readSeq.getOrDefault(me + "|" + other, 0L)) return;
        readSeq.put(me + "|" + other, last.seq);
        JsonObject receipt = new JsonObject();
        receipt.addProperty("userID", me);
        receipt.addProperty("timestamp", System.currentTimeMillis() / 1000);
        push(other, event("recvC2CReadReceipt", "receiptList", list(receipt)));
        push(me, event("conversationChanged", "conversationList", list(conversation(me, other))));
        push(me, event("totalUnreadMessageCountChanged", "totalUnreadCount", totalUnread(me)));
    }

    private JsonObject conversations(String me, int from, int count) {
        Set<String> peers = new LinkedHashSet<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.from.equals(me)) peers.add(m.to);
            else if (m.to.equals(me)) peers.add(m.from);
        }
        List<String> all = new ArrayList<>(peers);
        JsonArray list = new JsonArray();
        int end = Math.min(all.size(), from + count);
        for (int i = from; i < end; i++) list.add(conversation(me, all.get(i)));
        JsonObject result = new JsonObject();
        result.addProperty("nextSeq", end);
        result.addProperty("isFinished", end >= all.size());
        result.add("conversationList", list);
        return result;
    }

    private void invite(String me, String invitee, String inviteId, String data, int timeout) {
        if (set(blackList, invitee).contains(me)) throw new Failure(BLOCKED, "you are in the user's black list");
        // Here an invitation always goes to one user and has an empty group ID, while V2TIM
        // signaling can also invite the members of a group.
        JsonObject e = event("receiveNewInvitation", "inviteID", inviteId, "inviter", me, "groupID", "",
                "inviteeList", list(invitee), "data", data == null ? "" : data);
        push(invitee, e);
        if (timeout <= 0) return;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (ImService.this) {
                    JsonObject t = event("invitationTimeout", "inviteID", inviteId, "inviteeList", list(invitee));
                    push(me, t);
                    push(invitee, t);
                }
            }
        }, timeout * 1000L);
    }

    private synchronized void expire() {
        long now = System.currentTimeMillis();
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            Session s = it.next();
            if (s.waiting != null && now - s.waitingSince > 20000) {
                send(s.waiting, answer(new JsonArray()));
                s.waiting = null;
                s.lastSeen = now;
            } else if (s.waiting == null && now - s.lastSeen > 60000) {
                it.remove();
            }
        }
    }

    private void push(String userId, JsonObject event) {
        for (Session s : sessions.values()) {
            if (s.userId.equals(userId) && !s.closed) push(s, event);
        }
    }

    private void push(Session s, JsonObject event) {
        s.events.add(event);
        if (s.waiting != null) {
            send(s.waiting, answer(drain(s)));
            s.waiting = null;
        }
    }

    private JsonArray drain(Session s) {
        JsonArray events = new JsonArray();
        for (JsonObject e : s.events) events.add(e);
        s.events.clear();
        if (s.closed) sessions.remove(s.token);
        return events;
    }

    private static void send(HttpExchange exchange, JsonObject out) {
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        try {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (IOException ignored) {
            // the client went away
        } finally {
            exchange.close();
        }
    }

    private static JsonObject answer(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("desc", "");
        out.add("data", data);
        return out;
    }

    private static JsonObject failure(int code, String desc) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("desc", desc);
        return out;
    }

    private JsonObject event(String type, Object... kv) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        for (int i = 0; i < kv.length; i += 2) e.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return e;
    }

    private static JsonArray list(Object... items) {
        JsonArray a = new JsonArray();
        for (Object o : items) {
            if (o instanceof JsonElement) a.add((JsonElement) o);
            else a.add((String) o);
        }
        return a;
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<String> strings(JsonObject in, String key) {
        List<String> result = new ArrayList<>();
        for (JsonElement e : in.getAsJsonArray(key)) result.add(e.getAsString());
        return result;
    }

    private static Set<String> set(Map<String, Set<String>> map, String userId) {
        return map.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private static boolean between(Message m, String a, String b) {
        return m.from.equals(a) && m.to.equals(b) || m.from.equals(b) && m.to.equals(a);
    }

    /** {userID, nickName, faceUrl, allowType}: the backend account's profile, overridden by setSelfInfo. */
    private JsonObject userInfo(String userId) {
        JsonObject info = new JsonObject();
        info.addProperty("userID", userId);
        String[] profile = hooks.profile(userId);
        info.addProperty("nickName", profile == null ? null : profile[0]);
        info.addProperty("faceUrl", profile == null ? null : profile[1]);
        info.addProperty("allowType", 1);
        JsonObject own = selfInfo.get(userId);
        if (own != null) {
            for (Map.Entry<String, JsonElement> e : own.entrySet()) info.add(e.getKey(), e.getValue());
        }
        return info;
    }

    private JsonObject friendInfo(String userId) {
        JsonObject info = new JsonObject();
        info.addProperty("userID", userId);
        // The remark is always empty here, while Tencent Cloud IM returns the remark each user has
        // set for that friend.
        info.addProperty("friendRemark", "");
        info.add("userProfile", userInfo(userId));
        return info;
    }

    private JsonObject applicationInfo(String viewer, Application a) {
        boolean incoming = a.to.equals(viewer);
        JsonObject user = userInfo(incoming ? a.from : a.to);
        JsonObject info = new JsonObject();
        info.addProperty("userID", incoming ? a.from : a.to);
        info.add("nickname", user.get("nickName"));
        info.add("faceUrl", user.get("faceUrl"));
        info.addProperty("addTime", a.time);
        info.addProperty("addSource", a.source);
        info.addProperty("addWording", a.wording);
        info.addProperty("type", incoming ? 1 : 2);
        return info;
    }

    private static JsonObject opResult(String userId, int code, String info) {
        JsonObject result = new JsonObject();
        result.addProperty("userID", userId);
        result.addProperty("resultCode", code);
        result.addProperty("resultInfo", info);
        return result;
    }

    private JsonObject messageInfo(String viewer, Message m) {
        boolean self = m.from.equals(viewer);
        JsonObject sender = userInfo(m.from);
        JsonObject text = new JsonObject();
        text.addProperty("text", m.text);
        JsonObject info = new JsonObject();
        info.addProperty("msgID", m.id);
        info.addProperty("timestamp", m.time);
        info.addProperty("sender", m.from);
        info.addProperty("userID", self ? m.to : m.from);
        info.add("nickName", sender.get("nickName"));
        info.add("faceUrl", sender.get("faceUrl"));
        info.addProperty("isSelf", self);
        info.addProperty("isRead", self || m.seq <= readSeq.getOrDefault(viewer + "|" + m.from, 0L));
        info.addProperty("isPeerRead", self && m.seq <= readSeq.getOrDefault(m.to + "|" + viewer, 0L));
        info.addProperty("status", 2);
        // Here every message is a single text element with a fixed status, while Tencent Cloud IM
        // messages can also carry image, sound, file, custom and other element types.
        info.addProperty("elemType", 1);
        info.add("textElem", text);
        return info;
    }

    private Message lastMessage(String a, String b) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (between(messages.get(i), a, b)) return messages.get(i);
        }
        return null;
    }

    private int unread(String me, String peer) {
        long read = readSeq.getOrDefault(me + "|" + peer, 0L);
        int n = 0;
        for (Message m : messages) {
            if (m.from.equals(peer) && m.to.equals(me) && m.seq > read) n++;
        }
        return n;
    }

    private int totalUnread(String me) {
        int n = 0;
        for (Message m : messages) {
            if (m.to.equals(me) && m.seq > readSeq.getOrDefault(me + "|" + m.from, 0L)) n++;
        }
        return n;
    }

    private JsonObject conversation(String me, String peer) {
        JsonObject user = userInfo(peer);
        JsonObject c = new JsonObject();
        c.addProperty("conversationID", "c2c_" + peer);
        c.addProperty("type", 1);
        c.addProperty("userID", peer);
        c.add("showName", user.get("nickName").isJsonNull() ? user.get("userID") : user.get("nickName"));
        c.add("faceUrl", user.get("faceUrl"));
        c.addProperty("unreadCount", unread(me, peer));
        Message last = lastMessage(me, peer);
        if (last != null) c.add("lastMessage", messageInfo(me, last));
        return c;
    }
}
