/*
 * Listens for music rhythm and forwards each detected level to a connected device, and also shows
 * a horizontal list of installed music-like apps that the user can launch. When the permission
 * check passes, the rhythm module stores each non-negative result in musicValue. A polling thread
 * started by startGetNoiseLevel then posts a message while a value is pending, and the handler
 * sends that value as a short beacon advertisement or as a BLE characteristic write before
 * clearing it. Tapping the listen area switches between listening and stopped, with the GIF's
 * playing state serving as the flag. Stopping or destroying the page sends a stop command over the
 * same channel, and loadData builds the app list off the UI thread and hands it to the adapter on
 * the UI thread.
 */
package com.ixvaren.everlasting_love.module.quwan;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.cunoraz.gifview.library.GifView;
import com.example.modulerhymingvoice.RhythmListener;
import com.example.modulerhymingvoice.UZModuleRhymingVoice;
import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.adapter.CommonAdapter;
import com.ixvaren.everlasting_love.common.adapter.ViewHolder;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;
import com.ixvaren.everlasting_love.common.utils.CheckPermissionUtils;
import com.ixvaren.everlasting_love.common.utils.HorizontalListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MusicalPage extends BaseActivity implements Runnable {

    /**
     * GIF animation that also carries the listening state: playing means rhythm levels are being
     * forwarded, and paused means forwarding is stopped.
     */
    private GifView musicListen;
    /**
     * Icons, names and package names are three parallel lists. The adapter and the click listener
     * index all three by the same position, so entries must be added together and in the same
     * order.
     */
    private List<Drawable> appIconList;
    private List<String> appNameList;
    private List<String> packageNameList;
    /**
     * Scratch fields that the scan loop in loadData writes on its worker thread. The values that
     * reach the list are first copied into local lists there.
     */
    private String applicationLabel;
    private String packageName;
    private Drawable applicationIcon;
    private CommonAdapter adapter;
    private HorizontalListView allAppList;
    private TextView music_tip;
    /**
     * Result of the permission check made once in init. Listening, creation of the rhythm module
     * and its release in onDestroy all depend on it, so without permission the module is never
     * created.
     */
    private boolean admissionAuthority;
    private UZModuleRhymingVoice uzModuleRhymingVoice;
    private TextView music_listen_tip;
    private RelativeLayout music_listen;
    /**
     * One-shot timer that ends a beacon advertisement after 1000 ms. It is cancelled and cleared
     * before each new advertisement, so a timer left from the previous burst cannot cut the new
     * one short.
     */
    private Timer bluetoothRadioTimer;
    private volatile boolean isAlive = false;//是否结束噪音检测
    /**
     * Latest rhythm level from the module, or -1 when nothing is waiting to be sent. The rhythm
     * callback writes it, and the handler and stopGetNoiseLevel clear it from other threads, hence
     * volatile.
     */
    private volatile int musicValue = -1;
    /**
     * The polling thread that is currently allowed to run. Replacing it makes any older thread
     * leave its loop on its next check.
     */
    private volatile Thread thread;
    /**
     * Runs on the looper of the thread that constructs the activity. Each message sends at most
     * one pending level, so each reading is forwarded once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message queued before stopGetNoiseLevel, or one arriving after the value was
            // already sent, finds isAlive false or musicValue -1 and is dropped.
            if (!isAlive || musicValue == -1) {
                return;
            }
            // A level of 0 is raised to 1 before either channel sees it. The beacon path therefore
            // picks command "12", and the BLE frame carries 1 instead of 0.
            if (musicValue==0){
                musicValue=1;
            }
            // Beacon path, taken when MuSeApplication.noBleBluetooth is set. While the app is in
            // the background nothing is advertised, but the value is still cleared at the end.
            if (MuSeApplication.noBleBluetooth) {
                if (!MuSeApplication.isBackstage){
                    // Stopping the current advertisement and cancelling its timer first keeps only
                    // one level on air at a time.
                    BeaconManager.getInstance().stopAdvertising();
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }
                    // Maps levels 1 to 8 to commands "12" to "19", and any higher level to "20".
                    // For example, a level of 3 advertises command "14".
                    switch (musicValue) {
                        case 0:
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("11"));
                            break;
                        case 1:
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("12"));
                            break;
                        case 2:
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("13"));
                            break;
                        case 3:
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("14"));
                            break;
                        case 4:
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("15"));
                            break;
                        case 5:
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("16"));
                            break;
                        case 6:
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("17"));
                            break;
                        case 7:
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("18"));
                            break;
                        case 8:
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("19"));
                            break;
                        default:
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("20"));
                            break;
                    }
                    // The cancel above always leaves the field null here, so a fresh timer ends
                    // this advertisement 1000 ms later and then cancels itself so its thread ends.
                    if (bluetoothRadioTimer==null){
                        final Timer radioTimer = new Timer();
                        bluetoothRadioTimer=radioTimer;
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                BeaconManager.getInstance().stopAdvertising();
                                radioTimer.cancel();
                            }
                        },1000);
                    }
                }
            } else {
                // The BLE frame is two bytes: the level narrowed to a byte, then 1. The stop paths
                // write 0, 0 instead.
                byte[] byte1 = new byte[]{(byte) musicValue, 1};
                // Writes to fixed service and characteristic UUIDs on the device held in
                // MuSeApplication.bleDevice. Success is only logged and failure is ignored, so a
                // lost write is never retried.
                BleManager.getInstance().write(
                        MuSeApplication.bleDevice,
                        "0000aaa0-0000-1000-8000-00805f9b34fb",
                        "0000aaa1-0000-1000-8000-00805f9b34fb",
                        byte1,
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
            // Clearing the value makes run stop posting messages until the rhythm module reports a
            // new level.
            musicValue = -1;
        }
    };

    @Override
    protected void findView() {
        music_listen_tip = (TextView) findViewById(R.id.music_listen_tip);
        music_tip = (TextView) findViewById(R.id.music_tip);
        musicListen = (GifView) findViewById(R.id.musicListen);
        allAppList = (HorizontalListView) findViewById(R.id.allAppList);
        music_listen = (RelativeLayout) findViewById(R.id.music_listen);
    }

    @Override
    protected int setViewId() {
        return R.layout.musical_page_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //沉浸状态栏
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        admissionAuthority = CheckPermissionUtils.isHasPermission(this);
        appNameList = new ArrayList<>();
        packageNameList = new ArrayList<>();
        appIconList = new ArrayList<>();
        // The adapter counts rows from appNameList and reads each row's icon from appIconList at
        // the same position.
        adapter = new CommonAdapter(MusicalPage.this, appNameList, R.layout.app_list_item) {
            @Override
            public void convert(ViewHolder h, int postion, Object item) {
                h.setImageDrawable(R.id.app_icon, appIconList.get(postion));
                h.setText(R.id.app_name, appNameList.get(postion));
            }
        };
        allAppList.setAdapter(adapter);
    }

    @Override
    public void run() {
        // The identity check lets startGetNoiseLevel replace the thread. An older thread whose
        // reference was overwritten exits on its next pass, even though isAlive is still true.
        while (isAlive && thread == Thread.currentThread()) {
            if (musicValue != -1) {
                // One message per pass followed by a 400 ms pause limits sends to about two and a
                // half per second. While no value is pending, the loop checks again without
                // pausing.
                handler.sendEmptyMessage(0);
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 停止检测噪声
     */
    public void stopGetNoiseLevel() {
        // Clearing the flag ends the loop in run. Resetting the value also makes any message
        // already queued drop in the handler.
        isAlive = false;
        musicValue = -1;
    }

    /**
     * 开始检测噪声
     */
    public void startGetNoiseLevel() {
        // Each call starts a new thread, and the identity check in run makes the previous one
        // exit, so only the newest keeps polling.
        isAlive = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    protected void initEvents() {
        allAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes packageNameList, which loadData fills in step with the
                // names shown.
                startAPP(packageNameList.get(position));
            }
        });
        // Without permission the rhythm module is never created, and the page stays in the stopped
        // state.
        if (admissionAuthority) {//有权限
            uzModuleRhymingVoice = new UZModuleRhymingVoice(new RhythmListener() {
                @Override
                public void getRhythm(int result) {
                    // Negative results are ignored so that -1 keeps meaning that no level is
                    // pending.
                    if (result >= 0) {
                        musicValue = result;
                    }
                }
            });
            // The module starts listening once here and runs until onDestroy. The toggle below
            // only starts and stops forwarding.
            uzModuleRhymingVoice.jsmethod_startRhyming();
            startGetNoiseLevel();
            music_listen_tip.setText(R.string.music_listen_tip2);
            music_tip.setVisibility(View.GONE);
            if (!musicListen.isPlaying()) {
                musicListen.play();
            }
        }
        music_listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GIF's playing state decides the direction: paused starts listening, and
                // playing stops it.
                if (!musicListen.isPlaying()) {//停止
                    if (admissionAuthority) {//有权限
                        startGetNoiseLevel();
                        music_listen_tip.setText(R.string.music_listen_tip2);
                        music_tip.setVisibility(View.GONE);
                        if (!musicListen.isPlaying()) {
                            musicListen.play();
                        }
                    }
                } else {//播放
                    if (admissionAuthority) {//有权限
                        stopGetNoiseLevel();
                        music_listen_tip.setText(R.string.music_listen_tip1);
                        if (musicListen.isPlaying()) {
                            musicListen.pause();
                        }
                        music_tip.setVisibility(View.VISIBLE);
                        // Stopping advertises command "00" for 1000 ms on the beacon path, or
                        // writes the two-byte frame 0, 0 over BLE.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("00"));
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] byte1 = new byte[]{(byte) 0, 0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    byte1,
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

                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Scans launcher activities on a worker thread. It keeps those whose label contains the
        // localized music_app string, whose lowercased label contains music, player, sound or
        // spotify, or whose combined package text contains music, player or sound (matched
        // case-sensitively).
        new Thread(() -> {
            PackageManager packageManager = MusicalPage.this.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> mApps = packageManager.queryIntentActivities(intent, 0);
            final List<String> foundNames = new ArrayList<>();
            final List<Drawable> foundIcons = new ArrayList<>();
            final List<String> foundPackages = new ArrayList<>();
            for (ResolveInfo info : mApps) {
                applicationLabel = packageManager.getApplicationLabel(info.activityInfo.applicationInfo).toString();
                String activityName = info.activityInfo.packageName;
                packageName = info.activityInfo.applicationInfo.packageName;
                String privatePackageNameAndActivityName = activityName + packageName;
                if (applicationLabel.contains(getString(R.string.music_app)) || privatePackageNameAndActivityName.contains("music")
                        || privatePackageNameAndActivityName.contains("player") || privatePackageNameAndActivityName.contains("sound")
                        || applicationLabel.toLowerCase().contains("music") || applicationLabel.toLowerCase().contains("player")
                        || applicationLabel.toLowerCase().contains("sound") || applicationLabel.toLowerCase().contains("spotify")) {
                    applicationIcon = packageManager.getApplicationIcon(info.activityInfo.applicationInfo);
                    // Apps without an icon are skipped entirely, so the three lists stay aligned.
                    if (applicationIcon != null) {
                        foundNames.add(applicationLabel);
                        foundIcons.add(applicationIcon);
                        foundPackages.add(packageName);
                    }
                }
            }
            // Results are gathered in local lists and appended only on the UI thread, so the
            // adapter's lists never change while it may be reading them; the adapter is then told
            // to refresh.
            runOnUiThread(() -> {
                //所有的ui操作代码写在这...
                appNameList.addAll(foundNames);
                appIconList.addAll(foundIcons);
                packageNameList.addAll(foundPackages);
                adapter.notifyDataSetChanged();
            });
        }).start();//开启一个子线程
    }

    /**
     * 打开其他APP
     *
     * @param activityPackageName:APP包名
     */
    public void startAPP(String activityPackageName) {
        try {
            // Any exception while resolving or starting the launch intent, such as for a package
            // with no launchable activity, shows the no_app toast instead.
            startActivity(getPackageManager().getLaunchIntentForPackage(activityPackageName));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.no_app, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping polling first makes any queued message drop, so no level is sent after the stop
        // command below.
        stopGetNoiseLevel();
        if (admissionAuthority) {
            // Uses the same permission flag that controlled creation in initEvents, because the
            // module exists only when permission was granted.
            uzModuleRhymingVoice.destroyRhyming();
        }
        if (MuSeApplication.noBleBluetooth) {
            BeaconManager.getInstance().stopAdvertising();
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
            // Same stop command as the listen toggle: "00" is advertised for 1000 ms, and this
            // timer cancels itself when it fires.
            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("00"));
            if (bluetoothRadioTimer==null){
                final Timer radioTimer = new Timer();
                bluetoothRadioTimer=radioTimer;
                bluetoothRadioTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        BeaconManager.getInstance().stopAdvertising();
                        radioTimer.cancel();
                    }
                },1000);
            }
        }else {
            // The BLE stop frame 0, 0 is written whether or not listening was active.
            byte[] byte1 = new byte[]{(byte) 0, 0};
            BleManager.getInstance().write(
                    MuSeApplication.bleDevice,
                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                    byte1,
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
        if (musicListen.isPlaying()) {
            musicListen.pause();
        }

    }

    /**
     * 点击关闭
     *
     * @param view
     */
    public void closeMusicalPage(View view) {
        // Finishing the activity leads to onDestroy, which sends the stop command.
        finish();
    }
}
