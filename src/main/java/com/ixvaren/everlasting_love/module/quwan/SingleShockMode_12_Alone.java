/*
 * Turns twelve animated tiles into on/off switches whose state is sent to a device or to a friend
 * over one of three routes, picked at tap time from application-wide flags. Tiles 1–9 form one
 * exclusive group and tiles 10–12 a second; a tap pauses only its own group before playing the
 * chosen animation, and a tap on a tile that is already playing stops it instead. When
 * isRemoteControl is set the command goes out as JSON through sendJson; otherwise noBleBluetooth
 * picks between a beacon advertisement that bluetoothRadioTimer changes after 1000 ms and a
 * two-byte write to bleDevice. setUserVisibleHint and onDestroyView pause all twelve tiles and
 * send an all-stop command of their own. findView must run before initEvents, because every
 * listener registration dereferences the fields findView fills.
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

import static com.ixvaren.everlasting_love.MuSeApplication.bleDevice;
import static com.ixvaren.everlasting_love.MuSeApplication.isRemoteControl;
import static com.ixvaren.everlasting_love.MuSeApplication.noBleBluetooth;

/**
 * The two tile groups never pause each other, so one tile from 1–9 and one from 10–12 can animate
 * and be active at the same time. The routing flags and bleDevice are statics read at the moment
 * of each tap, so a change to them elsewhere takes effect on the next tap.
 */
public class SingleShockMode_12_Alone extends BaseFragment {
    /**
     * Animations for the first group. A tile's isPlaying() state is the only on/off record the
     * listeners consult, so these views double as the fragment's idea of which command is active.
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
    private GifView wave_10;
    private GifView wave_11;
    /**
     * Last of the second group (wave_10–wave_12), which the listeners of tiles 1–9 never pause.
     */
    private GifView wave_12;

    /**
     * Click targets wrapping the animations; each one's listener toggles the GifView with the
     * matching number.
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
    private RelativeLayout wave_10_Tap;
    private RelativeLayout wave_11_Tap;
    private RelativeLayout wave_12_Tap;

    /**
     * Last JSON text built by sendJson; it is overwritten on every call and not read anywhere else
     * in this class.
     */
    private String jsonStr;
    /**
     * Rebuilt from scratch by each sendJson call, so no key from an earlier command carries over.
     */
    private HashMap<String, String> jsonMap;
    /**
     * Shared by every beacon-mode send: it holds the Timer whose delayed task changes or stops the
     * current advertisement, so the next send can cancel that task before it fires. It is null
     * between a cancel and the creation of a new Timer.
     */
    private Timer bluetoothRadioTimer;

    @Override
    protected int setViewId() {
        // Layout that must contain all twenty-four ids looked up in findView; a missing id leaves
        // its field null and the matching listener fails.
        return R.layout.shock_mode_12_alone_layout;
    }

