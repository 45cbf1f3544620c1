/*
 * Runs the outgoing side of an invitation to interact with a friend. init reads the friend's id,
 * fetches their profile, registers three local-broadcast receivers and arms a 60-second unanswered
 * timeout. Once the profile arrives, an eight-digit room number is generated and sent as a
 * "connect" message through Tencent IM signaling, but only if the friend's status query reports
 * Online. The receivers close the screen on refusal, busy or offline broadcasts, while the "Igree"
 * broadcast first resets the connected BLE device or briefly advertises beacon commands, then
 * opens VariousInteractiveActivity. Every exit path calls finish(), and onDestroy unregisters the
 * receivers and cancels the timeout.
 */
package com.ixvaren.everlasting_love.module.hudong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;
import com.ixvaren.everlasting_love.common.tencent.SensitiveWordsUtils;
import com.ixvaren.everlasting_love.common.utils.CircleImageView;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.LLog;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * @Description:发起邀请界面
 */
public class InitiateInvitationActivity extends BaseActivity {

    private CircleImageView friendIcon;
    private TextView nickName;

    //1.定义成员变量
    private BusyReceiver localReceiver;
    private IntentFilter busyFilter;
    private LocalBroadcastManager localBroadcastManager;

    private OfflineReceiver localReceiver2;
    private IntentFilter offlineFilter;

    private AgreeReceiver localReceiver3;
    private IntentFilter agreeFilter;

    /**
     * Message map rebuilt from scratch by both sendJson and cancelHuDong; each call replaces it,
     * so only the latest message survives here.
     */
    private Map jsonMap;
    /**
     * Serialized form of jsonMap. The queryState callback in sendJson reads this field when the
     * response arrives, not a local copy, so it sends whichever message was built last on this
     * screen.
     */
    private String jsonStr;

    /**
     * Timer that chains the beacon advertising steps in AgreeReceiver; it is nulled when a step
     * finishes or is cancelled so the next step can create a fresh one.
     */
    private Timer bluetoothRadioTimer;
    /**
     * Single-shot timer armed in init; onDestroy cancels it so it cannot fire after the screen is
     * gone.
     */
    private Timer timeoutTimer;
    /**
     * Set only after getFriendInfo succeeds and has stored friend_id; cancelHuDong checks it
     * before telling the friend anything.
     */
    private boolean friendInfoLoaded;
    private String friendUID;
    private String friendIconUrl;

    @Override
    protected int setViewId() {
        return R.layout.activity_initiate_invitation;
    }

