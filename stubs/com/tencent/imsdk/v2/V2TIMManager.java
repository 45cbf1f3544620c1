// Stand-in for the Tencent IM SDK (V2TIM): a client of the stand-in server's IM service (standin.ImService at <server>/im/).
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests run in order on one background thread; their callbacks and all listener events are posted to the main looper.
 * While logged in, a background thread long-polls the server for the user's events.
 * The server is the app's backend (HttpRequestUtil.server()).
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    static final int ERR_NETWORK = 6012;
    static final int ERR_NOT_LOGGED_IN = 6014;

    static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final V2TIMManager sInstance = new V2TIMManager();

    private final OkHttpClient http = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(40, TimeUnit.SECONDS).build();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "V2TIM-worker");
        t.setDaemon(true);
        return t;
    });
    private final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager();
    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private final V2TIMSignalingManager signalingManager = new V2TIMSignalingManager();
    private int sdkAppID;
    private V2TIMSDKListener sdkListener;
    private Boolean connected;
    private volatile String token;
    private volatile String loginUser;
    private volatile int status = V2TIM_STATUS_LOGOUT;

    static class Failure extends Exception {
        final int code;

        Failure(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return sInstance.friendshipManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return sInstance.conversationManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return sInstance.messageManager;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return sInstance.signalingManager;
    }

    /** A new init starts from a clean state: a session of an earlier init is logged out and its listeners dropped. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        if (token != null) {
            logout(null);
        }
        // The context and config arguments go unused in this stub, so a log level set through
        // V2TIMSDKConfig has no effect as it would in the SDK; only sdkAppID is kept, and it is
        // sent with each login.
        this.sdkAppID = sdkAppID;
        sdkListener = listener;
        connected = null;
        friendshipManager.listener = null;
        conversationManager.listener = null;
        messageManager.listeners.clear();
        signalingManager.listeners.clear();
        post(() -> {
            if (sdkListener != null) sdkListener.onConnecting();
        });
        // The connection is checked once here and later only by the event poll while logged in, so
        // a failed ping before login is not retried, whereas the SDK keeps reconnecting on its
        // own.
        Thread ping = new Thread(() -> {
            try {
                call("ping", null);
                setConnected(true, 0, null);
            } catch (Failure f) {
                setConnected(false, f.code, f.getMessage());
            }
        }, "V2TIM-connect");
        ping.setDaemon(true);
        ping.start();
        return true;
    }

    /** Logging in as another user first logs the current one out. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (status == V2TIM_STATUS_LOGINED && Objects.equals(userID, loginUser)) {
            done(callback, null);
            return;
        }
        status = V2TIM_STATUS_LOGINING;
        worker.execute(() -> {
            if (token != null) {
                logoutNow(null);
            }
            status = V2TIM_STATUS_LOGINING;
            try {
                String t = call("login", null, "userID", userID, "userSig", userSig, "sdkAppID", sdkAppID)
                        .getAsJsonObject().get("token").getAsString();
                loginUser = userID;
                token = t;
                status = V2TIM_STATUS_LOGINED;
                done(callback, null);
                poll(t);
            } catch (Failure f) {
                status = V2TIM_STATUS_LOGOUT;
                done(callback, f);
            }
        });
    }

    public void logout(V2TIMCallback callback) {
        worker.execute(() -> logoutNow(callback));
    }

    private void logoutNow(V2TIMCallback callback) {
        String t = token;
        clearLogin(t);
        Failure failure = null;
        try {
            if (t != null) call("logout", t);
        } catch (Failure f) {
            failure = f.code == ERR_NOT_LOGGED_IN ? null : f;
        }
        if (callback != null) done(callback, failure);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return status;
    }

    /** Only the fields set on info are changed. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        request(callback, "setSelfInfo", "info", info);
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        request(callback, new TypeToken<List<V2TIMUserFullInfo>>() {}.getType(), "getUsersInfo", "userIDList", userIDList);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void done(V2TIMCallback callback, Failure f) {
        post(() -> {
            if (callback == null) return;
            if (f == null) callback.onSuccess();
            else callback.onError(f.code, f.getMessage());
        });
    }

    void request(V2TIMCallback callback, String op, Object... kv) {
        worker.execute(() -> {
            try {
                call(op, loggedIn(), kv);
                done(callback, null);
            } catch (Failure f) {
                done(callback, f);
            }
        });
    }

    <T> void request(V2TIMValueCallback<T> callback, Type type, String op, Object... kv) {
        worker.execute(() -> {
            try {
                T value = GSON.fromJson(call(op, loggedIn(), kv), type);
                post(() -> {
                    if (callback != null) callback.onSuccess(value);
                });
            } catch (Failure f) {
                post(() -> {
                    if (callback != null) callback.onError(f.code, f.getMessage());
                });
            }
        });
    }

    private String loggedIn() throws Failure {
        String t = token;
        if (t == null) throw new Failure(ERR_NOT_LOGGED_IN, "not logged in");
        return t;
    }

    /** POST <server>/im/op with {token, k1: v1, ...}; the answer is {code, desc, data}. Returns data. */
    private JsonElement call(String op, String t, Object... kv) throws Failure {
        JsonObject body = new JsonObject();
        body.addProperty("token", t);
        for (int i = 0; i < kv.length; i += 2) {
            body.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        Request request = new Request.Builder().url(HttpRequestUtil.server() + "/im/" + op).post(RequestBody.create(JSON, body.toString())).build();
        JsonObject answer;
        try (Response response = http.newCall(request).execute()) {
            answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new Failure(ERR_NETWORK, String.valueOf(e));
        }
        int code = answer.get("code").getAsInt();
        if (code != 0) throw new Failure(code, answer.get("desc").getAsString());
        return answer.get("data");
    }

    private void clearLogin(String t) {
        if (t != null && t.equals(token)) {
            token = null;
            loginUser = null;
            status = V2TIM_STATUS_LOGOUT;
        }
    }

    private void setConnected(boolean ok, int code, String desc) {
        post(() -> {
            if (connected != null && connected == ok) return;
            connected = ok;
            if (sdkListener == null) return;
            if (ok) sdkListener.onConnectSuccess();
            else sdkListener.onConnectFailed(code, desc);
        });
    }

    /** Long-polls the events of session t until it ends; each event is dispatched on the main looper. */
    private void poll(String t) {
        Thread thread = new Thread(() -> {
            while (t.equals(token)) {
                try {
                    for (JsonElement e : call("events", t).getAsJsonArray()) {
                        JsonObject event = e.getAsJsonObject();
                        post(() -> dispatch(t, event));
                    }
                    setConnected(true, 0, null);
                } catch (Failure f) {
                    if (f.code == ERR_NOT_LOGGED_IN) {
                        post(() -> clearLogin(t));
                        return;
                    }
                    setConnected(false, f.code, f.getMessage());
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }, "V2TIM-events");
        thread.setDaemon(true);
        thread.start();
    }

    private static <T> List<T> list(JsonObject event, String key, Class<T> type) {
        return GSON.fromJson(event.get(key), TypeToken.getParameterized(List.class, type).getType());
    }

    private static String str(JsonObject event, String key) {
        return event.get(key).getAsString();
    }

    /** Events are named after the listener methods they call. */
    private void dispatch(String t, JsonObject event) {
        if (!t.equals(token)) return;
        V2TIMFriendshipListener fl = friendshipManager.listener;
        V2TIMConversationListener cl = conversationManager.listener;
        switch (str(event, "type")) {
            // No event here leads to onUserSigExpired, which the SDK calls when the userSig runs
            // out; a session ends only through kickedOffline, logout or a not-logged-in answer.
            case "kickedOffline":
                clearLogin(t);
                if (sdkListener != null) sdkListener.onKickedOffline();
                break;
            case "recvNewMessage":
                V2TIMMessage msg = GSON.fromJson(event.get("msg"), V2TIMMessage.class);
                for (V2TIMAdvancedMsgListener l : messageManager.listeners) l.onRecvNewMessage(msg);
                break;
            case "recvC2CReadReceipt":
                List<V2TIMMessageReceipt> receipts = list(event, "receiptList", V2TIMMessageReceipt.class);
                for (V2TIMAdvancedMsgListener l : messageManager.listeners) l.onRecvC2CReadReceipt(receipts);
                break;
            case "newConversation":
                if (cl != null) cl.onNewConversation(list(event, "conversationList", V2TIMConversation.class));
                break;
            case "conversationChanged":
                if (cl != null) cl.onConversationChanged(list(event, "conversationList", V2TIMConversation.class));
                break;
            case "totalUnreadMessageCountChanged":
                if (cl != null) cl.onTotalUnreadMessageCountChanged(event.get("totalUnreadCount").getAsLong());
                break;
            // Friend events cover only applications and the friend list; unlike the SDK, this stub
            // never reports black-list or friend-profile changes.
            case "friendApplicationListAdded":
                if (fl != null) fl.onFriendApplicationListAdded(list(event, "applicationList", V2TIMFriendApplication.class));
                break;
            case "friendApplicationListDeleted":
                if (fl != null) fl.onFriendApplicationListDeleted(list(event, "userIDList", String.class));
                break;
            case "friendApplicationListRead":
                if (fl != null) fl.onFriendApplicationListRead();
                break;
            case "friendListAdded":
                if (fl != null) fl.onFriendListAdded(list(event, "users", V2TIMFriendInfo.class));
                break;
            case "friendListDeleted":
                if (fl != null) fl.onFriendListDeleted(list(event, "userIDList", String.class));
                break;
            case "receiveNewInvitation":
                for (V2TIMSignalingListener l : signalingManager.listeners) {
                    l.onReceiveNewInvitation(str(event, "inviteID"), str(event, "inviter"), str(event, "groupID"),
                            list(event, "inviteeList", String.class), str(event, "data"));
                }
                break;
            case "invitationTimeout":
                for (V2TIMSignalingListener l : signalingManager.listeners) {
                    l.onInvitationTimeout(str(event, "inviteID"), list(event, "inviteeList", String.class));
                }
                break;
            default:
        }
    }
}
