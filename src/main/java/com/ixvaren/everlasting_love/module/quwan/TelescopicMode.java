/*
 * Drives a control screen of nine animated buttons: the first three pick a strength byte (2, 3 or
 * 4) and the last six pick a frequency byte (1 to 6), and a second tap on a playing frequency
 * button sets frequency back to 0. Each choice goes out by one of three routes chosen from
 * MuSeApplication flags: a JSON message to a remote friend, a one-second Bluetooth advertisement
 * carrying a two-digit button code, or a direct BLE write of the pair {whichFrequency,
 * whichStrength}. Which animation is playing doubles as the selection state, so isPlaying()
 * decides whether a tap selects or stops. The two bytes and the advertising timer are shared by
 * every handler. Hiding the screen or destroying its view resets frequency to 0 and pauses every
 * animation.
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

/**
 * 伸缩模式
 */

public class TelescopicMode extends BaseFragment {

    /**
     * The three strength animations and the six frequency animations. Each tap handler pauses its
     * whole group before starting one, so the playing GifView marks the current choice in that
     * group.
     */
    private GifView wave_01, wave_02, wave_03, wave_04, wave_05, wave_06, wave_07, wave_08, wave_09;
    /**
     * Tap targets that wrap each animation. The click listeners are attached to these rather than
     * to the GifViews, and loadData and setUserVisibleHint trigger wave_02_Tap from code.
     */
    private RelativeLayout wave_01_Tap, wave_02_Tap, wave_03_Tap, wave_04_Tap, wave_05_Tap,
            wave_06_Tap, wave_07_Tap, wave_08_Tap, wave_09_Tap;

    /**
     * First byte of every direct BLE write. 0 means no frequency is selected; taps on wave_04 to
     * wave_09 set it to 1 through 6 in order.
     */
    private byte whichFrequency = 0;
    /**
     * Second byte of every direct BLE write. It starts at 3, the same value wave_02 sets, and taps
     * on wave_01 to wave_03 set it to 2, 3 or 4. Nothing in this class resets it, so a stop
     * message still carries the last strength, e.g. {0, 4} after wave_03 was picked.
     */
    private byte whichStrength = 3;

    /**
     * The one timer used in broadcast mode to end an advertisement one second after it starts. It
     * is cancelled and replaced on every new command, so an older stop task cannot end a newer
     * broadcast early. After the task fires, the field still holds the finished Timer until the
     * next command or onDestroyView clears it.
     */
    private Timer bluetoothRadioTimer;

    /**
     * Layout that BaseFragment inflates for this screen. Its ids must include wave_01 to wave_09
     * and the matching _Tap containers looked up in findView.
     */
    @Override
    protected int setViewId() {
        return R.layout.telescopic_mode_layout;
    }

    /**
     * Nothing is restored from savedInstanceState, so a new fragment instance starts from the
     * field defaults: frequency 0, strength 3.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

    }

    /**
     * Caches all eighteen views from the inflated layout. The casts assume the layout declares a
     * GifView and a RelativeLayout at these ids; otherwise a ClassCastException is thrown here.
     * Every other method dereferences these fields, so this has to run before initEvents, loadData
     * and the visibility callbacks.
     */
    @Override
    protected void findView(View view) {
        wave_01 = (GifView) view.findViewById(R.id.wave_01);
        wave_02 = (GifView) view.findViewById(R.id.wave_02);
        wave_03 = (GifView) view.findViewById(R.id.wave_03);
        wave_04 = (GifView) view.findViewById(R.id.wave_04);
        wave_05 = (GifView) view.findViewById(R.id.wave_05);
        wave_06 = (GifView) view.findViewById(R.id.wave_06);
        wave_07 = (GifView) view.findViewById(R.id.wave_07);
        wave_08 = (GifView) view.findViewById(R.id.wave_08);
        wave_09 = (GifView) view.findViewById(R.id.wave_09);

        // Tap containers in the same order as the animations above: wave_0N_Tap controls wave_0N.
        wave_01_Tap = (RelativeLayout) view.findViewById(R.id.wave_01_Tap);
        wave_02_Tap = (RelativeLayout) view.findViewById(R.id.wave_02_Tap);
        wave_03_Tap = (RelativeLayout) view.findViewById(R.id.wave_03_Tap);
        wave_04_Tap = (RelativeLayout) view.findViewById(R.id.wave_04_Tap);
        wave_05_Tap = (RelativeLayout) view.findViewById(R.id.wave_05_Tap);
        wave_06_Tap = (RelativeLayout) view.findViewById(R.id.wave_06_Tap);
        wave_07_Tap = (RelativeLayout) view.findViewById(R.id.wave_07_Tap);
        wave_08_Tap = (RelativeLayout) view.findViewById(R.id.wave_08_Tap);
        wave_09_Tap = (RelativeLayout) view.findViewById(R.id.wave_09_Tap);
    }

