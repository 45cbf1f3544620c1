/*
 * Drives a screen of two independent rows of nine animated tiles. Tapping a tile starts or stops a
 * numbered pattern on a connected Bluetooth device. Each tap listener registered in initEvents
 * toggles its own tile, pauses the rest of its row and sends one command. The command goes out
 * either as a beacon advertisement through BeaconManager or as a two-byte GATT write through
 * fastble, as the static MuSeApplication.noBleBluetooth flag selects. Row one starts with 31 to 39
 * and stops with 30, and row two starts with 41 to 49 and stops with 40. One shared Timer ends or
 * replaces each advertisement after a second, and hiding or destroying the view pauses every tile.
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
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment built on the BaseFragment hooks setViewId, findView and initEvents. Every tile field
 * below stays null until findView assigns it, so every method that touches them depends on
 * findView having run first. The two rows never change each other's animations, but they share one
 * radio path and the one bluetoothRadioTimer field.
 */
public class CombinationShockMode extends BaseFragment {
    /**
     * Animated tiles of the first row. Every start pauses all nine before playing one, so the tap
     * handlers leave at most one of them playing. No separate index is kept, so each GifView's own
     * playing state is the only record on this side of which first-row pattern is active.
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
     * Tap areas for the first-row tiles, paired by number. A click on first_wave_N_Tap reads and
     * changes only first_wave_N's playing state. It then sends either command 3N to start or the
     * row-wide 30 to stop.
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
     * Animated tiles of the second row. They follow the same rules as the first row but have
     * separate listeners, so a second-row tile can keep playing while a first-row tile plays too.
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
     * Tap areas for the second-row tiles. wave_N_Tap toggles wave_N, sends 4N when it starts, and
     * sends the row-wide 40 when it stops.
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
     * Shared by all eighteen tap handlers, setUserVisibleHint and onDestroyView, and used only in
     * beacon mode. Each user follows the same order: cancel and null it, start a new
     * advertisement, then create a fresh Timer. The fresh Timer is needed because a cancelled
     * java.util.Timer cannot schedule again. Because the field is shared, a tap in either row
     * discards any task still pending from an earlier tap in the other row.
     */
    private Timer bluetoothRadioTimer;//蓝牙beacon控制停止定时器


    /**
     * Tells BaseFragment which layout to inflate. That layout must define all 36 ids looked up in
     * findView. If an id is missing, findViewById returns null, and the first pause or
     * setOnClickListener on that field throws a NullPointerException.
     */
    @Override
    protected int setViewId() {
        return R.layout.combination_shock_mode_layout;
    }

