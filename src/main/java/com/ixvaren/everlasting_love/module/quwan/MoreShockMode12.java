/*
 * Shows two rows of six GIF tabs and turns each tap into a start or stop command for a paired
 * device or a remote partner. Every listener follows one pattern: it toggles the tapped GifView,
 * pauses the rest of that row, then sends a code by the first matching channel. That channel is a
 * JSON message when MuSeApplication.isRemoteControl is set, a BeaconManager advertisement when
 * MuSeApplication.noBleBluetooth is set, and otherwise a two-byte BleManager write. The GifViews'
 * own playing state is the only record of which tab is selected. The advertising path shares one
 * Timer that each send cancels and replaces; losing visibility sends a stop-all code, and view
 * teardown cancels that timer.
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
 * The two rows act as separate single-choice groups. A tap in the first row never pauses a tab in
 * the second, so one tab from each row can play at once, and each row has its own start and stop
 * codes.
 */
public class MoreShockMode12 extends BaseFragment {

    /**
     * Service and write-characteristic UUIDs for the direct BleManager path, in the 128-bit
     * Bluetooth base UUID form. Every write in this class targets this same pair on
     * MuSeApplication.bleDevice; the beacon and remote paths do not use them.
     */
    private static final String UUID_SERVICE = "0000aaa0-0000-1000-8000-00805f9b34fb";
    private static final String UUID_WRITE = "0000aaa1-0000-1000-8000-00805f9b34fb";

    /**
     * First-row animations. Besides showing motion, isPlaying() on these views is the selection
     * state the click handlers branch on. There is no separate index field, so anything that
     * pauses a view here also deselects its tab.
     */
    private GifView first_wave_01;
    private GifView first_wave_02;
    private GifView first_wave_03;
    private GifView first_wave_04;
    private GifView first_wave_05;
    private GifView first_wave_06;

    /**
     * Clickable containers for the first row. The listeners sit on these layouts rather than on
     * the GifViews, and tap n controls first_wave_0n.
     */
    private RelativeLayout first_wave_01_Tap;
    private RelativeLayout first_wave_02_Tap;
    private RelativeLayout first_wave_03_Tap;
    private RelativeLayout first_wave_04_Tap;
    private RelativeLayout first_wave_05_Tap;
    private RelativeLayout first_wave_06_Tap;

    /**
     * Second-row animations. They hold selection state the same way as the first row, but map to a
     * different set of codes: "11" to "16" remote, "41" to "46" beacon, 0x41 to 0x46 written.
     */
    private GifView wave_01;
    private GifView wave_02;
    private GifView wave_03;
    private GifView wave_04;
    private GifView wave_05;
    private GifView wave_06;

    /**
     * Tap containers for the second row; wave_0n_Tap controls wave_0n.
     */
    private RelativeLayout wave_01_Tap;
    private RelativeLayout wave_02_Tap;
    private RelativeLayout wave_03_Tap;
    private RelativeLayout wave_04_Tap;
    private RelativeLayout wave_05_Tap;
    private RelativeLayout wave_06_Tap;

    /**
     * Scratch state for sendJson. Both fields are overwritten on every call and read nowhere else,
     * so they carry nothing from one message to the next.
     */
    private HashMap<String, String> jsonMap;
    private String jsonStr;
    /**
     * The one advertising timer shared by all twelve listeners, the visibility hook and
     * onDestroyView. Every user cancels and nulls it before making a new one, so at most one
     * scheduled task is pending at a time.
     */
    private Timer bluetoothRadioTimer;

    @Override
    protected int setViewId() {
        // Layout inflated for this fragment; it must contain all twenty-four ids looked up in
        // findView.
        return R.layout.more_shock_mode12_layout;
    }

