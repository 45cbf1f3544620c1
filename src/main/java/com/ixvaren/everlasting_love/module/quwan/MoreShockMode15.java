/*
 * Runs a screen with two independent groups of animated buttons, six in one and nine in the other,
 * where each tap either starts one animation and sends a start code or stops its group and sends
 * that group's stop code. Each code goes out on one of three paths chosen from flags on
 * MuSeApplication: a JSON message through sendJson when isRemoteControl is set, a BLE
 * advertisement through BeaconManager when noBleBluetooth is set, or otherwise a two-byte FastBle
 * write to the connected device. On the advertising path, one shared Timer field swaps or ends the
 * advertisement about a second after each action. findView must fill the view fields before
 * initEvents attaches listeners to them. setUserVisibleHint pauses everything and sends a stop
 * code when the page is hidden, and onDestroyView pauses everything and ends any advertising.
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
 * Keeps no on/off flags of its own: whether a button counts as on is read back from its GifView
 * through isPlaying. Anything that pauses a GifView, such as a failed start write, hiding the page
 * or tearing down the view, also turns that button off for the next tap.
 */
public class MoreShockMode15 extends BaseFragment {

    /**
     * Animations for the six-button group. Each start branch in initEvents pauses all six before
     * playing the chosen one, so the tap handlers leave at most one of them playing. The listener
     * with the same number reads isPlaying here to pick its start or stop branch.
     */
    private GifView first_wave_01;
    private GifView first_wave_02;
    private GifView first_wave_03;
    private GifView first_wave_04;
    private GifView first_wave_05;
    private GifView first_wave_06;

    /**
     * Touch areas for the six-button group, paired by number with the GifViews above. The listener
     * on first_wave_03_Tap, for example, reads and plays only first_wave_03, apart from the
     * group-wide pauses. Clicks go to these layouts, not to the GifViews.
     */
    private RelativeLayout first_wave_01_Tap;
    private RelativeLayout first_wave_02_Tap;
    private RelativeLayout first_wave_03_Tap;
    private RelativeLayout first_wave_04_Tap;
    private RelativeLayout first_wave_05_Tap;
    private RelativeLayout first_wave_06_Tap;

    /**
     * Animations for the nine-button group. Its handlers pause only wave_01 through wave_09 and
     * never a first_wave view, so one animation from each group can play at the same moment.
     */
    private GifView wave_01;
    private GifView wave_02;
    private GifView wave_03;
    private GifView wave_04;
    private GifView wave_05;
    private GifView wave_06;
    private GifView wave_07;
    private GifView wave_08;
    private GifView wave_09;

    /**
     * Touch areas for the nine-button group, each wired in initEvents to the GifView with the same
     * number.
     */
    private RelativeLayout wave_01_Tap;
    private RelativeLayout wave_02_Tap;
    private RelativeLayout wave_03_Tap;
    private RelativeLayout wave_04_Tap;
    private RelativeLayout wave_05_Tap;
    private RelativeLayout wave_06_Tap;
    private RelativeLayout wave_07_Tap;
    private RelativeLayout wave_08_Tap;
    private RelativeLayout wave_09_Tap;

    /**
     * JSON text built by the latest sendJson call. It is replaced on every call and read only
     * within that call, right after Gson produces it.
     */
    private String jsonStr;
    /**
     * Message fields for the remote path. sendJson assigns a new map on each call instead of
     * clearing this one, so no key or value carries over from an earlier message.
     */
    private HashMap<String, String> jsonMap;
    /**
     * One timer shared by all fifteen tap handlers, setUserVisibleHint and onDestroyView on the
     * advertising path. Each of them cancels and clears it before scheduling, so only the task of
     * the latest action can fire. A tap made less than a second after another discards the earlier
     * follow-up task, even when the two taps are in different groups.
     */
    private Timer bluetoothRadioTimer; //定时器

