/*
 * Shows two rows of nine animated GIF tiles and turns a tap on a tile into a start or stop command
 * for a paired device, sent in one of three ways. findView binds each GifView and the layout
 * around it that takes the tap, and initEvents gives each tap area a toggle handler. Each handler
 * reads MuSeApplication.isRemoteControl and noBleBluetooth and either sends a JSON message through
 * sendJson, advertises a command through BeaconManager with a one-second follow-up on the shared
 * bluetoothRadioTimer, or writes two bytes straight to a characteristic through fastble's
 * BleManager. Apart from the views, bluetoothRadioTimer is the only state the handlers share, and
 * each advertising branch cancels it before it schedules a new task. Hiding the fragment sends an
 * all-stop command in the active mode, and onDestroyView pauses every tile and, in advertising
 * mode, cancels any pending timer. findView must run before initEvents, setUserVisibleHint or
 * onDestroyView touch the view fields.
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
 * Fragment whose handlers keep at most one of the eighteen tiles animating and send that choice to
 * the device. The row and the tile number pick the command value: for example, the third tile of
 * the bottom row sends remote "13", advert "43" or write byte 67, and the third tile of the top
 * row sends "3", "33" or byte 51.
 */
public class SingleShockMode18 extends BaseFragment {

    /**
     * Top row of animated tiles. Only its own tap handler plays a tile, and every handler pauses
     * all of them, so a tile's playing state is what its handler reads to choose between start and
     * stop.
     */
    private GifView first_wave_01, first_wave_02, first_wave_03, first_wave_04, first_wave_05,
            first_wave_06, first_wave_07, first_wave_08, first_wave_09;

    /**
     * Clickable containers for the top-row tiles. The listeners go on these layouts, not on the
     * GifViews, and first_wave_N_Tap toggles first_wave_N for N from 01 to 09.
     */
    private RelativeLayout first_wave_01_Tap, first_wave_02_Tap, first_wave_03_Tap,
            first_wave_04_Tap, first_wave_05_Tap, first_wave_06_Tap, first_wave_07_Tap,
            first_wave_08_Tap, first_wave_09_Tap;

    /**
     * Bottom row of animated tiles. Its commands use ranges that do not overlap the top row's:
     * remote values 11 to 19, advert strings "41" to "49" and write bytes 65 to 73.
     */
    private GifView wave_01, wave_02, wave_03, wave_04, wave_05, wave_06, wave_07, wave_08, wave_09;

    /**
     * Tap areas for the bottom-row tiles, matched one to one with wave_01 through wave_09 in
     * initEvents.
     */
    private RelativeLayout wave_01_Tap, wave_02_Tap, wave_03_Tap, wave_04_Tap, wave_05_Tap,
            wave_06_Tap, wave_07_Tap, wave_08_Tap, wave_09_Tap;

    /**
     * The one pending delayed task for advertising mode. Each advertising branch cancels and
     * clears it before it starts a new advertisement, so a follow-up scheduled by an earlier tap
     * cannot replace the current one, and onDestroyView cancels it as well. The click handlers
     * assign it on the main thread, and its task runs on the Timer's own background thread.
     */
    private Timer bluetoothRadioTimer;
    /**
     * Holds the fields of the most recent remote message. sendJson replaces it with a fresh map on
     * each call, so no value carries over from one message to the next.
     */
    private HashMap<String, String> jsonMap;
    /**
     * Serialized form of jsonMap from the most recent sendJson call, overwritten on each call.
     */
    private String jsonStr;

    /**
     * Layout the base fragment inflates. It must declare every first_wave_N, wave_N and matching
     * _Tap id that findView looks up. A missing id makes findViewById return null, and initEvents
     * then fails at the first setOnClickListener on that field.
     */
    @Override
    protected int setViewId() {
        return R.layout.single_shock_mode18_layout;
    }