    /**
     * Binds the twenty-four views by id. findViewById returns null for an id missing from the
     * layout, and the handlers would then fail on their first setOnClickListener or pause() call,
     * so these ids and the layout must change together.
     */
    @Override
    protected void findView(View view) {

        first_wave_01 = view.findViewById(R.id.first_wave_01);
        first_wave_02 = view.findViewById(R.id.first_wave_02);
        first_wave_03 = view.findViewById(R.id.first_wave_03);
        first_wave_04 = view.findViewById(R.id.first_wave_04);
        first_wave_05 = view.findViewById(R.id.first_wave_05);
        first_wave_06 = view.findViewById(R.id.first_wave_06);

        first_wave_01_Tap = view.findViewById(R.id.first_wave_01_Tap);
        first_wave_02_Tap = view.findViewById(R.id.first_wave_02_Tap);
        first_wave_03_Tap = view.findViewById(R.id.first_wave_03_Tap);
        first_wave_04_Tap = view.findViewById(R.id.first_wave_04_Tap);
        first_wave_05_Tap = view.findViewById(R.id.first_wave_05_Tap);
        first_wave_06_Tap = view.findViewById(R.id.first_wave_06_Tap);

        wave_01 = view.findViewById(R.id.wave_01);
        wave_02 = view.findViewById(R.id.wave_02);
        wave_03 = view.findViewById(R.id.wave_03);
        wave_04 = view.findViewById(R.id.wave_04);
        wave_05 = view.findViewById(R.id.wave_05);
        wave_06 = view.findViewById(R.id.wave_06);

        wave_01_Tap = view.findViewById(R.id.wave_01_Tap);
        wave_02_Tap = view.findViewById(R.id.wave_02_Tap);
        wave_03_Tap = view.findViewById(R.id.wave_03_Tap);
        wave_04_Tap = view.findViewById(R.id.wave_04_Tap);
        wave_05_Tap = view.findViewById(R.id.wave_05_Tap);
        wave_06_Tap = view.findViewById(R.id.wave_06_Tap);
    }

