/*
 * Turns phone shakes into intensity levels and sends them to a partner or to a device. The
 * accelerometer listener stores the largest axis reading above 17 in max, a background loop checks
 * it every 400 ms and posts to the handler, and the handler maps it to a level. The level goes one
 * of three ways: a JSON message through the application when remote control is on, a one-second
 * Bluetooth advertisement when noBleBluetooth is set, or a two-byte write to the connected BLE
 * device. Showing the page starts the listener, loop and animation together, and hiding it stops
 * them and sends a stop; the playing GIF marks which state is active.
 */
package com.ixvaren.everlasting_love.module.hudong;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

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

public class ShakePatternFragment extends BaseFragment implements Runnable {
    private SensorManager mSensorManager;
    private SensorEventListener sensorEventListener;
    private Sensor mAccelerometerSensor;
    /**
     * Largest absolute axis reading of the latest sample, or -1 when no axis passed 17. The sensor
     * listener writes it, and the loop and handler read it, so it is volatile.
     */
    private volatile float max = -1;
    /**
     * Pending task that ends the current advertisement after one second. It is cancelled and
     * cleared before each new advertisement so that an older stop cannot cut the new one short.
     */
    private Timer bluetoothRadioTimer;
    /**
     * Only the thread stored here keeps looping. Storing a newer thread makes any older loop exit
     * on its next check.
     */
    private volatile Thread thread;
    private HashMap<String, String> jsonMap;
    private String jsonStr;
    /**
     * Loop flag. Hiding or tearing down the view sets it to false, which ends the polling thread
     * within one 400 ms sleep.
     */
    private volatile boolean isAlive = true;
    /**
     * Besides showing the animation, its playing state tells setUserVisibleHint whether the loop
     * and listener are already running.
     */
    private GifView shakeIcon;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected int setViewId() {
        return R.layout.fragment_shake_pattern;
    }

    @Override
    protected void findView(View rootView) {
        shakeIcon = rootView.findViewById(R.id.shake_icon);
    }


    @Override
    protected void initEvents() {
        // Keeps only strong samples. Any sample with every axis at 17 or below resets max to -1,
        // so a shake counts only while it lasts.
        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];