    /**
     * Layout inflated for this fragment. It must contain every id looked up in findView. A missing
     * id leaves its field null, and the first listener or pause call that touches that field
     * throws.
     */
    @Override
    protected int setViewId() {
        return R.layout.more_shock_mode15_layout;
    }

    /**
     * Looks up all thirty views and stores them in fields: twelve for the six-button group and
     * eighteen for the nine-button group. initEvents, setUserVisibleHint and onDestroyView use
     * these fields without null checks, so they depend on this lookup having run first.
     */
    @Override
    protected void findView(View root) {
        first_wave_01 = root.findViewById(R.id.first_wave_01);
        first_wave_02 = root.findViewById(R.id.first_wave_02);
        first_wave_03 = root.findViewById(R.id.first_wave_03);
        first_wave_04 = root.findViewById(R.id.first_wave_04);
        first_wave_05 = root.findViewById(R.id.first_wave_05);
        first_wave_06 = root.findViewById(R.id.first_wave_06);

        first_wave_01_Tap = root.findViewById(R.id.first_wave_01_Tap);
        first_wave_02_Tap = root.findViewById(R.id.first_wave_02_Tap);
        first_wave_03_Tap = root.findViewById(R.id.first_wave_03_Tap);
        first_wave_04_Tap = root.findViewById(R.id.first_wave_04_Tap);
        first_wave_05_Tap = root.findViewById(R.id.first_wave_05_Tap);
        first_wave_06_Tap = root.findViewById(R.id.first_wave_06_Tap);

        wave_01 = root.findViewById(R.id.wave_01);
        wave_02 = root.findViewById(R.id.wave_02);
        wave_03 = root.findViewById(R.id.wave_03);
        wave_04 = root.findViewById(R.id.wave_04);
        wave_05 = root.findViewById(R.id.wave_05);
        wave_06 = root.findViewById(R.id.wave_06);
        wave_07 = root.findViewById(R.id.wave_07);
        wave_08 = root.findViewById(R.id.wave_08);
        wave_09 = root.findViewById(R.id.wave_09);

        wave_01_Tap = root.findViewById(R.id.wave_01_Tap);
        wave_02_Tap = root.findViewById(R.id.wave_02_Tap);
        wave_03_Tap = root.findViewById(R.id.wave_03_Tap);
        wave_04_Tap = root.findViewById(R.id.wave_04_Tap);
        wave_05_Tap = root.findViewById(R.id.wave_05_Tap);
        wave_06_Tap = root.findViewById(R.id.wave_06_Tap);
        wave_07_Tap = root.findViewById(R.id.wave_07_Tap);
        wave_08_Tap = root.findViewById(R.id.wave_08_Tap);
        wave_09_Tap = root.findViewById(R.id.wave_09_Tap);
    }

