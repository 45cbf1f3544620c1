/*
 * Shows two rows of nine animated GIF tiles, and a tap on a tile toggles its animation while
 * sending a matching start or stop code to a device or to a remote peer. Each tap handler pauses
 * every tile in its own row before playing the tapped one, so at most one tile per row animates,
 * while the two rows never pause each other. The code goes out by one of three routes, chosen on
 * each tap from application-wide flags: a JSON message built in sendJson, a BLE advertisement
 * through BeaconManager with a one-second follow-up timer, or a two-byte GATT write through
 * BleManager. A single timer field is shared by every handler, by the visibility hook and by view
 * teardown, and each of them cancels it before use. findView must fill the view fields before
 * initEvents, setUserVisibleHint or onDestroyView touch them.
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
 * The screen keeps no saved state of its own. Whether a tile is on is read back from its GifView
 * each time, and the only other long-lived state is the shared timer field.
 */
public class MoreShockMode18_Discharge extends BaseFragment {

    /**
     * Top-row animations, indexed 01 to 09. A handler reads isPlaying on the tapped one to choose
     * between start and stop, so these views also serve as the row's on/off record.
     */
    private GifView first_wave_01;
    private GifView first_wave_02;
    private GifView first_wave_03;
    private GifView first_wave_04;
    private GifView first_wave_05;
    private GifView first_wave_06;
    private GifView first_wave_07;
    private GifView first_wave_08;
    private GifView first_wave_09;

    /**
     * Top-row touch targets. Each one gets a single listener in initEvents, and that listener acts
     * on the GifView with the same index.
     */
    private RelativeLayout first_wave_01_Tap;
    private RelativeLayout first_wave_02_Tap;
    private RelativeLayout first_wave_03_Tap;
    private RelativeLayout first_wave_04_Tap;
    private RelativeLayout first_wave_05_Tap;
    private RelativeLayout first_wave_06_Tap;
    private RelativeLayout first_wave_07_Tap;
    private RelativeLayout first_wave_08_Tap;
    private RelativeLayout first_wave_09_Tap;

    /**
     * Bottom-row animations. Their play state is kept apart from the top row: no bottom-row
     * handler touches a first_wave view, and no top-row handler touches these.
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
     * Bottom-row touch targets, paired by index with wave_01 to wave_09.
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
     * The last JSON text built by sendJson. Every call overwrites it, and nothing else in this
     * class reads it.
     */
    private String jsonStr;

    /**
     * The map behind jsonStr. sendJson replaces it with a fresh HashMap on each call, so no key
     * carries over from one message to the next.
     */
    private HashMap<String, String> jsonMap;
    /**
     * The one pending advertising follow-up, shared by all eighteen tap handlers, by
     * setUserVisibleHint and by onDestroyView. Each user cancels and nulls it before it advertises
     * again, so a new tap inside the one-second window drops the earlier tap's follow-up. The
     * field is not cleared after its task runs, so the next cancel only ends that Timer's
     * background thread.
     */
    private Timer bluetoothRadioTimer;

	/**
	 * Supplies the layout to inflate. That layout must declare all thirty-six ids looked up in
	 * findView; a missing id gives a null field, and the first listener or pause call on it
	 * throws.
	 */
	@Override
	protected int setViewId() {
		return R.layout.more_shock_mode18_discharge_layout;
	}

