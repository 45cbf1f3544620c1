/*
 * Hosts the app's main screen: four bottom tabs whose pages are created on first selection, kept
 * in fragmentMap by tab view id, and afterwards only hidden or shown. Setup in init starts the
 * keep-alive service, asks for permissions, opens the first tab and registers a local receiver for
 * unRead_Notice that refreshes the friend-request badge. It also checks for a newer version and
 * prompts about disabled notifications at most once a day. Each onResume logs into the IM SDK when
 * it is logged out and refreshes the feedback marker and the badge. onDestroy stops the service,
 * releases any stored BLE device and unregisters the receiver.
 */
package com.ixvaren.everlasting_love;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clj.fastble.BleManager;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.tencent.GenerateTestUserSig;
import com.ixvaren.everlasting_love.common.utils.BadgeUtils;
import com.ixvaren.everlasting_love.common.utils.BottomMenu;
import com.ixvaren.everlasting_love.common.utils.DialogUtil;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.LLog;
import com.ixvaren.everlasting_love.common.utils.NotificationsCheckUtil;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.common.utils.Utils;
import com.ixvaren.everlasting_love.module.hudong.HuDongFragment;
import com.ixvaren.everlasting_love.module.mine.MineFragment;
import com.ixvaren.everlasting_love.module.msg.MessageFragment;
import com.ixvaren.everlasting_love.module.quwan.QuWanFragment;
import com.xdandroid.hellodaemon.DaemonEnv;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 主界面
 * <p>
 * 页面的退出
 */
public class MainActivity extends BaseActivity {
    /**
     * Static handle to the running instance, set in findView and cleared in onDestroy only when it
     * still points to this object.
     */
    public static MainActivity activity;
    private BottomMenu home, share, me, news;
    /**
     * Fragment currently shown in R.id.neirong; selete hides it before showing or adding the next
     * one.
     */
    private BaseFragment lastFragment;
    /**
     * Tab button selected last; it is reset with onSuoFang when a different tab becomes current.
     */
    private BottomMenu mLastMenu;
    private int nowSelectId;
    /**
     * Back-press state: isFirst stays true until the first press, and lastTime holds the moment of
     * the latest press that showed the exit toast.
     */
    private boolean isFirst = true;
    private long lastTime;
    private FragmentManager v4FragmentManager;
    /**
     * One fragment per tab, keyed by the boxed view id, so revisiting a tab reuses the same
     * instance instead of creating a new one.
     */
    private HashMap<Object, Object> fragmentMap;
    private PackageInfo packageInfo;
    private TextView tvFeedback;
    private Badge newsBadge;
    private Dialog dialog;
    //好友申请未读人数
    private long friendUnReadCount;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Receives unRead_Notice broadcasts; registered in init and unregistered in onDestroy.
     */
    private LocalReceiver localReceiver;
    private IntentFilter intentFilter;

    @Override
    protected int setViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void findView() {
        MainActivity.activity = this;
        home = (BottomMenu) findViewById(R.id.home);
        share = (BottomMenu) findViewById(R.id.share);
        me = (BottomMenu) findViewById(R.id.me);
        news = (BottomMenu) findViewById(R.id.news);
        tvFeedback = (TextView) findViewById(R.id.tvFeedback);

    }

    @Override
    protected void init(Bundle savedInstanceState) {

        //开启保活进程
        TraceServiceImpl.sShouldStopService = false; //开启

        DaemonEnv.startServiceMayBind(TraceServiceImpl.class);

        //判断权限
        if (Build.VERSION.SDK_INT >= 23) {
            // Runtime permission requests exist only from API 23; below that nothing is asked
            // here. Request code 123 identifies this batch in the permission result.
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,//允许程序写入外部存储,如SD卡上写文件
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,//允许程序读取外部存储,如SD卡上读文件
                    Manifest.permission.RECORD_AUDIO,//音频录制
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,//修改音频设置
            };
            EasyPermissions.requestPermissions(this, getString(R.string.permission1_apply),
                    123, mPermissionList);
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        v4FragmentManager = getSupportFragmentManager();
        fragmentMap = new HashMap<>();
        // The simulated tap on the home tab opens the first page. selete uses the fragment
        // manager, the fragment map and the broadcast manager, so all three are created above this
        // line.
        home.performClick();

        // packageInfo is read later by isUpgrade's response handler to compare version names; if
        // the lookup fails it stays null.
        PackageManager packageManager = getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The badge sits on the messages tab and is filled or hidden by getContactsBadge.
        newsBadge = new QBadgeView(this).bindTarget(news);

        intentFilter = new IntentFilter();
        intentFilter.addAction("unRead_Notice");

        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        // The privacy page opens on every launch until its confirm button stores isShowBluTip as
        // true.
        if (!PreferenceUtil.getBoolean("isShowBluTip", false)) startActivity(new Intent(this, PrivacyThat.class));
        isUpgrade();

        // Today's yyyy-MM-dd string is saved before the check, so the notification prompt appears
        // at most once per calendar day even if the user ignores it.
        if (!PreferenceUtil.getString("lp_notifications_time", "").equals(Utils.getTime((new Date().getTime()), "yyyy-MM-dd"))) {
            PreferenceUtil.commitString("lp_notifications_time", Utils.getTime((new Date().getTime()), "yyyy-MM-dd"));
            if (!NotificationsCheckUtil.isNotifyEnabled(this)) {
                // The dialog's action closes the dialog and opens the system notification settings
                // for this app.
                dialog = DialogUtil.dialog(this, getString(R.string.notifyTitle), getString(R.string.setting), getString(R.string.notifications_tip), () -> {
                    dialog.dismiss();
                    Utils.gotoNotificationSetting(this);
                });
            }
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // These three application-wide flags are cleared each time this screen returns to the
        // foreground.
        MuSeApplication.isHd = false;
        MuSeApplication.isRemoteControl = false;
        MuSeApplication.isVariousInteractive = false;

        // Logs in again only when the IM SDK reports a logged-out status; the user id comes from
        // preferences and the signature is generated on the device from that id.
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGOUT) {
            String userId = PreferenceUtil.getString("userid", "");
            String sign = GenerateTestUserSig.genTestUserSig(userId);
            V2TIMManager.getInstance().login(userId, sign, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    // After login the own profile is updated with allow type 1, with the result
                    // ignored, and webSocketConnect is broadcast without waiting for that update.
                    V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
                    v2TIMUserFullInfo.setAllowType(1);
                    V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });

                    Intent intent = new Intent("webSocketConnect");
                    localBroadcastManager.sendBroadcast(intent);
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
        // Both refreshes run on every resume, whatever the login outcome.
        isNewFeedback();
        getContactsBadge();
    }

