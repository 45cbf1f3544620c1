/*
 * Runs a screen of two rows of nine animated tiles. Tapping a tile toggles its animation and sends
 * a matching start or stop command to the paired device. Each tap listener first pauses every
 * animation in its own row, so a tap leaves at most one tile playing in that row. It then picks
 * one of three channels from the MuSeApplication flags: a JSON message through sendJson when
 * isRemoteControl is set, a short beacon advertisement through BeaconManager when noBleBluetooth
 * is set, and otherwise a two-byte GATT write through BleManager. One bluetoothRadioTimer field is
 * shared by all the listeners, setUserVisibleHint and onDestroyView.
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
 * Extends BaseFragment and fills in its hooks. setViewId names the layout, findView binds the 36
 * views, and initEvents wires the 18 tap listeners. findView must run before initEvents, because
 * initEvents calls setOnClickListener on every tap field that findView assigns and would throw
 * NullPointerException on a null one.
 */
public class MoreShockMode18_Telescopic extends BaseFragment {

    /**
     * The first_wave fields are the nine tiles of the first row and the wave fields are the nine
     * tiles of the second row. Each GifView's isPlaying state is the only record of which pattern
     * is active. No separate selected-index field exists, so the listeners decide between start
     * and stop by asking the tapped view whether it is playing.
     */
    private GifView first_wave_01, first_wave_02, first_wave_03, first_wave_04, first_wave_05,
            first_wave_06, first_wave_07, first_wave_08, first_wave_09,
            wave_01, wave_02, wave_03, wave_04, wave_05,
            wave_06, wave_07, wave_08, wave_09;
    /**
     * These are the tap targets, one per tile. Each gets exactly one listener in initEvents, and
     * that listener toggles the GifView with the same row and number. The container receives the
     * click, not the GifView itself.
     */
    private RelativeLayout first_wave_01_Tap, first_wave_02_Tap, first_wave_03_Tap, first_wave_04_Tap, first_wave_05_Tap,
            first_wave_06_Tap, first_wave_07_Tap, first_wave_08_Tap, first_wave_09_Tap,
            wave_01_Tap, wave_02_Tap, wave_03_Tap, wave_04_Tap, wave_05_Tap,
            wave_06_Tap, wave_07_Tap, wave_08_Tap, wave_09_Tap;
    /**
     * Holds the last serialized message. Only sendJson writes and reads it, and every call
     * overwrites it.
     */
    private String jsonStr;
    /**
     * sendJson replaces this with a new HashMap on every call, so no key or value carries over
     * from an earlier message.
     */
    private HashMap<String, String> jsonMap;
    /**
     * Holds the Timer of the most recent beacon command. Running its task does not clear the
     * field; it is cleared only when the next beacon command cancels it, on hide, or in
     * onDestroyView. The field is touched only in the noBleBluetooth branches and in
     * onDestroyView, so the other two channels never create a Timer.
     */
    private Timer bluetoothRadioTimer;

    @Override
    protected int setViewId() {
        return R.layout.more_shock_mode18_telescopic_layout;
    }