    /**
     * Registers one listener per button. Every listener updates a shared byte, pauses its group,
     * plays the chosen animation, then routes the command. The route order is fixed:
     * isRemoteControl wins even when noBleBluetooth is also set, and the direct write runs only
     * when both flags are false.
     */
    @Override
    protected void initEvents() {
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Acts only when wave_01 is not already playing. The strength buttons have no else
                // branch, so tapping the selected strength again sends nothing and keeps it
                // selected.
                if (wave_01.isPlaying() == false) {
                    // wave_01 maps to strength byte 2. With no frequency chosen, the direct write
                    // below sends {0, 2}.
                    whichStrength = 2;

                    // Pausing all three strength animations, including this one, leaves only the
                    // tapped animation running after play() below, so the group stays
                    // single-choice.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();

                    wave_01.play();

                    // Remote mode forwards only the button number as text. The receiving side, not
                    // the byte values here, decides what strength it stands for.
                    if (MuSeApplication.isRemoteControl) {
                        // "1" identifies wave_01. Strength buttons send 1 to 3, frequency buttons
                        // send 4 to 9, and 0 is the stop code.
                        sendJson("1");
                    } else {
                        // Broadcast mode places the command in an advertisement through
                        // BeaconManager instead of writing to MuSeApplication.bleDevice.
                        if (MuSeApplication.noBleBluetooth) {
                            //广播蓝牙数据
                            BeaconManager.getInstance().stopAdvertising();

                            // Cancelling the pending timer keeps its scheduled stopAdvertising
                            // from cutting the new advertisement short when taps come less than a
                            // second apart.
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // After the reset above the timer is always null here, so this block
                            // runs on every tap. The command string "01" names the button, and
                            // BleUtil turns it into the payload bytes.
                            if (bluetoothRadioTimer == null) {
                                final byte[] bytes = BleUtil.getBleCommand("01");
                                BeaconManager.getInstance().startAdvertising(0xff, bytes);
                            }

                            // Schedules the end of this advertisement 1000 ms later.
                            // java.util.Timer runs the task on its own background thread, not on
                            // the UI thread.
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
                            // The direct write packs both shared bytes, so every tap also resends
                            // the other group's current value; e.g. frequency 3 with strength 2
                            // gives {3, 2}.
                            byte[] data = new byte[]{whichFrequency, whichStrength};
                            // fastble write to the service ending aaa0 and the write
                            // characteristic ending aaa1, both given in the standard Bluetooth
                            // base UUID form. The target device is whatever
                            // MuSeApplication.bleDevice holds at tap time.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    new BleWriteCallback() {
                                        // Success is only logged; the animation that is already
                                        // playing stands as the chosen strength.
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // On failure the animation is paused so the tap can be
                                        // sent again.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // 发送数据到设备失败
                                            wave_01.pause();
                                        }
                                    });


                        }
                    }
                }
            }
        });

        // Same flow as wave_01_Tap, with strength byte 3 and button code 2. loadData and
        // setUserVisibleHint click this button to pick a default strength.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wave_02.isPlaying() == false) {
                    // 3 equals the field's initial value, so picking this button first changes
                    // only the animation and the message, not the byte.
                    whichStrength = 3;

                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();

                    wave_02.play();

                    // "2" identifies wave_02 to the remote side.
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("2");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            //广播蓝牙数据
                            BeaconManager.getInstance().stopAdvertising();

                            // Same restart as in wave_01_Tap: a pending one-second stop from an
                            // earlier tap must not end this broadcast.
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            if (bluetoothRadioTimer == null) {
                                // "02" is this button's broadcast code, matching its remote code.
                                final byte[] bytes = BleUtil.getBleCommand("02");
                                BeaconManager.getInstance().startAdvertising(0xff, bytes);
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

                        } else {
                            // With the defaults this writes {0, 3}; after wave_06 was chosen it
                            // writes {3, 3}.
                            byte[] data = new byte[]{whichFrequency, whichStrength};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Pausing wave_02 on failure makes isPlaying() false, so
                                        // the next tap on it, or the automatic click when the
                                        // screen becomes visible, tries again.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // 发送数据到设备失败
                                            wave_02.pause();
                                        }
                                    });

                        }
                    }
                }

            }
        });

        // Highest of the three strength buttons: byte 4, button code 3.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while wave_03 is already playing, as with the other strength buttons.
                if (wave_03.isPlaying() == false) {
                    whichStrength = 4;

                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();

                    wave_03.play();

                    if (MuSeApplication.isRemoteControl) {
                        sendJson("3");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            //广播蓝牙数据
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // "03" is the broadcast code for this button. The codes follow the
                            // button number, not the strength byte 4.
                            if (bluetoothRadioTimer == null) {
                                final byte[] bytes = BleUtil.getBleCommand("03");
                                BeaconManager.getInstance().startAdvertising(0xff, bytes);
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

                        } else {
                            // e.g. with wave_05 selected this writes {2, 4}.
                            byte[] data = new byte[]{whichFrequency, whichStrength};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // As with the other strength buttons, a failed write
                                        // pauses the animation, so the same button can be tapped
                                        // again.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // 发送数据到设备失败
                                            wave_03.pause();
                                        }
                                    });
                        }

                    }

                }

            }
        });


        // First frequency button. Unlike the strength buttons it toggles: tapping while idle
        // selects frequency 1, and tapping while playing sends frequency 0.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //第一点击是播放 ，第二次点击是停止
                if (wave_04.isPlaying() == false) {
                    // Frequency byte 1. Any frequency button that was playing is stopped by the
                    // pauses below, without a separate stop message.
                    whichFrequency = 1;

                    // All six frequency animations are paused so that only wave_04 runs
                    // afterwards. The strength animations keep their state.
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    wave_04.play();

                    if (MuSeApplication.isRemoteControl) {
                        // "4" is the first frequency code. Frequency codes run 4 to 9 while the
                        // bytes run 1 to 6, so code = byte + 3.
                        sendJson("4");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            //广播蓝牙数据
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            if (bluetoothRadioTimer == null) {
                                // "04" mirrors the remote code for this button.
                                final byte[] bytes = BleUtil.getBleCommand("04");
                                BeaconManager.getInstance().startAdvertising(0xff, bytes);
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

                        } else {
                            // With strength at its default this writes {1, 3}.
                            byte[] data = new byte[]{whichFrequency, whichStrength};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // On failure wave_04 is paused, so the next tap takes the
                                        // select branch again instead of the stop branch.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // 发送数据到设备失败
                                            wave_04.pause();
                                        }
                                    });

                        }
                    }

                } else {
                    // Second tap on the playing button: frequency returns to 0 while strength
                    // keeps its value, so the stop write is {0, strength}.
                    whichFrequency = 0;

                    // Every frequency animation is paused and none is restarted, so the group has
                    // no selection. The next tap on any of them selects again.
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();


                    if (MuSeApplication.isRemoteControl) {
                        // "0" is the shared stop code. Every frequency button sends it, and so
                        // does hiding the screen.
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            //广播蓝牙数据
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            if (bluetoothRadioTimer == null) {
                                // "00" is the broadcast stop command, also advertised for one
                                // second.
                                final byte[] bytes = BleUtil.getBleCommand("00");
                                BeaconManager.getInstance().startAdvertising(0xff, bytes);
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

                        } else {
                            // Writes {0, strength}; e.g. after wave_01 it is {0, 2}.
                            byte[] data = new byte[]{whichFrequency, whichStrength};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // A failed stop write changes nothing. The animations are
                                        // already paused, so there is no selection to undo.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // 发送数据到设备失败

                                        }
                                    });
                        }
                    }

                }

            }
        });

        // Frequency byte 2 with the same toggle as wave_04_Tap: codes 5 and "05" when selecting, 0
        // and "00" when stopping.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //第一点击是播放 ，第二次点击是停止
                if (wave_05.isPlaying() == false) {
                    // If wave_04 was playing, its pause below hands the selection to this button.
                    whichFrequency = 2;

                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    wave_05.play();

                    if (MuSeApplication.isRemoteControl) {
                        sendJson("5");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            //广播蓝牙数据
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            if (bluetoothRadioTimer == null) {
                                final byte[] bytes = BleUtil.getBleCommand("05");
                                BeaconManager.getInstance().startAdvertising(0xff, bytes);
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

                        } else {
                            // e.g. with strength 4 from wave_03 this writes {2, 4}.
                            byte[] data = new byte[]{whichFrequency, whichStrength};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure pauses wave_05, so its next tap selects again
                                        // rather than stopping.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // 发送数据到设备失败
                                            wave_05.pause();
                                        }
                                    });

                        }
                    }

                } else {
                    // Stop branch: frequency 0, all frequency animations paused, stop codes sent.
                    whichFrequency = 0;

                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();


                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            //广播蓝牙数据
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            if (bluetoothRadioTimer == null) {
                                final byte[] bytes = BleUtil.getBleCommand("00");
                                BeaconManager.getInstance().startAdvertising(0xff, bytes);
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

                        } else {
                            byte[] data = new byte[]{whichFrequency, whichStrength};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // 发送数据到设备失败

                                        }
                                    });

                        }
                    }

                }
            }
        });

        // Frequency byte 3 with codes 6 and "06"; a second tap sends the stop codes.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //第一点击是播放 ，第二次点击是停止
                if (wave_06.isPlaying() == false) {
                    whichFrequency = 3;

                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    wave_06.play();

                    if (MuSeApplication.isRemoteControl) {
                        sendJson("6");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            //广播蓝牙数据
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            if (bluetoothRadioTimer == null) {
                                final byte[] bytes = BleUtil.getBleCommand("06");
                                BeaconManager.getInstance().startAdvertising(0xff, bytes);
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

                        } else {
                            // Writes {3, strength}; with the default strength that is {3, 3}.
                            byte[] data = new byte[]{whichFrequency, whichStrength};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // 发送数据到设备失败
                                            wave_06.pause();
                                        }
                                    });

                        }
                    }

                } else {
                    // Stop branch: identical to the other frequency buttons except for which
                    // animation was playing.
                    whichFrequency = 0;

                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();


                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            //广播蓝牙数据
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            if (bluetoothRadioTimer == null) {
                                final byte[] bytes = BleUtil.getBleCommand("00");
                                BeaconManager.getInstance().startAdvertising(0xff, bytes);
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

                        } else {
                            byte[] data = new byte[]{whichFrequency, whichStrength};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // 发送数据到设备失败

                                        }
                                    });

                        }
                    }

                }
            }
        });

        // Frequency byte 4 with codes 7 and "07"; a second tap sends the stop codes.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //第一点击是播放 ，第二次点击是停止
                if (wave_07.isPlaying() == false) {
                    whichFrequency = 4;

                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    wave_07.play();

                    if (MuSeApplication.isRemoteControl) {
                        sendJson("7");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            //广播蓝牙数据
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            if (bluetoothRadioTimer == null) {
                                final byte[] bytes = BleUtil.getBleCommand("07");
                                BeaconManager.getInstance().startAdvertising(0xff, bytes);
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

                        } else {
                            // Writes {4, strength}; e.g. {4, 2} after wave_01.
                            byte[] data = new byte[]{whichFrequency, whichStrength};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // 发送数据到设备失败
                                            wave_07.pause();
                                        }
                                    });

                        }
                    }

                } else {
                    // Stop branch, sending 0 or "00" or {0, strength} depending on the route.
                    whichFrequency = 0;

                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();


                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            //广播蓝牙数据
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            if (bluetoothRadioTimer == null) {
                                final byte[] bytes = BleUtil.getBleCommand("00");
                                BeaconManager.getInstance().startAdvertising(0xff, bytes);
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

                        } else {
                            byte[] data = new byte[]{whichFrequency, whichStrength};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // 发送数据到设备失败

                                        }
                                    });

                        }
                    }

                }
            }
        });

        // Frequency byte 5 with codes 8 and "08"; a second tap sends the stop codes.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //第一点击是播放 ，第二次点击是停止
                if (wave_08.isPlaying() == false) {
                    whichFrequency = 5;

                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    wave_08.play();

                    if (MuSeApplication.isRemoteControl) {
                        sendJson("8");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            //广播蓝牙数据
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            if (bluetoothRadioTimer == null) {
                                final byte[] bytes = BleUtil.getBleCommand("08");
                                BeaconManager.getInstance().startAdvertising(0xff, bytes);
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

                        } else {
                            // Writes {5, strength}; with the default strength that is {5, 3}.
                            byte[] data = new byte[]{whichFrequency, whichStrength};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // 发送数据到设备失败
                                            wave_08.pause();
                                        }
                                    });

                        }
                    }

                } else {
                    // Stop branch: frequency 0 and no frequency animation left playing.
                    whichFrequency = 0;

                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();


                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            //广播蓝牙数据
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            if (bluetoothRadioTimer == null) {
                                final byte[] bytes = BleUtil.getBleCommand("00");
                                BeaconManager.getInstance().startAdvertising(0xff, bytes);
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

                        } else {
                            byte[] data = new byte[]{whichFrequency, whichStrength};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // 发送数据到设备失败

                                        }
                                    });

                        }
                    }

                }
            }
        });

        // Frequency byte 6, the highest on this screen, with codes 9 and "09"; a second tap sends
        // the stop codes.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //第一点击是播放 ，第二次点击是停止
                if (wave_09.isPlaying() == false) {
                    whichFrequency = 6;

                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    wave_09.play();

                    if (MuSeApplication.isRemoteControl) {
                        sendJson("9");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            //广播蓝牙数据
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            if (bluetoothRadioTimer == null) {
                                final byte[] bytes = BleUtil.getBleCommand("09");
                                BeaconManager.getInstance().startAdvertising(0xff, bytes);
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

                        } else {
                            // {6, strength} is the largest frequency byte this screen sends.
                            byte[] data = new byte[]{whichFrequency, whichStrength};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure pauses wave_09, so the next tap selects
                                        // frequency 6 again.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // 发送数据到设备失败
                                            wave_09.pause();
                                        }
                                    });

                        }
                    }

                } else {
                    // Stop branch, the same as for wave_04 to wave_08.
                    whichFrequency = 0;

                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();


                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            //广播蓝牙数据
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            if (bluetoothRadioTimer == null) {
                                final byte[] bytes = BleUtil.getBleCommand("00");
                                BeaconManager.getInstance().startAdvertising(0xff, bytes);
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

                        } else {
                            byte[] data = new byte[]{whichFrequency, whichStrength};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // 发送数据到设备失败

                                        }
                                    });

                        }
                    }

                }
            }
        });

    }

    /**
     * Rebuilt on every sendJson call. Only the last message's map and text stay in these fields.
     */
    private HashMap<String, String> jsonMap;
    private String jsonStr;

    /**
     * Wraps a button code in a JSON message and hands it to MuSeApplication.mInstance.send for the
     * friend stored under friend_id. Missing preferences become empty strings, so the message is
     * still built and sent with an empty sender, receiver or name.
     */
    private void sendJson(String data) {
        // A new HashMap on each call keeps keys from one message out of the next. Gson writes the
        // keys in the map's iteration order, which HashMap does not fix.
        jsonMap = new HashMap<String, String>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        // recvuserid and the send target below both read friend_id, so the addressee inside the
        // payload matches the one passed to send.
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        // data carries the raw button code, e.g. "5" for wave_05, not the frequency or strength
        // bytes.
        jsonMap.put("data", data);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        // mode and deviceName are constants, the same in every message from this screen.
        jsonMap.put("mode", "RhythmPattern");
        jsonMap.put("deviceName", "");
        Gson gson = new Gson();
        jsonStr = gson.toJson(jsonMap);
        // friend_id is read again here rather than taken from jsonMap. Both reads use the same key
        // and the same empty default.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }


    /**
     * When the fragment is visible at load time, clicking wave_02_Tap runs its full handler:
     * strength 3 is selected, its animation plays and the command goes out by the active route. It
     * relies on findView and initEvents having run, since it uses the cached tap view and its
     * listener.
     */
    @Override
    protected void loadData() {
        // Skipped while hidden; setUserVisibleHint makes the same click once the screen becomes
        // visible.
        if (getUserVisibleHint()) {
            wave_02_Tap.performClick();
        }
    }

    /**
     * Hiding the screen stops output: frequency goes to 0, all nine animations pause and a stop
     * command is sent. Showing it reselects the default strength. The isAdded check drops calls
     * made while the fragment is not attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Calling super first keeps getUserVisibleHint(), read in loadData, in step with this
        // value.
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded()) {
            if (!isVisibleToUser) {
                // Only frequency is cleared. whichStrength is kept, so the direct write below
                // sends {0, strength}.
                whichFrequency = 0;
                // The strength animations are paused too, so when the screen comes back wave_02 is
                // not playing and gets clicked again.
                wave_01.pause();
                wave_02.pause();
                wave_03.pause();
                //伸缩
                wave_04.pause();
                wave_05.pause();
                wave_06.pause();
                wave_07.pause();
                wave_08.pause();
                wave_09.pause();

                // Same three-way routing as the tap handlers, with the shared stop codes "0" and
                // "00".
                if (MuSeApplication.isRemoteControl) {
                    sendJson("0");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        //广播蓝牙数据
                        BeaconManager.getInstance().stopAdvertising();

                        // Cancelling the timer keeps a stop task from an earlier tap from ending
                        // this stop broadcast early.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }

                        if (bluetoothRadioTimer == null) {
                            final byte[] bytes = BleUtil.getBleCommand("00");
                            BeaconManager.getInstance().startAdvertising(0xff, bytes);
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

                    } else {
                        // e.g. after wave_03 and wave_07 were chosen this sends {0, 4}, dropping
                        // frequency but keeping strength.
                        byte[] data = new byte[]{whichFrequency, whichStrength};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failed write here leaves the screen as it is, with every
                                    // animation already paused.
                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // 发送数据到设备失败

                                    }
                                });

                    }
                }

            } else {
                // Clicking only while wave_02 is idle avoids a repeat send; the strength handler
                // would ignore the click anyway while wave_02 plays. Because hiding paused all
                // strength animations, this resets strength to 3 even if wave_01 or wave_03 was
                // chosen before.
                if (!wave_02.isPlaying()) {
                    wave_02_Tap.performClick();
                }
            }
        }
    }

    /**
     * Stops local output when the view is torn down: frequency resets and all animations pause.
     * Only the broadcast route is acted on here; no stop command goes through remote control or a
     * direct write.
     */
    @Override
    public void onDestroyView() {
        // The view fields are not cleared here, so the pause calls below act on the objects found
        // by the last findView.
        super.onDestroyView();
        whichFrequency = 0;
        wave_01.pause();
        wave_02.pause();
        wave_03.pause();
        //伸缩
        wave_04.pause();
        wave_05.pause();
        wave_06.pause();
        wave_07.pause();
        wave_08.pause();
        wave_09.pause();

        // In broadcast mode the advertisement stops at once and the pending timer is cancelled, so
        // its delayed stopAdvertising does not fire after the view is gone. No new broadcast is
        // started.
        if (MuSeApplication.noBleBluetooth) {
            //广播蓝牙数据
            BeaconManager.getInstance().stopAdvertising();

            // Nulling the field lets the next tap handler create a fresh Timer.
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }

        }
    }
}