    @Override
    protected void findView(View view) {
        // The casts assume the layout declares these ids as GifView; another view type there
        // throws ClassCastException when the fragment's view is bound.
        wave_01 = (GifView) view.findViewById(R.id.wave_01);
        wave_02 = (GifView) view.findViewById(R.id.wave_02);
        wave_03 = (GifView) view.findViewById(R.id.wave_03);
        wave_04 = (GifView) view.findViewById(R.id.wave_04);
        wave_05 = (GifView) view.findViewById(R.id.wave_05);
        wave_06 = (GifView) view.findViewById(R.id.wave_06);
        wave_07 = (GifView) view.findViewById(R.id.wave_07);
        wave_08 = (GifView) view.findViewById(R.id.wave_08);
        wave_09 = (GifView) view.findViewById(R.id.wave_09);
        wave_10 = (GifView) view.findViewById(R.id.wave_10);
        wave_11 = (GifView) view.findViewById(R.id.wave_11);
        wave_12 = (GifView) view.findViewById(R.id.wave_12);
        // The Tap containers receive the clicks, while the GifViews above only show state.
        wave_01_Tap = (RelativeLayout) view.findViewById(R.id.wave_01_Tap);
        wave_02_Tap = (RelativeLayout) view.findViewById(R.id.wave_02_Tap);
        wave_03_Tap = (RelativeLayout) view.findViewById(R.id.wave_03_Tap);
        wave_04_Tap = (RelativeLayout) view.findViewById(R.id.wave_04_Tap);
        wave_05_Tap = (RelativeLayout) view.findViewById(R.id.wave_05_Tap);
        wave_06_Tap = (RelativeLayout) view.findViewById(R.id.wave_06_Tap);
        wave_07_Tap = (RelativeLayout) view.findViewById(R.id.wave_07_Tap);
        wave_08_Tap = (RelativeLayout) view.findViewById(R.id.wave_08_Tap);
        wave_09_Tap = (RelativeLayout) view.findViewById(R.id.wave_09_Tap);
        wave_10_Tap = (RelativeLayout) view.findViewById(R.id.wave_10_Tap);
        wave_11_Tap = (RelativeLayout) view.findViewById(R.id.wave_11_Tap);
        wave_12_Tap = (RelativeLayout) view.findViewById(R.id.wave_12_Tap);
    }

