/*
 * Drives a page of two rows of three animated wave buttons that start or stop a device pattern. A
 * tap on a button that is not playing pauses its row, plays its animation and sends that pattern's
 * command. A tap on the playing button pauses the row and sends the stop command. Each send takes
 * one of three routes, picked from MuSeApplication flags: a JSON message to a remote friend, short
 * Bluetooth advertising through BeaconManager, or a direct BLE characteristic write.
 * bluetoothRadioTimer is the shared state of the advertising route, so cancelTimer must run before
 * a new advertisement is scheduled.
 */
package com.ixvaren.everlasting_love.module.quwan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.cunoraz.gifview.library.GifView;
import com.google.gson.Gson;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SingleShockMode_6_Alone extends BaseFragment {
    /**
     * Animated buttons of the first row; at most one per row plays at a time, because each tap
     * pauses the whole row first.
     */
    private GifView wave10,wave11,wave12;
    private RelativeLayout wave10Tap,wave11Tap,wave12Tap;


    /**
     * Second row, wired the same way as the first but paused and played as its own group.
     */
    private GifView wave101,wave111,wave121;
    private RelativeLayout wave101Tap,wave111Tap,wave121Tap;

    //定时器因为蓝牙电台发不完发送信息
    private Timer bluetoothRadioTimer;

    /**
     * Rebuilt on every sendJson call; the fields only hold the message between building and
     * sending it.
     */
    private HashMap<String, String> jsonMap;//Json
    private String jsonStr;
    @Override
    protected void findView(View view) {
        // The click listeners set in initEvents dereference these fields, so the views must be
        // found before any tap reaches them.
        wave10 = view.findViewById(R.id.wave_10);
        wave11 = view.findViewById(R.id.wave_11);
        wave12 = view.findViewById(R.id.wave_12);
        wave101 = view.findViewById(R.id.wave_101);
        wave111 = view.findViewById(R.id.wave_111);
        wave121 = view.findViewById(R.id.wave_121);
        wave10Tap = view.findViewById(R.id.wave_10_Tap);
        wave11Tap = view.findViewById(R.id.wave_11_Tap);
        wave12Tap = view.findViewById(R.id.wave_12_Tap);
        wave101Tap = view.findViewById(R.id.wave_101_Tap);
        wave111Tap = view.findViewById(R.id.wave_111_Tap);
        wave121Tap = view.findViewById(R.id.wave_121_Tap);
    }
    @Override
    protected int setViewId() {
        return R.layout.shock_mode_6_alone_layout;
    }

    @Override
    protected void init(Bundle bundle) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {
        // The tapped view's playing state decides start or stop; e.g. tapping wave11 while idle
        // pauses wave10 to wave12, plays wave11 and sends command "02", bytes {2,0} or text "2",
        // depending on the route.
        wave10Tap.setOnClickListener(view -> {
            if(!wave10.isPlaying()){
                removeDh(wave10,wave11,wave12);
                wave10.play();
                playingFalse(BleUtil.getBleCommand("01"),new byte[]{0x01, 0},"1");
            }else {
                // Stop path: the row is paused and the shared stop values go out, with "0" as the
                // remote text.
                removeDh(wave10,wave11,wave12);
                playingTrue(BleUtil.getBleCommand("00"),new byte[]{0, 0},"0");
            }
        });
        wave11Tap.setOnClickListener(view -> {
            if(!wave11.isPlaying()){
                removeDh(wave10,wave11,wave12);
                wave11.play();
                playingFalse(BleUtil.getBleCommand("02"),new byte[]{0x02, 0},"2");
            }else {
                removeDh(wave10,wave11,wave12);
                playingTrue(BleUtil.getBleCommand("00"),new byte[]{0, 0},"0");
            }
        });
        wave12Tap.setOnClickListener(view -> {
            if(!wave12.isPlaying()){
                removeDh(wave10,wave11,wave12);
                wave12.play();
                playingFalse(BleUtil.getBleCommand("03"),new byte[]{0x03, 0},"3");
            }else {
                removeDh(wave10,wave11,wave12);
                playingTrue(BleUtil.getBleCommand("00"),new byte[]{0, 0},"0");
            }
        });

        // Same start and stop logic as the first row with identical commands, so both rows drive
        // the same three patterns.
        wave101Tap.setOnClickListener(view -> {
            if(!wave101.isPlaying()){
                removeDh(wave101,wave111,wave121);
                wave101.play();
                playingFalse(BleUtil.getBleCommand("01"),new byte[]{0x01, 0},"1");
            }else {
                removeDh(wave101,wave111,wave121);
                playingTrue(BleUtil.getBleCommand("00"),new byte[]{0, 0},"0");
            }
        });
        wave111Tap.setOnClickListener(view -> {
            if(!wave111.isPlaying()){
                removeDh(wave101,wave111,wave121);
                wave111.play();
                playingFalse(BleUtil.getBleCommand("02"),new byte[]{0x02, 0},"2");
            }else {
                removeDh(wave101,wave111,wave121);
                playingTrue(BleUtil.getBleCommand("00"),new byte[]{0, 0},"0");
            }
        });
        wave121Tap.setOnClickListener(view -> {
            if(!wave121.isPlaying()){
                removeDh(wave101,wave111,wave121);
                wave121.play();
                playingFalse(BleUtil.getBleCommand("03"),new byte[]{0x03, 0},"3");
            }else {
                removeDh(wave101,wave111,wave121);
                playingTrue(BleUtil.getBleCommand("00"),new byte[]{0, 0},"0");
            }
        });


    }
    /** 播放 的发送信息
     */
    private void playingTrue(byte[] notIsNoBle,byte[] isNoBle,String Data){
        // Route order matters: remote control is checked first, so when it is set nothing is
        // advertised or written even if noBleBluetooth is also set.
        if (MuSeApplication.isRemoteControl){
            sendJson(Data);
        }else if (MuSeApplication.noBleBluetooth)
        {
            // Stopping goes through settingTimer, which advertises once and stops after one second
            // with no follow-up command.
            cancelTimer();
            settingTimer(notIsNoBle);
        }else
        {
            setData(isNoBle);
        }
    }

    /** 非播放 的发送信息
     * @param notIsNoBle 非蓝牙无电台的指令
     * @param isNoBle 蓝牙通讯发送的信息
     * @param Data 遥控发送的信息
     */
    private void playingFalse(byte[] notIsNoBle,byte[] isNoBle,String Data){
        if (MuSeApplication.isRemoteControl){
            sendJson(Data);
        }else if (MuSeApplication.noBleBluetooth)
        {
            // cancelTimer clears the previous Timer. sendBle only schedules when the field is
            // null, and a timer that has already fired is still non-null, so without this reset
            // the new command would get no follow-up.
            cancelTimer();
            sendBle(notIsNoBle);
        }else
        {
            setData(isNoBle);
        }
    }

    /**
     * Advertises the pattern command, then after one second switches the advertisement to command
     * "10", which stays on until the next cancelTimer stops it.
     */
    private void sendBle(byte[] bd){
        byte []b = bd;
        BeaconManager.getInstance().startAdvertising(255,b);

        if (bluetoothRadioTimer == null) {
            bluetoothRadioTimer = new Timer();
            bluetoothRadioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    BeaconManager.getInstance().stopAdvertising();
                    byte []b = BleUtil.getBleCommand("10");
                    BeaconManager.getInstance().startAdvertising(255,b);
                }
            },1000);
        }
    }

    /**
     * Pauses the three views; used to clear a row before one of its animations starts.
     */
    private void removeDh(GifView wave1, GifView wave2, GifView wave3){
        wave1.pause();
        wave2.pause();
        wave3.pause();
    }
    /**
     * Nine-view form that delegates three at a time to the three-view overload.
     */
    private void removeDh(GifView wave1, GifView wave2, GifView wave3,GifView wave4, GifView wave5, GifView wave6,GifView wave7, GifView wave8, GifView wave9){
        removeDh(wave1, wave2, wave3);
        removeDh(wave4, wave5, wave6);
        removeDh(wave7, wave8, wave9);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive while the fragment is not attached to an activity; the early return
        // skips the views and the transports then.
        if (!isAdded()){
            return;
        }
        if (!isVisibleToUser){
            removeDh(wave101,wave111, wave121);
            removeDh(wave10,wave11, wave12);
            // Leaving view stops the pattern; the remote text here is "30", unlike the "0" sent by
            // a tap.
            playingTrue(BleUtil.getBleCommand("00"),new byte[]{0, 0},"30");
        }
    }

    private void setData(byte[] b){
        // Writes the two bytes to the connected MuSeApplication.bleDevice; a failed write is
        // ignored, with no retry and no state change.
        BleManager.getInstance().write(MuSeApplication.bleDevice,"0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb",
                b, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.e("ddd","发送数据成功");
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                    }
                });
    }


    /**
     * 关闭定时器
     */
    private void cancelTimer() {
        // Stops advertising even when no timer exists, so any ongoing advertisement, including the
        // lingering "10" one, ends here.
        BeaconManager.getInstance().stopAdvertising();
        if (bluetoothRadioTimer != null) {
            bluetoothRadioTimer.cancel();
            bluetoothRadioTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors setUserVisibleHint(false): it pauses both rows and sends stop through the
        // current route, with "30" as the remote text.
        removeDh(wave101,wave111, wave121);
        removeDh(wave10,wave11, wave12);
        if (MuSeApplication.isRemoteControl){
            sendJson("30");
        }else if (MuSeApplication.noBleBluetooth)
        {
            cancelTimer();
            byte []b = BleUtil.getBleCommand("00");
            settingTimer(b);
        }else
        {
            setData(new byte[]{0, 0});
        }

    }

    /**
     * 发送广播指令，一秒后停止广播
     * @param isNoBleBluetooth 广播的指令
     */
    private void settingTimer(byte[] isNoBleBluetooth) {
        //非蓝牙通讯，必须发广播
            BeaconManager.getInstance().startAdvertising(255,isNoBleBluetooth);
            // Only one pending stop is kept. Callers must run cancelTimer first, because an
            // earlier non-null timer suppresses this schedule and the advertisement would then
            // never be stopped.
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

    /**
     * 遥控发数据
     */
    private void sendJson(String str) {
        // Each call builds a fresh map of sender id, receiver id, nickname, a fixed mode and the
        // given data, serialises it with Gson and sends it to the friend_id stored in preferences.
        // Missing preferences fall back to empty strings.
        jsonMap = new HashMap<>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", str);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        jsonMap.put("mode", "RhythmPattern");
        jsonMap.put("deviceName", "");
        jsonStr = new Gson().toJson(jsonMap);
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

}