    @Override
    protected void findView() {
        nickName = (TextView) findViewById(R.id.nickName);
        friendIcon = (CircleImageView) findViewById(R.id.friendIcon);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(false).init();

        // Read before getFriendInfo, which appends it to the query URL; a missing extra is null,
        // and string concatenation then appends the text "null".
        friendUID = getIntent().getStringExtra("friendUID");

        getFriendInfo();

        //2.初始化本地广播管理器
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        //3.注册一个广播接收器
        // 3.1:定义一个过滤器
        busyFilter = new IntentFilter();
        // 3.2:定义好接收的过滤器
        busyFilter.addAction("no");
        busyFilter.addAction("busyBustling");
        // 3.3:定义好接收器
        localReceiver = new BusyReceiver();
        // 3.4:注册广播
        localBroadcastManager.registerReceiver(localReceiver, busyFilter);

        offlineFilter = new IntentFilter();
        offlineFilter.addAction("offline");
        localReceiver2 = new OfflineReceiver();
        localBroadcastManager.registerReceiver(localReceiver2, offlineFilter);

        agreeFilter = new IntentFilter();
        agreeFilter.addAction("Igree");
        localReceiver3 = new AgreeReceiver();
        localBroadcastManager.registerReceiver(localReceiver3, agreeFilter);

        // Unanswered invitation: after 60000 ms (60 s) the task hops to the UI thread, shows the
        // no-answer tip and cancels through cancelHuDong(null).
        timeoutTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // Skips the toast and cancel when the screen is already closing, for example
                    // after a busy or refusal broadcast has finished it.
                    if (!isFinishing()) {
                        Toast.makeText(InitiateInvitationActivity.this, R.string.no_answered_tip, Toast.LENGTH_SHORT).show();
                        cancelHuDong(null);
                    }
                });
            }
        };
        timeoutTimer.schedule(timerTask, 60000);
    }

    /**
     * Fetches the friend's profile and fills the name and avatar, and only on success starts the
     * invitation. On failure it shows the server message or a network error and leaves the screen
     * open until the timeout or a manual cancel.
     */
    private void getFriendInfo() {
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=getfriendinfo&fuserid=" + friendUID, true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // The success flag and message sit under "response", while id, nickname, idnum
                    // and avatar are read from the top-level object.
                    JSONObject response = jsonObject.getJSONObject("response");
                    Boolean result = response.getBoolean("result");
                    String msg = response.getString("msg");
                    if (result) {
                        // Must be stored before sendJson runs, because sendJson reads friend_id
                        // back from preferences rather than from a field.
                        PreferenceUtil.commitString("friend_id", jsonObject.getString("id"));
                        friendInfoLoaded = true;

                        // optString turns a missing nickname into an empty string, in which case
                        // the "idnum" value is shown; a present nickname has sensitive words
                        // masked with '*'.
                        if (!TextUtils.isEmpty(jsonObject.optString("nickname"))) {
                            nickName.setText(SensitiveWordsUtils.replaceSensitiveWord(jsonObject.getString("nickname"), '*'));
                        } else {
                            nickName.setText(jsonObject.getString("idnum"));
                        }

                        friendIconUrl = jsonObject.getString("avatar");
                        // Avatars whose address lacks "http" are not loaded, so the layout's
                        // default image stays.
                        if (friendIconUrl.contains("http")) {
                            // 显示图片的配置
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

                        // Kept in a static on the application class so it outlives this screen,
                        // then sent as the data of the "connect" message.
                        MuSeApplication.roomNumber = genRandomNum();

                        sendJson(MuSeApplication.roomNumber, "connect");
                    } else {
                        Toast.makeText(InitiateInvitationActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void returnException(Exception exception, String errorMsg) {
                Toast.makeText(InitiateInvitationActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 生成8为随机数
     *
     * @return 房间号
     */
    public String genRandomNum() {
        // Builds an eight-character digit string. nextInt(10) yields 0 to 9, so every pass appends
        // one digit and the loop runs exactly eight times. Leading zeros are kept, as in
        // "04718320", which gives 10^8 possible values.
        int maxNum = 10;
        int i;
        int count = 0;
        char[] str = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9'};
        StringBuffer pwd = new StringBuffer("");
        Random r = new Random();
        while (count < 8) {
            i = Math.abs(r.nextInt(maxNum));
            if (i >= 0 && i < str.length) {
                pwd.append(str[i]);
                count++;
            }
        }
        return pwd.toString();
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //6.取消注册一个广播接收器
        localBroadcastManager.unregisterReceiver(localReceiver);
        localBroadcastManager.unregisterReceiver(localReceiver2);
        localBroadcastManager.unregisterReceiver(localReceiver3);
        // Cancelling here stops the pending no-answer task from toasting or sending a cancel after
        // the screen is destroyed; the unregister calls above assume init has run.
        timeoutTimer.cancel();
    }


    //4.找用户那个繁忙广播接收器
    class BusyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only these two actions, and both close the screen at once with a
            // different tip: "no" for a refusal and "busyBustling" for a busy line.
            switch (action) {
                case "no":
                    Toast.makeText(InitiateInvitationActivity.this, R.string.no_tip, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case "busyBustling":
                    //1.显示一个Toast
                    Toast.makeText(InitiateInvitationActivity.this, R.string.other_line_busy, Toast.LENGTH_SHORT).show();
                    //2.销毁掉InitiateInvitationActivity自己
                    finish();
                    break;
            }
        }
    }

    //4.找用户那个不在线广播接收器
    class OfflineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Waits 1000 ms on its own timer before showing the offline tip and finishing. It
            // posts to the UI thread because TimerTask runs on a background thread.
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //1.显示一个Toast
                            Toast.makeText(InitiateInvitationActivity.this, R.string.offline_tip, Toast.LENGTH_SHORT).show();
                            //2.销毁掉InitiateInvitationActivity自己
                            finish();
                        }
                    });
                }
            };
            timer.schedule(timerTask, 1000);
        }
    }

    //4.找用户那个同意邀请广播接收器
    class AgreeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With a connected BLE device, two two-byte writes go to the same service. The second
            // write is issued only from the first write's success callback, so a failed first
            // write ends the chain with nothing logged.
            if (MuSeApplication.bleDevice != null) {
                byte[] stopMode = {0, 0};
                BleManager.getInstance().write(
                        MuSeApplication.bleDevice,
                        "0000aaa0-0000-1000-8000-00805f9b34fb",
                        "0000aaa1-0000-1000-8000-00805f9b34fb",
                        stopMode,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");
                                byte[] heatingOff = {0, 1};
                                BleManager.getInstance().write(
                                        MuSeApplication.bleDevice,
                                        "0000aaa0-0000-1000-8000-00805f9b34fb",
                                        "0000aaa3-0000-1000-8000-00805f9b34fb",
                                        heatingOff,
                                        new BleWriteCallback() {
                                            @Override
                                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                                Log.e("ddd", "发送数据成功");

                                            }

                                            @Override
                                            public void onWriteFailure(BleException exception) {

                                            }
                                        });
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {

                            }
                        });
            } else {
                // Without a connection, the noBleBluetooth flag selects beacon advertising
                // instead; when neither holds, nothing is sent to the hardware.
                if (MuSeApplication.noBleBluetooth) {
                    // Stops any advertising and pending step from an earlier run, so the two
                    // sequences cannot overlap.
                    BeaconManager.getInstance().stopAdvertising();
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }
                    // Sequence: advertise command "00", after 1000 ms switch to command "24", and
                    // after another 1000 ms stop. Each later step runs on the timer's background
                    // thread.
                    BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("00"));

                    if (bluetoothRadioTimer == null) {
                        bluetoothRadioTimer = new Timer();
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            public void run() {
                                BeaconManager.getInstance().stopAdvertising();
                                // Nulled just before the check below, so this step always creates
                                // the timer for the final stop.
                                bluetoothRadioTimer = null;
                                BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("24"));
                                if (bluetoothRadioTimer == null) {
                                    bluetoothRadioTimer = new Timer();
                                    bluetoothRadioTimer.schedule(new TimerTask() {
                                        public void run() {
                                            BeaconManager.getInstance().stopAdvertising();
                                        }
                                    }, 1000);
                                }
                            }
                        }, 1000);
                    }
                }
            }

            //跳转界面
            Intent gotoActivityIntent = new Intent(InitiateInvitationActivity.this, VariousInteractiveActivity.class);
            // Opens the interactive screen immediately, without waiting for the BLE writes or
            // advertising steps, which keep running after this screen finishes.
            startActivity(gotoActivityIntent);
            //销毁
            finish();
        }
    }

    /**
     * Uses the View-parameter form of a click handler. The timeout calls it with null, so the body
     * must not use v. It sends mode "cancel" with data "0000" to friend_id, once this screen has
     * loaded it, and then closes.
     */
    public void cancelHuDong(View v) {
        jsonMap = new HashMap();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", "0000");
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        jsonMap.put("mode", "cancel");
        jsonMap.put("deviceName", "");
        jsonStr = new Gson().toJson(jsonMap);

        // friend_id is a preference that may still hold an earlier friend's id until getFriendInfo
        // overwrites it, so the flag keeps the cancel from reaching the wrong user.
        if (friendInfoLoaded) {
            // Sent directly through the application's send, without the online check that sendJson
            // performs.
            MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
        }
        finish();
    }

    /**
     * Builds the message, then asks the server for the friend's state. Only a true result whose
     * first QueryResult entry has Status "Online" leads to the signaling invite, and every other
     * outcome ends in offline().
     */
    private void sendJson(String data, String mode) {
        jsonMap = new HashMap();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", data);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        jsonMap.put("mode", mode);
        jsonMap.put("deviceName", "");
        jsonStr = new Gson().toJson(jsonMap);

        HttpRequestUtil.httpGetRequest("/index.php?g=Extend&m=App&a=queryState&userid=" + PreferenceUtil.getString("friend_id", ""), new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    Boolean result = jsonObject.getJSONObject("response").getBoolean("result");
                    if (result) {
                        // A missing "data" object or an empty QueryResult array throws inside this
                        // try, as a null dereference or a JSONException, and the catch below turns
                        // that into offline() too.
                        JSONObject data = jsonObject.optJSONObject("data");
                        JSONArray qr = data.optJSONArray("QueryResult");
                        JSONObject qr0 = (JSONObject) qr.get(0);
                        if (qr0.optString("Status").equals("Online")) {
                            LLog.i("联网 发送互动信息：" + jsonStr);
                            // Invites friend_id with jsonStr as the payload, with onlineUserOnly
                            // set to true and a timeout argument of 5; a failed invite is also
                            // handled as offline.
                            V2TIMManager.getSignalingManager().invite(PreferenceUtil.getString("friend_id", ""), jsonStr, true, new V2TIMOfflinePushInfo(), 5, new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                    LLog.i("联网 发送互动邀请成功");
                                }

                                @Override
                                public void onError(int code, String desc) {
                                    LLog.i("联网 发送互动邀请失败：" + code);
                                    //1.显示一个Toast
                                    offline();
                                }
                            });
                        } else {
                            //1.显示一个Toast
                            offline();
                        }
                    } else {
                        //1.显示一个Toast
                        offline();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //1.显示一个Toast
                    offline();

                }
            }

            @Override
            public void returnException(Exception exception, String errorMsg) {
                //1.显示一个Toast
                offline();
            }
        });
    }

    /**
     * Delays the offline tip and finish() by 1000 ms on a new timer and switches to the UI thread
     * for both; each call creates its own timer.
     */
    private void offline() {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    //1.显示一个Toast
                    Toast.makeText(InitiateInvitationActivity.this, R.string.offline_tip, Toast.LENGTH_SHORT).show();
                    finish();
                });
            }
        };
        timer.schedule(timerTask, 1000);
    }

}