    /**
     * Left empty: the fragment keeps no saved state, and after recreation every tile starts out
     * paused.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvents() {
        // Tile 1 of the first group. A start sends the remote code "1", the beacon command "31" or
        // the bytes {0x31, 0x00}; a stop sends "0", "30" or {0x30, 0x00}, the same stop codes
        // every tile from 1 to 9 uses.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on/off decision rests on the animation alone. Tapping tile 1 while tile 2
                // plays takes this start branch, because wave_01 is not playing, so the switch is
                // sent as a single start command with no stop sent first.
                if (wave_01.isPlaying() == false) {

                    // Pausing the whole group before play() keeps at most one of tiles 1–9
                    // animating. Pausing wave_01 itself here is harmless, since it was just found
                    // not to be playing.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Started before any command is sent, so the tile shows as active even while
                    // the BLE write is still pending; only a failed write reverses this.
                    wave_01.play();

                    // Three exclusive routes: remote JSON to a friend, a beacon advertisement, or
                    // a direct characteristic write. The flags are checked in this order, so
                    // isRemoteControl wins even when noBleBluetooth is also set.
                    if (isRemoteControl){
                        // The remote code for a first-group tile is its own number as text, here
                        // "1".
                        sendJson("1");
                    }else {
                        // Beacon route: the command is broadcast as an advertisement instead of
                        // being written over a connection, so bleDevice is not used on this path.
                        if (noBleBluetooth){
                            // Any advertisement still running, such as an earlier command or its
                            // follow-up, is stopped before the new one starts.
                            BeaconManager.getInstance().stopAdvertising();
                            // Cancelling discards a delayed task that has not run yet. Tap tile 1
                            // and then tile 2 within 1000 ms, and tile 1's follow-up never runs,
                            // so it cannot replace tile 2's advertisement.
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Start commands for tiles 1–9 are "3" followed by the tile number,
                            // here "31"; BleUtil.getBleCommand turns that text into the advertised
                            // bytes.
                            byte[] command = BleUtil.getBleCommand("31");
                            // The new command goes on air straight away; the timer below decides
                            // what follows it.
                            BeaconManager.getInstance().startAdvertising(255,command);
                            // The field was set to null just above, so this test always passes and
                            // a new Timer is always created here.
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // java.util.Timer runs the task once, on its own background
                                // thread, 1000 ms later. The start command is therefore advertised
                                // for about one second before it is replaced.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();
                                        // After a start, the advertisement is swapped for "10"
                                        // instead of being left off; this follow-up comes only
                                        // after start commands, never after stops.
                                        byte[] followUp = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255,followUp);
                                    }
                                }, 1000);
                            }
                        }else {
                            // Direct-write payload: the first byte matches the beacon command's
                            // text, 0x31 for "31", and the second byte is always 0x00 in this
                            // class.
                            byte[] data = new byte[]{0x31, 0x00};
                            // The write is queued on bleDevice and its result arrives later
                            // through the callback, so the click handler returns before the device
                            // has answered.
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                            // Success only logs a fixed message; the animation
                                            // started above is already running, so nothing else
                                            // changes.
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // A failed write is not retried. The animation started
                                        // above is paused again.
                                        @Override
                                        public void onWriteFailure(final BleException exception) {
                                            wave_01.pause();
                                        }
                                    });
                        }
                    }

                } else {
                    // Stop branch, taken when tile 1 itself is playing. The whole group is paused
                    // again even though only wave_01 was active, which keeps the group consistent.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Stop commands follow the same routing order as starts.
                    if (isRemoteControl){
                        // "0" is the remote stop code shared by tiles 1–9.
                        sendJson("0");
                    }else {
                        // The beacon stop path mirrors the start path, including the cancel of any
                        // pending follow-up, so a start's "10" cannot come back after this stop.
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "30" is the first group's stop command, the same pattern as the
                            // starts with 0 in place of a tile number.
                            byte[] command = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            // Always true again, because the field was cleared just above.
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // After a stop the task only ends the advertisement: no follow-up
                                // command is broadcast, so the air stays quiet until the next tap.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();

                                    }
                                }, 1000);
                            }
                        }else {
                            // Stop bytes for the first group: 0x30 followed by the constant 0x00.
                            byte[] data = new byte[]{0x30, 0x00};
                            // Same service and characteristic as the start write, so the device
                            // receives starts and stops on one channel.
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // A failed stop changes nothing on screen; the tiles are
                                        // already paused, so the display can show off while the
                                        // device never received the stop.
                                        @Override
                                        public void onWriteFailure(final BleException exception) {

                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Tile 2: start codes "2", "32" and {0x32, 0x00}; stop codes "0", "30" and {0x30, 0x00},
        // shared with the rest of the first group.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True when wave_02 is idle, including the case where another tile of the group is
                // animating; that tile is paused just below.
                if (wave_02.isPlaying() == false) {

                    // Tapping tile 2 while tile 5 plays pauses wave_05 here, so the screen moves
                    // straight from tile 5 to tile 2.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Only the tapped tile is replayed after the group-wide pause.
                    wave_02.play();

                    if (isRemoteControl){
                        // Remote start for tile 2; the receiver gets "2" with mode
                        // "AloneRhythmPattern" in the same JSON message.
                        sendJson("2");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Tile 2's beacon start, "32": prefix "3" plus tile number 2.
                            byte[] command = BleUtil.getBleCommand("32");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // Same one-second handover to "10" as tile 1; a tap within that
                                // second cancels it at the top of this branch.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();
                                        // The follow-up text does not depend on the tile, so every
                                        // start in either group ends up advertising "10".
                                        byte[] followUp = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255,followUp);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x32 is tile 2's start byte, matching the beacon text "32".
                            byte[] data = new byte[]{0x32, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(final BleException exception) {
                                            // If the write fails the tile goes back to paused, so
                                            // the tile no longer shows as active; the other tiles
                                            // were paused before the write and stay paused, so no
                                            // tile in the group plays.
                                            wave_02.pause();
                                        }
                                    });
                        }
                    }

                } else {
                    // Tile 2 is playing, so this tap turns it off; the other first-group tiles are
                    // paused too, though only wave_02 could be active here.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (isRemoteControl){
                        // The same "0" as every first-group stop, so the receiver cannot tell
                        // which tile was switched off.
                        sendJson("0");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Stop commands are shared, so tile 2 broadcasts the same "30" as tile
                            // 1.
                            byte[] command = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();

                                    }
                                }, 1000);
                            }
                        }else {
                            // Same {0x30, 0x00} stop payload as tile 1.
                            byte[] data = new byte[]{0x30, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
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
            }
        });

        // Tile 3: start codes "3", "33" and {0x33, 0x00}; stop codes are the group's shared "0",
        // "30" and {0x30, 0x00}.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on tile 3 finds it playing and falls through to the stop branch.
                if (wave_03.isPlaying() == false) {

                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Started once its group has been cleared, which keeps wave_03 the only
                    // animated tile among 1–9.
                    wave_03.play();

                    if (isRemoteControl){
                        // Remote start text for tile 3 is "3".
                        sendJson("3");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Tile 3 → "33", following the "3" plus tile number rule.
                            byte[] command = BleUtil.getBleCommand("33");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // Its follow-up to "10" fires 1000 ms later unless another beacon
                                // send cancels it first.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] followUp = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255,followUp);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x33 is the first byte for tile 3's start.
                            byte[] data = new byte[]{0x33, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(final BleException exception) {
                                            // A failed write returns wave_03 to paused, the same
                                            // reversal the other start branches use.
                                            wave_03.pause();
                                        }
                                    });
                        }
                    }

                } else {
                    // Tile 3 stop: the group is cleared before any command goes out.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (isRemoteControl){
                        // "0" stops whichever first-group pattern is running on the receiving
                        // side.
                        sendJson("0");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Shared stop text for the first group.
                            byte[] command = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // Ends the stop broadcast after a second without a follow-up.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();

                                    }
                                }, 1000);
                            }
                        }else {
                            // Same two-byte stop as the other first-group tiles.
                            byte[] data = new byte[]{0x30, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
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
            }
        });

        // Tile 4: start codes "4", "34" and {0x34, 0x00}; stop codes "0", "30" and {0x30, 0x00}.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Idle or paused wave_04 means this tap is a start.
                if (wave_04.isPlaying() == false) {

                    // Clears any first-group tile, for example wave_09, before tile 4 takes over.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Tile 4 starts animating before the command is confirmed.
                    wave_04.play();

                    if (isRemoteControl){
                        // Remote start text is the tile number, "4".
                        sendJson("4");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "34" is tile 4's beacon start command.
                            byte[] command = BleUtil.getBleCommand("34");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // One second later, "34" is replaced on air by the common
                                // follow-up.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] followUp = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255,followUp);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x34 is the start byte for tile 4.
                            byte[] data = new byte[]{0x34, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(final BleException exception) {
                                            // A failed start returns tile 4 to paused, so nothing
                                            // in its group stays animated.
                                            wave_04.pause();
                                        }
                                    });
                        }
                    }

                } else {
                    // Stop for tile 4: the whole first group is paused.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (isRemoteControl){
                        // Remote stop shared by tiles 1–9.
                        sendJson("0");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop, identical for the group.
                            byte[] command = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();

                                    }
                                }, 1000);
                            }
                        }else {
                            // Stop bytes shared across tiles 1–9.
                            byte[] data = new byte[]{0x30, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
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
            }
        });

        // Tile 5: start codes "5", "35" and {0x35, 0x00}; stop codes "0", "30" and {0x30, 0x00}.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start branch when wave_05 is not animating.
                if (wave_05.isPlaying() == false) {

                    // Group-wide pause so tile 5 replaces whatever first-group tile was active.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Tile 5 becomes the single active tile of the first group.
                    wave_05.play();

                    if (isRemoteControl){
                        // Remote start "5" for tile 5.
                        sendJson("5");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "35" follows the prefix rule for tile 5.
                            byte[] command = BleUtil.getBleCommand("35");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // After 1000 ms the background thread stops "35" and broadcasts
                                // the follow-up.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] followUp = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255,followUp);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x35 leads tile 5's start payload.
                            byte[] data = new byte[]{0x35, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(final BleException exception) {
                                            // A failed write leaves every first-group tile paused
                                            // again.
                                            wave_05.pause();
                                        }
                                    });
                        }
                    }

                } else {
                    // Tile 5 stop path: pause the group, then send the stop.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (isRemoteControl){
                        // Same "0" as the other stops in this group.
                        sendJson("0");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Shared "30" beacon stop.
                            byte[] command = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();

                                    }
                                }, 1000);
                            }
                        }else {
                            // Shared stop payload.
                            byte[] data = new byte[]{0x30, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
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
            }
        });

        // Tile 6: start codes "6", "36" and {0x36, 0x00}; stop codes "0", "30" and {0x30, 0x00}.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wave_06 not animating means a start.
                if (wave_06.isPlaying() == false) {

                    // The exclusive pause for tiles 1–9 runs before tile 6 plays.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Animation first, command second, as in every tile.
                    wave_06.play();

                    if (isRemoteControl){
                        // Tile 6 sends "6" over the remote route.
                        sendJson("6");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Tile 6's beacon start is "36".
                            byte[] command = BleUtil.getBleCommand("36");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // Delayed change from "36" to "10" one second later.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] followUp = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255,followUp);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x36 is tile 6's first byte.
                            byte[] data = new byte[]{0x36, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(final BleException exception) {
                                            // The failure callback pauses wave_06 only; the rest
                                            // of the group was paused before the write.
                                            wave_06.pause();
                                        }
                                    });
                        }
                    }

                } else {
                    // Stop path for tile 6.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (isRemoteControl){
                        // First-group remote stop.
                        sendJson("0");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // First-group beacon stop.
                            byte[] command = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();

                                    }
                                }, 1000);
                            }
                        }else {
                            // First-group write stop.
                            byte[] data = new byte[]{0x30, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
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
            }
        });

        // Tile 7: start codes "7", "37" and {0x37, 0x00}; stop codes "0", "30" and {0x30, 0x00}.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A start unless wave_07 is already animating.
                if (wave_07.isPlaying() == false) {

                    // Keeps the first group exclusive before tile 7 plays.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Tile 7 animates from here until it is tapped again, another first-group tile
                    // is tapped, its write fails, or the fragment hides.
                    wave_07.play();

                    if (isRemoteControl){
                        // Remote text "7" for tile 7.
                        sendJson("7");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "37": prefix "3", tile 7.
                            byte[] command = BleUtil.getBleCommand("37");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // Follow-up scheduled for 1000 ms, like the other starts.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] followUp = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255,followUp);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x37 for tile 7.
                            byte[] data = new byte[]{0x37, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(final BleException exception) {
                                            // Write failure pauses tile 7 again.
                                            wave_07.pause();
                                        }
                                    });
                        }
                    }

                } else {
                    // Tile 7 stop.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (isRemoteControl){
                        // Shared remote stop.
                        sendJson("0");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Shared beacon stop.
                            byte[] command = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();

                                    }
                                }, 1000);
                            }
                        }else {
                            // Shared stop payload.
                            byte[] data = new byte[]{0x30, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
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
            }
        });

        // Tile 8: start codes "8", "38" and {0x38, 0x00}; stop codes "0", "30" and {0x30, 0x00}.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A start when wave_08 is idle.
                if (wave_08.isPlaying() == false) {

                    // Group-wide pause before tile 8 plays.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Tile 8 becomes the active first-group tile.
                    wave_08.play();

                    if (isRemoteControl){
                        // Remote start "8".
                        sendJson("8");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon start "38".
                            byte[] command = BleUtil.getBleCommand("38");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // Replaced by "10" after one second unless cancelled.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] followUp = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255,followUp);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x38 for tile 8.
                            byte[] data = new byte[]{0x38, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(final BleException exception) {
                                            // Failure pauses tile 8 again.
                                            wave_08.pause();
                                        }
                                    });
                        }
                    }

                } else {
                    // Tile 8 stop.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (isRemoteControl){
                        // Shared remote stop "0".
                        sendJson("0");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Shared beacon stop "30".
                            byte[] command = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();

                                    }
                                }, 1000);
                            }
                        }else {
                            // Shared stop bytes.
                            byte[] data = new byte[]{0x30, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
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
            }
        });

        // Tile 9, last of the first group: start codes "9", "39" and {0x39, 0x00}; stop codes "0",
        // "30" and {0x30, 0x00}.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A start when wave_09 is idle.
                if (wave_09.isPlaying() == false) {

                    // Still pauses only wave_01–wave_09, so an active tile in the 10–12 group
                    // keeps running.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // Tile 9 becomes the only active tile of the first group.
                    wave_09.play();

                    if (isRemoteControl){
                        // Remote start "9", the highest single-digit code sent.
                        sendJson("9");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "39" completes the "31"–"39" range used by tiles 1–9.
                            byte[] command = BleUtil.getBleCommand("39");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // One-second handover to the follow-up, as for every start.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] followUp = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255,followUp);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x39, the last first-group start byte.
                            byte[] data = new byte[]{0x39, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(final BleException exception) {
                                            // Failure pauses tile 9 again.
                                            wave_09.pause();
                                        }
                                    });
                        }
                    }

                } else {
                    // Tile 9 stop.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (isRemoteControl){
                        // Shared remote stop "0".
                        sendJson("0");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Shared beacon stop "30".
                            byte[] command = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();

                                    }
                                }, 1000);
                            }
                        }else {
                            // Shared stop bytes.
                            byte[] data = new byte[]{0x30, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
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
            }
        });

        // Tile 10 opens the second group, whose codes use a different numbering: start sends "11",
        // "41" or {0x41, 0x00}, and stop sends "20", "40" or {0x40, 0x00}.
        wave_10_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle test on wave_10 alone; first-group tiles play no part in it.
                if (wave_10.isPlaying() == false) {

                    // Only the second group is paused, so a running first-group tile is left
                    // untouched and both groups can be active at once.
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();

                    // Tile 10 becomes the active tile of the second group.
                    wave_10.play();

                    if (isRemoteControl){
                        // The remote code is offset by one from the tile number: tile 10 sends
                        // "11", tile 11 "12", tile 12 "13".
                        sendJson("11");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Second-group beacon commands use prefix "4": tile 10 → "41", tile 11
                            // → "42", tile 12 → "43".
                            byte[] command = BleUtil.getBleCommand("41");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // The same delayed change to "10" as in the first group, even
                                // though the start came from the second group.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();
                                        // The follow-up is the same text after starts in either
                                        // group.
                                        byte[] followUp = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255,followUp);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x41 matches the beacon text "41"; the second byte stays 0x00.
                            byte[] data = new byte[]{0x41, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(final BleException exception) {
                                            // A failed write returns tile 10 to paused;
                                            // second-group tiles were already paused.
                                            wave_10.pause();
                                        }
                                    });
                        }
                    }

                } else {
                    // Stop branch: only the second group is paused, so a first-group pattern keeps
                    // running on screen.
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();

                    if (isRemoteControl){
                        // "20" is the remote stop shared by tiles 10–12, distinct from the first
                        // group's "0".
                        sendJson("20");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "40" is the second group's beacon stop: prefix "4" with 0 in place
                            // of a position.
                            byte[] command = BleUtil.getBleCommand("40");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // As after first-group stops, the advertisement just ends after
                                // 1000 ms.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();

                                    }
                                }, 1000);
                            }
                        }else {
                            // Second-group stop bytes: 0x40 followed by 0x00.
                            byte[] data = new byte[]{0x40, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // A failed stop is ignored, so the tiles stay paused
                                        // whatever the device did.
                                        @Override
                                        public void onWriteFailure(final BleException exception) {

                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Tile 11: start codes "12", "42" and {0x42, 0x00}; stop codes "20", "40" and {0x40,
        // 0x00}.
        wave_11_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A start when wave_11 is idle.
                if (wave_11.isPlaying() == false) {

                    // Exclusive pause limited to tiles 10–12.
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();

                    // Tile 11 becomes the active second-group tile.
                    wave_11.play();

                    if (isRemoteControl){
                        // Remote start "12" for tile 11, one above its position.
                        sendJson("12");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "42" is tile 11's beacon start.
                            byte[] command = BleUtil.getBleCommand("42");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // Swapped for "10" one second later.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] followUp = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255,followUp);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x42 for tile 11.
                            byte[] data = new byte[]{0x42, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(final BleException exception) {
                                            // Failure pauses tile 11 again.
                                            wave_11.pause();
                                        }
                                    });
                        }
                    }

                } else {
                    // Tile 11 stop, limited to the second group.
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();

                    if (isRemoteControl){
                        // Shared second-group remote stop "20".
                        sendJson("20");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Shared second-group beacon stop "40".
                            byte[] command = BleUtil.getBleCommand("40");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();

                                    }
                                }, 1000);
                            }
                        }else {
                            // Shared second-group stop bytes.
                            byte[] data = new byte[]{0x40, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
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
            }
        });

        // Tile 12: start codes "13", "43" and {0x43, 0x00}; stop codes "20", "40" and {0x40,
        // 0x00}.
        wave_12_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A start when wave_12 is idle.
                if (wave_12.isPlaying() == false) {

                    // Clears tiles 10–12 before tile 12 plays.
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();

                    // Tile 12 becomes the active second-group tile.
                    wave_12.play();

                    if (isRemoteControl){
                        // Remote start "13" for tile 12.
                        sendJson("13");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "43", the last second-group start command.
                            byte[] command = BleUtil.getBleCommand("43");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                // One-second delayed follow-up, as for every start.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] followUp = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255,followUp);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x43 for tile 12.
                            byte[] data = new byte[]{0x43, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(final BleException exception) {
                                            // Failure pauses tile 12 again.
                                            wave_12.pause();
                                        }
                                    });
                        }
                    }

                } else {
                    // Tile 12 stop, limited to the second group.
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();

                    if (isRemoteControl){
                        // Shared remote stop "20".
                        sendJson("20");
                    }else {
                        if (noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Shared beacon stop "40".
                            byte[] command = BleUtil.getBleCommand("40");
                            BeaconManager.getInstance().startAdvertising(255,command);
                            if (bluetoothRadioTimer == null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        //更改广播。
                                        BeaconManager.getInstance().stopAdvertising();

                                    }
                                }, 1000);
                            }
                        }else {
                            // Shared second-group stop bytes.
                            byte[] data = new byte[]{0x40, 0x00};
                            BleManager.getInstance().write(
                                    bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                                    "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                                    data,
                                    new BleWriteCallback() {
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
            }
        });


    }

    /**
     * Sends one command to the friend stored under "friend_id". The data argument carries the tile
     * code, for example "4" to start tile 4, "20" to stop the second group or "30" when the
     * fragment hides; every other field is fixed or read from preferences at call time.
     */
    private void sendJson(String data) {
        // A fresh map per call, which is then stored in the jsonMap field.
        jsonMap = new HashMap<>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        // Missing preferences become "" rather than null, so the map never holds null values.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        // The receiver id is read here and again for the send below; both reads use the same key
        // and default.
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", data);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        // Fixed mode tag sent with every command from this fragment.
        jsonMap.put("mode", "AloneRhythmPattern");
        jsonMap.put("deviceName", "");
        // Gson writes the map's entries in HashMap iteration order, so the key order in the text
        // is not fixed.
        jsonStr = new Gson().toJson(jsonMap);

        // Delivery goes through the application singleton; if "friend_id" is missing it gets the
        // "" default like the payload above.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * Left empty; the fragment has nothing to fetch and starts with every tile paused.
     */
    @Override
    protected void loadData() {

    }

    /**
     * When a visible fragment is hidden, all twelve tiles are paused and one all-stop command is
     * sent on the current route. Becoming visible sends nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isAdded check skips hints delivered while the fragment is not attached; hints that
        // make the fragment visible are ignored.
        if (isAdded() && !isVisibleToUser) {

            // Both groups are paused here, unlike the tap handlers, which each clear only their
            // own group.
            wave_01.pause();
            wave_02.pause();
            wave_03.pause();
            wave_04.pause();
            wave_05.pause();
            wave_06.pause();
            wave_07.pause();
            wave_08.pause();
            wave_09.pause();
            wave_10.pause();
            wave_11.pause();
            wave_12.pause();

            if (isRemoteControl) {
                // "30" is the remote all-stop code; tiles 1–9 also use "30" as a beacon stop, but
                // over the remote route the code is "30" only here and in onDestroyView.
                sendJson("30");
            }else {
                // The same three-way routing as the taps, with one command covering both groups.
                if (noBleBluetooth){
                    BeaconManager.getInstance().stopAdvertising();
                    if (bluetoothRadioTimer != null){
                        // Cancelling stops a pending "10" follow-up from a recent start from
                        // replacing the all-stop on air.
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }
                    // "00" is the beacon all-stop command.
                    byte[] command = BleUtil.getBleCommand("00");
                    BeaconManager.getInstance().startAdvertising(255,command);
                    if (bluetoothRadioTimer == null){
                        bluetoothRadioTimer = new Timer();
                        // Stops the all-stop advertisement after 1000 ms with no follow-up; this
                        // Timer stays in the field for the next send to cancel.
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                //更改广播。
                                BeaconManager.getInstance().stopAdvertising();
                            }
                        }, 1000);
                    }
                }else {
                    // Direct-write all-stop: both bytes zero.
                    byte[] data = new byte[]{0x00, 0x00};
                    BleManager.getInstance().write(
                            bleDevice,
                            "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                            "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                            data,
                            new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }

                                // Failure is ignored; the tiles are already paused.
                                @Override
                                public void onWriteFailure(final BleException exception) {

                                }
                            });
                }
            }
        }
    }

    /**
     * When the view is torn down, the same pause-and-stop steps as setUserVisibleHint run, with no
     * visibility check, so the stop command is also sent when the fragment's view is destroyed
     * while it is showing.
     */
    @Override
    public void onDestroyView() {
        // The fields still hold the view objects after super.onDestroyView(), so the pause calls
        // below can still reach them.
        super.onDestroyView();
        wave_01.pause();
        wave_02.pause();
        wave_03.pause();
        wave_04.pause();
        wave_05.pause();
        wave_06.pause();
        wave_07.pause();
        wave_08.pause();
        wave_09.pause();
        wave_10.pause();
        wave_11.pause();
        wave_12.pause();

        // Remote route sends the same "30" all-stop as when the fragment is hidden.
        if (isRemoteControl) {
            sendJson("30");
        }else {
            // The beacon all-stop goes out here as well, cancelling any pending follow-up first.
            if (noBleBluetooth){
                BeaconManager.getInstance().stopAdvertising();
                if (bluetoothRadioTimer != null){
                    bluetoothRadioTimer.cancel();
                    bluetoothRadioTimer = null;
                }
                // The same "00" all-stop as when the fragment is hidden.
                byte[] command = BleUtil.getBleCommand("00");
                BeaconManager.getInstance().startAdvertising(255,command);
                if (bluetoothRadioTimer == null){
                    // The task refers to this local rather than the field, so it cancels exactly
                    // the Timer it runs on even if the field is replaced later.
                    final Timer destroyTimer = new Timer();
                    bluetoothRadioTimer = destroyTimer;
                    destroyTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //更改广播。
                            BeaconManager.getInstance().stopAdvertising();
                            // Cancelling from inside its own task ends this Timer once the
                            // advertisement is stopped, because no later tap on this view can do
                            // so.
                            destroyTimer.cancel();
                        }
                    }, 1000);
                }
            }else {
                // The all-stop bytes {0x00, 0x00} go straight to bleDevice.
                byte[] data = new byte[]{0x00, 0x00};
                BleManager.getInstance().write(
                        bleDevice,
                        "0000aaa0-0000-1000-8000-00805f9b34fb", //service uuid
                        "0000aaa1-0000-1000-8000-00805f9b34fb", //character uuid
                        data,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");
                            }

                            // A failed final stop is ignored.
                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
            }
        }
    }
}
