/*
 * Runs a remote session with a partner: tabbed control pages, a chat list, and a local-broadcast
 * receiver that turns incoming command broadcasts into output on this side's toy. Chat text and
 * the close notice from this activity go out through sendJson to the stored friend_id. onCreate
 * sets the global isRemoteControl and isVariousInteractive flags and registers the receiver;
 * onDestroy unregisters it, sends the stop code "00" to the toy and clears the flags. toToy
 * prefers a connected GATT device and otherwise falls back to beacon advertising.
 */
package com.ixvaren.everlasting_love.module.hudong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.adapter.FragmentsPagerAdapter;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;
import com.ixvaren.everlasting_love.common.tencent.SensitiveWordsUtils;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.module.hudong.barrage_chat.LiveBarrageAdapter;
import com.ixvaren.everlasting_love.module.hudong.barrage_chat.LiveBarrageModel;
import com.ixvaren.everlasting_love.module.hudong.barrage_chat.LiveBarrageType;
import com.ixvaren.everlasting_love.module.hudong.barrage_chat.SmoothLayoutManager;
import com.ixvaren.everlasting_love.module.quwan.slide_control.DelimitHuDong;
import com.valtazo.library.base.WISERActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 互动界面：本方的控制页发给对方，对方发来的指令转给本方的玩具，另有文字聊天
 */
