package com.ixvaren.everlasting_love;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.Toy;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.ixvaren.everlasting_love.common.tencent.GenerateTestUserSig;
import com.ixvaren.everlasting_love.module.hudong.InitiateInvitationActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Two accounts: the app runs as one, a Peer (the other account's IM client, as on a second phone) as the other. */
public abstract class PeerAccounts extends RunningApp {
    private static final List<Peer> peers = new ArrayList<>();
    private static final Map<String, Map<String, ?>> phones = new HashMap<>();

    /** An IM client of the stand-in server: logs in over HTTP, keeps the invitations it gets, sends the app's envelope. */
    static class Peer {
        final String id;
        final List<JSONObject> received = new CopyOnWriteArrayList<>();
        private volatile String token;

        Peer(String id) throws Exception {
            this.id = id;
            String t = token = call("login", "userID", id, "userSig", GenerateTestUserSig.genTestUserSig(id), "sdkAppID", 1400525574)
                    .getJSONObject("data").getString("token");
            Thread poll = new Thread(() -> {
                try {
                    while (t.equals(token)) {
                        JSONObject answer = call("events");
                        if (answer.getInt("code") != 0) return;
                        JSONArray list = answer.getJSONArray("data");
                        for (int i = 0; i < list.length(); i++) {
                            if (list.getJSONObject(i).optString("data").startsWith("{")) {
                                received.add(new JSONObject(list.getJSONObject(i).getString("data")));
                            }
                        }
                    }
                } catch (Exception ignored) {
                    // logged out
                }
            });
            poll.setDaemon(true);
            poll.start();
            peers.add(this);
        }

        JSONObject call(String op, Object... kv) throws Exception {
            JSONObject body = new JSONObject().put("token", token);
            for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
            return post("/im/" + op, body);
        }

        /** Passes on a message as it was sent (to its recvuserid). */
        void forward(JSONObject message) throws Exception {
            call("invite", "invitee", message.getString("recvuserid"), "inviteID", "i" + System.nanoTime(),
                    "data", message.toString(), "timeout", 0);
        }

        /** Sends the app's message envelope, as MuSeApplication.send does. */
        void send(String to, String mode, String data) throws Exception {
            forward(new JSONObject().put("maxhom", "json").put("cmd", "data").put("userid", id).put("recvuserid", to)
                    .put("data", data).put("name", "Peer").put("mode", mode).put("deviceName", ""));
        }

        /** Waits for the next message of this mode and takes it. */
        JSONObject next(String mode) {
            JSONObject[] found = new JSONObject[1];
            waitUntil(() -> {
                for (JSONObject m : received) {
                    if (mode.equals(m.optString("mode"))) {
                        received.remove(m);
                        found[0] = m;
                        return true;
                    }
                }
                return false;
            });
            return found[0];
        }

        void logout() throws Exception {
            if (token != null) call("logout");
            token = null;
            peers.remove(this);
        }
    }


    @After
    public void logoutPeers() throws Exception {
        for (Peer p : new ArrayList<>(peers)) p.logout();
        phones.clear();
    }

    /** Makes two accounts friends on the IM server (each asks the other). */
    static void befriend(JSONObject a, JSONObject b) throws Exception {
        Peer pa = new Peer(a.getString("userid")), pb = new Peer(b.getString("userid"));
        pa.call("addFriend", "userID", pb.id, "addWording", "", "addSource", "test");
        pb.call("addFriend", "userID", pa.id, "addWording", "", "addSource", "test");
        pa.logout();
        pb.logout();
    }

    /** On the interaction tab, taps the first friend: the app opens the invitation to that friend. */
    static InitiateInvitationActivity inviteFirstFriend(MainActivity main) {
        main.findViewById(R.id.share).performClick();
        waitUntil(() -> main.findViewById(R.id.friendsList) != null && ((RecyclerView) main.findViewById(R.id.friendsList)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.friendsList)).getChildAt(0).performClick();
        return started(InitiateInvitationActivity.class);
    }

    /**
     * The app becomes the account's phone: its IM client signs in as the account, and the preferences are that
     * phone's own (kept from its last turn); the account that had the app goes on as a Peer.
     */
    static Peer switchTo(JSONObject account, Peer peer) throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        String other = prefs.getString("userid", "");
        phones.put(other, new HashMap<>(prefs.getAll()));
        peer.logout();
        SharedPreferences.Editor edit = prefs.edit().clear();
        for (Map.Entry<String, ?> kv : phones.getOrDefault(account.getString("userid"), new HashMap<>()).entrySet()) {
            if (kv.getValue() instanceof Boolean) edit.putBoolean(kv.getKey(), (Boolean) kv.getValue());
            else if (kv.getValue() instanceof Integer) edit.putInt(kv.getKey(), (Integer) kv.getValue());
            else edit.putString(kv.getKey(), String.valueOf(kv.getValue()));
        }
        edit.commit();
        keepSession(account);
        String id = account.getString("userid");
        V2TIMManager.getInstance().login(id, GenerateTestUserSig.genTestUserSig(id), null);
        waitUntil(() -> id.equals(V2TIMManager.getInstance().getLoginUser()));
        return new Peer(other);
    }

    /** Whether the view shows this text, once frames have been drawn. */
    static boolean shows(View v, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return screen(v).contains(text);
    }

    /** A connected toy, as the device page leaves it: the app's writes land in Toy.writes. */
    static void toyConnected() {
        System.setProperty(Toy.NAME_PROPERTY, "KGL-01");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleDevice toy = new BleDevice("KGL-01");
        BleManager.getInstance().connect(toy, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                MuSeApplication.bleDevice = bleDevice;
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            }
        });
        waitUntil(() -> MuSeApplication.bleDevice != null);
    }

    /** Whether the toy got this GATT write on aaa1. */
    static boolean toyGot(int... bytes) {
        byte[] want = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) want[i] = (byte) bytes[i];
        for (Toy.Write w : Toy.writes) {
            if (w.characteristic.startsWith("0000aaa1") && Arrays.equals(w.data, want)) return true;
        }
        return false;
    }
}
