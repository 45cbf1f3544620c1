/*
 * Fragment form of the rhythm listener, without the app list. With permission, the rhythm module
 * stores each non-negative level in musicValue, a polling thread posts a message every 80 ms while
 * a level is pending, and the handler sends that level as a beacon advertisement or a BLE write
 * and then clears it. Listening follows the fragment's visibility: initEvents starts it only when
 * the fragment is visible, and setUserVisibleHint starts it when shown and calls stop when hidden.
 * stop resets the screen to its stopped state and sends the stop command, and onDestroy calls it
 * before releasing the rhythm module.
 */
package com.ixvaren.everlasting_love.module.quwan;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.cunoraz.gifview.library.GifView;
import com.example.modulerhymingvoice.UZModuleRhymingVoice;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;
import com.ixvaren.everlasting_love.common.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MusicalPattern extends BaseFragment implements Runnable {
    private GifView musicListen;
    private List<Drawable> appIconList;
    private List<String> packageNameList;
    private String applicationLabel;
    private String packageName;
    private Drawable applicationIcon;
    private TextView music_tip;
    private boolean admissionAuthority;
    private UZModuleRhymingVoice uzModuleRhymingVoice;
    private TextView music_listen_tip;
    private Timer bluetoothRadioTimer;
    private volatile boolean isAlive = false;//是否结束噪音检测
    private volatile int musicValue = -1;
    private volatile Thread thread;
    /**
     * Bound to the looper of the thread that creates the fragment, so handleMessage runs there and
     * not on the polling thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages queued before stop, or arriving after the value was already sent, are
            // dropped here.
            if (!isAlive || musicValue == -1) {
                return;
            }
            // A level of 0 is sent as 1 on both channels.
            if (musicValue==0){
                musicValue=1;
            }
            if (MuSeApplication.noBleBluetooth) {
                if (!MuSeApplication.isBackstage){
                    BeaconManager.getInstance().stopAdvertising();
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }
                    // Levels 1 to 8 give commands "12" to "19", and higher levels give "20". For
                    // example, a level of 5 advertises "16".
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
                    // A new timer ends this advertisement after 1000 ms. The next level cancels
                    // and replaces it rather than reusing it.
                    if (bluetoothRadioTimer == null) {
                        bluetoothRadioTimer = new Timer();
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                BeaconManager.getInstance().stopAdvertising();
                            }
                        }, 1000);
                    }
                }
            } else {
                // The frame is the level as a byte followed by 1, while stop writes 0, 0.
                byte[] byte1 = new byte[]{(byte) musicValue, 1};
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
            // Cleared so that each level is sent only once.
            musicValue = -1;
        }
    };

    @Override
    protected void findView(View view) {
        music_listen_tip = (TextView) view.findViewById(R.id.music_listen_tip);
        music_tip = (TextView) view.findViewById(R.id.music_tip);
        musicListen = (GifView) view.findViewById(R.id.musicListen);
    }

    @Override
    protected int setViewId() {
        return R.layout.musical_pattern_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        admissionAuthority = CheckPermissionUtils.isHasPermission(getContext());
        packageNameList = new ArrayList<>();
        appIconList = new ArrayList<>();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void run() {
        // Only the thread last stored by startGetNoiseLevel keeps looping; a replaced thread exits
        // on its next check.
        while (isAlive && thread == Thread.currentThread()) {
            if (musicValue != -1) {
                // With the 80 ms pause, levels can be sent up to about twelve times per second.
                handler.sendEmptyMessage(0);
                try {
                    Thread.sleep(80);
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
        // Ends the polling loop and makes any already queued message drop.
        isAlive = false;
        musicValue = -1;
    }

    /**
     * 开始检测噪声
     */
    public void startGetNoiseLevel() {
        // Each call replaces the polling thread, and the previous one exits because of the
        // identity check in run.
        isAlive = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    protected void initEvents() {
        if (admissionAuthority) {//有权限
            // Negative results are ignored so that -1 keeps meaning that no level is pending.
            uzModuleRhymingVoice = new UZModuleRhymingVoice(result -> {
                if (result >= 0) {
                    musicValue = result;
                }
            });
            // The module runs from here until onDestroy regardless of visibility. Visibility only
            // controls whether levels are forwarded.
            uzModuleRhymingVoice.jsmethod_startRhyming();
            // A fragment that is not visible when created waits for setUserVisibleHint(true) to
            // start forwarding.
            if (getUserVisibleHint()) {
                startGetNoiseLevel();
                music_listen_tip.setText(R.string.music_listen_tip2);
                music_tip.setVisibility(View.GONE);
                if (musicListen != null && !musicListen.isPlaying()) {
                    musicListen.play();
                }
            }
        }
    }

    /**
     * 打开其他APP
     *
     * @param activityPackageName:APP包名
     */
    public void startAPP(String activityPackageName) {
        try {
            // Any exception while resolving or starting the launch intent shows the no_app toast
            // instead.
            startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(activityPackageName));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.no_app, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop sends the stop command before the module is released. The null check is needed
        // because the module is created only with permission.
        stop();
        if (uzModuleRhymingVoice != null) {
            uzModuleRhymingVoice.destroyRhyming();
        }
    }

    /**
     * Returns to the stopped state. The view null checks let it run even when the views have not
     * been found.
     */
    private void stop() {
        stopGetNoiseLevel();
        if (music_listen_tip != null) {
            music_listen_tip.setText(R.string.music_listen_tip1);
        }
        if (musicListen != null) {
            if (musicListen.isPlaying()) {
                musicListen.pause();
            }
        }
        if (music_tip != null) {
            music_tip.setVisibility(View.VISIBLE);
        }
        // Stop command: "00" advertised for 1000 ms on the beacon path, or the frame 0, 0 over
        // BLE.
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
                            Log.e("ddd", "发送数据成功");
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                        }
                    });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is added, its views and permission flag are not set up, so
        // visibility changes are ignored; initEvents handles the state the fragment starts in.
        if (isAdded()) {
            if (!isVisibleToUser) {
                if (musicListen != null) {
                    // Stops only if listening, as judged by the GIF, and only with permission, so
                    // hiding a page that is already stopped sends no extra stop command.
                    if (musicListen.isPlaying() && admissionAuthority) {
                        stop();
                    }
                }
            } else if (musicListen != null && !musicListen.isPlaying() && admissionAuthority) {
                startGetNoiseLevel();
                music_listen_tip.setText(R.string.music_listen_tip2);
                music_tip.setVisibility(View.GONE);
                if (!musicListen.isPlaying()) {
                    musicListen.play();
                }
            }
        }
    }
}
