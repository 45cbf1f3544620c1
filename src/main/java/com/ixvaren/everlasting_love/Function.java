/*
 * Builds a device control screen from the selected device key. It reads the saved per-device
 * feature JSON, turns each enabled feature into a pager tab backed by a prebuilt fragment, and
 * shows or hides the heating and discharge buttons. Those two buttons toggle their state by
 * sending a command in one of two ways: as a short BLE advertisement when
 * MuSeApplication.noBleBluetooth is set, or otherwise as a GATT write to
 * MuSeApplication.bleDevice. A local broadcast receiver, registered in init and unregistered in
 * onDestroy, swaps the connection icon. onDestroy sends a shutdown sequence over whichever
 * transport is active. Static MuSeApplication fields such as whichDevice, nowClassicModeVC, isHd
 * and isInControlPage share state with other screens.
 */
package com.ixvaren.everlasting_love;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;
import com.ixvaren.everlasting_love.common.utils.ListDataSave;
import com.ixvaren.everlasting_love.common.utils.ToastUtil;
import com.ixvaren.everlasting_love.common.utils.ViewFindUtils;
import com.ixvaren.everlasting_love.kegelexercise.WelcomKegel;
import com.ixvaren.everlasting_love.module.hudong.HuDongFragment;
import com.ixvaren.everlasting_love.module.hudong.ShakePatternFragment;
import com.ixvaren.everlasting_love.module.hudong.SoundInteractionFragment;
import com.ixvaren.everlasting_love.module.mine.MessageCenterActivity;
import com.ixvaren.everlasting_love.module.quwan.CombinationShockMode;
import com.ixvaren.everlasting_love.module.quwan.CommonClassicMode;
import com.ixvaren.everlasting_love.module.quwan.MoreShockMode;
import com.ixvaren.everlasting_love.module.quwan.MoreShockMode12;
import com.ixvaren.everlasting_love.module.quwan.MoreShockMode15;
import com.ixvaren.everlasting_love.module.quwan.MoreShockMode18_Discharge;
import com.ixvaren.everlasting_love.module.quwan.MoreShockMode18_Telescopic;
import com.ixvaren.everlasting_love.module.quwan.MoreShockMode_Electric;
import com.ixvaren.everlasting_love.module.quwan.MoreShockMode_Sway;
import com.ixvaren.everlasting_love.module.quwan.MoreShockMode_Voice;
import com.ixvaren.everlasting_love.module.quwan.MusicalPattern;
import com.ixvaren.everlasting_love.module.quwan.SingleShockAndSliderMode;
import com.ixvaren.everlasting_love.module.quwan.SingleShockMode;
import com.ixvaren.everlasting_love.module.quwan.SingleShockMode18;
import com.ixvaren.everlasting_love.module.quwan.SingleShockMode6;
import com.ixvaren.everlasting_love.module.quwan.SingleShockMode_12_Alone;
import com.ixvaren.everlasting_love.module.quwan.SingleShockMode_12_Rotate;
import com.ixvaren.everlasting_love.module.quwan.SingleShockMode_6_Alone;
import com.ixvaren.everlasting_love.module.quwan.SingleShockMode_Voice;
import com.ixvaren.everlasting_love.module.quwan.TelescopicMode;
import com.ixvaren.everlasting_love.module.quwan.VideoShockMode;
import com.ixvaren.everlasting_love.module.quwan.slide_control.DelimitList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Function extends BaseActivity implements OnTabSelectListener {

    /**
     * Pager pages in tab order. Index i here pairs with index i of mTitles, because the adapter
     * reads both lists by the same position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles, filled in init in lockstep with mFragments. The list is only created after
     * init's early-finish checks, so it stays null when init bails out.
     */
    private List<String> mTitles;
    private MyPagerAdapter mAdapter; //适配器
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;
    /**
     * Connection-status icon. It is hidden in beacon mode and re-imaged by LocalReceiver.
     */
    private ImageButton device_link;
    private ListDataSave dataSave;
    /**
     * Every entry loaded from the "AllDevice" list. Only the first map is used, as deviceArr, and
     * later entries are ignored.
     */
    private List<Map<String, Map<String, String>>> trainFinishArr;
    /**
     * Maps a device key to its info map; the keys read here are "Func" and "ClassicId". It is
     * empty when nothing is stored, and then any key other than the hardcoded ones finishes the
     * activity.
     */
    private Map<String, Map<String, String>> deviceArr;
    private ImageButton heating_btn;
    private ImageButton discharge_btn;
    /**
     * Heating state as last applied. In beacon mode it flips right away. For GATT writes it flips
     * only in onWriteSuccess, so a failed write leaves it unchanged and the next tap resends the
     * same command.
     */
    private boolean isheating = false;
    /**
     * Discharge state, updated under the same rules as isheating.
     */
    private boolean isDischarge = false;
    /**
     * One timer shared by heatingTap, dischargeTap and onDestroy. Each use cancels the pending
     * timer first, so an older 1000 ms stop task cannot end a newer advertisement early.
     */
    private Timer bluetoothRadioTimer;

    @Override
    protected void findView() {
        // These must be bound before init runs, because init hides device_link, heating_btn and
        // discharge_btn.
        heating_btn = findViewById(R.id.heating_btn);
        discharge_btn = findViewById(R.id.discharge_btn);
        device_link = findViewById(R.id.device_link);
    }

    @Override
    protected int setViewId() {
        return R.layout.function_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Beacon mode broadcasts commands instead of holding a connection, so the link-status icon
        // is removed.
        if (MuSeApplication.noBleBluetooth) {
            device_link.setVisibility(View.GONE);
        }
        // Global flags read by other classes. isHd is reset to false in onDestroy.
        MuSeApplication.isRemoteControl = false;
        MuSeApplication.isHd = true;
        //注册自定义广播
        localBroadcastManager = LocalBroadcastManager.getInstance(Function.this);
        // The receiver is registered before any finish() below, so the unregister in onDestroy has
        // a matching registration even when init bails out early.
        intentFilter = new IntentFilter();
        intentFilter.addAction("Kegel_Ble_State");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        dataSave = new ListDataSave(Function.this, "ad_love");
        trainFinishArr = dataSave.getDataList("AllDevice");
        // An empty list gives an empty map rather than null. The deviceArr.get call in the default
        // branch then just returns null and takes the error path.
        if (trainFinishArr.isEmpty()) {
            deviceArr = new HashMap<>();
        } else {
            deviceArr = trainFinishArr.get(0);
        }

        // With no selected device there is nothing to build tabs from, so the activity shows an
        // error and closes before the pager is set up.
        if (TextUtils.isEmpty(MuSeApplication.whichDevice)) {
            ToastUtil.toastLongMessage(Function.this, getString(R.string.kegel_bluetooth_error1));
            finish();
            return;
        }

        // Titles and fragments are appended in pairs from here on, and any branch that adds to one
        // list must add to the other.
        mTitles = new ArrayList<>();
        //展示的功能
        switch (MuSeApplication.whichDevice) {
            // These hardcoded keys never read the stored feature JSON. Their tab set is fixed, and
            // the heating and discharge buttons keep whatever visibility the layout gives them.
            case "vibrator_egg":
            case "vibrator_spear":
                //跳蛋 - 震动棒
                if (MuSeApplication.isVisitorsLogin) {
                    // Visitor logins get only the first two tabs. Full logins also get the music,
                    // shake and interaction tabs.
                    mTitles.add(getString(R.string.classic_pattern));
                    MuSeApplication.nowClassicModeVC = new SingleShockMode();
                    mFragments.add(new SingleShockMode());

                    mTitles.add(getString(R.string.more_shock_mode));
                    mFragments.add(new MoreShockMode());
                } else {
                    mTitles.add(getString(R.string.classic_pattern));
                    MuSeApplication.nowClassicModeVC = new SingleShockMode();
                    mFragments.add(new SingleShockMode());

                    mTitles.add(getString(R.string.more_shock_mode));
                    mFragments.add(new MoreShockMode());

                    mTitles.add(getString(R.string.musical_pattern));
                    mFragments.add(new MusicalPattern());

                    mTitles.add(getString(R.string.shake_tag));
                    mFragments.add(new ShakePatternFragment());

                    mTitles.add(getString(R.string.interaction_pattern));
                    mFragments.add(new HuDongFragment());
                }
                break;
            case "masturbation_cup":
                //飞机杯
                if (MuSeApplication.isVisitorsLogin) {
                    // For the cup key the telescopic page comes first. The visitor branch titles
                    // the MoreShockMode tab more_shock_mode, while the full branch titles the same
                    // page classic_pattern.
                    mTitles.add(getString(R.string.telescopic_mode));
                    MuSeApplication.nowClassicModeVC = new TelescopicMode();
                    mFragments.add(new TelescopicMode());

                    mTitles.add(getString(R.string.more_shock_mode));
                    mFragments.add(new MoreShockMode());
                } else {
                    mTitles.add(getString(R.string.telescopic_mode));
                    MuSeApplication.nowClassicModeVC = new TelescopicMode();
                    mFragments.add(new TelescopicMode());

                    mTitles.add(getString(R.string.classic_pattern));
                    mFragments.add(new MoreShockMode());

                    mTitles.add(getString(R.string.musical_pattern));
                    mFragments.add(new MusicalPattern());

                    mTitles.add(getString(R.string.shake_tag));
                    mFragments.add(new ShakePatternFragment());

                    mTitles.add(getString(R.string.interaction_pattern));
                    mFragments.add(new HuDongFragment());
                }
                break;
            default:
                //展示的功能
                Map<String, String> deviceInfo = deviceArr.get(MuSeApplication.whichDevice);
                if (deviceInfo == null) {
                    ToastUtil.toastLongMessage(Function.this, getString(R.string.kegel_bluetooth_error1));
                    finish();
                    return;
                }
                // "Func" is a JSON object string of feature flags, for example
                // {"classic":true,"music":false}. Each block below tests the raw string with
                // contains before reading the flag.
                String deviceFunc = deviceInfo.get("Func");
                try {
                    // Worked example with Func {"classic":true,"music":false}: the classic block
                    // walks ClassicId and music is present but false, so it adds no tab. heating
                    // and discharge are absent, so both buttons are disabled and hidden. The tab
                    // order always follows the block order: kegel, classic, video, music, finger,
                    // shake, voice, intera.
                    JSONObject functionObj = new JSONObject(deviceFunc);

                    //凯格尔训练
                    if (deviceFunc.contains("kegel")) {
                        // contains is a substring test on the whole JSON text. getBoolean still
                        // throws JSONException when the key is missing or not a boolean. That
                        // jumps to the catch and skips every later block, including the heating
                        // and discharge button checks.
                        if (functionObj.getBoolean("kegel")) {
                            mTitles.add(getString(R.string.kegel_tag));
                            mFragments.add(new WelcomKegel());
                        }
                    }

                    //经典模式
                    if (deviceFunc.contains("classic")) {
                        if (functionObj.getBoolean("classic")) {
                            // "ClassicId" is a JSON array of objects with an "Id", and each
                            // element adds zero or one tab, in array order. Example:
                            // [{"Id":3},{"Id":120}] gives a MoreShockMode tab, then a
                            // CommonClassicMode tab. nowClassicModeVC ends as the
                            // CommonClassicMode instance because every later assignment overwrites
                            // it.
                            JSONArray classicIDArr = new JSONArray(deviceInfo.get("ClassicId"));
                            for (int i = 0; i < classicIDArr.length(); i++) {
                                // Every id above 100 shares the generic CommonClassicMode page.
                                // Such ids then reach the switch's default case, so they are not
                                // added a second time.
                                if (classicIDArr.optJSONObject(i).optInt("Id") > 100) {
                                    //不是内置经典模式
                                    mTitles.add(getString(R.string.classic_pattern));
                                    MuSeApplication.nowClassicModeVC = new CommonClassicMode();
                                    mFragments.add(new CommonClassicMode());
                                }

                                // Ids from 1 to 18 map to built-in classic pages. Any other id up
                                // to 100 adds no tab.
                                switch (classicIDArr.getJSONObject(i).getInt("Id")) {
                                    // Each case overwrites nowClassicModeVC, so when several ids
                                    // match, the last one in the array wins.
                                    case 1:
                                        //单震动
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new SingleShockMode();
                                        mFragments.add(new SingleShockMode());
                                        break;
                                    case 2:
                                        //伸缩模式
                                        mTitles.add(getString(R.string.telescopic_mode));
                                        MuSeApplication.nowClassicModeVC = new TelescopicMode();
                                        mFragments.add(new TelescopicMode());
                                        break;
                                    case 3:
                                        //多震动
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new MoreShockMode();
                                        mFragments.add(new MoreShockMode());
                                        break;
                                    case 4:
                                        //单震动 + 旋转
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new SingleShockMode_12_Rotate();
                                        mFragments.add(new SingleShockMode_12_Rotate());
                                        break;
                                    case 5:
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new SingleShockMode_12_Alone();
                                        mFragments.add(new SingleShockMode_12_Alone());
                                        break;
                                    case 6:
                                        //多震动 + 声音
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new MoreShockMode_Voice();
                                        mFragments.add(new MoreShockMode_Voice());
                                        break;
                                    case 7:
                                        //单震动 + 滑块
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new SingleShockAndSliderMode();
                                        mFragments.add(new SingleShockAndSliderMode());
                                        break;
                                    case 8:
                                        //多震动 + 电击
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new MoreShockMode_Electric();
                                        mFragments.add(new MoreShockMode_Electric());
                                        break;
                                    case 9:
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new MoreShockMode15();
                                        mFragments.add(new MoreShockMode15());
                                        break;
                                    case 10:
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new SingleShockMode18();
                                        mFragments.add(new SingleShockMode18());
                                        break;
                                    case 11:
                                        //单震动 + 声音
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new SingleShockMode_Voice();
                                        mFragments.add(new SingleShockMode_Voice());
                                        break;
                                    case 12:
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new SingleShockMode6();
                                        mFragments.add(new SingleShockMode6());
                                        break;
                                    case 13:
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new MoreShockMode12();
                                        mFragments.add(new MoreShockMode12());
                                        break;
                                    case 14:
                                        //多震动 + 左右摆
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new MoreShockMode_Sway();
                                        mFragments.add(new MoreShockMode_Sway());
                                        break;
                                    case 15:
                                        //多震动 + 放电
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new MoreShockMode18_Discharge();
                                        mFragments.add(new MoreShockMode18_Discharge());
                                        break;
                                    case 16:
                                        //多震动 + 伸缩
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new MoreShockMode18_Telescopic();
                                        mFragments.add(new MoreShockMode18_Telescopic());
                                        break;
                                    case 17:
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new SingleShockMode_6_Alone();
                                        mFragments.add(new SingleShockMode_6_Alone());
                                        break;
                                    case 18:
                                        mTitles.add(getString(R.string.classic_pattern));
                                        MuSeApplication.nowClassicModeVC = new CombinationShockMode();
                                        mFragments.add(new CombinationShockMode());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }

                    //视频震动模式
                    if (deviceFunc.contains("video")) {
                        // Unlike the other flags, video uses optBoolean. It returns false for a
                        // missing or non-boolean value instead of throwing, so it cannot end the
                        // block early.
                        if (functionObj.optBoolean("video")) {
                            mTitles.add(getString(R.string.video_mode));
                            mFragments.add(new VideoShockMode());
                        }
                    }

                    //音乐模式
                    if (deviceFunc.contains("music")) {
                        if (functionObj.getBoolean("music")) {
                            mTitles.add(getString(R.string.musical_pattern));
                            mFragments.add(new MusicalPattern());
                        }
                    }

                    //片段控制
                    if (deviceFunc.contains("finger")) {
                        if (functionObj.getBoolean("finger")) {
                            mTitles.add(getString(R.string.delimit_tip));
                            mFragments.add(new DelimitList());
                        }
                    }

                    //摇一摇控制
                    if (deviceFunc.contains("shake")) {
                        if (functionObj.getBoolean("shake")) {
                            mTitles.add(getString(R.string.shake_tag));
                            mFragments.add(new ShakePatternFragment());
                        }
                    }

                    //声音互动
                    if (deviceFunc.contains("voice")) {
                        if (functionObj.getBoolean("voice")) {
                            mTitles.add(getString(R.string.sound_interaction));
                            mFragments.add(new SoundInteractionFragment());
                        }
                    }

                    //互动控制
                    if (deviceFunc.contains("intera")) {
                        if (functionObj.getBoolean("intera")) {
                            mTitles.add(getString(R.string.interaction_pattern));
                            mFragments.add(new HuDongFragment());
                        }
                    }

                    //加热控制
                    if (deviceFunc.contains("heating")) {
                        // Heating is opt-in: the button stays only when the key exists and is
                        // true. A false value and a missing key both disable and hide it.
                        if (!functionObj.getBoolean("heating")) {
                            heating_btn.setEnabled(false);
                            heating_btn.setVisibility(View.GONE);
                        }
                    } else {
                        heating_btn.setEnabled(false);
                        heating_btn.setVisibility(View.GONE);
                    }

                    //放电控制
                    if (deviceFunc.contains("discharge")) {
                        // The discharge button follows the same opt-in rule as heating.
                        if (!functionObj.getBoolean("discharge")) {
                            discharge_btn.setEnabled(false);
                            discharge_btn.setVisibility(View.GONE);
                        }
                    } else {
                        discharge_btn.setEnabled(false);
                        discharge_btn.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

        //初始化控件
        View rootVie = getWindow().getDecorView();
        // The pager and tab strip are looked up from the decor view, not bound in findView.
        ViewPager mViewPager = ViewFindUtils.find(rootVie, R.id.vp);

        // The adapter reads mFragments and mTitles live. Any change to them after this point needs
        // notifyDataSetChanged.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Setting the offscreen limit to the tab count keeps every page's fragment attached once
        // created, instead of destroying it when the user swipes away.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        SlidingTabLayout mTabLayout_3 = ViewFindUtils.find(rootVie, R.id.tl_3);
        // SlidingTabLayout takes its page count and titles from the pager's adapter, so this
        // binding has to come after setAdapter.
        mTabLayout_3.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Serves the prebuilt fragments by position. getItem returns the existing instance rather than
     * building a new one.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows mFragments. It is zero when no feature matched, which leaves
            // an empty pager and tab strip.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes mTitles by fragment position, so both lists must have the same length.
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Opens the message center. It takes a View so it can serve as a click handler.
     */
    public void messageTap(View view) {
        Intent intent = new Intent(Function.this, MessageCenterActivity.class);
        startActivity(intent);
    }

    /**
     * Toggles heating, with isheating choosing the command. When on, it sends beacon command "24"
     * or GATT payload {0x00, 0x01} and clears the flag. When off, it sends "25" or {0x01, 0x01}
     * and sets the flag.
     */
    public void heatingTap(View view) {
        if (isheating){
            // Beacon advertising gives no write acknowledgement, so the state and icon flip right
            // after the broadcast starts.
            if (MuSeApplication.noBleBluetooth) {
                // Stop any current broadcast and cancel its pending stop timer first. Otherwise
                // the old timer could stop this new advertisement early.
                BeaconManager.getInstance().stopAdvertising();
                if (bluetoothRadioTimer != null) {
                    bluetoothRadioTimer.cancel();
                    bluetoothRadioTimer = null;
                }

                // Advertises the command built by BleUtil.getBleCommand. Every beacon call in this
                // class passes the same first argument, 255.
                BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("24"));
                if (bluetoothRadioTimer == null) {
                    // One-shot task that stops the broadcast after 1000 ms. The field is not
                    // cleared afterwards, so the next call cancels an already finished timer,
                    // which Timer.cancel permits.
                    bluetoothRadioTimer = new Timer();
                    bluetoothRadioTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            BeaconManager.getInstance().stopAdvertising();
                        }
                    }, 1000);
                }
                isheating = false;
                heating_btn.setImageResource(R.mipmap.heating_n);
                return;
            }

            byte[] heatingOff = {0x00, 0x01};
            // GATT write to characteristic ...aaa3 of service ...aaa0. The heating and discharge
            // payloads both go to this characteristic.
            BleManager.getInstance().write(
                    MuSeApplication.bleDevice,
                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                    "0000aaa3-0000-1000-8000-00805f9b34fb",
                    heatingOff,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            Log.e("ddd","发送数据成功");
                            // State and icon change only on success. onWriteFailure is empty, so a
                            // failed write leaves the button as it was.
                            isheating = false;
                            heating_btn.setImageResource(R.mipmap.heating_n);
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                        }
                    });
        }else {
            // The turn-on beacon path mirrors the off path above, using command "25" and the same
            // timer handling.
            if (MuSeApplication.noBleBluetooth) {
                BeaconManager.getInstance().stopAdvertising();
                if (bluetoothRadioTimer != null) {
                    bluetoothRadioTimer.cancel();
                    bluetoothRadioTimer = null;
                }

                BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("25"));
                if (bluetoothRadioTimer == null) {
                    bluetoothRadioTimer = new Timer();
                    bluetoothRadioTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            BeaconManager.getInstance().stopAdvertising();
                        }
                    }, 1000);
                }
                isheating = true;
                heating_btn.setImageResource(R.mipmap.heating_h);
                return;
            }

            byte[] heatingOn = {0x01, 0x01};
            BleManager.getInstance().write(
                    MuSeApplication.bleDevice,
                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                    "0000aaa3-0000-1000-8000-00805f9b34fb",
                    heatingOn,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            Log.e("ddd","发送数据成功");
                            // As in the off branch, heating becomes on only after the write is
                            // reported successful.
                            isheating = true;
                            heating_btn.setImageResource(R.mipmap.heating_h);
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                        }
                    });

        }
    }

    /**
     * Toggles discharge using the same two transports as heatingTap. Beacon command "26" clears
     * isDischarge and "27" sets it. Over GATT the payloads are {0x26, 0x00} and {0x27, 0x00},
     * written to the same aaa3 characteristic.
     */
    public void dischargeTap(View view) {
        if (isDischarge){
            // This path shares bluetoothRadioTimer and the advertiser with heating. A discharge
            // tap within a second of a heating tap therefore stops the heating broadcast at once
            // and cancels its timer.
            if (MuSeApplication.noBleBluetooth) {
                BeaconManager.getInstance().stopAdvertising();
                if (bluetoothRadioTimer != null) {
                    bluetoothRadioTimer.cancel();
                    bluetoothRadioTimer = null;
                }

                BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("26"));
                if (bluetoothRadioTimer == null) {
                    bluetoothRadioTimer = new Timer();
                    bluetoothRadioTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            BeaconManager.getInstance().stopAdvertising();
                        }
                    }, 1000);
                }
                // Flipped without confirmation, as in heatingTap's beacon path.
                isDischarge = false;
                discharge_btn.setImageResource(R.mipmap.discharge_n);
                return;
            }

            byte[] dischargeOff = {0x26, 0x00};
            BleManager.getInstance().write(
                    MuSeApplication.bleDevice,
                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                    "0000aaa3-0000-1000-8000-00805f9b34fb",
                    dischargeOff,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            Log.e("ddd","发送数据成功");
                            // Only a successful write turns discharge off in the UI. A failure
                            // keeps isDischarge true, so the next tap retries the same payload.
                            isDischarge = false;
                            discharge_btn.setImageResource(R.mipmap.discharge_n);
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                        }
                    });
        }else {
            if (MuSeApplication.noBleBluetooth) {
                BeaconManager.getInstance().stopAdvertising();
                if (bluetoothRadioTimer != null) {
                    bluetoothRadioTimer.cancel();
                    bluetoothRadioTimer = null;
                }

                BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("27"));
                if (bluetoothRadioTimer == null) {
                    bluetoothRadioTimer = new Timer();
                    bluetoothRadioTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            BeaconManager.getInstance().stopAdvertising();
                        }
                    }, 1000);
                }
                // Set immediately, matching the other beacon branches.
                isDischarge = true;
                discharge_btn.setImageResource(R.mipmap.discharge_h);
                return;
            }

            byte[] dischargeOn = {0x27, 0x00};
            BleManager.getInstance().write(
                    MuSeApplication.bleDevice,
                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                    "0000aaa3-0000-1000-8000-00805f9b34fb",
                    dischargeOn,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            Log.e("ddd","发送数据成功");
                            // Discharge shows as on only after the write succeeds.
                            isDischarge = true;
                            discharge_btn.setImageResource(R.mipmap.discharge_h);
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                        }
                    });

        }
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Light status-bar text is re-applied on each resume, together with the keep-screen-on
        // flag added just above.
        ImmersionBar.with(Function.this).statusBarDarkFont(false).init();
        // Cleared only in onDestroy, not on pause, so it stays true while another activity covers
        // this one.
        MuSeApplication.isInControlPage = true;
    }

    @Override
    protected void onDestroy() {
        // Sends a shutdown sequence regardless of isheating or isDischarge. In beacon mode it
        // sends command "00", then "24", the same command heatingTap sends when switching heating
        // off.
        super.onDestroy();
        //取消屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        MuSeApplication.isHd = false;

        // Beacon mode chains two 1000 ms broadcasts on timers, so the sequence keeps running for
        // about two seconds after the activity is destroyed.
        if (MuSeApplication.noBleBluetooth) {
            BeaconManager.getInstance().stopAdvertising();
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("00"));
            if (bluetoothRadioTimer == null) {
                bluetoothRadioTimer = new Timer();
                // The first task stops the "00" broadcast and cancels its own timer; the running
                // task still completes. It then starts "24" on a fresh timer.
                bluetoothRadioTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        BeaconManager.getInstance().stopAdvertising();
                        bluetoothRadioTimer.cancel();

                        //随后发送关闭加热
                        bluetoothRadioTimer = null;
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("24"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // The final task stops the "24" broadcast. The field is left
                                    // pointing at this cancelled timer.
                                    bluetoothRadioTimer.cancel();
                                }
                            }, 1000);
                        }
                    }
                }, 1000);
            }
        } else {
            // The GATT path writes {0x00, 0x00} to characteristic ...aaa1 first. Only after that
            // write succeeds does it write the heating-off payload to ...aaa3. Chaining in the
            // callback keeps the two writes in order, and if the first write fails the second is
            // never sent.
            byte[] stopMode = {0x00, 0x00};
            BleManager.getInstance().write(
                    MuSeApplication.bleDevice,
                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                    stopMode,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            Log.e("ddd","发送数据成功");

                            byte[] heatingOff = {0x00, 0x01};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa3-0000-1000-8000-00805f9b34fb",
                                    heatingOff,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");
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
        }

        // The local receiver is unregistered after this, pairing with the registration made in
        // init.
        MuSeApplication.isInControlPage = false;

        //注销自定义广播
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    /**
     * Handles "Kegel_Ble_State" broadcasts by reading the int extra "Kegel_Ble_Tag". A value of 1
     * shows the disconnected icon and 2 the connected one. A missing extra defaults to -1 and
     * changes nothing.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("Kegel_Ble_Tag", -1);
            switch (action) {
                case 1:
                    //外围设备连接断开
                    device_link.setImageResource(R.mipmap.device_link_n);
                    break;
                case 2:
                    //外围设备连接成功
                    device_link.setImageResource(R.mipmap.device_link_h);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Close button handler. It delegates to onBackPressed instead of calling finish directly.
     */
    public void closeFunction(View view) {
        //关闭
        onBackPressed();
    }

    /**
     * fragment回传处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards each result to every fragment currently in the support fragment manager,
        // whichever one started the request. Each fragment therefore has to check requestCode
        // itself.
        super.onActivityResult(requestCode, resultCode, data);
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment mFragment : getSupportFragmentManager().getFragments()) {
                mFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
