/*
 * Presents an incoming interaction invitation. On start it vibrates in a loop, loads the inviter's
 * name and avatar from the server, and listens for a local "cancel" broadcast that closes the
 * screen. The public refuse and accept handlers stop the vibration and build a JSON reply with
 * Gson. They send that reply to the friend id stored by getFriendInfo, and the two replies differ
 * only in their mode value. Before replying, accepting signals the paired hardware, by two chained
 * BLE writes or by a timed beacon advertisement sequence, and it then opens
 * VariousInteractiveActivity.
 */
package com.ixvaren.everlasting_love.module.hudong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;
import com.ixvaren.everlasting_love.common.tencent.SensitiveWordsUtils;
import com.ixvaren.everlasting_love.common.utils.BadgeUtils;
import com.ixvaren.everlasting_love.common.utils.CircleImageView;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CallInvitationActivity extends BaseActivity {
    private CircleImageView friendIcon;
    private TextView nickName;
    private String friendIconUrl;
    private Vibrator mVibrator;
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    private IntentFilter intentFilter;
    /**
     * Scratch fields shared by refuseHuDong and acceptHuDong. Each call rebuilds them from scratch
     * before serialising, so nothing carries over from one reply to the next.
     */
    private String jsonStr;
    private HashMap<String, String> jsonMap;
    /**
     * Timer that drives the beacon advertisement sequence in acceptHuDong. It is cleared and
     * checked under synchronized on the activity, and its tasks act only while this field still
     * points at their own timer.
     */
    private Timer bluetoothRadioTimer;

    @Override
    protected int setViewId() {
        return R.layout.activity_call_invitation;
    }

    @Override
    protected void findView() {
        nickName = findViewById(R.id.nickName);
        friendIcon = findViewById(R.id.friendIcon);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        PreferenceUtil.commitBoolean("Inviter_Cancel", true);
        BadgeUtils.setNotificationBadge(0, this, "");
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        // The pattern alternates off and on durations in milliseconds: no delay, 1000 on, 200 off,
        // 1000 on, 200 off. Repeat index 0 restarts it from the beginning, so it keeps running
        // until one of the cancel() calls in the reply handlers, the receiver or onDestroy.
        mVibrator.vibrate(new long[]{0, 1000, 200, 1000, 200}, 0);
        getFriendInfo();
        // The receiver is registered here and unregistered in onDestroy, so a local "cancel"
        // broadcast dismisses the invitation only while this screen exists.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("cancel");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    private void getFriendInfo() {
        // Looks up the inviter by the id stored under Inviter_ID. The response must carry
        // response.result true, and the friend fields sit at the top level of the JSON beside
        // response.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=getfriendinfo&fuserid=" + PreferenceUtil.getString("Inviter_ID", ""), true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(final String responseData) {
                try {
                    JSONObject object = new JSONObject(responseData);
                    JSONObject json = object.getJSONObject("response");
                    Boolean result = (json.getBoolean("result"));
                    String msg = json.getString("msg");
                    if (result) {
                        // Stored as friend_id, which both reply handlers later read as the
                        // recipient of the reply.
                        PreferenceUtil.commitString("friend_id", object.getString("id"));
                        // optString yields an empty string for a missing key, so a missing or
                        // empty nickname falls back to idnum. A present nickname is shown with its
                        // sensitive words masked by '*'.
                        if (!TextUtils.isEmpty(object.optString("nickname"))) {
                            nickName.setText(SensitiveWordsUtils.replaceSensitiveWord(object.getString("nickname"), '*'));
                        } else {
                            nickName.setText(object.getString("idnum"));
                        }
                        friendIconUrl = object.getString("avatar");
                        // Only an avatar value containing "http" is loaded, and any other value
                        // leaves the view as the layout set it. The options show friends_icon
                        // while loading, on failure and for an empty URI.
                        if (friendIconUrl.contains("http")) {
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageOnLoading(R.mipmap.friends_icon)
                                    .showImageOnFail(R.mipmap.friends_icon)
                                    .showImageForEmptyUri(R.mipmap.friends_icon)
                                    .cacheOnDisc(true)
                                    .resetViewBeforeLoading(false)
                                    .considerExifParams(true)
                                    .imageScaleType(ImageScaleType.EXACTLY)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .displayer(new FadeInBitmapDisplayer(300))
                                    .build();
                            ImageLoader.getInstance().displayImage(friendIconUrl, friendIcon, options);
                        }
                    } else {
                        Toast.makeText(CallInvitationActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void returnException(Exception ex, String mur) {
                Toast.makeText(CallInvitationActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (repeat count 0) returns false without reaching the superclass, so
        // the default back handling does not run for it. Other keys and repeated back events go
        // through super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the refusal, which has the same message shape as acceptance but mode "no", to
     * friend_id and then closes. If getFriendInfo has not yet succeeded, friend_id holds whatever
     * an earlier run stored, or an empty string.
     */
    public void refuseHuDong(View view) {
        mVibrator.cancel();
        jsonMap = new HashMap<>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", "0000");
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        jsonMap.put("mode", "no");
        jsonMap.put("deviceName", "");
        Gson gson = new Gson();
        jsonStr = gson.toJson(jsonMap);
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
        finish();
    }

    public void acceptHuDong(View view) {
        mVibrator.cancel();
        // A connected BLE device takes priority. Beacon advertising is used only when there is no
        // device and noBleBluetooth is set, and with neither the reply is still sent.
        if (MuSeApplication.bleDevice != null) {
            //蓝牙
            byte[] sentData = {0x00, 0x00};
            // The second write, to the aaa3 characteristic, starts only from the success callback
            // of the first, so the two never overlap. A failure on either write ends the chain
            // without any message.
            BleManager.getInstance().write(
                    MuSeApplication.bleDevice,
                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                    sentData,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            Log.e("ddd", "发送数据成功");
                            byte[] sentData = {0x00, 0x01};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa3-0000-1000-8000-00805f9b34fb",
                                    sentData,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(final BleException exception) {
                                        }
                                    });
                        }

                        @Override
                        public void onWriteFailure(final BleException exception) {
                        }
                    });
        } else if (MuSeApplication.noBleBluetooth) {
            //蓝牙广播
            BeaconManager.getInstance().stopAdvertising();
            // Stopping an earlier sequence under the activity lock means any of its pending tasks
            // finds a changed field and returns. That task therefore cannot override the new
            // advertisement.
            synchronized (this) {
                if (bluetoothRadioTimer != null) {
                    bluetoothRadioTimer.cancel();
                    bluetoothRadioTimer = null;
                }
            }
            // Worked sequence: command "00" is advertised at once, then replaced by "24" after
            // 1000 ms, and advertising stops 1000 ms after that, about 2 s in total.
            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("00"));

            // The field was just cleared above, so each acceptance creates a fresh timer.
            if (bluetoothRadioTimer == null) {
                final Timer timer = new Timer();
                bluetoothRadioTimer = timer;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (CallInvitationActivity.this) {
                            // A task left over from a replaced timer exits here, so only the
                            // newest sequence touches the advertiser.
                            if (bluetoothRadioTimer != timer) {
                                return;
                            }
                            BeaconManager.getInstance().stopAdvertising();

                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("24"));
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Cancelling after the final stop ends the timer's thread once
                                    // the sequence is done.
                                    timer.cancel();
                                }
                            }, 1000);
                        }
                    }
                }, 1000);
            }
        }
        // The acceptance reply uses mode "Igree" and is sent whichever hardware branch ran. It
        // goes out before the interaction screen opens and this one closes.
        jsonMap = new HashMap<>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", "0000");
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        jsonMap.put("mode", "Igree");
        jsonMap.put("deviceName", "");
        Gson gson = new Gson();
        jsonStr = gson.toJson(jsonMap);
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
        startActivity(new Intent(CallInvitationActivity.this, VariousInteractiveActivity.class));
        finish();
    }

    /**
     * Handles the "cancel" action by stopping the vibration, showing cancel_tip and closing
     * without sending any reply to the inviter.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mVibrator.cancel();
            Toast.makeText(CallInvitationActivity.this, getString(R.string.cancel_tip), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Vibration is cancelled here too, so closing the screen by any other path does not leave
        // the repeating pattern running.
        super.onDestroy();
        mVibrator.cancel();
        localBroadcastManager.unregisterReceiver(localReceiver);
    }
}