public class VariousInteractiveActivity extends WISERActivity {
    private RecyclerView barrageList;
    private LiveBarrageAdapter barrageAdapter;
    private EditText etChat;
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    /**
     * The pending 1 s beacon timer, replaced on each beacon command so a stale one can be
     * cancelled.
     */
    private Timer bluetoothRadioTimer;
    /**
     * Shown as the sender of incoming chat; stays empty until getfriendinfo answers successfully.
     */
    private String friendName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_various_interactive);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // Global flags set for the life of this screen; onDestroy clears both.
        MuSeApplication.isRemoteControl = true;
        MuSeApplication.isVariousInteractive = true;

        // Keys 0..3 are page positions, in the same order as titles.
        HashMap<Integer, Fragment> fragments = new HashMap<>();
        fragments.put(0, new RhythmPatternFragment());
        fragments.put(1, new ShakePatternFragment());
        fragments.put(2, new SoundInteractionFragment());
        fragments.put(3, new DelimitHuDong());
        String[] titles = {getString(R.string.rhythm_pattern), getString(R.string.shake_tag),
                getString(R.string.sound_interaction), getString(R.string.delimit_tip)};
        ViewPager viewPager = findViewById(R.id.vp_hudong);
        viewPager.setAdapter(new FragmentsPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps all four pages alive while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        ((SlidingTabLayout) findViewById(R.id.tl_hudong)).setViewPager(viewPager, titles);

        etChat = findViewById(R.id.et_chat);
        barrageList = findViewById(R.id.barrage_list);
        barrageList.setLayoutManager(new SmoothLayoutManager(this));
        barrageAdapter = new LiveBarrageAdapter(this);
        barrageList.setAdapter(barrageAdapter);
        // The start tip is the list's first item, so the first chat line lands at index 1.
        addBarrage(LiveBarrageType.CHAT_SYS_TIP, "", getString(R.string.hudong_start_tip), false);
        getFriendName();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // These five actions are exactly the cases LocalReceiver switches on; the receiver stays
        // registered until onDestroy.
        intentFilter.addAction("RhythmPattern");
        intentFilter.addAction("AloneRhythmPattern");
        intentFilter.addAction("CustomControlPattern");
        intentFilter.addAction("close");
        intentFilter.addAction("TextChat");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    private void getFriendName() {
        // withLogin adds userid and sessionid; fuserid is the stored friend_id, or empty if none
        // is stored.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=getfriendinfo&fuserid=" + PreferenceUtil.getString("friend_id", ""), true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String responseData) {
                try {
                    JSONObject object = new JSONObject(responseData);
                    // Only a true response.result updates the name. A missing key throws
                    // JSONException, which is caught, so friendName keeps its previous value.
                    if (object.getJSONObject("response").getBoolean("result")) {
                        // An empty or absent nickname falls back to idnum, since optString gives
                        // "" for absent keys. Otherwise the nickname is shown with sensitive words
                        // masked by '*'.
                        friendName = TextUtils.isEmpty(object.optString("nickname")) ? object.optString("idnum")
                                : SensitiveWordsUtils.replaceSensitiveWord(object.getString("nickname"), '*');
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void returnException(Exception ex, String mur) {
            }
        });
    }

    private void addBarrage(int type, String nickName, String content, boolean isMine) {
        LiveBarrageModel model = new LiveBarrageModel();
        model.type = type;
        model.nickName = nickName;
        model.content = content;
        model.isMine = isMine;
        // Appends to the adapter's own list, notifies only the new last index and scrolls to it;
        // e.g. with two items, the new one goes in at index 1.
        barrageAdapter.getItems().add(model);
        barrageAdapter.notifyItemInserted(barrageAdapter.getItemCount() - 1);
        barrageList.smoothScrollToPosition(barrageAdapter.getItemCount() - 1);
    }

    private void sendJson(String data, String mode) {
        HashMap<String, String> jsonMap = new HashMap<>();
        // data carries the payload and mode names the action, e.g. mode "TextChat" with the chat
        // text, or mode "close" with "0000".
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", data);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        jsonMap.put("mode", mode);
        jsonMap.put("deviceName", "");
        // Serialized with Gson and sent to friend_id through the application instance.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), new Gson().toJson(jsonMap));
    }

    public void sendChat(View view) {
        // Text is trimmed first, so whitespace-only input sends nothing.
        String text = etChat.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        sendJson(text, "TextChat");
        // Echoed locally as this user's own line, with the same ": " prefix that incoming chat
        // gets.
        addBarrage(LiveBarrageType.CHAT_SIMPLE, PreferenceUtil.getString("nickname", ""), ": " + text, true);
        etChat.setText("");
    }

    public void closeInteractive(View view) {
        // The partner is told the session is over before this screen finishes.
        sendJson("0000", "close");
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeInteractive, so the partner is notified before the screen closes.
        closeInteractive(null);
    }

    /**
     * Drives this side's toy: a GATT write when a toy is connected, else the beacon, which stops after
     * 1 s and then, for a started wave, keeps advertising "10".
     */
    private void toToy(String code, byte[] gatt, final boolean followUp) {
        // A connected GATT device takes priority; on this path only the gatt bytes are sent, with
        // no follow-up.
        if (MuSeApplication.bleDevice != null) {
            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb",
                    "0000aaa1-0000-1000-8000-00805f9b34fb", gatt, new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                        }
                    });
        } else if (MuSeApplication.noBleBluetooth) {
            // Stops the current advertisement and cancels any pending timer first, so an earlier
            // command's delayed follow-up cannot override this one.
            BeaconManager.getInstance().stopAdvertising();
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
            }
            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand(code));
            // Kept in a local as well as the field, so the task cancels its own timer even after
            // the field points to a newer one.
            final Timer timer = new Timer();
            bluetoothRadioTimer = timer;
            // Runs on the Timer's background thread 1000 ms later; cancelling at the end lets that
            // thread finish.
            bluetoothRadioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    BeaconManager.getInstance().stopAdvertising();
                    if (followUp) {
                        BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("10"));
                    }
                    timer.cancel();
                }
            }, 1000);
        }
    }

    /**
     * RhythmPattern "n" is a single-motor wave ("0" stops); AloneRhythmPattern "n" is motor 1 and "1n"
     * motor 2 ("0"/"20" stop one, "30" both); CustomControlPattern is a level 0..n, sent as {level, 1}.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code;
            switch (intent.getAction()) {
                case "RhythmPattern":
                    code = intent.getStringExtra("RhythmPatternData");
                    // Pads single digits: "5" becomes "05" and "0" becomes "00", the only code
                    // sent without a follow-up.
                    code = code.length() == 1 ? "0" + code : code;
                    toToy(code, BleUtil.getBleCommand(code), !code.equals("00"));
                    break;
                case "AloneRhythmPattern":
                    // The extra must be a decimal integer string for parseInt.
                    int value = Integer.parseInt(intent.getStringExtra("AloneRhythmData"));
                    // Worked codes: 5 gives "35", 0 gives "30", 15 gives "45", 20 gives "40", and
                    // 30 gives "00"; followUp is false for 0, 20 and 30.
                    code = value == 30 ? "00" : value < 10 ? "3" + value : "4" + (value % 10);
                    toToy(code, BleUtil.getBleCommand(code), value % 10 != 0);
                    break;
                case "CustomControlPattern":
                    int level = Integer.parseInt(intent.getStringExtra("CustomControlData"));
                    // The beacon code is 11 + level below 9 (0 gives "11", 8 gives "19") and "20"
                    // from 9 up. The GATT write sends the level byte followed by 1.
                    toToy(level < 9 ? String.valueOf(11 + level) : "20", new byte[]{(byte) level, 0x01}, false);
                    break;
                case "TextChat":
                    // Shown under friendName, which is still empty if the name request has not yet
                    // succeeded.
                    addBarrage(LiveBarrageType.CHAT_SIMPLE, friendName, ": " + intent.getStringExtra("TextChatData"), false);
                    break;
                case "close":
                    // The partner ended the session, so this side finishes without sending a close
                    // message back.
                    Toast.makeText(VariousInteractiveActivity.this, R.string.hudong_close_tip, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(localReceiver);
        // Stops this side's toy with "00", without a follow-up, however the screen is closed.
        toToy("00", BleUtil.getBleCommand("00"), false);
        MuSeApplication.isRemoteControl = false;
        MuSeApplication.isVariousInteractive = false;
    }
}