    /**
     * Wires one click listener per tab, twelve in all, alternating between the first and second
     * rows. Each listener is self-contained and repeats the same three-channel send, so a protocol
     * change has to be made in all twelve and in setUserVisibleHint.
     */
    @Override
    protected void initEvents() {

        // First row, tab 1. Remote sends "1" to start and "0" to stop. Beacon sends "31" then "10"
        // to start and "30" to stop. The direct write sends {0x31, 0x00} to start and {0x30, 0x00}
        // to stop.
        first_wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not playing means this tap starts tab 1; playing means it is a second tap on the
                // active tab and stops it. Worked case: with first_wave_03 playing, a tap here
                // finds first_wave_01 not playing, so it switches straight to tab 1 and sends only
                // the start code, with no separate stop for tab 3.
                if (!first_wave_01.isPlaying()) {
                    // Pausing all six first, this one included, leaves exactly one playing view in
                    // the row after the play() below, whichever tab was active before.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_01.play();
                    // Channel order matters. isRemoteControl is checked before noBleBluetooth, so
                    // when both flags are set the command goes only as a JSON message and nothing
                    // is sent over Bluetooth.
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start code for first-row tab 1; in this row the code is the tab
                        // number as a string.
                        sendJson("1");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            // Ends whatever advertisement is running before the new one starts, so
                            // the previous command is no longer being broadcast.
                            BeaconManager.getInstance().stopAdvertising();
                            // Cancelling drops a pending task from an earlier tap, which could
                            // otherwise stop the advertisement below and replace it within the
                            // second. Example: a tap at 0 ms schedules a switch at 1000 ms; a new
                            // tap at 400 ms cancels it, so the only switch happens at 1400 ms.
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Advertises the command that BleUtil.getBleCommand builds from "31".
                            // The first argument, 0xff, is the same for every advertisement in
                            // this class.
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("31"));

                            // The field was just cleared above, so this check passes and a fresh
                            // Timer is made. A cancelled java.util.Timer cannot accept new tasks,
                            // which is why the field is replaced rather than reused.
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // One-shot task after 1000 ms. It runs on the Timer's background
                                // thread and touches only BeaconManager, not the views.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Start sequence on this path: "31" for one second, then
                                        // "10" from 1000 ms on. "10" keeps advertising until the
                                        // next tap, visibility loss or onDestroyView stops it.
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] bytes = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, bytes);
                                    }
                                }, 1000);
                            }
                        } else {
                            // Direct-write payload. The first byte, 0x31, carries the same two hex
                            // digits as the beacon string "31"; the second byte is 0x00 in every
                            // write in this class.
                            byte[] bytes = new byte[2];
                            bytes[0] = 0x31;
                            bytes[1] = 0x00;
                            // The write is asynchronous: the click handler returns at once and the
                            // result arrives through the callback. The animation is therefore
                            // already playing before the device has answered.
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // Success is only logged; the GifView state set before
                                            // the write already matches it.
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // A failed write is not retried. The animation started
                                        // above is paused again.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            first_wave_01.pause();
                                        }
                                    });

                        }
                    }
                } else {
                    // Stop branch, reached by a second tap on the active first-row tab. All six
                    // views are paused, leaving the row with no selection.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // The remote stop code for the first row is "0" whichever tab was active;
                        // the receiver is not told which tab stopped.
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // Advertises "30" for about one second. Unlike a start, the task below
                            // only stops advertising and sends no "10" afterwards, so the beacon
                            // goes quiet after a stop.
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("30"));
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
                            // Stop payload {0x30, 0x00}, shared by all six first-row tabs.
                            byte[] bytes = new byte[2];
                            bytes[0] = 0x30;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // A failed stop write changes nothing: the views are
                                        // already paused and no retry is made.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Second row, tab 1. Remote sends "11" to start and "20" to stop. Beacon sends "41" then
        // "10" to start and "40" to stop. The direct write sends {0x41, 0x00} to start and {0x40,
        // 0x00} to stop.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the first row, but checked against wave_01, so a playing
                // first-row tab has no effect on this decision.
                if (!wave_01.isPlaying()) {
                    // Only the second-row views are paused. Any first-row animation keeps playing,
                    // and no first-row stop code is sent.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_01.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Second-row remote start codes are 10 plus the tab number: tab 1 gives
                        // "11" and tab 6 gives "16".
                        sendJson("11");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Second-row beacon starts use "4n" for tab n, here "41". The same
                            // "10" as in the first row follows after 1000 ms.
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("41"));
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] bytes = BleUtil.getBleCommand("10");
                                        // After one second the second row also falls back to "10",
                                        // so starts from either row end in the same advertisement.
                                        BeaconManager.getInstance().startAdvertising(0xff, bytes);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] bytes = new byte[2];
                            // {0x41, 0x00}. The 0x4n range marks the second row on the
                            // direct-write path and matches the beacon string "41".
                            bytes[0] = 0x41;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // Only wave_01 is paused, which leaves the second row
                                            // with nothing playing. The next tap on wave_01_Tap is
                                            // then treated as a start and sends "41" again.
                                            wave_01.pause();
                                        }
                                    });

                        }

                    }
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // The remote stop for the second row is "20" for all six tabs, distinct
                        // from the first row's "0".
                        sendJson("20");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // The beacon stop for the second row is "40" for every tab, again with
                            // no follow-up command.
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("40"));

                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Only stops advertising. The field keeps pointing at this
                                        // Timer until the next send cancels and replaces it.
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] bytes = new byte[2];
                            // Second-row stop payload {0x40, 0x00}, the same for all six tabs in
                            // the row.
                            bytes[0] = 0x40;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failures of the stop write are ignored, as on every stop
                                        // path in this class.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                        }
                                    });

                        }
                    }
                }
            }
        });

        // First row, tab 2: same flow as tab 1 with the digit 2. Remote sends "2", beacon sends
        // "32" then "10", and the write sends {0x32, 0x00}; the stops are the shared "0", "30" and
        // {0x30, 0x00}.
        first_wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching from tab 1 to tab 2 goes through this branch. first_wave_02 is not
                // playing, so tab 1 is paused by the calls below and only "2" (or "32", or 0x32)
                // is sent.
                if (!first_wave_02.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_02.play();

                    if (MuSeApplication.isRemoteControl) {
                        sendJson("2");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // First-row tab n advertises "3n", here "32".
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("32"));
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] bytes = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, bytes);
                                    }
                                }, 1000);
                            }

                        } else {
                            byte[] bytes = new byte[2];
                            // 0x32 for first-row tab 2, one more than tab 1's 0x31.
                            bytes[0] = 0x32;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // Only first_wave_02 is paused on failure. The other
                                            // five were already paused above, so the row ends with
                                            // no tab selected.
                                            first_wave_02.pause();
                                        }
                                    });

                        }
                    }
                } else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Stopping tab 2 sends the same "0" as stopping any other first-row tab.
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("30"));
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // No "10" follows a stop; advertising simply ends at about
                                        // 1000 ms.
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }

                        } else {
                            byte[] bytes = new byte[2];
                            bytes[0] = 0x30;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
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
        });

        // Second row, tab 2. Remote sends "12", beacon sends "42" then "10", and the write sends
        // {0x42, 0x00}; the stops are "20", "40" and {0x40, 0x00}.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wave_02.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_02.play();
                    if (MuSeApplication.isRemoteControl) {
                        // 10 + 2 gives "12" for second-row tab 2.
                        sendJson("12");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "42" for second-row tab 2, replaced by "10" after one second unless
                            // another tap cancels the timer first.
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("42"));
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] bytes = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, bytes);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] bytes = new byte[2];
                            // 0x42 for second-row tab 2, following 0x41 for tab 1.
                            bytes[0] = 0x42;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // Failure resets only this tab, so the next tap goes
                                            // through the start branch and sends {0x42, 0x00}
                                            // again.
                                            wave_02.pause();
                                        }
                                    });

                        }
                    }
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Shared second-row stop "20".
                        sendJson("20");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("40"));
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
                            byte[] bytes = new byte[2];
                            bytes[0] = 0x40;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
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
        });

        // First row, tab 3. Remote sends "3", beacon sends "33" then "10", and the write sends
        // {0x33, 0x00}.
        first_wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stop happens only when this exact tab is the one playing; tapping tab 3 while
                // tab 5 plays is a switch, not a stop.
                if (!first_wave_03.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_03.play();
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("3");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "33" for first-row tab 3.
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("33"));
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] bytes = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, bytes);
                                    }
                                }, 1000);
                            }
                        } else {

                            byte[] bytes = new byte[2];
                            // 0x33 for first-row tab 3.
                            bytes[0] = 0x33;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            first_wave_03.pause();
                                        }
                                    });

                        }
                    }
                } else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // "0" stops the first row regardless of which of its tabs was active.
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Example of a stop soon after a start: "33" at 0 ms, then a stop tap
                            // at 600 ms. The pending "10" switch is cancelled above, "30" is
                            // advertised from 600 ms, and everything stops at about 1600 ms.
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("30"));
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
                            byte[] bytes = new byte[2];
                            bytes[0] = 0x30;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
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
        });

        // Second row, tab 3. Remote sends "13", beacon sends "43" then "10", and the write sends
        // {0x43, 0x00}.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wave_03.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_03.play();
                    if (MuSeApplication.isRemoteControl) {
                        // 10 + 3 gives "13".
                        sendJson("13");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "43" for second-row tab 3.
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("43"));
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] bytes = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, bytes);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] bytes = new byte[2];
                            // 0x43 for second-row tab 3.
                            bytes[0] = 0x43;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // Only wave_03 is paused on failure; the first row is
                                            // untouched.
                                            wave_03.pause();
                                        }
                                    });

                        }
                    }
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Shared second-row stop "20".
                        sendJson("20");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("40"));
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
                            byte[] bytes = new byte[2];
                            bytes[0] = 0x40;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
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
        });

        // First row, tab 4. Remote sends "4", beacon sends "34" then "10", and the write sends
        // {0x34, 0x00}.
        first_wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!first_wave_04.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_04.play();
                    if (MuSeApplication.isRemoteControl) {
                        // "4" is the remote start for first-row tab 4.
                        sendJson("4");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "34" for first-row tab 4.
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("34"));
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] bytes = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, bytes);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] bytes = new byte[2];
                            // 0x34 for first-row tab 4.
                            bytes[0] = 0x34;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            first_wave_04.pause();
                                        }
                                    });

                        }
                    }
                } else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // "0" again, as for every first-row stop.
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            // If tab 4 was started less than a second ago, this cancel is what
                            // prevents its "10" follow-up from ever being advertised.
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("30"));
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
                            byte[] bytes = new byte[2];
                            bytes[0] = 0x30;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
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
        });

        // Second row, tab 4. Remote sends "14", beacon sends "44" then "10", and the write sends
        // {0x44, 0x00}.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wave_04.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_04.play();
                    if (MuSeApplication.isRemoteControl) {
                        // 10 + 4 gives "14".
                        sendJson("14");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "44" for second-row tab 4.
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("44"));
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] bytes = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, bytes);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] bytes = new byte[2];
                            // 0x44 for second-row tab 4.
                            bytes[0] = 0x44;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            wave_04.pause();
                                        }
                                    });

                        }
                    }
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Shared second-row stop "20".
                        sendJson("20");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("40"));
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
                            byte[] bytes = new byte[2];
                            bytes[0] = 0x40;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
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
        });

        // First row, tab 5. Remote sends "5", beacon sends "35" then "10", and the write sends
        // {0x35, 0x00}.
        first_wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!first_wave_05.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_05.play();
                    if (MuSeApplication.isRemoteControl) {
                        // "5" is the remote start for first-row tab 5.
                        sendJson("5");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "35" for first-row tab 5.
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("35"));
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] bytes = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, bytes);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] bytes = new byte[2];
                            // 0x35 for first-row tab 5.
                            bytes[0] = 0x35;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // On a failed start write only this tab is reset; the
                                            // tab that played before the switch stays paused.
                                            first_wave_05.pause();
                                        }
                                    });

                        }
                    }
                } else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // "0" stops the first row.
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("30"));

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
                            byte[] bytes = new byte[2];
                            bytes[0] = 0x30;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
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
        });

        // Second row, tab 5. Remote sends "15", beacon sends "45" then "10", and the write sends
        // {0x45, 0x00}.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wave_05.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_05.play();
                    if (MuSeApplication.isRemoteControl) {
                        // 10 + 5 gives "15".
                        sendJson("15");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "45" for second-row tab 5.
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("45"));
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] bytes = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, bytes);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] bytes = new byte[2];
                            // 0x45 for second-row tab 5.
                            bytes[0] = 0x45;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // Only wave_05 is paused on failure, leaving the
                                            // second row unselected.
                                            wave_05.pause();
                                        }
                                    });

                        }

                    }
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Shared second-row stop "20".
                        sendJson("20");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();

                            // The cancel also covers a start made by the other row: a first-row
                            // start less than one second earlier loses its pending "10" when this
                            // second-row stop runs, because both rows use one timer.
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("40"));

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
                            byte[] bytes = new byte[2];
                            bytes[0] = 0x40;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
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
        });

        // First row, tab 6, the last of the row. Remote sends "6", beacon sends "36" then "10",
        // and the write sends {0x36, 0x00}.
        first_wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!first_wave_06.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_06.play();
                    if (MuSeApplication.isRemoteControl) {
                        // "6" is the highest first-row remote start code.
                        sendJson("6");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // "36" for first-row tab 6.
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("36"));
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] bytes = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, bytes);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] bytes = new byte[2];
                            // 0x36 for first-row tab 6.
                            bytes[0] = 0x36;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // first_wave_06 is the only view paused here; the row
                                            // then has no playing tab.
                                            first_wave_06.pause();
                                        }
                                    });

                        }
                    }
                } else {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // "0" stops the first row.
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("30"));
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
                            byte[] bytes = new byte[2];
                            bytes[0] = 0x30;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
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
        });

        // Second row, tab 6, the last listener wired here. Remote sends "16", beacon sends "46"
        // then "10", and the write sends {0x46, 0x00}.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wave_06.isPlaying()) {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_06.play();
                    if (MuSeApplication.isRemoteControl) {
                        // 10 + 6 gives "16", the highest second-row start code.
                        sendJson("16");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();

                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "46" for second-row tab 6.
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("46"));
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] bytes = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, bytes);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] bytes = new byte[2];
                            // 0x46 for second-row tab 6.
                            bytes[0] = 0x46;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // Resets only wave_06 after a failed write.
                                            wave_06.pause();
                                        }
                                    });

                        }
                    }
                } else {
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Shared second-row stop "20".
                        sendJson("20");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("40"));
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
                            byte[] bytes = new byte[2];
                            bytes[0] = 0x40;
                            bytes[1] = 0x00;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    UUID_SERVICE, UUID_WRITE,
                                    bytes,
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
        });
    }

    /**
     * Packs a code into a JSON object and hands it, with the partner id, to
     * MuSeApplication.mInstance.send. The sender id, receiver id and nickname come from
     * PreferenceUtil, each requested with "" as the second argument. Worked example: sendJson("3")
     * yields an object with data "3", cmd "data", maxhom "json", mode "AloneRhythmPattern" and an
     * empty deviceName, plus those three preference values.
     */
    private void sendJson(String jsonString) {
        // A new map is built per call, so no key from an earlier message can carry over into this
        // one.
        jsonMap = new HashMap<>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        // userid is the sender. recvuserid, on the next line, is the partner id that is also used
        // as the send target.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", jsonString);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        // The mode string is the same for both rows and for the stop-all sent on hide. The
        // receiver can tell them apart only by the data value: "1" to "6", "0", "11" to "16", "20"
        // or "30".
        jsonMap.put("mode", "AloneRhythmPattern");
        // deviceName is sent as an empty string from this screen.
        jsonMap.put("deviceName", "");

        // Gson serializes the HashMap as a flat JSON object of string pairs. Key order follows
        // HashMap iteration and is not fixed, so a receiver has to look fields up by name.
        jsonStr = new Gson().toJson(jsonMap);

        // friend_id is read again here instead of being taken from the map. Both reads use the
        // same key, so recvuserid and the send target agree unless the preference changes between
        // the two reads.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * Nothing to load; this screen's state comes from taps, preferences and the MuSeApplication
     * flags.
     */
    @Override
    protected void loadData() {

    }

    /**
     * No setup here; view binding and listeners are done in findView and initEvents.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

    }

    /**
     * Called by page adapters when this fragment gains or loses visibility. On losing it, every
     * animation in both rows stops and a stop-all code goes out on the active channel. Becoming
     * visible does nothing, so no tab is selected again automatically.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Work happens only when the fragment is added and is becoming hidden; a visible hint or a
        // detached fragment returns with no effect.
        if (isAdded() && !isVisibleToUser) {
            // All twelve views are paused, whereas the click handlers touch only one row each.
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
            if (MuSeApplication.isRemoteControl) {
                // "30" is the remote stop-all code and covers both rows in one message.
                sendJson("30");
            } else {
                if (MuSeApplication.noBleBluetooth) {
                    BeaconManager.getInstance().stopAdvertising();
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }
                    // The beacon stop-all advertises "00" for about one second; the task below
                    // then only stops advertising.
                    BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("00"));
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
                    // The direct-write stop-all is {0x00, 0x00}, with the write result ignored.
                    byte[] bytes = new byte[2];
                    bytes[0] = 0x00;
                    bytes[1] = 0x00;
                    BleManager.getInstance().write(MuSeApplication.bleDevice,
                            UUID_SERVICE, UUID_WRITE,
                            bytes,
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

    /**
     * Tears down with the view: every animation is paused, and on the beacon path advertising is
     * stopped and the pending timer cancelled. No remote message or direct write is sent here.
     */
    @Override
    public void onDestroyView() {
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
        if (MuSeApplication.noBleBluetooth) {
            BeaconManager.getInstance().stopAdvertising();
            // Cancelling here keeps a pending task, such as the "10" switch after a start, from
            // advertising after the view is gone.
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
        }
    }
}