    /**
     * Binds the 18 GifView tiles and their 18 RelativeLayout tap areas by resource id. It must run
     * before initEvents, setUserVisibleHint and onDestroyView, since all three dereference these
     * fields without null checks. A tile and its tap area are linked only by sharing the same
     * number in their ids.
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

        // The tap areas are separate containers from the GifViews. Each listener is therefore
        // attached to a layout and addresses its tile through the field, never through the clicked
        // View v.
        first_wave_01_Tap = view.findViewById(R.id.first_wave_01_Tap);
        first_wave_02_Tap = view.findViewById(R.id.first_wave_02_Tap);
        first_wave_03_Tap = view.findViewById(R.id.first_wave_03_Tap);
        first_wave_04_Tap = view.findViewById(R.id.first_wave_04_Tap);
        first_wave_05_Tap = view.findViewById(R.id.first_wave_05_Tap);
        first_wave_06_Tap = view.findViewById(R.id.first_wave_06_Tap);
        first_wave_07_Tap = view.findViewById(R.id.first_wave_07_Tap);
        first_wave_08_Tap = view.findViewById(R.id.first_wave_08_Tap);
        first_wave_09_Tap = view.findViewById(R.id.first_wave_09_Tap);

        // Second-row tiles are looked up by ids without the first_ prefix. A maintainer renaming
        // ids must keep these two families apart, or one row's listeners will drive the other
        // row's animations.
        wave_01 = view.findViewById(R.id.wave_01);
        wave_02 = view.findViewById(R.id.wave_02);
        wave_03 = view.findViewById(R.id.wave_03);
        wave_04 = view.findViewById(R.id.wave_04);
        wave_05 = view.findViewById(R.id.wave_05);
        wave_06 = view.findViewById(R.id.wave_06);
        wave_07 = view.findViewById(R.id.wave_07);
        wave_08 = view.findViewById(R.id.wave_08);
        wave_09 = view.findViewById(R.id.wave_09);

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

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Registers one click listener per tap area, alternating first row and second row by tile
     * number. Each listener has the same shape. If its own tile is stopped, it pauses that row,
     * plays the tile and sends the tile's start command. If its tile is playing, it pauses that
     * row and sends the row's stop command. Only the command codes and the row being paused
     * differ, so a protocol change has to be repeated in all eighteen listeners.
     */
    @Override
    protected void initEvents() {
        // First-row tile 1, which starts with 31 and stops with 30. Worked example: with every
        // tile idle, a tap finds isPlaying false, pauses the row, plays first_wave_01 and sends
        // 31. A second tap finds it playing, pauses the row and sends 30.
        first_wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped tile's state decides the branch. If another first-row tile is
                // playing, say tile 4, this test is still true. The tap then switches patterns:
                // tile 4 is paused below and 31 replaces 34 on the device, with no 30 sent in
                // between.
                if (!first_wave_01.isPlaying()) {
                    // All nine are paused, including this one, before play is called. This keeps
                    // at most one first-row tile animating and leaves every second-row tile as it
                    // was.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // The animation starts before any command is sent, so the tile shows the
                    // pattern while the write is still in flight. Only a failed GATT write undoes
                    // this. The beacon path has no callback, so in that mode the tile stays
                    // playing whatever the device receives.
                    first_wave_01.play();
                    // Picks the transport for this command. True means a beacon advertisement, and
                    // false means a GATT write to MuSeApplication.bleDevice. The static flag is
                    // read on every tap, so a change made elsewhere in the application takes
                    // effect on the next tap.
                    if (MuSeApplication.noBleBluetooth) {
                        // Any advertisement still running is stopped before the new one starts,
                        // for example the 10 that followed an earlier start. This way only one
                        // command is being advertised at a time.
                        BeaconManager.getInstance().stopAdvertising();
                        // A task scheduled by any tap within the last second is discarded here.
                        // Without this step, that late task could stop the advertisement started
                        // two lines below, or replace it with 10 less than a second after it
                        // began.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises the command that BleUtil.getBleCommand builds from the string
                        // 31. These are the same two digits the GATT path sends as the byte 0x31.
                        // 255 is the first argument every advertising call in this class passes,
                        // and setUserVisibleHint writes it as 0xff.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("31"));
                        if (bluetoothRadioTimer == null) {
                            // A new Timer is created for each command because the previous one was
                            // cancelled. Its single task runs once, 1000 ms later, on the Timer's
                            // own background thread, not on the UI thread.
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // After one second the start command is replaced, not left on
                                    // the air: advertising stops and command 10 is advertised
                                    // instead. Nothing in this class stops that 10 advertisement
                                    // until the next tap, a hide through setUserVisibleHint, or
                                    // onDestroyView.
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload: the command byte followed by a zero byte. For tile 1 of
                        // row one that is {0x31, 0x00}, two bytes in total.
                        byte[] data = {0x31, 0x00};
                        // fastble write to characteristic 0000aaa1 under service 0000aaa0 of
                        // MuSeApplication.bleDevice. The outcome arrives later through the
                        // callback, so the click handler returns before the device has answered.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Success only logs. The tile was set playing before the
                                        // write, so nothing on screen changes here.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failed write is not retried. The tile's animation is
                                    // paused, so it does not show a pattern the device lacks.
                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        first_wave_01.pause();
                                    }
                                });
                    }
                }else{
                    // Stop branch, reached only when the tapped tile is the one playing. Pausing
                    // all nine leaves the whole first row idle.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // The transport is chosen again from the same static flag, with the same split
                    // as in the start branch.
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // 30 is the stop command shared by every first-row tile. Stopping
                        // therefore does not depend on which tile was playing, only on which row
                        // it was in.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Unlike the start branch, this task only ends the
                                    // advertisement and sends nothing after it. About one second
                                    // after a stop the beacon is silent, until a later tap, hide
                                    // or teardown touches the radio again.
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT stop payload {0x30, 0x00}, matching the beacon digits 30.
                        byte[] data = {0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failed stop write is ignored. The row is already paused,
                                    // so the screen shows idle even if the device did not receive
                                    // 0x30.
                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Second-row tile 1, which starts with 41 and stops with 40, pausing only wave_01 to
        // wave_09. A playing first-row tile is left running. After tapping first-row tile 1 and
        // then this tile, both 31 and 41 have been sent and both tiles animate.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decided by wave_01 alone. If wave_06 is playing, this tap pauses it and sends 41
                // in place of 46.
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
                    // Plays before sending. The failure callback below pauses it again if the GATT
                    // write fails.
                    wave_01.play();
                    if (MuSeApplication.noBleBluetooth) {
                        // Because the timer is shared, this also cancels a pending task from the
                        // first row. Example: tap first-row tile 3, then this tile within a
                        // second. The 10 that would have replaced 33 is dropped, and the 41
                        // advertisement gets its own replacement by 10 one second later.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 41. Second-row start commands run from 41 to 49, with the
                        // second digit equal to the tile number.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("41"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // One second later 41 is replaced by 10, the same follow-up
                                    // command the first row uses.
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x41, 0x00}.
                        byte[] data = {0x41, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Only wave_01 needs pausing, because the other eight were
                                        // paused just before play. A failed start therefore leaves
                                        // the whole second row idle.
                                        wave_01.pause();
                                    }
                                });
                    }
                }else{
                    // Stopping a second-row tile pauses the second row only. The first row keeps
                    // whatever it was showing.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // 40 stops whichever second-row pattern was running. Every second-row stop
                        // branch sends it.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Ends the 40 advertisement after a second, with no follow-up
                                    // command.
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT stop payload {0x40, 0x00}.
                        byte[] data = {0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failed stop is ignored, because the second row is already
                                    // shown as idle.
                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // First-row tile 2, which starts with 32 and stops with 30.
        first_wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tile 2 idle and tile 1 playing. A tap pauses tile 1, plays tile 2 and
                // sends 32 in place of 31.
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
                    first_wave_02.play();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 32. In row one the digit after 3 is the tile number.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("32"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Same one-second replacement by 10 as every start path, run
                                    // on the Timer's thread.
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x32, 0x00}.
                        byte[] data = {0x32, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Reverts only first_wave_02 after a failed write. The
                                        // rest of the row was paused just before play.
                                        first_wave_02.pause();
                                    }
                                });
                    }

                } else{
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-one stop 30, identical to the one tile 1 sends.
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
                        // GATT stop payload {0x30, 0x00}.
                        byte[] data = {0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Failure is ignored; the row is already idle on screen.
                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Second-row tile 2, which starts with 42 and stops with 40.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while wave_02 is idle always takes the start branch, even if another
                // second-row tile is playing. That other tile is paused by the loop below.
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
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 42, advertised until the timer task swaps it for 10.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("42"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x42, 0x00}.
                        byte[] data = {0x42, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Undoes the optimistic play of wave_02 when the GATT
                                        // write fails.
                                        wave_02.pause();
                                    }
                                });
                    }
                }else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-two stop 40, shared with every second-row tile.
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
                        // GATT stop payload {0x40, 0x00}.
                        byte[] data = {0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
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
        });
        
        // First-row tile 3, which starts with 33 and stops with 30.
        first_wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch depends only on first_wave_03's own state, not on what the device
                // last received.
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
                    first_wave_03.play();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Worked example in beacon mode: the device sees 33 for about one second,
                        // set by the 1000 ms delay below, and then 10 until the next command.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("33"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x33, 0x00}.
                        byte[] data = {0x33, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Pauses first_wave_03 when the write fails, so the screen
                                        // shows no pattern.
                                        first_wave_03.pause();
                                    }
                                });
                    }
                }else{
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-one stop 30.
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
                        // GATT stop payload {0x30, 0x00}.
                        byte[] data = {0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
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
        });

        // Second-row tile 3, which starts with 43 and stops with 40.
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
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // The tile is played before the radio step, so on screen it starts at once
                    // whichever transport is used.
                    wave_03.play();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 43.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("43"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x43, 0x00}.
                        byte[] data = {0x43, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Undoes the play of wave_03 on a failed write.
                                        wave_03.pause();
                                    }
                                });
                    }
                }else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-two stop 40.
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
                        // GATT stop payload {0x40, 0x00}.
                        byte[] data = {0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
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
        });

        // First-row tile 4, which starts with 34 and stops with 30.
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
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_04.play();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancelling and nulling before creating a new Timer keeps exactly one
                        // pending task at a time, whichever tap scheduled the last one.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 34.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("34"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    // Replacement of 34 by 10 after 1000 ms, run off the UI
                                    // thread.
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x34, 0x00}.
                        byte[] data = {0x34, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Pauses first_wave_04 after a failed write.
                                        first_wave_04.pause();
                                    }
                                });
                    }
                }else{
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-one stop 30.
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
                        // GATT stop payload {0x30, 0x00}.
                        byte[] data = {0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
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
        });

        // Second-row tile 4, which starts with 44 and stops with 40.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: wave_04 playing. A tap takes the stop branch, pauses the row and sends
                // 40, leaving the first row unchanged.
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
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 44.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("44"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x44, 0x00}.
                        byte[] data = {0x44, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Undoes the play of wave_04 on a failed write.
                                        wave_04.pause();
                                    }
                                });
                    }
                }else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-two stop 40.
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
                        // GATT stop payload {0x40, 0x00}.
                        byte[] data = {0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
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
        });

        // First-row tile 5, which starts with 35 and stops with 30.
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
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_05.play();
                    // In beacon mode there is no write callback, so the tile stays playing whether
                    // or not the advertisement reached the device.
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 35.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("35"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x35, 0x00}.
                        byte[] data = {0x35, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Pauses first_wave_05 after a failed write.
                                        first_wave_05.pause();
                                    }
                                });
                    }
                }else{
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-one stop 30.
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
                        // GATT stop payload {0x30, 0x00}.
                        byte[] data = {0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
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
        });

        // Second-row tile 5, which starts with 45 and stops with 40.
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
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_05.play();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 45.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("45"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // 10 replaces 45 one second after the tap, unless a later tap
                                    // cancels this task first.
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x45, 0x00}.
                        byte[] data = {0x45, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Undoes the play of wave_05 on a failed write.
                                        wave_05.pause();
                                    }
                                });
                    }
                }else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-two stop 40.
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
                        // GATT stop payload {0x40, 0x00}.
                        byte[] data = {0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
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
        });

        // First-row tile 6, which starts with 36 and stops with 30.
        first_wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two quick taps on this tile within a second send 36 and then 30. The second tap
                // cancels the pending 10, so the stop is not overwritten.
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
                    first_wave_06.play();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 36.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("36"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x36, 0x00}.
                        byte[] data = {0x36, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Pauses first_wave_06 after a failed write.
                                        first_wave_06.pause();
                                    }
                                });
                    }
                }else{
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-one stop 30.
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
                        // GATT stop payload {0x30, 0x00}.
                        byte[] data = {0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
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
        });

        // Second-row tile 6, which starts with 46 and stops with 40.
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
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_06.play();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 46.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("46"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x46, 0x00}.
                        byte[] data = {0x46, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Undoes the play of wave_06 on a failed write.
                                        wave_06.pause();
                                    }
                                });
                    }
                }else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-two stop 40.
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
                        // GATT stop payload {0x40, 0x00}.
                        byte[] data = {0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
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
        });

        // First-row tile 7, which starts with 37 and stops with 30.
        first_wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    first_wave_07.play();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 37.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("37"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x37, 0x00}.
                        byte[] data = {0x37, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Pauses first_wave_07 after a failed write.
                                        first_wave_07.pause();
                                    }
                                });
                    }
                }else{
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-one stop 30.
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
                        // GATT stop payload {0x30, 0x00}.
                        byte[] data = {0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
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
        });

        // Second-row tile 7, which starts with 47 and stops with 40.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 47.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("47"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x47, 0x00}.
                        byte[] data = {0x47, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Undoes the play of wave_07 on a failed write.
                                        wave_07.pause();
                                    }
                                });
                    }
                }else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-two stop 40.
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
                        // GATT stop payload {0x40, 0x00}.
                        byte[] data = {0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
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
        });

        // First-row tile 8, which starts with 38 and stops with 30.
        first_wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    first_wave_08.play();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 38.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("38"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x38, 0x00}.
                        byte[] data = {0x38, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Pauses first_wave_08 after a failed write.
                                        first_wave_08.pause();
                                    }
                                });
                    }
                }else{
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-one stop 30.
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
                        // GATT stop payload {0x30, 0x00}.
                        byte[] data = {0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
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
        });

        // Second-row tile 8, which starts with 48 and stops with 40.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 48.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("48"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x48, 0x00}.
                        byte[] data = {0x48, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Undoes the play of wave_08 on a failed write.
                                        wave_08.pause();
                                    }
                                });
                    }
                }else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-two stop 40.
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
                        // GATT stop payload {0x40, 0x00}.
                        byte[] data = {0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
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
        });

        // First-row tile 9, the last in the row, which starts with 39 and stops with 30.
        first_wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    first_wave_09.play();

                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 39, the highest first-row start code.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("39"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x39, 0x00}.
                        byte[] data = {0x39, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Pauses first_wave_09 after a failed write.
                                        first_wave_09.pause();
                                    }
                                });
                    }
                }else{
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-one stop 30.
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
                        // GATT stop payload {0x30, 0x00}.
                        byte[] data = {0x30, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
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
        });

        // Second-row tile 9, the last in the row, which starts with 49 and stops with 40.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Beacon command 49, the highest second-row start code.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("49"));
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] command = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, command);
                                }
                            }, 1000);
                        }
                    } else {
                        // GATT payload {0x49, 0x00}.
                        byte[] data = {0x49, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Undoes the play of wave_09 on a failed write.
                                        wave_09.pause();
                                    }
                                });
                    }
                }else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Row-two stop 40.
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
                        // GATT stop payload {0x40, 0x00}.
                        byte[] data = {0x40, 0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // A failed stop is ignored, as in every other stop branch.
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
     * Reacts when this fragment is shown or hidden, for example as a page in a pager. Only hiding
     * acts: it pauses all eighteen tiles and sends the single command 00, not the separate 30 and
     * 40 the tap handlers use per row.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The framework's own handling of the hint runs first, before this method touches any
        // tiles.
        super.setUserVisibleHint(isVisibleToUser);
        // Calls that arrive while the fragment is not added are ignored entirely. An unattached
        // page therefore sends no command and touches no tile.
        if (isAdded()) {
            // Becoming visible does nothing: no tile resumes and no command is sent. The user
            // restarts a pattern by tapping a tile.
            if (!isVisibleToUser) {
                // Both rows are paused here, unlike the tap handlers, which each pause only their
                // own row.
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

                // Beacon mode follows the same order as the taps: stop, cancel the pending task,
                // advertise, then schedule.
                if (MuSeApplication.noBleBluetooth) {
                    BeaconManager.getInstance().stopAdvertising();
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }
                    // Advertises 00 with 0xff, the same value as the 255 the tap handlers pass.
                    BeaconManager.getInstance().startAdvertising(0xff, BleUtil.getBleCommand("00"));
                    if (bluetoothRadioTimer == null) {
                        bluetoothRadioTimer = new Timer();
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Ends the 00 advertisement after one second with no follow-up, so
                                // the beacon then stays silent until the next tap.
                                BeaconManager.getInstance().stopAdvertising();
                            }
                        }, 1000);
                    }
                } else {
                    // GATT mode writes {0x00, 0x00} to the same characteristic as the taps.
                    byte[] data = {0x00, 0x00};
                    BleManager.getInstance().write(
                            MuSeApplication.bleDevice,
                            "0000aaa0-0000-1000-8000-00805f9b34fb",
                            "0000aaa1-0000-1000-8000-00805f9b34fb",
                            data,
                            new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }

                                // A failed write is ignored, because every tile is already paused.
                                @Override
                                public void onWriteFailure(BleException exception) {
                                }
                            });
                }
            }
        }
    }

    /**
     * Runs when the fragment's view is torn down. It pauses every tile and, in beacon mode, stops
     * advertising and drops any pending task. In GATT mode nothing is written here, so the device
     * keeps whatever command it was last sent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both rows are paused whichever tiles were playing, using the fields findView assigned.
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

        // Only beacon mode touches the radio here. Unlike setUserVisibleHint, no 00 command is
        // advertised; advertising is simply stopped.
        if (MuSeApplication.noBleBluetooth) {
            BeaconManager.getInstance().stopAdvertising();
            // Cancelling keeps a pending task from starting a 10 advertisement after the view is
            // gone. Nulling lets a later tap create a fresh Timer.
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
        }
    }
}