    /**
     * Binds each field to the view whose id has the same name. If the layout lacks an id,
     * findViewById returns null, and the first pause, play or setOnClickListener call on that
     * field throws NullPointerException.
     */
    @Override
    protected void findView(View view) {
        first_wave_01 = view.findViewById(R.id.first_wave_01);
        first_wave_02 = view.findViewById(R.id.first_wave_02);
        first_wave_03 = view.findViewById(R.id.first_wave_03);
        first_wave_04 = view.findViewById(R.id.first_wave_04);
        first_wave_05 = view.findViewById(R.id.first_wave_05);
        first_wave_06 = view.findViewById(R.id.first_wave_06);
        first_wave_07 = view.findViewById(R.id.first_wave_07);
        first_wave_08 = view.findViewById(R.id.first_wave_08);
        first_wave_09 = view.findViewById(R.id.first_wave_09);

        // The first row's tap containers. Each one is paired by number with the first_wave GifView
        // above.
        first_wave_01_Tap = view.findViewById(R.id.first_wave_01_Tap);
        first_wave_02_Tap = view.findViewById(R.id.first_wave_02_Tap);
        first_wave_03_Tap = view.findViewById(R.id.first_wave_03_Tap);
        first_wave_04_Tap = view.findViewById(R.id.first_wave_04_Tap);
        first_wave_05_Tap = view.findViewById(R.id.first_wave_05_Tap);
        first_wave_06_Tap = view.findViewById(R.id.first_wave_06_Tap);
        first_wave_07_Tap = view.findViewById(R.id.first_wave_07_Tap);
        first_wave_08_Tap = view.findViewById(R.id.first_wave_08_Tap);
        first_wave_09_Tap = view.findViewById(R.id.first_wave_09_Tap);

        // The second row's GifViews. They are paused and played independently of the first row, so
        // one tile in each row can play at the same time.
        wave_01 = view.findViewById(R.id.wave_01);
        wave_02 = view.findViewById(R.id.wave_02);
        wave_03 = view.findViewById(R.id.wave_03);
        wave_04 = view.findViewById(R.id.wave_04);
        wave_05 = view.findViewById(R.id.wave_05);
        wave_06 = view.findViewById(R.id.wave_06);
        wave_07 = view.findViewById(R.id.wave_07);
        wave_08 = view.findViewById(R.id.wave_08);
        wave_09 = view.findViewById(R.id.wave_09);

        // The second row's tap containers, paired by number with the wave GifViews.
        wave_01_Tap = view.findViewById(R.id.wave_01_Tap);
        wave_02_Tap = view.findViewById(R.id.wave_02_Tap);
        wave_03_Tap = view.findViewById(R.id.wave_03_Tap);
        wave_04_Tap = view.findViewById(R.id.wave_04_Tap);
        wave_05_Tap = view.findViewById(R.id.wave_05_Tap);
        wave_06_Tap = view.findViewById(R.id.wave_06_Tap);
        wave_07_Tap = view.findViewById(R.id.wave_07_Tap);
        wave_08_Tap = view.findViewById(R.id.wave_08_Tap);
        wave_09_Tap = view.findViewById(R.id.wave_09_Tap);
    }