	/**
	 * Left empty: nothing is restored from the Bundle, so after a rebuild every tile's on/off
	 * state comes only from the freshly found GifViews.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void findView(View view) {
        // Looks up each view by the id of the same name. Each cast assumes the layout gives that
        // id this type; a mismatch throws ClassCastException here, before any listener is
        // attached.
        first_wave_01 = (GifView) view.findViewById(R.id.first_wave_01);
        first_wave_02 = (GifView) view.findViewById(R.id.first_wave_02);
        first_wave_03 = (GifView) view.findViewById(R.id.first_wave_03);
        first_wave_04 = (GifView) view.findViewById(R.id.first_wave_04);
        first_wave_05 = (GifView) view.findViewById(R.id.first_wave_05);
        first_wave_06 = (GifView) view.findViewById(R.id.first_wave_06);
        first_wave_07 = (GifView) view.findViewById(R.id.first_wave_07);
        first_wave_08 = (GifView) view.findViewById(R.id.first_wave_08);
        first_wave_09 = (GifView) view.findViewById(R.id.first_wave_09);

        // Taps are caught by these RelativeLayout containers, not by the GifViews, so each
        // listener below is set on a container and then acts on the paired animation.
        first_wave_01_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_01_Tap);
        first_wave_02_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_02_Tap);
        first_wave_03_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_03_Tap);
        first_wave_04_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_04_Tap);
        first_wave_05_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_05_Tap);
        first_wave_06_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_06_Tap);
        first_wave_07_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_07_Tap);
        first_wave_08_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_08_Tap);
        first_wave_09_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_09_Tap);

        // The bottom-row animations come from their own ids, so the two rows are looked up, and
        // later toggled, as separate groups.
        wave_01 = (GifView) view.findViewById(R.id.wave_01);
        wave_02 = (GifView) view.findViewById(R.id.wave_02);
        wave_03 = (GifView) view.findViewById(R.id.wave_03);
        wave_04 = (GifView) view.findViewById(R.id.wave_04);
        wave_05 = (GifView) view.findViewById(R.id.wave_05);
        wave_06 = (GifView) view.findViewById(R.id.wave_06);
        wave_07 = (GifView) view.findViewById(R.id.wave_07);
        wave_08 = (GifView) view.findViewById(R.id.wave_08);
        wave_09 = (GifView) view.findViewById(R.id.wave_09);

        // Bottom-row tap containers. initEvents dereferences them right away, so each id has to
        // resolve.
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
	 * Registers one click listener per tile, all following one template. Check isPlaying on the
	 * tapped GifView, pause the whole row, then either play the tile and send its start code, or
	 * leave it paused and send the row's stop code. Top-row tile n sends "n" remotely, advertises
	 * "3n" or writes byte 0x3n. Bottom-row tile n sends "1n", advertises "4n" or writes 0x4n. The
	 * stop codes are "0", "30" and 0x30 for the top row, and "20", "40" and 0x40 for the bottom
	 * row.
	 */
	@Override
    protected void initEvents() {
        // Top-row tile 1, commented in full here. The other tiles repeat the same steps with their
        // own codes.
        first_wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice rests only on the tapped tile. If tile 4 is playing and tile 1 is
                // tapped, tile 1 is not playing, so this takes the start branch: tile 4 is paused
                // and tile 1's start code goes out, with no stop code sent in between.
                if(!first_wave_01.isPlaying()){
                    // Pausing all nine, the tapped one included, before playing keeps one
                    // animation running in the row. Without this loop two tiles could animate
                    // while the device follows only the last code it received.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // The animation starts before any code is sent, so the tile shows as on while
                    // the send is still pending. Only the GATT route later turns it back off, and
                    // only if the write fails.
                    first_wave_01.play();
                    // The remote flag is tested first. When both flags are true, the message goes
                    // to the peer and no local radio is used.
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // Start code for top tile 1 to the remote peer; the digit equals the tile
                        // index, 1 to 9. This route gets no result back, so the animation stays on
                        // whatever happens to the message.
                        sendJson("1");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        // Stops whatever advertisement is still running before a new payload is
                        // set, including one started by an earlier tap or by its follow-up.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancelling the shared Timer drops a follow-up still pending from an
                        // earlier tap. Without this, that task could fire within the next second
                        // and replace this tap's payload with "10" early.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Builds the advertising payload from the two-character code "31"; the top
                        // row uses 3 as the first digit and the tile index as the second.
                        byte[] localdata = BleUtil.getBleCommand("31");
                        // Starts advertising the payload. 0xff is passed unchanged in every
                        // advertising call in this class.
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        // The field was just set to null, so this check always passes and a new
                        // Timer is created for every tap on this route.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // The task runs once, 1000 ms later, on the Timer's own background
                            // thread. It touches only BeaconManager and never the views, so it
                            // needs no hop to the UI thread.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // One second after the start payload went out, advertising is
                                    // stopped and the payload built from "10" is advertised
                                    // instead. That payload stays on the air until a later tap,
                                    // the hide hook or teardown stops it.
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // GATT route: two bytes, the first 0x31 for this tile. The second byte is
                        // 0x00 in every write in this class.
                        byte[] data = new byte[]{0x31, 0x00};
                        // Writes to the characteristic ending aaa1, inside the service ending
                        // aaa0, on MuSeApplication.bleDevice. The result arrives later through the
                        // callback, after this click handler has already returned.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        // On success the only action is a log line at error level
                                        // with tag "ddd"; the animation had already been started.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // On a failed write only the tapped tile is paused, so the
                                        // view goes back to off to match a command that was not
                                        // delivered. The other eight were already paused before
                                        // the write.
                                        first_wave_01.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch, reached only when the tapped tile is already playing. All nine
                    // are paused, though the start branch allows just one of them to be running.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    // The remote stop sends "0" whichever top-row tile was tapped, so the peer
                    // learns that the row stopped but not which tile.
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        // Same advertising reset as the start branch, so a start follow-up still
                        // pending cannot replace this stop payload with "10".
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Stop payload "30", the same for all nine top-row tiles.
                        byte[] localdata = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        // The stop follow-up only ends advertising after 1000 ms; unlike the start
                        // branch, it puts no "10" payload on the air afterwards.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else { //使用蓝牙4.0模式发送数据

                        // Stop write {0x30, 0x00}, shared by every top-row tile.
                        byte[] data = new byte[]{0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failed stop write changes nothing here; the tiles are
                                    // already paused, and nothing is retried.
                                    @Override
                                    public void onWriteFailure(final BleException exception) {

                                    }
                                });
                    }
                }
            }
        });

         // Bottom-row tile 1. The steps match top tile 1, but this handler pauses only wave_01 to
         // wave_09, so a playing top-row tile keeps animating next to it.
         wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace: tapping while wave_01 is idle sends "11" remotely, "41" by advertising or
                // {0x41, 0x00} by GATT. Tapping again while it plays sends "20", "40" or {0x40,
                // 0x00}.
                if(!wave_01.isPlaying()){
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
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // The remote start code is 10 plus the tile index, so bottom tiles send
                        // "11" to "19", which never overlap the top row's "1" to "9".
                        sendJson("11");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        // Advertising carries one payload at a time. Starting a bottom-row tile
                        // here ends any top-row payload on the air, even though both rows'
                        // animations keep playing.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            // Because the timer field is shared across rows, this also cancels a
                            // top-row follow-up. Tap top tile 2 and then this tile within a
                            // second, and the top tap's "10" never goes out; only this tap's
                            // follow-up fires.
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertising code "41": first digit 4 for the bottom row, second digit
                        // the tile index.
                        byte[] localdata = BleUtil.getBleCommand("41");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Same follow-up as the top row: after 1000 ms the payload switches to
                            // "10", so both rows fall back to one shared code.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // First byte 0x41 for bottom tile 1.
                        byte[] data = new byte[]{0x41, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // A failed start write turns only wave_01 back off.
                                        wave_01.pause();
                                    }
                                });
                    }
                } else {
                    // Bottom-row stop branch. Only this row is paused, so a top-row animation
                    // keeps running and its last code is not withdrawn.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        // The remote stop for the bottom row is "20", unlike the top row's "0", so
                        // the peer can tell which row stopped.
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Stop payload "40", shared by all nine bottom-row tiles.
                        byte[] localdata = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // The stop follow-up only ends advertising, one second later.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // Stop write {0x40, 0x00}; its failure callback is empty, like the top
                        // row's.
                        byte[] data = new byte[]{0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

        // Top-row tile 2. Start sends "2", advertises "32" then "10" after 1000 ms, or writes
        // {0x32, 0x00}; stop uses the top row's shared codes.
        first_wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace of a quick double tap on this tile. The first tap plays it and schedules
                // the "10" follow-up. The second tap, inside the second, finds it playing, cancels
                // that follow-up and advertises "30", so "10" never goes out.
                if(!first_wave_02.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // first_wave_02 is the only tile played by this handler. Pausing the other
                    // eight first is what lets a switch from tile 1 to tile 2 happen with one tap.
                    first_wave_02.play();
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // Remote start code "2".
                        sendJson("2");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        // Ends the previous payload first; if tile 1 was tapped a moment ago, its
                        // "31" or its "10" follow-up is taken off the air here.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertising code "32" for top tile 2.
                        byte[] localdata = BleUtil.getBleCommand("32");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // A fresh one-second follow-up, which later swaps "32" for "10".
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // GATT start bytes {0x32, 0x00}.
                        byte[] data = new byte[]{0x32, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Reverts first_wave_02 only. If tile 1 was tapped after
                                        // this write was queued, this pause can arrive later and
                                        // does not touch tile 1.
                                        first_wave_02.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 2. It sends the same stop codes as tile 1, so the
                    // receiver sees the two stops as identical.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        // Remote stop "0", shared across the top row.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Stop payload "30".
                        byte[] localdata = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else { //使用蓝牙4.0模式发送数据

                        // Stop bytes {0x30, 0x00}.
                        byte[] data = new byte[]{0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

         // Bottom-row tile 2. Start sends "12", advertises "42" then "10" after a second, or
         // writes {0x42, 0x00}; stop sends "20", "40" or {0x40, 0x00}.
         wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only wave_02's state decides the branch. If wave_05 is playing, tapping here
                // starts tile 2 and pauses wave_05 without sending the bottom-row stop code.
                if(!wave_02.isPlaying()){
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
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // Remote start "12", that is 10 plus the index 2.
                        sendJson("12");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertising code "42".
                        byte[] localdata = BleUtil.getBleCommand("42");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // This replaces any Timer held in the field, whichever row or tile
                            // created it, because every handler shares the field.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // GATT start bytes {0x42, 0x00}.
                        byte[] data = new byte[]{0x42, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Reverts wave_02 only on a failed start write.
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

                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        // Bottom-row remote stop "20".
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Bottom-row stop payload "40".
                        byte[] localdata = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else { //使用蓝牙4.0模式发送数据

                        // Bottom-row stop bytes {0x40, 0x00}.
                        byte[] data = new byte[]{0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

        // Top-row tile 3. Start sends "3", advertises "33" then "10", or writes {0x33, 0x00}; stop
        // sends "0", "30" or {0x30, 0x00}.
        first_wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace of switching within the row: tile 1 plays, tile 3 is tapped, tile 3 is
                // idle, so every tile is paused, tile 3 plays and "3", "33" or 0x33 goes out. The
                // device gets no "0", "30" or 0x30 for tile 1.
                if(!first_wave_03.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_03.play();
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // Remote start "3".
                        sendJson("3");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        // Stops the current payload before "33" is set, so the earlier code never
                        // shares the air with this one.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertising code "33".
                        byte[] localdata = BleUtil.getBleCommand("33");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // GATT start bytes {0x33, 0x00}.
                        byte[] data = new byte[]{0x33, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Turns only first_wave_03 back off after a failed start
                                        // write.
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
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        // Remote stop "0"; on the remote route there is no failure path, so the
                        // tiles stay paused however the message fares.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Stop payload "30".
                        byte[] localdata = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else { //使用蓝牙4.0模式发送数据

                        // Stop bytes {0x30, 0x00}.
                        byte[] data = new byte[]{0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

         // Bottom-row tile 3. Start sends "13", advertises "43" then "10", or writes {0x43, 0x00};
         // stop sends "20", "40" or {0x40, 0x00}.
         wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check never looks at the top row, so a top tile and this tile can both read
                // as on at once.
                if(!wave_03.isPlaying()){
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
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // Remote start "13".
                        sendJson("13");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        // On the advertising route only one payload exists. If a top tile started
                        // a moment ago, its payload ends here, while its animation keeps playing.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertising code "43".
                        byte[] localdata = BleUtil.getBleCommand("43");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // GATT start bytes {0x43, 0x00}.
                        byte[] data = new byte[]{0x43, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Reverts wave_03 only.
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

                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        // Bottom-row remote stop "20".
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Bottom-row stop payload "40".
                        byte[] localdata = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else { //使用蓝牙4.0模式发送数据

                        // Bottom-row stop bytes {0x40, 0x00}.
                        byte[] data = new byte[]{0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

        // Top-row tile 4. Start sends "4", advertises "34" then "10", or writes {0x34, 0x00}; stop
        // uses "0", "30" or {0x30, 0x00}.
        first_wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If first_wave_04 was paused from outside, by a failed write, the hide hook or a
                // tap on a sibling, this check sees it as off and the next tap starts it again.
                if(!first_wave_04.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_04.play();
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // Remote start "4".
                        sendJson("4");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        // Advertising reset before the new payload, the same order as in every
                        // handler.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertising code "34".
                        byte[] localdata = BleUtil.getBleCommand("34");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // GATT start bytes {0x34, 0x00}.
                        byte[] data = new byte[]{0x34, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Reverts first_wave_04 only.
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
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        // Remote stop "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Stop payload "30".
                        byte[] localdata = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else { //使用蓝牙4.0模式发送数据

                        // Stop bytes {0x30, 0x00}.
                        byte[] data = new byte[]{0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

        // Bottom-row tile 4. Start sends "14", advertises "44" then "10", or writes {0x44, 0x00};
        // stop sends "20", "40" or {0x40, 0x00}.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle check on wave_04 alone; the other bottom tiles only affect this tile
                // through the pause loop of their own handlers.
                if(!wave_04.isPlaying()){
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
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // Remote start "14".
                        sendJson("14");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertising code "44".
                        byte[] localdata = BleUtil.getBleCommand("44");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // This follow-up runs on a new Timer thread; the Timer it replaced was
                            // cancelled just above, which also ends that older thread.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // GATT start bytes {0x44, 0x00}.
                        byte[] data = new byte[]{0x44, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Reverts wave_04 only.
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

                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        // Bottom-row remote stop "20".
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Bottom-row stop payload "40".
                        byte[] localdata = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else { //使用蓝牙4.0模式发送数据

                        // Bottom-row stop bytes {0x40, 0x00}.
                        byte[] data = new byte[]{0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

        // Top-row tile 5. Start sends "5", advertises "35" then "10", or writes {0x35, 0x00}; stop
        // uses "0", "30" or {0x30, 0x00}.
        first_wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace across routes: with the remote flag off and the beacon flag off, a tap
                // here goes down the GATT route. If bleDevice is not connected, the write fails
                // and only first_wave_05 is paused again.
                if(!first_wave_05.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_05.play();
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // Remote start "5".
                        sendJson("5");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertising code "35".
                        byte[] localdata = BleUtil.getBleCommand("35");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // Follow-up that swaps "35" for "10" after 1000 ms unless a later tap
                            // cancels it first.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // GATT start bytes {0x35, 0x00}.
                        byte[] data = new byte[]{0x35, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Reverts first_wave_05 only.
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
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        // Remote stop "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Stop payload "30".
                        byte[] localdata = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else { //使用蓝牙4.0模式发送数据

                        // Stop bytes {0x30, 0x00}.
                        byte[] data = new byte[]{0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

         // Bottom-row tile 5. Start sends "15", advertises "45" then "10", or writes {0x45, 0x00};
         // stop sends "20", "40" or {0x40, 0x00}.
         wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // If wave_05 is playing, a tap here goes down the stop branch; if any other
                 // bottom tile is playing instead, it goes down the start branch.
                 if(!wave_05.isPlaying()){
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
                     if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                         // Remote start "15".
                         sendJson("15");

                     } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                         BeaconManager.getInstance().stopAdvertising();
                         if (bluetoothRadioTimer != null) {
                             bluetoothRadioTimer.cancel();
                             bluetoothRadioTimer = null;
                         }
                         // Advertising code "45".
                         byte[] localdata = BleUtil.getBleCommand("45");
                         BeaconManager.getInstance().startAdvertising(0xff, localdata);

                         if (bluetoothRadioTimer == null) {
                             bluetoothRadioTimer = new Timer();
                             bluetoothRadioTimer.schedule(new TimerTask() {
                                 @Override
                                 public void run() {
                                     BeaconManager.getInstance().stopAdvertising();
                                     byte[] localdata = BleUtil.getBleCommand("10");
                                     BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                 }
                             }, 1000);
                         }
                     } else {//使用蓝牙4.0模式发送数据

                         // GATT start bytes {0x45, 0x00}.
                         byte[] data = new byte[]{0x45, 0x00};
                         BleManager.getInstance().write(
                                 MuSeApplication.bleDevice,
                                 "0000aaa0-0000-1000-8000-00805f9b34fb",
                                 "0000aaa1-0000-1000-8000-00805f9b34fb",
                                 data,
                                 new BleWriteCallback() {

                                     @Override
                                     public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                         Log.e("ddd", "发送数据成功");
                                     }

                                     @Override
                                     public void onWriteFailure(final BleException exception) {
                                         // Reverts wave_05 only.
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

                     if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                         // Bottom-row remote stop "20".
                         sendJson("20");
                     } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                         BeaconManager.getInstance().stopAdvertising();
                         if (bluetoothRadioTimer != null) {
                             bluetoothRadioTimer.cancel();
                             bluetoothRadioTimer = null;
                         }
                         // Bottom-row stop payload "40".
                         byte[] localdata = BleUtil.getBleCommand("40");
                         BeaconManager.getInstance().startAdvertising(0xff, localdata);

                         if (bluetoothRadioTimer == null) {
                             bluetoothRadioTimer = new Timer();
                             bluetoothRadioTimer.schedule(new TimerTask() {
                                 @Override
                                 public void run() {
                                     BeaconManager.getInstance().stopAdvertising();
                                 }
                             }, 1000);
                         }
                     } else { //使用蓝牙4.0模式发送数据

                         // Bottom-row stop bytes {0x40, 0x00}.
                         byte[] data = new byte[]{0x40, 0x00};
                         BleManager.getInstance().write(
                                 MuSeApplication.bleDevice,
                                 "0000aaa0-0000-1000-8000-00805f9b34fb",
                                 "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

        // Top-row tile 6. Start sends "6", advertises "36" then "10", or writes {0x36, 0x00}; stop
        // uses "0", "30" or {0x30, 0x00}.
        first_wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace: tile 6 idle, so this is a start. Beacon route: "36" goes on air now, "10"
                // replaces it one second later. GATT route: {0x36, 0x00} is written once, with no
                // follow-up.
                if(!first_wave_06.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_06.play();
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // Remote start "6".
                        sendJson("6");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertising code "36".
                        byte[] localdata = BleUtil.getBleCommand("36");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // GATT start bytes {0x36, 0x00}.
                        byte[] data = new byte[]{0x36, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Reverts first_wave_06 only.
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
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        // Remote stop "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Stop payload "30".
                        byte[] localdata = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else { //使用蓝牙4.0模式发送数据

                        // Stop bytes {0x30, 0x00}.
                        byte[] data = new byte[]{0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

         // Bottom-row tile 6. Start sends "16", advertises "46" then "10", or writes {0x46, 0x00};
         // stop sends "20", "40" or {0x40, 0x00}.
         wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Branch decided by wave_06 alone.
                 if(!wave_06.isPlaying()){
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
                     if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                         // Remote start "16".
                         sendJson("16");

                     } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                         BeaconManager.getInstance().stopAdvertising();
                         if (bluetoothRadioTimer != null) {
                             bluetoothRadioTimer.cancel();
                             bluetoothRadioTimer = null;
                         }
                         // Advertising code "46".
                         byte[] localdata = BleUtil.getBleCommand("46");
                         BeaconManager.getInstance().startAdvertising(0xff, localdata);

                         if (bluetoothRadioTimer == null) {
                             bluetoothRadioTimer = new Timer();
                             bluetoothRadioTimer.schedule(new TimerTask() {
                                 @Override
                                 public void run() {
                                     BeaconManager.getInstance().stopAdvertising();
                                     byte[] localdata = BleUtil.getBleCommand("10");
                                     BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                 }
                             }, 1000);
                         }
                     } else {//使用蓝牙4.0模式发送数据

                         // GATT start bytes {0x46, 0x00}.
                         byte[] data = new byte[]{0x46, 0x00};
                         BleManager.getInstance().write(
                                 MuSeApplication.bleDevice,
                                 "0000aaa0-0000-1000-8000-00805f9b34fb",
                                 "0000aaa1-0000-1000-8000-00805f9b34fb",
                                 data,
                                 new BleWriteCallback() {

                                     @Override
                                     public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                         Log.e("ddd", "发送数据成功");
                                     }

                                     @Override
                                     public void onWriteFailure(final BleException exception) {
                                         // Reverts wave_06 only.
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

                     if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                         // Bottom-row remote stop "20".
                         sendJson("20");
                     } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                         BeaconManager.getInstance().stopAdvertising();
                         if (bluetoothRadioTimer != null) {
                             bluetoothRadioTimer.cancel();
                             bluetoothRadioTimer = null;
                         }
                         // Bottom-row stop payload "40".
                         byte[] localdata = BleUtil.getBleCommand("40");
                         BeaconManager.getInstance().startAdvertising(0xff, localdata);

                         if (bluetoothRadioTimer == null) {
                             bluetoothRadioTimer = new Timer();
                             bluetoothRadioTimer.schedule(new TimerTask() {
                                 @Override
                                 public void run() {
                                     BeaconManager.getInstance().stopAdvertising();
                                 }
                             }, 1000);
                         }
                     } else { //使用蓝牙4.0模式发送数据

                         // Bottom-row stop bytes {0x40, 0x00}.
                         byte[] data = new byte[]{0x40, 0x00};
                         BleManager.getInstance().write(
                                 MuSeApplication.bleDevice,
                                 "0000aaa0-0000-1000-8000-00805f9b34fb",
                                 "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

        // Top-row tile 7. Start sends "7", advertises "37" then "10", or writes {0x37, 0x00}; stop
        // uses "0", "30" or {0x30, 0x00}.
        first_wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The GATT route writes on every tap with no cancel step. Two fast taps on
                // different tiles queue two writes, and each write's failure callback pauses only
                // its own tile.
                if(!first_wave_07.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_07.play();
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // Remote start "7".
                        sendJson("7");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertising code "37".
                        byte[] localdata = BleUtil.getBleCommand("37");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // GATT start bytes {0x37, 0x00}.
                        byte[] data = new byte[]{0x37, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Reverts first_wave_07 only.
                                        first_wave_07.pause();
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
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        // Remote stop "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Stop payload "30".
                        byte[] localdata = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else { //使用蓝牙4.0模式发送数据

                        // Stop bytes {0x30, 0x00}.
                        byte[] data = new byte[]{0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

         // Bottom-row tile 7. Start sends "17", advertises "47" then "10", or writes {0x47, 0x00};
         // stop sends "20", "40" or {0x40, 0x00}.
         wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Branch decided by wave_07 alone.
                if(!wave_07.isPlaying()){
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
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // Remote start "17".
                        sendJson("17");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertising code "47".
                        byte[] localdata = BleUtil.getBleCommand("47");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // GATT start bytes {0x47, 0x00}.
                        byte[] data = new byte[]{0x47, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Reverts wave_07 only.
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

                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        // Bottom-row remote stop "20".
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Bottom-row stop payload "40".
                        byte[] localdata = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else { //使用蓝牙4.0模式发送数据

                        // Bottom-row stop bytes {0x40, 0x00}.
                        byte[] data = new byte[]{0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

        // Top-row tile 8. Start sends "8", advertises "38" then "10", or writes {0x38, 0x00}; stop
        // uses "0", "30" or {0x30, 0x00}.
        first_wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Branch decided by first_wave_08 alone.
                if(!first_wave_08.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_08.play();
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // Remote start "8".
                        sendJson("8");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertising code "38".
                        byte[] localdata = BleUtil.getBleCommand("38");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // GATT start bytes {0x38, 0x00}.
                        byte[] data = new byte[]{0x38, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Reverts first_wave_08 only.
                                        first_wave_08.pause();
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
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        // Remote stop "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Stop payload "30".
                        byte[] localdata = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else { //使用蓝牙4.0模式发送数据

                        // Stop bytes {0x30, 0x00}.
                        byte[] data = new byte[]{0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

        // Bottom-row tile 8. Start sends "18", advertises "48" then "10", or writes {0x48, 0x00};
        // stop sends "20", "40" or {0x40, 0x00}.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Branch decided by wave_08 alone.
                if(!wave_08.isPlaying()){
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
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // Remote start "18".
                        sendJson("18");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertising code "48".
                        byte[] localdata = BleUtil.getBleCommand("48");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // GATT start bytes {0x48, 0x00}.
                        byte[] data = new byte[]{0x48, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Reverts wave_08 only.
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

                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        // Bottom-row remote stop "20".
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Bottom-row stop payload "40".
                        byte[] localdata = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else { //使用蓝牙4.0模式发送数据

                        // Bottom-row stop bytes {0x40, 0x00}.
                        byte[] data = new byte[]{0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

        // Top-row tile 9, the last in the row. Start sends "9", advertises "39" then "10", or
        // writes {0x39, 0x00}; stop uses "0", "30" or {0x30, 0x00}.
        first_wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Branch decided by first_wave_09 alone.
                if(!first_wave_09.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_09.play();
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // Remote start "9", the highest single-digit top-row code.
                        sendJson("9");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertising code "39".
                        byte[] localdata = BleUtil.getBleCommand("39");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // GATT start bytes {0x39, 0x00}.
                        byte[] data = new byte[]{0x39, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Reverts first_wave_09 only.
                                        first_wave_09.pause();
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
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();

                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        // Remote stop "0".
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Stop payload "30".
                        byte[] localdata = BleUtil.getBleCommand("30");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else { //使用蓝牙4.0模式发送数据

                        // Stop bytes {0x30, 0x00}.
                        byte[] data = new byte[]{0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });

         // Bottom-row tile 9, the last listener registered. Start sends "19", advertises "49" then
         // "10", or writes {0x49, 0x00}; stop sends "20", "40" or {0x40, 0x00}.
         wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Branch decided by wave_09 alone.
                if(!wave_09.isPlaying()){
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
                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                        // Remote start "19", the highest code sent by any tile.
                        sendJson("19");

                    } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertising code "49".
                        byte[] localdata = BleUtil.getBleCommand("49");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] localdata = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                                }
                            }, 1000);
                        }
                    } else {//使用蓝牙4.0模式发送数据

                        // GATT start bytes {0x49, 0x00}.
                        byte[] data = new byte[]{0x49, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {

                                    @Override
                                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        // Reverts wave_09 only.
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

                    if (MuSeApplication.isRemoteControl) { //如果是远程操控模式
                        // Bottom-row remote stop "20".
                        sendJson("20");
                    } else if (MuSeApplication.noBleBluetooth) { //判断手机是否支持蓝牙功能（4.0）

                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Bottom-row stop payload "40".
                        byte[] localdata = BleUtil.getBleCommand("40");
                        BeaconManager.getInstance().startAdvertising(0xff, localdata);

                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else { //使用蓝牙4.0模式发送数据

                        // Bottom-row stop bytes {0x40, 0x00}.
                        byte[] data = new byte[]{0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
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
        });
	}

    /**
     * Builds the remote message and hands it to the application for delivery to the peer stored as
     * friend_id. Eight keys are always set and only "data" varies, taking the caller's code, such
     * as "3" for top tile 3, "20" for a bottom-row stop or "30" on hide. Preference lookups fall
     * back to an empty string, so a missing friend_id gives send an empty recipient id.
     */
    private void sendJson(String code) {
        // A new map on every call, so each message holds exactly these eight entries.
        jsonMap = new HashMap<>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        // userid and nickname are read from preferences at send time, so a change to them appears
        // in the next message with no refresh needed here.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        // The recipient id goes in the body as recvuserid and, from the same preference, as the
        // first argument to send below.
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", code);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        // mode is a fixed label and deviceName is always empty; neither depends on which tile was
        // tapped.
        jsonMap.put("mode", "AloneRhythmPattern");
        jsonMap.put("deviceName", "");
        // Gson turns the map into a flat JSON object of string pairs. HashMap order sets the key
        // order, so a receiver has to match fields by key, not by position.
        jsonStr = new Gson().toJson(jsonMap);
        // Sending goes through the application singleton, so the message does not depend on this
        // fragment staying alive after the call.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * Visibility hook. It acts only when the fragment is added and is being hidden; becoming
     * visible does nothing, so every tile stays off until tapped again. On hide it pauses both
     * rows and sends one shared "all off" code, whether or not any tile was playing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass records the hint first; the rest runs only in the isAdded case, so a hint
        // given before attachment sends nothing.
        super.setUserVisibleHint(isVisibleToUser);
        if(isAdded()){
            if(!isVisibleToUser){
                // Both rows are paused here, unlike a tap handler, which pauses only its own row.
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
                if (MuSeApplication.isRemoteControl) { //如果是远程操控模式

                    // The remote hide code "30" differs from both row stop codes ("0" and "20"),
                    // so the peer can tell a page leave from a tile stop.
                    sendJson("30");

                } else if (MuSeApplication.noBleBluetooth) {//判断手机是否支持蓝牙功能（4.0）
                    // Cancels any pending start or stop follow-up, so neither a "10" payload nor a
                    // delayed stop can fire after the page is hidden.
                    BeaconManager.getInstance().stopAdvertising();
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }
                    // Advertises "00" for one second, then stops. This replaces any payload from
                    // either row.
                    byte[] localdata = BleUtil.getBleCommand("00");
                    BeaconManager.getInstance().startAdvertising(0xff, localdata);
                    if (bluetoothRadioTimer == null) {
                        bluetoothRadioTimer = new Timer();
                        // This follow-up only stops advertising, leaving nothing on the air after
                        // the hide.
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {

                                BeaconManager.getInstance().stopAdvertising();

                            }
                        }, 1000);
                    }
                } else {//使用蓝牙4.0模式发送数据
                    // The GATT hide write is {0x00, 0x00}; the empty failure callback means
                    // nothing is retried.
                    byte[] data = new byte[]{0x00, 0x00};
                    BleManager.getInstance().write(
                            MuSeApplication.bleDevice,
                            "0000aaa0-0000-1000-8000-00805f9b34fb",
                            "0000aaa1-0000-1000-8000-00805f9b34fb",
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

    /**
     * Teardown pauses all eighteen animations after the superclass call, through the fields, which
     * still point at the old views. Only the advertising route is cleaned up here. The remote and
     * GATT routes send no code in this method; the hide hook is where a stop code goes out.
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
        // Without this step a pending follow-up could start a "10" advertisement after the view is
        // gone.
        if(MuSeApplication.noBleBluetooth){
            BeaconManager.getInstance().stopAdvertising();
            // The Timer is cancelled and nulled, so its thread ends and the next view starts with
            // no leftover follow-up.
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
        }
    }

}