    /**
     * Nothing is restored from savedInstanceState. The on/off state exists only inside the
     * GifViews, so a recreated screen does not remember which mode was active.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
    }

    /**
     * No data is loaded here. Every code this screen sends is a literal in initEvents or
     * setUserVisibleHint, and sendJson reads the user ids and nickname from preferences at send
     * time.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Wires fifteen click listeners, six for the first group and nine for the second, interleaved
     * by button number. Each listener reads isPlaying on its own GifView. It then either starts
     * (pause its whole group, play its own view, send a start code) or stops (pause its whole
     * group, send the group's stop code). The code goes out on one path, chosen by the same if /
     * else-if / else on the MuSeApplication flags.
     */
    @Override
    protected void initEvents() {
        // Button N of the six group starts with "N" (remote), "3N" (advertising) and byte 0x30 + N
        // (direct). Its stop codes are "0", "30" and 0x30 for every N. Here N = 1, giving "1",
        // "31" and 49, which is 0x31. The other five listeners of this group differ only in N.
        first_wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stopped animation means this tap starts button 1. All six are paused first,
                // first_wave_01 included, and then play() is called. This leaves first_wave_01 as
                // the only one running, whichever button of the group was on before.
                if (!first_wave_01.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_01.play();

                    // isRemoteControl is tested before noBleBluetooth, so when both flags are set
                    // only the JSON message goes out, with no advertising and no write. The direct
                    // write runs only when both flags are false.
                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("1");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        // Runs after the current advertisement was stopped just above. Cancelling
                        // drops any follow-up task still waiting from an earlier tap, so that task
                        // cannot later stop or replace the advertisement started next.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises the command that BleUtil builds from "31". Every advertise
                        // call in this class passes 0xFF as the first argument.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("31"));
                        // The field was cleared just above, so a fresh Timer is always created
                        // here. A cancelled java.util.Timer rejects new tasks with
                        // IllegalStateException, which is why the old one is dropped rather than
                        // reused.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // With a 1000 ms delay, schedule runs the task once, about a second
                            // later, on the timer's own background thread and not on the UI
                            // thread.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // One second after a start, the start command is taken off the
                                    // air and replaced by the advertisement built from "10".
                                    // Nothing schedules an end to it, so "10" stays on the air
                                    // until the next tap, hide or teardown calls stopAdvertising.
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xFF, bytes);
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{49, 0};
                        // Direct path: FastBle writes the two bytes to the shown service and
                        // characteristic UUIDs of MuSeApplication.bleDevice. The first byte, 49,
                        // is 0x31, the same two digits the advertising path passes for this
                        // button. The second byte is 0 in every write in this class.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        // A successful write is only logged. The animation was
                                        // already started before the write was issued, so nothing
                                        // is left to update.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Failures are neither logged nor retried. The animation was
                                    // switched before the write was issued, so a failure pauses
                                    // it again.
                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        first_wave_01.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch: the whole group is paused, not just first_wave_01, so every
                    // six-group animation is off after any stop.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();

                    // "0" is the remote stop code for the entire six group, sent whichever of its
                    // buttons was tapped. The message does not say which button stopped.
                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "30" is the advertising stop shared by all six buttons of the first
                        // group. Together with the start commands "31" to "36" it forms that
                        // group's series.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("30"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Unlike the start branch, this follow-up only stops advertising. The
                            // stop command stays on the air for about a second, and then nothing
                            // is advertised until the next action.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{48, 0};
                        // 48 is 0x30, matching the advertised "30". This same pair {48, 0} is the
                        // direct stop for all six buttons.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failed stop write leaves the screen as it is. The group is
                                    // already paused, so the buttons show off even when the device
                                    // never got the stop.
                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Button N of the nine group starts with "1N" (remote), "4N" (advertising) and byte 0x40 +
        // N (direct). Its stop codes are "20", "40" and 0x40 for every N. Here N = 1, giving "11",
        // "41" and 65, which is 0x41. The other eight listeners of this group differ only in N.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the nine wave_ views are paused before wave_01 plays, so a first_wave
                // animation that was playing keeps playing. The two groups toggle independently
                // even though they share one radio timer.
                if (!wave_01.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_01.play();

                    // "11" keeps the nine group's remote start codes (11 to 19) apart from the six
                    // group's (1 to 6). The data field alone therefore tells the groups apart.
                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("11");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        // Both groups share this timer, so the cancel also drops a follow-up
                        // scheduled by the six group. Trace: start first_wave_01 ("31" advertised,
                        // switch to "10" pending), then stop a playing wave_01 within a second.
                        // The pending switch is discarded, "40" is advertised, and advertising
                        // ends a second later, so "10" never goes out for that start.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "41" is the first of the nine group's advertising start commands, which
                        // run from "41" to "49".
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("41"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Same follow-up as a six-group start: after one second the
                            // advertisement switches to the one built from "10". A start in either
                            // group therefore settles on the same advertisement.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xFF, bytes);
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{65, 0};
                        // 65 is 0x41, matching the advertised "41".
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // As in the six group, a failed start write pauses
                                        // wave_01. The next tap then reads isPlaying as false and
                                        // tries to start again instead of stopping.
                                        wave_01.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for the nine group: all nine are paused and the six group is
                    // left untouched.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // "20" is the single remote stop code for the nine group, one past its highest
                    // start code, "19".
                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "40" stops the nine group on the advertising path, the counterpart of
                        // "30" for the six group.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("40"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Ends advertising a second after the stop command goes out, unless a
                            // later action cancels the timer first.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{64, 0};
                        // 64 is 0x40, matching "40". {64, 0} is the direct stop for all nine
                        // buttons.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failed stop write is ignored, because the nine group is
                                    // already shown as off.
                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Button 2 of the six group starts with "2", "32" and {50, 0}. It stops with the group's
        // shared "0", "30" and {48, 0}.
        first_wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching trace: with first_wave_01 playing, a tap here pauses it, plays
                // first_wave_02 and sends only "2". No stop code is sent for button 1, so a switch
                // within the group is a single start message.
                if (!first_wave_02.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_02.play();

                    // The call passes only the code. sendJson adds the sender, recipient, nickname
                    // and mode fields around it.
                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("2");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "32": for the six group, the advertised pair is the digit 3 followed by
                        // the button number.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("32"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // This task runs off the UI thread and touches only BeaconManager,
                            // never a GifView.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xFF, bytes);
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{50, 0};
                        // 50 is 0x32, matching "32".
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // The other five were paused before the write, so after
                                        // this failure the whole six group is off.
                                        first_wave_02.pause();
                                    }
                                });
                    }
                } else {
                    // Reached only while first_wave_02 is playing. Pausing all six returns the
                    // group to all off.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();

                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // The same "30" as every other six-group stop, so the advertisement does
                        // not tell which button was turned off.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("30"));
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
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{48, 0};
                        // The direct stop {48, 0} does not depend on the button that was tapped.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Button 2 of the nine group starts with "12", "42" and {66, 0}. It stops with "20", "40"
        // and {64, 0}.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double-tap trace: the first tap finds wave_02 stopped, plays it and sends "12".
                // The second finds it playing, pauses the group and sends "20".
                if (!wave_02.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_02.play();

                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("12");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancelling here also covers a task left by setUserVisibleHint, which
                        // schedules on the same field.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "42" is advertised at once. The previous advertisement was already
                        // stopped above, so the two never overlap.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("42"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xFF, bytes);
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{66, 0};
                        // 66 is 0x42, matching "42".
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Only wave_02 needs pausing here, because its eight
                                        // siblings were paused before the write was issued.
                                        wave_02.pause();
                                    }
                                });
                    }
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // "20" regardless of which nine-group button is tapped.
                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("40"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // After this task runs, nothing is advertised. A start in either group
                            // then begins a new advertisement.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{64, 0};
                        // {64, 0} is written even when the device was never started, since this
                        // branch is chosen only from the animation state.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Button 3 of the six group starts with "3", "33" and {51, 0}. It stops with "0", "30" and
        // {48, 0}.
        first_wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two quick taps on a stopped first_wave_03 send "3" and then "0", because the
                // first tap leaves it playing and the second sees isPlaying as true.
                if (!first_wave_03.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_03.play();

                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("3");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        // Advertising trace: at t = 0 a start advertises "33" with a switch
                        // pending. A stop at t = 0.5 s cancels that switch, advertises "30" and
                        // schedules an end at t = 1.5 s, so "10" is never advertised for this
                        // start.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "33" follows the group's 3-then-button-number pattern.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("33"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xFF, bytes);
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{51, 0};
                        // 51 is 0x33, matching "33".
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // A failed start leaves all six paused, the same state as
                                        // before any tap.
                                        first_wave_03.pause();
                                    }
                                });
                    }
                } else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();

                    // Remote stop for button 3 is the same "0" as for buttons 1, 2, 4, 5 and 6.
                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("30"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // This task is the only thing that clears "30" from the air. A later
                            // tap that cancels it schedules its own follow-up instead.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{48, 0};
                        // {48, 0} again, shared by every six-group stop.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Button 3 of the nine group starts with "13", "43" and {67, 0}. It stops with "20", "40"
        // and {64, 0}.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If wave_03 is not playing, the tap starts it even when another wave_ view was
                // on. That other view is paused, and no "20" is sent for it.
                if (!wave_03.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_03.play();

                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("13");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Timeline for a lone start: at t = 0 advertising stops and "43" begins.
                        // At t = 1 s it stops again and "10" begins, staying until the next
                        // action.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("43"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xFF, bytes);
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{67, 0};
                        // 67 is 0x43, matching "43".
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // A failed start pauses wave_03 and sends nothing else, so
                                        // no retry or stop follows.
                                        wave_03.pause();
                                    }
                                });
                    }
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Every nine-group stop shares this "20".
                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("40"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Same end-of-advertising task as every other stop branch, scheduled
                            // on the shared field.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{64, 0};
                        // The direct stop {64, 0} does not carry the button number.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Button 4 of the six group starts with "4", "34" and {52, 0}. It stops with "0", "30" and
        // {48, 0}.
        first_wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cross-group trace: with wave_05 playing, starting first_wave_04 leaves wave_05
                // playing. Both groups can be on together, and each sends its own codes.
                if (!first_wave_04.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_04.play();

                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("4");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        // The timer is created only in the advertising branch, so this cancel does
                        // work only while noBleBluetooth is set and isRemoteControl is not.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "34" is advertised for button 4.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("34"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xFF, bytes);
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{52, 0};
                        // 52 is 0x34, matching "34".
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Pauses the animation that play() started above.
                                        first_wave_04.pause();
                                    }
                                });
                    }
                } else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();

                    // "0" again: the receiver gets the same stop for any six-group button.
                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("30"));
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
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{48, 0};
                        // {48, 0}, the group's shared direct stop.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Button 4 of the nine group starts with "14", "44" and {68, 0}. It stops with "20", "40"
        // and {64, 0}.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decided from wave_04 alone. The state of the six group plays no part in this
                // branch.
                if (!wave_04.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_04.play();

                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("14");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        // A pending "10" switch from any earlier start is dropped here and
                        // rescheduled below, so the switch always comes one second after the
                        // latest start.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "44" is advertised for button 4.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("44"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xFF, bytes);
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{68, 0};
                        // 68 is 0x44, matching "44".
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // After this pause, wave_04 reads as stopped, so the next
                                        // tap sends "14" again rather than "20".
                                        wave_04.pause();
                                    }
                                });
                    }
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // The remote stop for the whole nine group.
                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("40"));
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
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{64, 0};
                        // {64, 0}, the nine group's direct stop.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Button 5 of the six group starts with "5", "35" and {53, 0}. It stops with "0", "30" and
        // {48, 0}.
        first_wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pause-all-then-play order as the other buttons, so at most one six-group
                // animation plays afterwards.
                if (!first_wave_05.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_05.play();

                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("5");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        // Clearing the field to null lets the block below always build a new
                        // Timer.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "35" is advertised for button 5.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("35"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xFF, bytes);
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{53, 0};
                        // 53 is 0x35, matching "35".
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Undoes the play() above, so the button shows off after a
                                        // failed write.
                                        first_wave_05.pause();
                                    }
                                });
                    }
                } else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();

                    // Remote stop "0", as for the rest of the group.
                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("30"));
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
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{48, 0};
                        // {48, 0} for the stop.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Button 5 of the nine group starts with "15", "45" and {69, 0}. It stops with "20", "40"
        // and {64, 0}.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start branch sends only the new start code, even when it replaces another
                // playing wave_ view.
                if (!wave_05.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_05.play();

                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("15");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "45" is advertised for button 5.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("45"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xFF, bytes);
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{69, 0};
                        // 69 is 0x45, matching "45".
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Pauses the view this branch just started.
                                        wave_05.pause();
                                    }
                                });
                    }
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Nine-group remote stop.
                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("40"));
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
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{64, 0};
                        // {64, 0} for the stop.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Button 6 of the six group starts with "6", "36" and {54, 0}. It stops with "0", "30" and
        // {48, 0}. Button 6 is the last of this group.
        first_wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After this start, first_wave_01 to first_wave_05 are paused and only
                // first_wave_06 plays.
                if (!first_wave_06.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_06.play();

                    if (MuSeApplication.isRemoteControl) {
                        // "6" is the highest six-group remote start code, so its codes never reach
                        // the nine group's 11 to 20.
                        sendJson("6");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "36" ends the six group's advertising start range "31" to "36".
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("36"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xFF, bytes);
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{54, 0};
                        // 54 is 0x36, matching "36".
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Pauses first_wave_06 after a failed write, leaving the
                                        // whole group off.
                                        first_wave_06.pause();
                                    }
                                });
                    }
                } else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();

                    // Same "0" stop as every six-group button.
                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("30"));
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
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{48, 0};
                        // {48, 0} for the stop.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Button 6 of the nine group starts with "16", "46" and {70, 0}. It stops with "20", "40"
        // and {64, 0}.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decided from wave_06 alone. Any playing first_wave animation is left as it is.
                if (!wave_06.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_06.play();

                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("16");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "46" is advertised for button 6.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("46"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xFF, bytes);
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{70, 0};
                        // 70 is 0x46, matching "46".
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Pauses wave_06, so the button reads as off again.
                                        wave_06.pause();
                                    }
                                });
                    }

                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Nine-group remote stop.
                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("40"));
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
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{64, 0};
                        // {64, 0} for the stop.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Button 7 of the nine group starts with "17", "47" and {71, 0}. It stops with "20", "40"
        // and {64, 0}.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start branch leaves only wave_07 running among the nine.
                if (!wave_07.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_07.play();

                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("17");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "47" is advertised for button 7.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("47"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xFF, bytes);
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{71, 0};
                        // 71 is 0x47, matching "47".
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Pauses wave_07 after a failed write.
                                        wave_07.pause();
                                    }
                                });
                    }
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "40" for the stop.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("40"));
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
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{64, 0};
                        // {64, 0} for the stop.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Button 8 of the nine group starts with "18", "48" and {72, 0}. It stops with "20", "40"
        // and {64, 0}.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle rule: stopped means start, playing means stop.
                if (!wave_08.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_08.play();

                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("18");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "48" is advertised for button 8.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("48"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xFF, bytes);
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{72, 0};
                        // 72 is 0x48, matching "48".
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Pauses wave_08 after a failed write.
                                        wave_08.pause();
                                    }
                                });
                    }
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "40" for the stop.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("40"));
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
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{64, 0};
                        // {64, 0} for the stop.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Button 9 of the nine group starts with "19", "49" and {73, 0}. It stops with "20", "40"
        // and {64, 0}. Button 9 is the last listener wired.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a start here, wave_01 to wave_08 are paused and only wave_09 plays.
                if (!wave_09.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_09.play();

                    // "19" is the highest nine-group remote start code, one below the stop code
                    // "20".
                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("19");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "49" ends the nine group's advertising start range "41" to "49".
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("49"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xFF, bytes);
                                }
                            }, 1000);
                        }
                    } else {
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{73, 0};
                        // 73 is 0x49, matching "49".
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Pauses wave_09 after a failed write.
                                        wave_09.pause();
                                    }
                                });
                    }
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) {
                        //陪伴--远程
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        //蓝牙广播
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "40" for the stop.
                        BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("40"));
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
                        //设备--蓝牙直连
                        byte[] bytes = new byte[]{64, 0};
                        // {64, 0} for the stop.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Builds the remote-path message and passes the JSON text to MuSeApplication.mInstance.send,
     * addressed to the stored friend_id. The caller supplies only the data code. The sender id,
     * recipient id and nickname are read from preferences on every call, so a change saved
     * elsewhere applies to the next message.
     */
    private void sendJson(String data) {
        // A new map per call, so the fields always describe this one message.
        jsonMap = new HashMap<>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", data);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        // Every message from this screen carries the same fixed mode value, whichever group or
        // code it sends.
        jsonMap.put("mode", "AloneRhythmPattern");
        jsonMap.put("deviceName", "");
        // Gson writes a HashMap in its iteration order, so the keys in the JSON text need not
        // follow the order of the put calls above.
        Gson gson = new Gson();
        jsonStr = gson.toJson(jsonMap);
        // The recipient is read from preferences again here, using the same key as the recvuserid
        // field above.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * Acts only when the page becomes hidden; becoming visible changes nothing. On hiding, it
     * pauses both groups and sends one stop code on the active path, whether or not anything was
     * playing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base class is updated first, before the early return below.
        super.setUserVisibleHint(isVisibleToUser);
        // Skips all work while the fragment is not added. The code below dereferences the view
        // fields that findView fills.
        if (!isAdded()) {
            return;
        }
        if (!isVisibleToUser) {
            first_wave_01.pause();
            first_wave_02.pause();
            first_wave_03.pause();
            first_wave_04.pause();
            first_wave_05.pause();
            first_wave_06.pause();

            wave_01.pause();
            wave_02.pause();
            wave_03.pause();
            wave_04.pause();
            wave_05.pause();
            wave_06.pause();
            wave_07.pause();
            wave_08.pause();
            wave_09.pause();

            // "30" is sent on hide, separate from both tap stop codes ("0" and "20"), so a single
            // message covers both groups.
            if (MuSeApplication.isRemoteControl) {
                //陪伴--远程
                sendJson("30");
            } else if (MuSeApplication.noBleBluetooth) {
                //蓝牙广播
                BeaconManager.getInstance().stopAdvertising();
                // A pending "10" switch from a recent start is dropped here, so it cannot restart
                // an advertisement after the page is hidden.
                if (bluetoothRadioTimer != null) {
                    bluetoothRadioTimer.cancel();
                    bluetoothRadioTimer = null;
                }
                // "00" is advertised, then taken off the air a second later by the task below, the
                // same stop-then-clear pattern as the tap stop branches.
                BeaconManager.getInstance().startAdvertising(0xFF, BleUtil.getBleCommand("00"));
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
                //设备--蓝牙直连
                byte[] bytes = new byte[]{0, 0};
                // {0, 0}: 0 is 0x00, matching the advertised "00". It is written on every hide,
                // even if both groups were already off.
                BleManager.getInstance().write(
                        MuSeApplication.bleDevice,
                        "0000aaa0-0000-1000-8000-00805f9b34fb",
                        "0000aaa1-0000-1000-8000-00805f9b34fb",
                        bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");
                            }

                            // A failed write on hide is ignored. Both groups are already paused on
                            // screen.
                            @Override
                            public void onWriteFailure(final BleException exception) {
                            }
                        });
            }
        }
    }

    /**
     * Pauses every animation as the view is torn down. Unlike hiding, it sends no stop code on the
     * remote or direct paths and only ends advertising.
     */
    @Override
    public void onDestroyView() {
        // The fields still hold the views after super returns, so the pause calls below reach the
        // same GifViews that findView bound.
        super.onDestroyView();
        first_wave_01.pause();
        first_wave_02.pause();
        first_wave_03.pause();
        first_wave_04.pause();
        first_wave_05.pause();
        first_wave_06.pause();

        wave_01.pause();
        wave_02.pause();
        wave_03.pause();
        wave_04.pause();
        wave_05.pause();
        wave_06.pause();
        wave_07.pause();
        wave_08.pause();
        wave_09.pause();

        // Ending advertising and cancelling the timer together means a pending task cannot start
        // the "10" advertisement after the screen is gone. The advertisement is stopped without
        // sending any stop command first.
        if (MuSeApplication.noBleBluetooth) {
            //蓝牙广播
            BeaconManager.getInstance().stopAdvertising();
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
        }
    }
}