    /**
     * Wires 18 listeners that share one shape and differ only in their codes. First-row tile k
     * starts with JSON "k", advertising "3k" and GATT character 'k', and every first-row tile
     * stops with "0", "30" and '0'. Second-row tile k starts with JSON "1k", advertising "4k" and
     * the k-th letter from 'A', and every second-row tile stops with "20", "40" and '@'.
     */
    @Override
    protected void initEvents() {

        // First row, tile 1. Start sends JSON "1", advertising "31" and GATT byte '1'. Stop sends
        // the shared first-row codes.
        first_wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check is the whole toggle: a stopped tile starts and a playing tile stops.
                // Example: tile 3 is playing and the user taps tile 1. Tile 1 is not playing, so
                // all nine tiles are paused, tile 1 plays and start "1" is sent. No separate stop
                // is sent for tile 3; the device gets only the new start.
                if (!first_wave_01.isPlaying()) {
                    // All nine first-row tiles are paused, including the tapped one, before play.
                    // Whatever pattern was showing in this row goes still without its own stop
                    // command, and the second row is left as it was.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // Play comes last, so the pause calls above cannot undo it.
                    first_wave_01.play();
                    // isRemoteControl is tested first. When both flags are true, the JSON path
                    // wins and neither local radio path runs.
                    if (MuSeApplication.isRemoteControl) {
                        // The remote start for this tile is just the text "1", wrapped by sendJson
                        // into a message for the stored friend.
                        sendJson("1");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Stops any advertisement that is still running, whether it came from an
                        // earlier tap's start or from its "10" follow-up, so only the new command
                        // is on air.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancels the earlier timer before scheduling a new one. Without this, a
                        // pending follow-up from a previous tap could fire after this command and
                        // replace it, for example by advertising "10" just after a stop.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises the start command for first-row tile 1. The same arguments,
                        // 255 plus a command string, are passed on every advertising call in this
                        // file.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("31"));
                        // The lines above always leave the field null here, so a fresh Timer is
                        // created on every tap of this branch.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // The task runs once, 1000 ms after scheduling, on the Timer's own
                            // background thread rather than the UI thread.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // One second after a start, the start advertisement is
                                    // replaced by "10". Every start branch in both rows uses that
                                    // same follow-up. Only the next beacon command's
                                    // stopAdvertising, a hide, or onDestroyView ends the "10"
                                    // advertisement.
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // The payload is two bytes: the character '1', value 49, followed by a
                        // zero byte. Every GATT payload in this file is two bytes long.
                        byte[] sendData = new byte[]{'1', 0};
                        // Writes to service aaa0 and characteristic aaa1 on the device stored in
                        // MuSeApplication.bleDevice. Every GATT write in this file uses the same
                        // UUID pair.
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Success is only logged; the animation already started
                                        // before the write.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // On failure, the exception is logged and tile 1 is paused, so
                                    // the screen does not show a pattern that never reached the
                                    // device. The other eight tiles were already paused above. No
                                    // retry is made.
                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        Log.e("ddd", "write failed: " + exception);
                                        first_wave_01.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path. All nine first-row tiles are paused so none is left playing. Only
                    // the tapped tile was playing, but pausing the whole row keeps the code the
                    // same as the start path.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // Every first-row tile sends the same remote stop "0", so the receiver cannot
                    // tell from the message which tile was stopped.
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Ends whatever advertisement is running, which may be the "10" follow-up
                        // left by the earlier start.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancels any pending task so the previous start's follow-up cannot
                        // advertise "10" after this stop.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises the shared first-row stop "30".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // The stop task only ends the "30" advertisement after one second;
                            // unlike a start, it queues no follow-up command.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // '0' is the character, value 48, not the numeric zero sent on hide.
                        byte[] sendData = new byte[]{'0', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Failure of a stop write is ignored: the tile is already
                                    // paused and nothing is retried.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });
        // Second row, tile 1. Start sends JSON "11", advertising "41" and GATT byte 'A'. Stop
        // sends the shared second-row codes.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the first row, but it reads only wave_01, so the first row's
                // state has no effect here.
                if (!wave_01.isPlaying()) {
                    // Only the second row is paused, so a pattern playing in the first row keeps
                    // running and its device command is not replaced here.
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
                    // Same channel order as the first row: JSON before beacon before GATT.
                    if (MuSeApplication.isRemoteControl) {
                        // The two-digit "11" keeps second-row remote codes apart from the first
                        // row's "1" to "9".
                        sendJson("11");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancels the shared timer, which may belong to a first-row tap. Taps in
                        // either row can therefore cut short the other row's pending "10"
                        // follow-up.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "41", the second-row counterpart of the first row's "31".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("41"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Schedules the same "10" follow-up that first-row starts use. Both
                            // rows end on an identical advertisement one second after a start.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // 'A' has value 65. The second-row letters 'A' to 'I' run 65 to 73, and
                        // the stop byte '@' is 64.
                        byte[] sendData = new byte[]{'A', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failed start pauses wave_01 without logging. This
                                    // listener, like every one except first_wave_01, does not log
                                    // the exception.
                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_01.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path for the second row. The first row is left untouched.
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
                        // "20" is the remote stop for every second-row tile, distinct from the
                        // first row's "0".
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises the shared second-row stop "40".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                // Only ends the "40" advertisement after one second; no follow-up
                                // command is sent.
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // '@' is the second-row stop byte, value 64.
                        byte[] sendData = new byte[]{'@', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failed stop is ignored, as in every stop branch.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });
        // First row, tile 2. Start sends JSON "2", advertising "32" and GATT byte '2'. Stop sends
        // "0", "30" and '0'.
        first_wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tile 1 is playing and the user taps tile 2. Tile 2 is not playing, so
                // the start path runs, tile 1 is paused, and only start "2" is sent.
                if (!first_wave_02.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // Tile 2 is the only first-row tile that plays after this line.
                    first_wave_02.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start for tile 2.
                        sendJson("2");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Clears the timer of any earlier beacon command so its one-second
                            // task cannot run after this one.
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "32" for tile 2.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("32"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // After one second, "32" is replaced by the shared "10".
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // The payload is '2', value 50, followed by a zero byte.
                        byte[] sendData = new byte[]{'2', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed write pauses tile 2, so the display matches a
                                        // device that did not start.
                                        first_wave_02.pause();
                                    }
                                });
                    }
                } else {
                    // Pausing the full row on stop leaves no first-row tile animating.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Shared first-row remote stop.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared first-row advertising stop "30".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Ends the "30" advertisement after one second.
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Shared first-row GATT stop byte '0'.
                        byte[] sendData = new byte[]{'0', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
        // Second row, tile 2. Start sends JSON "12", advertising "42" and GATT byte 'B'. Stop
        // sends "20", "40" and '@'.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If wave_02 is already playing, the tap stops it; otherwise it starts it and
                // pauses the rest of the second row.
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
                    // After this line, wave_02 is the only second-row tile playing.
                    wave_02.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start "12".
                        sendJson("12");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Cancels any pending task from either row before the new
                            // advertisement.
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "42" for second-row tile 2.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("42"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Replaces "42" with the shared "10" after one second.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // 'B', value 66, followed by a zero byte.
                        byte[] sendData = new byte[]{'B', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses wave_02.
                                        wave_02.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path: every second-row tile is paused.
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
                        // Shared second-row remote stop "20".
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared second-row advertising stop "40".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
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
                        // Shared second-row GATT stop '@'.
                        byte[] sendData = new byte[]{'@', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
        // First row, tile 3. Start sends JSON "3", advertising "33" and GATT byte '3'. Stop sends
        // "0", "30" and '0'.
        first_wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on first_wave_03 alone; the second row is not checked.
                if (!first_wave_03.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // Play comes after all nine pauses, so tile 3 keeps running.
                    first_wave_03.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start "3".
                        sendJson("3");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Drops the previous timer so its follow-up cannot replace "33".
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "33".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("33"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // One second later, "33" becomes "10".
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // '3', value 51, followed by a zero byte.
                        byte[] sendData = new byte[]{'3', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses tile 3.
                                        first_wave_03.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path for the first row.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Shared remote stop "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared advertising stop "30".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Only ends the stop advertisement; nothing follows it.
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Shared GATT stop '0'.
                        byte[] sendData = new byte[]{'0', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
        // Second row, tile 3. Start sends JSON "13", advertising "43" and GATT byte 'C'. Stop
        // sends "20", "40" and '@'.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on wave_03 alone.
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
                    // wave_03 becomes the only second-row tile playing.
                    wave_03.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start "13".
                        sendJson("13");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Cancels any earlier pending task before the new advertisement.
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "43".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("43"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Switches to the shared "10" after one second.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // 'C', value 67, followed by a zero byte.
                        byte[] sendData = new byte[]{'C', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses wave_03.
                                        wave_03.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path for the second row.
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
                        // Shared remote stop "20".
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared advertising stop "40".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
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
                        // Shared GATT stop '@'.
                        byte[] sendData = new byte[]{'@', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
        // First row, tile 4. Start sends JSON "4", advertising "34" and GATT byte '4'. Stop sends
        // "0", "30" and '0'.
        first_wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on first_wave_04 alone.
                if (!first_wave_04.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // Tile 4 plays after its whole row is paused.
                    first_wave_04.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start "4".
                        sendJson("4");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Cancels any pending follow-up so it cannot replace "34".
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "34".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("34"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Replaces "34" with "10" after one second.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // '4', value 52, followed by a zero byte.
                        byte[] sendData = new byte[]{'4', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses tile 4.
                                        first_wave_04.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path for the first row.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Shared remote stop "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared advertising stop "30".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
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
                        // Shared GATT stop '0'.
                        byte[] sendData = new byte[]{'0', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
        // Second row, tile 4. Start sends JSON "14", advertising "44" and GATT byte 'D'. Stop
        // sends "20", "40" and '@'.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on wave_04 alone.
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
                    // wave_04 becomes the only second-row tile playing.
                    wave_04.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start "14".
                        sendJson("14");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Cancels any pending task before advertising.
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "44".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("44"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Switches to "10" after one second.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // 'D', value 68, followed by a zero byte.
                        byte[] sendData = new byte[]{'D', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses wave_04.
                                        wave_04.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path for the second row.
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
                        // Shared remote stop "20".
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared advertising stop "40".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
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
                        // Shared GATT stop '@'.
                        byte[] sendData = new byte[]{'@', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
        // First row, tile 5. Start sends JSON "5", advertising "35" and GATT byte '5'. Stop sends
        // "0", "30" and '0'.
        first_wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on first_wave_05 alone.
                if (!first_wave_05.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // Tile 5 plays after its whole row is paused.
                    first_wave_05.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start "5".
                        sendJson("5");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Cancels the earlier timer so its task cannot override "35".
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "35".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("35"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Replaces "35" with "10" after one second.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // '5', value 53, followed by a zero byte.
                        byte[] sendData = new byte[]{'5', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses tile 5.
                                        first_wave_05.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path for the first row.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Shared remote stop "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared advertising stop "30".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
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
                        // Shared GATT stop '0'.
                        byte[] sendData = new byte[]{'0', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
        // Second row, tile 5. Start sends JSON "15", advertising "45" and GATT byte 'E'. Stop
        // sends "20", "40" and '@'.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on wave_05 alone.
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
                    // wave_05 becomes the only second-row tile playing.
                    wave_05.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start "15".
                        sendJson("15");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Cancels any pending task before advertising.
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "45".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("45"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Switches to "10" after one second.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // 'E', value 69, followed by a zero byte.
                        byte[] sendData = new byte[]{'E', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses wave_05.
                                        wave_05.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path for the second row.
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
                        // Shared remote stop "20".
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared advertising stop "40".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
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
                        // Shared GATT stop '@'.
                        byte[] sendData = new byte[]{'@', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
        // First row, tile 6. Start sends JSON "6", advertising "36" and GATT byte '6'. Stop sends
        // "0", "30" and '0'.
        first_wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on first_wave_06 alone.
                if (!first_wave_06.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // Tile 6 plays after its whole row is paused.
                    first_wave_06.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start "6".
                        sendJson("6");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Cancels the earlier timer so its follow-up cannot override "36".
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "36".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("36"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Replaces "36" with "10" after one second.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // '6', value 54, followed by a zero byte.
                        byte[] sendData = new byte[]{'6', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses tile 6.
                                        first_wave_06.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path for the first row.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Shared remote stop "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared advertising stop "30".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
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
                        // Shared GATT stop '0'.
                        byte[] sendData = new byte[]{'0', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
        // Second row, tile 6. Start sends JSON "16", advertising "46" and GATT byte 'F'. Stop
        // sends "20", "40" and '@'.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on wave_06 alone.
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
                    // wave_06 becomes the only second-row tile playing.
                    wave_06.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start "16".
                        sendJson("16");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Cancels any pending task before advertising.
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "46".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("46"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Switches to "10" after one second.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // 'F', value 70, followed by a zero byte.
                        byte[] sendData = new byte[]{'F', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses wave_06.
                                        wave_06.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path for the second row.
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
                        // Shared remote stop "20".
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared advertising stop "40".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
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
                        // Shared GATT stop '@'.
                        byte[] sendData = new byte[]{'@', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
        // First row, tile 7. Start sends JSON "7", advertising "37" and GATT byte '7'. Stop sends
        // "0", "30" and '0'.
        first_wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on first_wave_07 alone.
                if (!first_wave_07.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // Tile 7 plays after its whole row is paused.
                    first_wave_07.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start "7".
                        sendJson("7");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Cancels the earlier timer so its follow-up cannot override "37".
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "37".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("37"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Replaces "37" with "10" after one second.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // '7', value 55, followed by a zero byte.
                        byte[] sendData = new byte[]{'7', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses tile 7.
                                        first_wave_07.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path for the first row.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Shared remote stop "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared advertising stop "30".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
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
                        // Shared GATT stop '0'.
                        byte[] sendData = new byte[]{'0', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
        // Second row, tile 7. Start sends JSON "17", advertising "47" and GATT byte 'G'. Stop
        // sends "20", "40" and '@'.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on wave_07 alone.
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
                    // wave_07 becomes the only second-row tile playing.
                    wave_07.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start "17".
                        sendJson("17");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Cancels any pending task before advertising.
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "47".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("47"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Switches to "10" after one second.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // 'G', value 71, followed by a zero byte.
                        byte[] sendData = new byte[]{'G', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses wave_07.
                                        wave_07.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path for the second row.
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
                        // Shared remote stop "20".
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared advertising stop "40".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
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
                        // Shared GATT stop '@'.
                        byte[] sendData = new byte[]{'@', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
        // First row, tile 8. Start sends JSON "8", advertising "38" and GATT byte '8'. Stop sends
        // "0", "30" and '0'.
        first_wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on first_wave_08 alone.
                if (!first_wave_08.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // Tile 8 plays after its whole row is paused.
                    first_wave_08.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start "8".
                        sendJson("8");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Cancels the earlier timer so its follow-up cannot override "38".
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "38".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("38"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Replaces "38" with "10" after one second.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // '8', value 56, followed by a zero byte.
                        byte[] sendData = new byte[]{'8', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses tile 8.
                                        first_wave_08.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path for the first row.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Shared remote stop "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared advertising stop "30".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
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
                        // Shared GATT stop '0'.
                        byte[] sendData = new byte[]{'0', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
        // Second row, tile 8. Start sends JSON "18", advertising "48" and GATT byte 'H'. Stop
        // sends "20", "40" and '@'.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on wave_08 alone.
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
                    // wave_08 becomes the only second-row tile playing.
                    wave_08.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start "18".
                        sendJson("18");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Cancels any pending task before advertising.
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "48".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("48"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Switches to "10" after one second.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // 'H', value 72, followed by a zero byte.
                        byte[] sendData = new byte[]{'H', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses wave_08.
                                        wave_08.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path for the second row.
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
                        // Shared remote stop "20".
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared advertising stop "40".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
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
                        // Shared GATT stop '@'.
                        byte[] sendData = new byte[]{'@', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
        // First row, tile 9, the last of the row. Start sends JSON "9", advertising "39" and GATT
        // byte '9'. Stop sends "0", "30" and '0'.
        first_wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on first_wave_09 alone.
                if (!first_wave_09.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // Tile 9 plays after its whole row is paused.
                    first_wave_09.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start "9", the highest single-digit code; the second row's codes
                        // begin at "11".
                        sendJson("9");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Cancels the earlier timer so its follow-up cannot override "39".
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "39".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("39"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Replaces "39" with "10" after one second.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // '9', value 57, followed by a zero byte.
                        byte[] sendData = new byte[]{'9', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses tile 9.
                                        first_wave_09.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path for the first row.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Shared remote stop "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared advertising stop "30".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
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
                        // Shared GATT stop '0'.
                        byte[] sendData = new byte[]{'0', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
        // Second row, pattern 9. Start sends JSON "19", advertising "49" and GATT byte 'I'. Stop
        // uses the shared second-row codes.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle on wave_09 alone; a playing tile stops, a stopped one starts.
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
                    // wave_09 becomes the only second-row tile playing.
                    wave_09.play();
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("19");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Cancels any pending task from either row before the new
                            // advertisement.
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("49"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Switches from "49" to the shared "10" after one second.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);
                        }
                    } else {
                        // 'I', value 73, is the last second-row letter, followed by a zero byte.
                        byte[] sendData = new byte[]{'I', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses wave_09.
                                        wave_09.pause();
                                    }
                                });
                    }
                } else {
                    // Stop path for the second row.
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
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Shared second-row advertising stop "40".
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Only ends the "40" advertisement; no follow-up.
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        byte[] sendData = new byte[]{'@', 0};
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sendData, new BleWriteCallback() {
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
        });
    }

    /**
     * Builds a flat string map around one command code, serializes it with Gson and hands it to
     * MuSeApplication.mInstance.send, addressed to the stored friend_id. Example: sendJson("11")
     * produces an object with data "11", mode "AloneRhythmPattern", cmd "data", maxhom "json" and
     * an empty deviceName, plus the three preference values.
     */
    private void sendJson(String data) {
        // A new map on every call keeps each message self-contained.
        jsonMap = new HashMap<>();
        // A fixed marker value, the same in every message from this fragment.
        jsonMap.put("maxhom", "json");
        // Also fixed. The varying command travels under the separate key "data".
        jsonMap.put("cmd", "data");
        // A missing preference falls back to the empty string, so the key is always present even
        // before login data is stored.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));//发送者用户id
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));//接收者id
        // The only field that changes between taps: "1" to "9" or "11" to "19" for starts, "0" or
        // "20" for row stops, and "30" on hide.
        jsonMap.put("data", data);
        // The sender's nickname from preferences, or "" if none is stored.
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        // Every message from this fragment carries the same mode value, whichever row was tapped.
        jsonMap.put("mode", "AloneRhythmPattern");
        jsonMap.put("deviceName", "");
        // Gson writes a HashMap in its iteration order, not insertion order, so a receiver must
        // read these keys by name.
        jsonStr = new Gson().toJson(jsonMap);
        // friend_id is read again for the destination. When that preference is unset, both the
        // recvuserid field and the send target are "".
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * Pauses everything and sends one stop when the fragment stops being visible to the user.
     * Becoming visible does nothing, so no animation or command resumes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base class records the new hint before the pauses and sends below run.
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing runs while the fragment is not added, so no view is paused and no command is
        // sent then.
        if (isAdded()) {
            // Only the hide case acts. Hiding sends the stop even when no tile was playing.
            if (!isVisibleToUser) {
                // Both rows are paused here, unlike a tap, which touches only its own row.
                first_wave_01.pause();
                first_wave_02.pause();
                first_wave_03.pause();
                first_wave_04.pause();
                first_wave_05.pause();
                first_wave_06.pause();
                first_wave_07.pause();
                first_wave_08.pause();
                first_wave_09.pause();

                wave_01.pause();
                wave_02.pause();
                wave_03.pause();
                wave_04.pause();
                wave_05.pause();
                wave_06.pause();
                wave_07.pause();
                wave_08.pause();
                wave_09.pause();
                // "30" is a stop for both rows at once, distinct from the per-row stops "0" and
                // "20".
                if (MuSeApplication.isRemoteControl) {
                    sendJson("30");
                } else if (MuSeApplication.noBleBluetooth) {
                    // Ends whatever advertisement is running, including a "10" follow-up, before
                    // the hide command.
                    BeaconManager.getInstance().stopAdvertising();
                    // Cancels any pending task so a start's follow-up cannot advertise "10" after
                    // the hide.
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }
                    // Advertises "00", a command no tap uses.
                    BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("00"));
                    if (bluetoothRadioTimer == null) {
                        bluetoothRadioTimer = new Timer();
                        // Only ends the "00" advertisement after one second.
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                BeaconManager.getInstance().stopAdvertising();
                            }
                        }, 1000);
                    }
                } else {
                    // Two numeric zero bytes, unlike the row stops, which send the character '0'
                    // (48) or '@' (64) as their first byte.
                    byte[] sendData = new byte[]{0, 0};
                    BleManager.getInstance().write(MuSeApplication.bleDevice,
                            "0000aaa0-0000-1000-8000-00805f9b34fb",
                            "0000aaa1-0000-1000-8000-00805f9b34fb",
                            sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }

                                // A failed hide write is ignored.
                                @Override
                                public void onWriteFailure(BleException exception) {

                                }
                            });
                }
            }
        }
    }

    /**
     * Does nothing; the fragment loads no data, and all its work starts from taps and visibility
     * changes.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Does nothing; no saved state is restored, so after recreation every tile starts from the
     * layout's own state.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

    }

    /**
     * Stops every animation and clears beacon state when the view is torn down.
     */
    @Override
    public void onDestroyView() {
        // The base class runs first, and the GifView fields are still set afterwards, so the pause
        // calls below can reach them.
        super.onDestroyView();
        // Pauses all 18 tiles regardless of which rows were playing.
        first_wave_01.pause();
        first_wave_02.pause();
        first_wave_03.pause();
        first_wave_04.pause();
        first_wave_05.pause();
        first_wave_06.pause();
        first_wave_07.pause();
        first_wave_08.pause();
        first_wave_09.pause();
        wave_01.pause();
        wave_02.pause();
        wave_03.pause();
        wave_04.pause();
        wave_05.pause();
        wave_06.pause();
        wave_07.pause();
        wave_08.pause();
        wave_09.pause();
        // Only the beacon channel is cleaned up here; no stop command goes out by JSON or GATT.
        if (MuSeApplication.noBleBluetooth) {
            // Ends any running advertisement, start, stop or "10" follow-up alike.
            BeaconManager.getInstance().stopAdvertising();
            // Cancelling the timer keeps a pending one-second task from calling BeaconManager
            // after the view is gone. Setting the field to null leaves the next tap free to create
            // its own Timer.
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
        }
    }
}