                    if (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) {
                        // Takes the largest of the three absolute values. For example, x=-22, y=5,
                        // z=9 gives max 22.
                        max = Math.abs(x) > Math.abs(y) ? Math.abs(x) : Math.abs(y);
                        max = max > Math.abs(z) ? max : Math.abs(z);
                    } else {
                        max = -1;
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    @Override
    public void run() {
        // The second test stops this loop once a newer thread has been stored after a restart.
        while (isAlive && thread == Thread.currentThread()) {
            // Posts only while a strong sample is held. An idle loop sends nothing and just
            // sleeps.
            if (max != -1) {
                handler.sendEmptyMessage(0);
            }
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to the looper of the thread that builds the fragment, so the sending code runs there
     * and not on the polling thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // max is read again here because the listener may have reset it to -1 after the loop
            // posted.
            if (max > 17) {
                // Remote control sends the level to the partner as JSON instead of driving a local
                // device.
                if (MuSeApplication.isRemoteControl) {
                    jsonMap = new HashMap<>();
                    jsonMap.put("maxhom", "json");
                    jsonMap.put("cmd", "data");
                    jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
                    jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
                    // Level is (int)((max - 20) / 5) + 1, and the cast truncates toward zero. For
                    // example, max 18 gives (int)(-0.4) + 1 = 1, max 35 gives 3 + 1 = 4, and max
                    // 65 gives 9 + 1 = 10.
                    jsonMap.put("data", ((int) ((max - 20) / 5) + 1) + "");
                    jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
                    jsonMap.put("mode", "CustomControlPattern");
                    jsonMap.put("deviceName", "");

                    Gson gson = new Gson();
                    jsonStr = gson.toJson(jsonMap);
                    MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        // Skips advertising while the app is in the background.
                        if (!MuSeApplication.isBackstage) {
                            // Ends any running advertisement and its pending stop before starting
                            // the new one.
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Picks a command code by the level's decimal text. Levels 0 to 8 map
                            // in order to codes "11" through "19", and any higher level gets "20".
                            // For example, level 4 (max 35) advertises "15" and level 10 (max 65)
                            // advertises "20".
                            switch (((int) ((max - 20) / 5) + 1) + "") {
                                case "0":
                                    BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("11"));
                                    break;
                                case "1":
                                    BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("12"));
                                    break;
                                case "2":
                                    BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("13"));
                                    break;
                                case "3":
                                    BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("14"));
                                    break;
                                case "4":
                                    BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("15"));
                                    break;
                                case "5":
                                    BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("16"));
                                    break;
                                case "6":
                                    BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("17"));
                                    break;
                                case "7":
                                    BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("18"));
                                    break;
                                case "8":
                                    BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("19"));
                                    break;
                                default:
                                    BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("20"));
                                    break;
                            }

                            // The timer was cleared just above, so a fresh one-second stop is
                            // scheduled after each advertisement.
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
                        // Writes only when a device is connected; otherwise the level is dropped.
                        if (MuSeApplication.bleDevice != null) {
                            byte[] value = new byte[2];
                            // Same level formula as the JSON path. For example, max 40 gives
                            // (int)(4.0) + 1 = 5.
                            value[0] = (byte) ((int) ((max - 20) / 5) + 1);
                            // Second byte is 1 here and 0 in the stop message written when the
                            // page hides.
                            value[1] = 0x01;
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    value,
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
                }
            }
        }
    };

    @Override
    protected void loadData() {
        // The listener is registered whether or not the page is visible; the polling loop starts
        // only when it is.
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometerSensor != null) {
                mSensorManager.registerListener(sensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }

        // The loop and animation start here only for the visible page. A hidden page starts them
        // later in setUserVisibleHint.
        if (getUserVisibleHint()) {
            isAlive = true;
            thread = new Thread(this);
            thread.start();

            shakeIcon.play();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can change before the fragment is attached, when the views and sensor do not
        // exist yet, so nothing is done then.
        if (isAdded()) {
            if (!isVisibleToUser) {
                // A playing icon means the page is active. Without this check, a page that was
                // never shown would still send a stop.
                if (shakeIcon != null && shakeIcon.isPlaying()) {
                    if (MuSeApplication.isRemoteControl) {
                        sendJsonStr();
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Advertises stop code "00", and the timer below ends it after one
                            // second.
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
                            byte[] value = new byte[2];
                            // The stop message written to the device is {0, 0}.
                            value[0] = 0x00;
                            value[1] = 0x00;
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    value,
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

                    // Stops the samples, ends the loop and clears max so that no level is sent
                    // after hiding.
                    if (mSensorManager != null) {
                        mSensorManager.unregisterListener(sensorEventListener);
                    }
                    isAlive = false;
                    max = -1;
                    shakeIcon.pause();
                }
            } else {
                // Restarts only when the page is not already active, so that showing it twice does
                // not start a second listener and loop.
                if (!shakeIcon.isPlaying()) {
                    isAlive = true;
                    thread = new Thread(this);
                    thread.start();

                    if (mAccelerometerSensor != null) {
                        mSensorManager.registerListener(sensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
                    }

                    shakeIcon.play();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only remote-control mode sends a stop here; the Bluetooth routes send none when the view
        // is destroyed.
        if (MuSeApplication.isRemoteControl) {
            sendJsonStr();
        }

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(sensorEventListener);
        }
        // Clearing isAlive ends the loop, and max = -1 stops any message already posted from
        // sending.
        isAlive = false;
        max = -1;
        if (shakeIcon != null && shakeIcon.isPlaying()) {
            shakeIcon.pause();
        }
    }

    /**
     * Sends level "0" with mode "RhythmPattern" to the partner stored as friend_id, built the same
     * way as the shake message.
     */
    private void sendJsonStr() {
        jsonMap = new HashMap<>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", "0");
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        jsonMap.put("mode", "RhythmPattern");
        jsonMap.put("deviceName", "");

        Gson gson = new Gson();
        jsonStr = gson.toJson(jsonMap);
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }
}