    /**
     * Asks the IM SDK for the friend-application list and uses only its unread count. A positive
     * count is shown on the messages tab (cast to int), and zero hides the badge. setNotification
     * then mirrors the count on the app icon. LocalReceiver also calls this on each unRead_Notice
     * broadcast.
     */
    private void getContactsBadge() {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onError(int i, String s) {
                LLog.i("获取通讯录角标 错误" + s);
            }

            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                friendUnReadCount = v2TIMFriendApplicationResult.getUnreadCount();
                if (friendUnReadCount > 0) {
                    newsBadge.setBadgeNumber((int) friendUnReadCount)
                            .setGravityOffset(14, 0, true)
                            .setShowShadow(false);
                } else {
                    newsBadge.hide(true);
                }
                setNotification();
            }
        });
    }

    private void setNotification() {
        // Does nothing while notifications are disabled. A positive count reaches the app icon
        // only while MuSeApplication.isBackstage is true, and a zero count always clears it. For
        // example, with 3 unread in the foreground, nothing changes.
        if (!NotificationsCheckUtil.isNotifyEnabled(this)) return;
        if (friendUnReadCount > 0) {
            if (MuSeApplication.isBackstage) {
                BadgeUtils.setNotificationBadge((int) friendUnReadCount, this);
            }
        } else {
            BadgeUtils.setNotificationBadge(0, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭service
        TraceServiceImpl.stopService();
        // Teardown runs only when a device is stored: it stops notifications on the fixed service
        // and characteristic pair, disconnects, destroys the manager and clears the shared
        // reference so other code sees no device.
        if (MuSeApplication.bleDevice != null) {
            BleManager.getInstance().stopNotify(MuSeApplication.bleDevice,
                    "0000bb10-0000-1000-8000-00805f9b34fb",
                    "0000bb11-0000-1000-8000-00805f9b34fb");
            BleManager.getInstance().disconnect(MuSeApplication.bleDevice);
            BleManager.getInstance().destroy();
            MuSeApplication.bleDevice = null;
        }
        localBroadcastManager.unregisterReceiver(localReceiver);
        // A newer MainActivity may already have replaced the static reference; the identity check
        // avoids clearing it.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A first press at t=0 shows the toast; a press at t=1500
        // finishes the activity. A press at t=2500 instead shows the toast again and restarts the
        // window from 2500.
        if (isFirst) {
            Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show();
            lastTime = System.currentTimeMillis();
            isFirst = false;
        } else if (System.currentTimeMillis() - lastTime <= 2000) {
            finish();
        } else {
            Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show();
            lastTime = System.currentTimeMillis();
        }

    }

    /**
     * Tab click handler. It marks the button selected, then either shows the cached fragment for
     * that id or creates, adds and caches a new one, hiding the previous fragment in both cases.
     * The commit allows state loss so that a tap after the state is saved does not throw.
     * Afterwards it deselects the previous button, resets the status-bar style and broadcasts the
     * tab's action name for listeners.
     */
    public void selete(View v) {
        nowSelectId = v.getId();
        BottomMenu btnView = (BottomMenu) v;
        btnView.onSelete();
        FragmentTransaction fragmentTransaction = v4FragmentManager.beginTransaction();
        if (fragmentMap.containsKey(nowSelectId)) {
            if (lastFragment != null) {
                fragmentTransaction.hide(lastFragment);
            }
            lastFragment = (BaseFragment) fragmentMap.get(nowSelectId);
            fragmentTransaction.show(lastFragment);
        } else {
            BaseFragment fragment = null;
            switch (nowSelectId) {
                case R.id.home: {//趣玩
                    fragment = new QuWanFragment();
                    break;
                }
                case R.id.share://互动
                    fragment = new HuDongFragment();
                    break;
                case R.id.news: {//消息
                    // Visitor logins may not open messages. The method shows a toast, resets the
                    // button and returns before committing, so the earlier page and mLastMenu stay
                    // as they were. Because nothing is cached for this id, the next tap goes
                    // through the same check again.
                    if (MuSeApplication.isVisitorsLogin) {
                        Toast.makeText(this, R.string.tourist_identity, Toast.LENGTH_SHORT).show();
                        btnView.onSuoFang();
                        return;
                    }
                    fragment = new MessageFragment();
                    break;
                }
                case R.id.me: {//我的
                    fragment = new MineFragment();
                    break;
                }
            }
            fragmentTransaction.add(R.id.neirong, fragment);
            fragmentMap.put(nowSelectId, fragment);
            if (lastFragment != null) {
                fragmentTransaction.hide(lastFragment);
            }
            lastFragment = fragment;
        }
        fragmentTransaction.commitAllowingStateLoss();
        // The equals check keeps a re-tapped tab selected instead of resetting it.
        if (mLastMenu != null && !mLastMenu.equals(btnView)) {
            mLastMenu.onSuoFang();
        }
        mLastMenu = btnView;

        switch (v.getId()) {
            case R.id.share:
                //设置沉浸式
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .init();
                Intent intent3 = new Intent("HuDongAction");
                localBroadcastManager.sendBroadcast(intent3);
                break;
            case R.id.home:
                //设置沉浸式
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .init();
                Intent intent4 = new Intent("QuWanAction");
                localBroadcastManager.sendBroadcast(intent4);
                break;
            case R.id.news:
                //设置沉浸式
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .init();
                Intent intent5 = new Intent("NewsAction");
                localBroadcastManager.sendBroadcast(intent5);
                break;
            case R.id.me:
                //设置沉浸式
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .init();
                Intent intent6 = new Intent("MineAction");
                localBroadcastManager.sendBroadcast(intent6);
                break;
        }
    }

    /**
     * 检查本地版本是否小于app数据库的最高版本
     */
    private void isUpgrade() {
        // Fetches the server's app list and, for the entry with the matching name, compares
        // versions as integers formed by deleting dots and spaces. For example, server 1.3.0 gives
        // 130 and installed 1.2.9 gives 129, so UpgradeActivity opens and the loop stops. A false
        // result toasts the server's msg, JSON errors are only printed, and network errors are
        // ignored.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=updateAndroid", new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String data) {
                try {
                    JSONObject root = new JSONObject(data);
                    JSONObject response = root.getJSONObject("response");
                    Boolean result = response.getBoolean("result");
                    String response_msg = response.getString("msg");
                    if (result) {
                        JSONArray dataArr = root.getJSONArray("data");
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject everyObj = (JSONObject) dataArr.get(i);
                            String name = everyObj.getString("name");
                            if (name.equals("Ad Love")) {
                                int iDataVersion = Integer.parseInt(everyObj.getString("app_version").replace(".", "").replace(" ", "").trim());
                                int iAppVersion = Integer.parseInt(packageInfo.versionName.replace(".", "").replace(" ", "").trim());
                                if (iDataVersion > iAppVersion) {
                                    Intent intent = new Intent(MainActivity.this, UpgradeActivity.class);
                                    startActivity(intent);
                                    break;
                                }
                            }
                        }
                    } else {
                        Toast.makeText(MainActivity.this, response_msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void returnException(Exception e, String url) {

            }
        });
    }

    /**
     * 判断是否有新的意见反馈  isFeedbackMsg
     */
    private void isNewFeedback() {
        HttpRequestUtil.httpGetRequest("/index.php?g=Extend&m=App&a=isnewfeedback", true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String data) {
                try {
                    JSONObject root = new JSONObject(data);
                    JSONObject response = root.getJSONObject("response");
                    Boolean result = response.getBoolean("result");
                    String response_msg = response.getString("msg");
                    if (result) {
                        // optBoolean yields false when isNew is absent. The value is saved as
                        // isFeedbackMsg and drives the feedback marker's visibility; a false
                        // result or an error leaves the marker as it was.
                        boolean state = root.optBoolean("isNew");
                        PreferenceUtil.commitBoolean("isFeedbackMsg", state);
                        if (state) tvFeedback.setVisibility(View.VISIBLE);
                        else tvFeedback.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void returnException(Exception e, String url) {

            }
        });
    }

    /**
     * Registered only for unRead_Notice, so every delivery simply re-queries the friend-request
     * unread count.
     */
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getContactsBadge();
        }
    }
}
