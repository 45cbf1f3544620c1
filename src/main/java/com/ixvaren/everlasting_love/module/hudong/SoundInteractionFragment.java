/*
 * Turns microphone loudness into intensity levels sent over Bluetooth. Once the record permission
 * is held, startRecorder starts a MediaRecorder and a loop that posts to the handler every 400 ms.
 * The handler turns the peak amplitude since the last read into a decibel value and, above 50,
 * into a level. The level goes out either as a one-second advertisement of a command code when
 * noBleBluetooth is set, or as a two-byte write to the connected BLE device. Hiding the page or
 * destroying the fragment sends a stop, releases the recorder and ends the polling loop.
 */
package com.ixvaren.everlasting_love.module.hudong;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;
import com.ixvaren.everlasting_love.common.utils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SoundInteractionFragment extends BaseFragment implements Runnable {
    /**
     * Non-null only between a successful startRecorder and the next release. The handler reads the
     * level from it only while it is set.
     */
    private MediaRecorder mMediaRecorder;
    /**
     * Only the thread stored here keeps looping, so a restart makes any older loop exit.
     */
    private volatile Thread thread;
    /**
     * Set just before the polling thread starts and cleared when recording ends; onDestroy uses it
     * to tell whether the recorder is still live.
     */
    private volatile boolean isAlive = false;
    private ImageView musicWave;
    /**
     * Pending task that ends the current advertisement after one second, replaced on every send.
     */
    private Timer bluetoothRadioTimer;

    // 要申请的权限
    List<String> permissions = new ArrayList<>();


    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected int setViewId() {
        return R.layout.fragment_sound_interaction;
    }

    @Override
    protected void findView(View rootView) {
        musicWave = rootView.findViewById(R.id.music_wave);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void run() {
        // Posts on every pass without checking the level; the handler decides whether anything is
        // sent.
        while (isAlive == true && thread == Thread.currentThread()) {
            handler.sendEmptyMessage(0);

            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to the looper of the thread that builds the fragment, so recorder reads and sends run
     * there and not on the polling thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Guards the window after the recorder is released while a posted message is still
            // queued.
            if (mMediaRecorder != null) {
                // getMaxAmplitude returns the peak since its previous call, so each 400 ms tick
                // sees only that interval.
                double ratio = (double) mMediaRecorder.getMaxAmplitude() / 100;
                double db = -1;//分贝
                // Amplitudes of 100 or less keep db at -1, which is below the threshold and sends
                // nothing.
                if (ratio > 1) {
                    // For example, a peak of 10000 gives ratio 100, log10 of 2, and db 60.
                    db = 30 * Math.log10(ratio);
                }
                // Only sounds above 50 are sent; quieter ticks send nothing at all.
                if (db > 50) {
                    if (MuSeApplication.noBleBluetooth) {
                        if (!MuSeApplication.isBackstage) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Level is (int)((db - 30) / 4 - 3). Since db is above 50, the value
                            // before truncation is above 2, so the level is at least 2. For
                            // example, db 60 gives 7.5 - 3 = 4.5, which becomes 4 and advertises
                            // "15". The 16-bit peak 32767 gives db about 75.5 and level 8, which
                            // advertises "19".
                            switch ((((int) ((db - 30) / 4 - 3) + "")) + "") {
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
                        if (MuSeApplication.bleDevice != null) {
                            byte[] value = new byte[2];
                            // Same level formula as the advertising path, written as the first
                            // byte.
                            value[0] = (byte) ((int) ((db - 30) / 4 - 3));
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

    /**
     * Returns true only when a request was just issued; callers then wait for
     * onRequestPermissionsResult to start recording. Below API 23 it always returns false and
     * recording starts at once.
     */
    private boolean askPermission() {
        boolean callPermission = false;

        // 判断当前系统的SDK版本是否不低于23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Cleared so that a repeat call does not request the same permission twice.
            permissions.clear();
            if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            if (!permissions.isEmpty()) {//请求权限方法
                String[] permission = permissions.toArray(new String[permissions.size()]);//将List转为数组
                // Request code 1 is the one handled in onRequestPermissionsResult.
                requestPermissions(permission, 1);

                callPermission = true;
            }
        }

        return callPermission;
    }

    /**
     * Code 1 matches askPermission. Every entry must be granted. Any denial shows a toast and asks
     * again while the system may still show the dialog. An empty result array skips the loop and
     * starts the recorder, which gives up if it cannot reach the microphone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                boolean hasAllPermission = true;
                for (int i = 0; i < permissions.length; i++) {
                    // Once one entry is denied the flag stays false, so later grants cannot set it
                    // back.
                    if (hasAllPermission && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        hasAllPermission = true;
                    } else {
                        hasAllPermission = false;
                    }
                }

                if (!hasAllPermission) {
                    Toast.makeText(getContext(), "授权结果（至少有一项没有授权）" + "，result=" + hasAllPermission, Toast.LENGTH_LONG).show();
                    if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        askPermission();
                    }
                } else {
                    Log.e("dddd", "成功");
                    startRecorder();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void loadData() {
        // A hidden page waits for setUserVisibleHint to start recording.
        if (getUserVisibleHint()) {
            boolean callPermission = askPermission();

            if (!callPermission) {
                startRecorder();
            }
        }
    }

    /**
     * On hide, sends the stop: command "00" advertised for one second, or {0, 0} written to the
     * device. It then releases the recorder (freeing the mic) and ends the polling loop. On show, it asks for
     * permission or starts recording.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded()) {
            if (!isVisibleToUser) {
                // Stops the wave animation that startRecorder started.
                musicWave.clearAnimation();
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
                    byte[] value = new byte[2];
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
                // Releasing frees the microphone, and clearing the field makes queued handler
                // messages skip reading it.
                if (mMediaRecorder != null) {
                    mMediaRecorder.release();
                }
                mMediaRecorder = null;
                // Ends the polling loop within one 400 ms sleep.
                isAlive = false;
            } else {
                boolean callPermission = askPermission();
                if (!callPermission) {
                    startRecorder();
                }
            }
        }
    }

    /**
     * MediaRecorder requires this call order: audio source, then output format, then encoder, then
     * output file, then prepare, then start. If the audio source, prepare or start fails, the
     * recorder is released and neither the polling thread nor the animation starts.
     */
    private void startRecorder() {
        // Reuses a recorder left by an earlier call and creates one only when none exists.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        } catch (Exception e) {
            mMediaRecorder.release();
            mMediaRecorder = null;
            return;
        }
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        // The recording only feeds getMaxAmplitude; the file is a required output target, created
        // first when it does not exist.
        File file = new File(BitmapUtils.getFilesPath(getContext()), "hello.log");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mMediaRecorder.setOutputFile(file.getAbsolutePath());
        // 0 sets no limit, so the level is read for as long as the page shows.
        mMediaRecorder.setMaxDuration(0);

        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            return;
        }
        try {
            mMediaRecorder.start();
        } catch (RuntimeException e) {
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            return;
        }

        // The thread is stored before isAlive is set, so the new loop passes both of its checks
        // from its first pass.
        thread = new Thread(this);
        isAlive = true;
        thread.start();

        // The wave animation runs only after recording has started and is cleared when the page
        // hides or the fragment is destroyed.
        musicWave.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate4));
    }

    /**
     * Sends the same stop as hiding does. It then releases the recorder and clears the loop flag, but only
     * when the loop is running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (musicWave != null) {
            musicWave.clearAnimation();
        }
        if (MuSeApplication.noBleBluetooth) {
            BeaconManager.getInstance().stopAdvertising();
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("00"));

            if (bluetoothRadioTimer == null) {
                // The task cancels its own timer after it fires, so the timer thread ends with the
                // one-shot stop.
                final Timer timer = new Timer();
                bluetoothRadioTimer = timer;
                bluetoothRadioTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        BeaconManager.getInstance().stopAdvertising();
                        timer.cancel();
                    }
                }, 1000);
            }
        } else {
            byte[] value = new byte[2];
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
        // isAlive stands for a running recorder; when it is already false, the recorder was
        // released on hide or never started.
        if (isAlive) {
            mMediaRecorder.release();
            mMediaRecorder = null;
            isAlive = false;
        }
    }
}