    /**
     * Nothing needs setting up before the views exist, because the click handlers create the timer
     * and the message map when they first need them.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
    }

    /**
     * Nothing to load: the tiles come from the layout and every command is a constant inside the
     * handlers.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Binds all thirty-six view fields. Every other method here uses these fields without a null
     * check, so this must run before initEvents, before setUserVisibleHint reports the fragment as
     * hidden, and before onDestroyView.
     */
    @Override
    protected void findView(View view) {
        // Top-row GIF views. Their numbers match the command values, so first_wave_01 pairs with
        // remote "1", advert "31" and write byte 49, and first_wave_09 pairs with "9", "39" and
        // 57.
        first_wave_01 = view.findViewById(R.id.first_wave_01);
        first_wave_02 = view.findViewById(R.id.first_wave_02);
        first_wave_03 = view.findViewById(R.id.first_wave_03);
        first_wave_04 = view.findViewById(R.id.first_wave_04);
        first_wave_05 = view.findViewById(R.id.first_wave_05);
        first_wave_06 = view.findViewById(R.id.first_wave_06);
        first_wave_07 = view.findViewById(R.id.first_wave_07);
        first_wave_08 = view.findViewById(R.id.first_wave_08);
        first_wave_09 = view.findViewById(R.id.first_wave_09);

        // Top-row tap areas, matched by number to the GIF views above; a wrong id here would make
        // a tap toggle a tile other than the one touched.
        first_wave_01_Tap = view.findViewById(R.id.first_wave_01_Tap);
        first_wave_02_Tap = view.findViewById(R.id.first_wave_02_Tap);
        first_wave_03_Tap = view.findViewById(R.id.first_wave_03_Tap);
        first_wave_04_Tap = view.findViewById(R.id.first_wave_04_Tap);
        first_wave_05_Tap = view.findViewById(R.id.first_wave_05_Tap);
        first_wave_06_Tap = view.findViewById(R.id.first_wave_06_Tap);
        first_wave_07_Tap = view.findViewById(R.id.first_wave_07_Tap);
        first_wave_08_Tap = view.findViewById(R.id.first_wave_08_Tap);
        first_wave_09_Tap = view.findViewById(R.id.first_wave_09_Tap);

        // Bottom-row GIF views, numbered the same way; wave_01 pairs with remote "11", advert "41"
        // and write byte 65.
        wave_01 = view.findViewById(R.id.wave_01);
        wave_02 = view.findViewById(R.id.wave_02);
        wave_03 = view.findViewById(R.id.wave_03);
        wave_04 = view.findViewById(R.id.wave_04);
        wave_05 = view.findViewById(R.id.wave_05);
        wave_06 = view.findViewById(R.id.wave_06);
        wave_07 = view.findViewById(R.id.wave_07);
        wave_08 = view.findViewById(R.id.wave_08);
        wave_09 = view.findViewById(R.id.wave_09);

        // Bottom-row tap areas; wave_N_Tap controls wave_N.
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
     * Attaches eighteen toggle listeners, one per tap area, all with the same shape: test the
     * tapped tile's isPlaying, pause all eighteen tiles, then either play that tile and send its
     * start command or send the row's stop command. Only the constants differ. For tile N the top
     * row uses remote N, advert "3N" and byte 48 plus N, the bottom row uses remote 10 plus N,
     * advert "4N" and byte 64 plus N, and the stops are remote "0" or "20", advert "30" or "40"
     * and byte 48 or 64.
     */
    @Override
    protected void initEvents() {
        // Toggle for top-row tile 1. It starts with remote "1", advert "31" or byte 49, and stops
        // with the top row's shared "0", "30" or byte 48.
        first_wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only this tile is tested. If another tile is playing, this one is not, so the
                // tap counts as a start that moves the animation here: with wave_04 playing, a tap
                // here pauses wave_04 and plays first_wave_01, and no stop command is sent for
                // wave_04.
                if (!first_wave_01.isPlaying()) {
                    // Pausing all eighteen before playing one keeps at most one tile animating.
                    // The tapped tile is paused too, but the next step plays it again.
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

                    // The animation starts before any command goes out, so the screen changes even
                    // if the device never hears it; only the direct-write path can undo this,
                    // through onWriteFailure.
                    first_wave_01.play();

                    // Remote control is checked first, so when isRemoteControl and noBleBluetooth
                    // are both set, the command goes to the partner and nothing is sent over local
                    // Bluetooth.
                    if (MuSeApplication.isRemoteControl) {
                        // Sends the top-row start value for tile 1 to the partner account named in
                        // preferences.
                        sendJson("1");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Advertising mode. Whatever was being advertised is stopped before the
                        // new command starts, and every advertising branch in this class keeps
                        // this stop-then-start order.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancelling the earlier tap's timer matters. If tile 2 was tapped half a
                        // second ago, its task would fire half a second from now, end this "31"
                        // advertisement early and put "10" on air.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // BleUtil turns the command string into the advertising payload; the
                        // handler chooses only the string, and BleUtil decides the byte layout.
                        byte[] broadcastBytes = BleUtil.getBleCommand("31");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        // A new Timer is made for each command because a Java Timer that has been
                        // cancelled cannot schedule anything again.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // After 1000 ms the start advertisement gives way to "10", which stays
                            // on until the next tap, a hide or onDestroyView stops it. Trace: a
                            // tap at t=0 advertises "31", and at t=1 s the task stops it and
                            // advertises "10".
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the Timer's background thread, not the main thread,
                                    // so these BeaconManager calls can come between calls a click
                                    // handler makes on the main thread.
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // Direct-write mode sends two bytes, the tile's code followed by 0; for
                        // this tile the code is 49.
                        byte[] bytes = {49, 0};
                        // Writes to characteristic 0000aaa1 of service 0000aaa0, both in the
                        // standard 128-bit Bluetooth base UUID form, on the device held in
                        // MuSeApplication.bleDevice when the tap happens. fastble reports the
                        // result later through the callback, not as a return value.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Success is only logged, at error level under tag ddd,
                                        // and the tile keeps playing.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failed write is not retried. The animation is stopped so
                                    // the tile does not show a pattern the device never received.
                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        first_wave_01.pause();

                                    }
                                });
                    }
                } else {
                    // Stop branch: the tapped tile was already playing. All tiles are paused and
                    // the top row's stop value is sent; all nine top-row tiles send the same stop
                    // value.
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

                    // The stop checks the modes in the same order as the start: remote first, then
                    // advertising, then a direct write.
                    if (MuSeApplication.isRemoteControl) {
                        // "0" is the remote stop for the top row; the bottom row uses "20".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // A follow-up still pending from this tile's start is dropped here, so a
                        // tile stopped within a second of starting never gets the "10"
                        // advertisement.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises the top-row stop string "30".
                        byte[] broadcastBytes = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        // The stop is not followed by another advertisement. Trace: a stop at t=0
                        // advertises "30", and at t=1 s the task below only ends advertising.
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
                        // Top-row stop bytes: 48, then 0.
                        byte[] bytes = {48, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failed stop write is not acted on; the tiles are already
                                    // paused on screen.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for bottom-row tile 1. It is built like the top-row handler but uses the bottom
        // row's values: it starts with "11", "41" or byte 65 and stops with "20", "40" or byte 64.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only wave_01 is tested, so a tap while first_wave_01 plays starts wave_01. The
                // top-row animation ends on screen, and no top-row stop is sent.
                if (!wave_01.isPlaying()) {
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    // Pauses both rows, so starting a bottom-row tile also ends any top-row
                    // animation.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // wave_01 plays before its command goes out; a failed write is the only thing
                    // in this handler that can pause it afterwards.
                    wave_01.play();

                    if (MuSeApplication.isRemoteControl) {
                        // For the bottom row the remote start value is 10 plus the tile number,
                        // here 11.
                        sendJson("11");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // The same stop, cancel, start order as the top row, so one tap's timer
                        // never outlives the next tap.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Bottom-row advert strings run from "41" to "49".
                        byte[] broadcastBytes = BleUtil.getBleCommand("41");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        // Needs a new Timer here, because the one just cancelled cannot be reused.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // The follow-up is the same "10" the top row uses, so one second after
                            // any start the same advertisement is on air whichever row was tapped.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // Bottom-row write codes start at 65, sixteen above the top row's 49, so
                        // tile N writes 64 plus N.
                        byte[] bytes = {65, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Only logs; nothing on screen depends on success.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failure pauses the tile again, as in every start here.
                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_01.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for wave_01. All nine bottom-row tiles share this stop value, so
                    // the command does not say which tile stopped.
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

                    if (MuSeApplication.isRemoteControl) {
                        // "20" is the bottom-row remote stop.
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Cancels the pending "10" follow-up, whichever tile scheduled it.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises "40", the bottom-row stop string.
                        byte[] broadcastBytes = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        // Advertising ends one second after the stop, with no "10" afterwards.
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
                        // Bottom-row stop bytes: 64, then 0.
                        byte[] bytes = {64, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Left empty: after a failed stop write the tiles stay paused
                                    // and nothing is reported.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for top-row tile 2. It starts with "2", "32" or byte 50 and stops with "0", "30"
        // or byte 48.
        first_wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If first_wave_02 is already running, this tap stops it. Anything else, including
                // another tile running, makes it a start.
                if (!first_wave_02.isPlaying()) {
                    // Every handler pauses the same eighteen fields. A new tile has to be added to
                    // this list in every handler, in setUserVisibleHint and in onDestroyView, or
                    // it could keep animating beside the selected one.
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

                    // Tile 2 animates before its command is sent.
                    first_wave_02.play();

                    // Sending to the partner takes priority over local Bluetooth.
                    if (MuSeApplication.isRemoteControl) {
                        // For the top row the remote value equals the tile number, here 2.
                        sendJson("2");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        // Example: tile 1 is tapped at t=0 and tile 2 at t=0.4 s. This cancel
                        // drops tile 1's task, so "32" stays on air until t=1.4 s instead of being
                        // replaced with "10" at t=1 s.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string is "3" followed by the tile number.
                        byte[] broadcastBytes = BleUtil.getBleCommand("32");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Swaps "32" for "10" one second after the tap.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // Write code 50 is 48 plus the tile number 2.
                        byte[] bytes = {50, 0};
                        // Same service and characteristic as every write in this class; 37 write
                        // calls carry these two UUID strings.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        first_wave_02.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 2; the command sent is identical to tile 1's stop.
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

                    // "0" again: a top-row stop carries no tile number.
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Clears tile 2's earlier "32" or "10" before the stop string goes out.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Top-row stop advert.
                        byte[] broadcastBytes = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        // Only ends advertising after one second.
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
                        // 48 then 0, the top-row stop write.
                        byte[] bytes = {48, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failed stop is not handled.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for bottom-row tile 2. It starts with "12", "42" or byte 66 and stops with "20",
        // "40" or byte 64.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start or stop depends only on wave_02's own playing state.
                if (!wave_02.isPlaying()) {
                    // Pausing the top row as well means a switch from any top-row tile to this one
                    // needs only this one start command.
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

                    // wave_02 becomes the only animating tile.
                    wave_02.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Bottom-row remote value 10 plus 2.
                        sendJson("12");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Stops the current advertisement first, which may be another tile's start
                        // string or the "10" follow-up.
                        BeaconManager.getInstance().stopAdvertising();
                        // Without this cancel, a task from a tap less than a second ago would end
                        // "42" early.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string for bottom-row tile 2.
                        byte[] broadcastBytes = BleUtil.getBleCommand("42");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // In one second "42" is replaced with "10".
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // 66 is 64 plus the tile number 2.
                        byte[] bytes = {66, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Logged only.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_02.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for wave_02.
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

                    if (MuSeApplication.isRemoteControl) {
                        // Shared bottom-row remote stop.
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Drops whatever is on air and the pending follow-up.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Bottom-row stop advert "40".
                        byte[] broadcastBytes = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        // The stop advert is switched off after 1000 ms.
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
                        // Bottom-row stop write: 64, 0.
                        byte[] bytes = {64, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Failure after a stop changes nothing.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for top-row tile 3. It starts with "3", "33" or byte 51 and stops with "0", "30"
        // or byte 48.
        first_wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap on a running tile 3 stops it; a first tap, or a tap while another
                // tile runs, starts it.
                if (!first_wave_03.isPlaying()) {
                    // All tiles are paused before the choice below takes effect.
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

                    // Starts the tile 3 animation.
                    first_wave_03.play();

                    // The mode flags are read at each tap, so a change of mode applies from the
                    // next tap on.
                    if (MuSeApplication.isRemoteControl) {
                        // Remote value 3 for top-row tile 3.
                        sendJson("3");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Advertising path for tile 3, in the same order as the other tiles.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Cancelled timer is discarded and the field cleared, so the next
                            // check creates a new one.
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string "33".
                        byte[] broadcastBytes = BleUtil.getBleCommand("33");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // The task advertises "10" once, one second after the tap, and is not
                            // repeated.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // 51 is 48 plus 3.
                        byte[] bytes = {51, 0};
                        // fastble performs the write; BleManager.getInstance() returns the same
                        // manager for every write here.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Success only logged.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        first_wave_03.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 3.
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

                    if (MuSeApplication.isRemoteControl) {
                        // Top-row remote stop.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Ends the current advertisement before the stop is broadcast.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "30" is broadcast for every top-row stop.
                        byte[] broadcastBytes = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            // New timer that only ends advertising.
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Top-row stop bytes.
                        byte[] bytes = {48, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failed stop write is ignored.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for bottom-row tile 3. It starts with "13", "43" or byte 67 and stops with "20",
        // "40" or byte 64.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tests wave_03 only.
                if (!wave_03.isPlaying()) {
                    // Pauses all eighteen, including wave_03 itself.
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

                    // wave_03 plays alone after the pauses above.
                    wave_03.play();

                    if (MuSeApplication.isRemoteControl) {
                        // 10 plus 3 gives remote value "13".
                        sendJson("13");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Advertising starts by stopping the previous advertisement.
                        BeaconManager.getInstance().stopAdvertising();
                        // Drops an earlier tap's follow-up so it cannot overwrite "43".
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string "43".
                        byte[] broadcastBytes = BleUtil.getBleCommand("43");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // "10" follows after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // 67 is 64 plus 3.
                        byte[] bytes = {67, 0};
                        // Write on the same characteristic as the top row; only the byte range
                        // tells the rows apart.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Logged only.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_03.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for wave_03.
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

                    if (MuSeApplication.isRemoteControl) {
                        // Bottom-row remote stop "20".
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Clears the pending follow-up and current advertisement.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Bottom-row stop advert.
                        byte[] broadcastBytes = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Ends the "40" broadcast after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Bottom-row stop write.
                        byte[] bytes = {64, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Ignored on failure.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for top-row tile 4. It starts with "4", "34" or byte 52 and stops with "0", "30"
        // or byte 48.
        first_wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start when tile 4 is idle, stop when it is running.
                if (!first_wave_04.isPlaying()) {
                    // A single pass over all tiles replaces the previous selection.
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

                    // Tile 4 begins animating.
                    first_wave_04.play();

                    // Partner mode first, then local advertising, then a direct write.
                    if (MuSeApplication.isRemoteControl) {
                        // Remote value 4.
                        sendJson("4");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Advertising path for tile 4.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancels a follow-up left by any earlier tap.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string "34".
                        byte[] broadcastBytes = BleUtil.getBleCommand("34");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // After 1000 ms "34" is replaced by "10".
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // 52 is 48 plus 4.
                        byte[] bytes = {52, 0};
                        // Two-byte write to the shared characteristic.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Success only logged.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        first_wave_04.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 4.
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

                    if (MuSeApplication.isRemoteControl) {
                        // Top-row remote stop.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Ends current advertising and clears the timer.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Top-row stop advert "30".
                        byte[] broadcastBytes = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Turns advertising off after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // 48, 0 stops the top row.
                        byte[] bytes = {48, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Failure of the stop write is not handled.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for bottom-row tile 4. It starts with "14", "44" or byte 68 and stops with "20",
        // "40" or byte 64.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tests wave_04 alone.
                if (!wave_04.isPlaying()) {
                    // Clears both rows before choosing.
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

                    // wave_04 starts.
                    wave_04.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote "14", 10 plus 4.
                        sendJson("14");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Previous advertisement stopped first.
                        BeaconManager.getInstance().stopAdvertising();
                        // Old follow-up cancelled so "44" runs its full second.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string "44".
                        byte[] broadcastBytes = BleUtil.getBleCommand("44");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // "10" follows one second later.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // 68 is 64 plus 4.
                        byte[] bytes = {68, 0};
                        // Writes to the same characteristic as every other tile.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Logged only.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_04.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for wave_04.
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

                    if (MuSeApplication.isRemoteControl) {
                        // Bottom-row remote stop.
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Clears advertising and the timer.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Bottom-row stop advert "40".
                        byte[] broadcastBytes = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Ends advertising after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Bottom-row stop bytes.
                        byte[] bytes = {64, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // No action on failure.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for top-row tile 5. It starts with "5", "35" or byte 53 and stops with "0", "30"
        // or byte 48.
        first_wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle test on tile 5 only.
                if (!first_wave_05.isPlaying()) {
                    // Pauses every tile, including tile 5, before a possible play.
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

                    // Tile 5 animates.
                    first_wave_05.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote value 5.
                        sendJson("5");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Advertising path for tile 5.
                        BeaconManager.getInstance().stopAdvertising();
                        // A pending task from an earlier tap is cancelled before the new one is
                        // made.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string "35".
                        byte[] broadcastBytes = BleUtil.getBleCommand("35");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Replaces "35" with "10" after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // 53 is 48 plus 5.
                        byte[] bytes = {53, 0};
                        // Same write target as the other tiles.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Logged only.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        first_wave_05.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 5.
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

                    if (MuSeApplication.isRemoteControl) {
                        // Top-row remote stop.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Stops the current advertisement and timer.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "30" for the top-row stop.
                        byte[] broadcastBytes = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Turns advertising off one second later.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Top-row stop write.
                        byte[] bytes = {48, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Failure is ignored.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for bottom-row tile 5. It starts with "15", "45" or byte 69 and stops with "20",
        // "40" or byte 64.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tests wave_05 only.
                if (!wave_05.isPlaying()) {
                    // Clears both rows.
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

                    // wave_05 starts.
                    wave_05.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote "15".
                        sendJson("15");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Stops the previous advertisement.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancels any earlier follow-up.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string "45".
                        byte[] broadcastBytes = BleUtil.getBleCommand("45");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // "10" one second after the tap.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // 69 is 64 plus 5.
                        byte[] bytes = {69, 0};
                        // Two-byte write on the shared characteristic.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Logged only.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_05.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for wave_05.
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

                    if (MuSeApplication.isRemoteControl) {
                        // Bottom-row remote stop.
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Clears advertising and the timer.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // "40" for the bottom-row stop.
                        byte[] broadcastBytes = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Ends advertising after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Bottom-row stop write.
                        byte[] bytes = {64, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Ignored on failure.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for top-row tile 6. It starts with "6", "36" or byte 54 and stops with "0", "30"
        // or byte 48.
        first_wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start unless tile 6 is already playing.
                if (!first_wave_06.isPlaying()) {
                    // All eighteen tiles paused first.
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

                    // Tile 6 animates.
                    first_wave_06.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote value 6.
                        sendJson("6");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Advertising path for tile 6.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancels the pending follow-up from a previous tap.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string "36".
                        byte[] broadcastBytes = BleUtil.getBleCommand("36");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Swaps "36" for "10" after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // 54 is 48 plus 6.
                        byte[] bytes = {54, 0};
                        // Same service and characteristic.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Logged only.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        first_wave_06.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 6.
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

                    if (MuSeApplication.isRemoteControl) {
                        // Top-row remote stop.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Clears current advertising and the timer.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Top-row stop advert.
                        byte[] broadcastBytes = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Advertising ends one second later.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Top-row stop bytes.
                        byte[] bytes = {48, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // No handling on failure.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for bottom-row tile 6. It starts with "16", "46" or byte 70 and stops with "20",
        // "40" or byte 64.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tests wave_06.
                if (!wave_06.isPlaying()) {
                    // Clears both rows.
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

                    // wave_06 starts.
                    wave_06.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote "16".
                        sendJson("16");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Stops whatever is advertised.
                        BeaconManager.getInstance().stopAdvertising();
                        // Drops the earlier follow-up.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string "46".
                        byte[] broadcastBytes = BleUtil.getBleCommand("46");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // "10" after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // 70 is 64 plus 6.
                        byte[] bytes = {70, 0};
                        // Shared write target.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Logged only.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_06.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for wave_06.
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

                    if (MuSeApplication.isRemoteControl) {
                        // Bottom-row remote stop.
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Clears advertising and the timer.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Bottom-row stop advert.
                        byte[] broadcastBytes = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Ends advertising after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Bottom-row stop bytes.
                        byte[] bytes = {64, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Failure ignored.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for top-row tile 7. It starts with "7", "37" or byte 55 and stops with "0", "30"
        // or byte 48.
        first_wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tile 7's own state decides.
                if (!first_wave_07.isPlaying()) {
                    // Pauses every tile.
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

                    // Tile 7 animates.
                    first_wave_07.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote value 7.
                        sendJson("7");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Advertising path for tile 7.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancels a pending follow-up.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string "37".
                        byte[] broadcastBytes = BleUtil.getBleCommand("37");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Replaces "37" with "10" after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // 55 is 48 plus 7.
                        byte[] bytes = {55, 0};
                        // Same write target as the rest.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Logged only.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        first_wave_07.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 7.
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

                    if (MuSeApplication.isRemoteControl) {
                        // Top-row remote stop.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Clears advertising and the timer.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Top-row stop advert.
                        byte[] broadcastBytes = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Advertising ends after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Top-row stop bytes.
                        byte[] bytes = {48, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Not handled on failure.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for bottom-row tile 7. It starts with "17", "47" or byte 71 and stops with "20",
        // "40" or byte 64.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tests wave_07.
                if (!wave_07.isPlaying()) {
                    // Clears both rows.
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

                    // wave_07 starts.
                    wave_07.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote "17".
                        sendJson("17");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Stops the previous advertisement.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancels the earlier follow-up.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string "47".
                        byte[] broadcastBytes = BleUtil.getBleCommand("47");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // "10" after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // 71 is 64 plus 7.
                        byte[] bytes = {71, 0};
                        // Shared write target.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Logged only.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_07.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for wave_07.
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

                    if (MuSeApplication.isRemoteControl) {
                        // Bottom-row remote stop.
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Clears advertising and the timer.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Bottom-row stop advert.
                        byte[] broadcastBytes = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Ends advertising after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Bottom-row stop bytes.
                        byte[] bytes = {64, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Failure ignored.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for top-row tile 8. It starts with "8", "38" or byte 56 and stops with "0", "30"
        // or byte 48.
        first_wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tile 8's own state decides.
                if (!first_wave_08.isPlaying()) {
                    // Pauses every tile.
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

                    // Tile 8 animates.
                    first_wave_08.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote value 8.
                        sendJson("8");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Advertising path for tile 8.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancels a pending follow-up.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string "38".
                        byte[] broadcastBytes = BleUtil.getBleCommand("38");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Replaces "38" with "10" after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // 56 is 48 plus 8.
                        byte[] bytes = {56, 0};
                        // Same write target.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Logged only.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        first_wave_08.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 8.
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

                    if (MuSeApplication.isRemoteControl) {
                        // Top-row remote stop.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Clears advertising and the timer.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Top-row stop advert.
                        byte[] broadcastBytes = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Advertising ends after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Top-row stop bytes.
                        byte[] bytes = {48, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Not handled on failure.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for bottom-row tile 8. It starts with "18", "48" or byte 72 and stops with "20",
        // "40" or byte 64.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tests wave_08.
                if (!wave_08.isPlaying()) {
                    // Clears both rows.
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

                    // wave_08 starts.
                    wave_08.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote "18".
                        sendJson("18");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Stops the previous advertisement.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancels the earlier follow-up.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string "48".
                        byte[] broadcastBytes = BleUtil.getBleCommand("48");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // "10" after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // 72 is 64 plus 8.
                        byte[] bytes = {72, 0};
                        // Shared write target.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Logged only.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_08.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for wave_08.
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

                    if (MuSeApplication.isRemoteControl) {
                        // Bottom-row remote stop.
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Clears advertising and the timer.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Bottom-row stop advert.
                        byte[] broadcastBytes = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Ends advertising after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Bottom-row stop bytes.
                        byte[] bytes = {64, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Failure ignored.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for top-row tile 9, the last in its row. It starts with "9", "39" or byte 57 and
        // stops with "0", "30" or byte 48.
        first_wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tile 9's own state decides.
                if (!first_wave_09.isPlaying()) {
                    // Pauses every tile.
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

                    // Tile 9 animates.
                    first_wave_09.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote value 9, the highest in the top-row range.
                        sendJson("9");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Advertising path for tile 9.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancels a pending follow-up.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string "39".
                        byte[] broadcastBytes = BleUtil.getBleCommand("39");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Replaces "39" with "10" after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // 57 is 48 plus 9, the top of the row's range 49 to 57.
                        byte[] bytes = {57, 0};
                        // Same write target.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Logged only.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        first_wave_09.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 9.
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

                    if (MuSeApplication.isRemoteControl) {
                        // Top-row remote stop.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Clears advertising and the timer.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Top-row stop advert.
                        byte[] broadcastBytes = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Advertising ends after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Top-row stop bytes.
                        byte[] bytes = {48, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Not handled on failure.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

        // Toggle for bottom-row tile 9, the last tile. It starts with "19", "49" or byte 73 and
        // stops with "20", "40" or byte 64.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tests wave_09.
                if (!wave_09.isPlaying()) {
                    // Clears both rows.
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

                    // wave_09 starts.
                    wave_09.play();

                    if (MuSeApplication.isRemoteControl) {
                        // Remote "19", the highest start value this class sends.
                        sendJson("19");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Stops the previous advertisement.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancels the earlier follow-up.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advert string "49".
                        byte[] broadcastBytes = BleUtil.getBleCommand("49");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // "10" after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] broadcastBytes = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);
                                }
                            }, 1000);
                        }
                    } else {
                        // 73 is 64 plus 9, the top of the row's range 65 to 73.
                        byte[] bytes = {73, 0};
                        // Shared write target.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Logged only.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_09.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for wave_09.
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

                    if (MuSeApplication.isRemoteControl) {
                        // Bottom-row remote stop.
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Clears advertising and the timer.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Bottom-row stop advert.
                        byte[] broadcastBytes = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Ends advertising after one second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // Bottom-row stop bytes.
                        byte[] bytes = {64, 0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Failure ignored.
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
     * Builds the remote-control message and passes it to the application, which sends it to the
     * partner. The result is a flat JSON object with eight string fields; for a start of top-row
     * tile 3, data is "3", mode is "AloneRhythmPattern" and deviceName is empty. Gson writes a
     * HashMap in the map's own iteration order, so the key order in jsonStr is not fixed, and a
     * reader must look fields up by name.
     */
    private void sendJson(String data) {
        jsonMap = new HashMap<>();
        // Fixed entries: every message from this class carries the same maxhom and cmd values.
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        // Sender and receiver ids are read from preferences at send time. If either is unset, the
        // field becomes an empty string and the message is still built and sent.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        // The only field that changes between calls: the tile, stop or hide value the caller
        // passes.
        jsonMap.put("data", data);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        // The same mode string goes with every value sent from this class, including the hide
        // value "30".
        jsonMap.put("mode", "AloneRhythmPattern");
        jsonMap.put("deviceName", "");
        // A new Gson each call; a Map of String to String serializes as one flat JSON object.
        Gson gson = new Gson();
        jsonStr = gson.toJson(jsonMap);
        // The delivery target comes from the friend_id preference, read a second time here, so it
        // matches recvuserid unless the preference changes between the two reads.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * Stops every pattern when the fragment is reported hidden. Becoming visible does nothing, so
     * no tile resumes and the device is sent nothing until the next tap.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded() is false before the fragment is attached. The hint can arrive that early,
        // while the view fields are still null because only findView sets them, and this guard
        // keeps those fields untouched then.
        if (isAdded()) {
            // Only the hidden case acts, and the command is sent even if no tile was playing.
            if (!isVisibleToUser) {
                // No record of the active tile is kept, so all eighteen are paused.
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

                if (MuSeApplication.isRemoteControl) {
                    // The remote hide value is "30", which differs from both row stops, "0" and
                    // "20".
                    sendJson("30");
                } else if (MuSeApplication.noBleBluetooth) {
                    // Advertising path: the current advertisement and its pending follow-up are
                    // dropped first, as in the tap handlers.
                    BeaconManager.getInstance().stopAdvertising();
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }
                    // Advertises "00", a string used only in this method.
                    byte[] broadcastBytes = BleUtil.getBleCommand("00");
                    BeaconManager.getInstance().startAdvertising(255, broadcastBytes);

                    // A new timer whose task only ends advertising, one second after the hide.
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
                    // Direct write of two zero bytes, below both rows' write ranges of 48 to 57
                    // and 64 to 73.
                    byte[] bytes = {0, 0};
                    BleManager.getInstance().write(
                            MuSeApplication.bleDevice,
                            "0000aaa0-0000-1000-8000-00805f9b34fb",
                            "0000aaa1-0000-1000-8000-00805f9b34fb",
                            bytes,
                            new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }

                                // A failure is ignored; the tiles are already paused.
                                @Override
                                public void onWriteFailure(BleException exception) {

                                }
                            });
                }
            }
        }
    }

    /**
     * Halts the tiles when the view is torn down and, in advertising mode, the radio work as well.
     * In remote and direct-write modes no command is sent here, so the device keeps whatever it
     * was last told.
     */
    @Override
    public void onDestroyView() {
        // The fields still hold the old view objects after super returns, so the pause calls below
        // reach them.
        super.onDestroyView();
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

        // Only advertising mode leaves background work behind. Stopping advertising and cancelling
        // the timer keeps a pending task from starting the "10" advertisement after the screen is
        // gone.
        if (MuSeApplication.noBleBluetooth) {
            BeaconManager.getInstance().stopAdvertising();
            // Clearing the field means a later view of this fragment starts with no timer left
            // over, and the next advertising branch creates its own.
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
        }
    }
}
