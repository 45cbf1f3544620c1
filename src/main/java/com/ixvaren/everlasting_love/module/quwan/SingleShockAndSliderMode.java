/*
 * Lets the user pick one of nine looping patterns and one of five intensity levels, and sends each
 * choice to a paired device over one of three transports chosen by application-wide flags. Every
 * handler tests MuSeApplication.isRemoteControl first, which sends a JSON message to the stored
 * friend id. Otherwise MuSeApplication.noBleBluetooth sends the command by BLE advertising through
 * BeaconManager, with a one-second Timer follow-up. Otherwise the command is written as two bytes
 * to a GATT characteristic of MuSeApplication.bleDevice through FastBle. The nine GifViews double
 * as the record of which pattern is on, and hiding the page or destroying its view sends the stop
 * value ("0", "00" or 0x00).
 */
package com.ixvaren.everlasting_love.module.quwan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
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

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that fills in the BaseFragment hooks. setViewId names the layout, findView binds the
 * views from it, initEvents attaches the listeners and loadData selects the starting intensity.
 * The listeners use the bound fields without null checks, so they depend on findView having run
 * first.
 */
public class SingleShockAndSliderMode extends BaseFragment {
    /**
     * One animated view per pattern, wave_01 for pattern 1 through wave_09 for pattern 9. The tap
     * handlers read isPlaying() on these views as the on/off state of each pattern, so no separate
     * selection field exists; pausing a view is the same as marking its pattern off.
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
     * Click targets for the nine patterns. wave_0n_Tap toggles wave_0n and sends value n, so the
     * clicks go to these layouts and not to the GifViews themselves.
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
     * Five-option intensity selector. Its checked ids brightness1 to brightness5 map to the values
     * 51 to 55, sent in the same transport-dependent form as the pattern values.
     */
    private SegmentedGroup brightnessSelected;
    /**
     * Scratch map rebuilt from scratch on every JSON send, by both the intensity listener and
     * sendJson. Each send replaces it, so it only ever holds the latest message.
     */
    private HashMap<String, String> jsonMap;
    /**
     * Gson text of jsonMap for the most recent JSON send. It is overwritten on each send and read
     * only right after being set.
     */
    private String jsonStr;
    /**
     * Single timer shared by every command path in advertising mode. Each send cancels and nulls
     * it first, which drops a pending follow-up from an earlier command that could otherwise
     * replace the new advertisement about a second later. A cancelled java.util.Timer throws
     * IllegalStateException on schedule, so a new one is created afterwards.
     */
    private Timer bluetoothRadioTimer;

    /**
     * Nothing is prepared before the view exists; all state is set up in findView, initEvents and
     * loadData.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
    }

    /**
     * The layout must contain every id that findView looks up: wave_01 to wave_09, wave_01_Tap to
     * wave_09_Tap, brightnessSelected and brightness1 to brightness5.
     */
    @Override
    protected int setViewId() {
        return R.layout.shock_slider_mode_layout;
    }

    /**
     * Binds every view field from the inflated layout. The casts require each id to be declared
     * with the matching view type, and every later handler calls methods on these fields without
     * checking them.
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

        // These tap layouts receive the clicks. Each one is paired by number with the GifView
        // bound above.
        wave_01_Tap = (RelativeLayout) view.findViewById(R.id.wave_01_Tap);
        wave_02_Tap = (RelativeLayout) view.findViewById(R.id.wave_02_Tap);
        wave_03_Tap = (RelativeLayout) view.findViewById(R.id.wave_03_Tap);
        wave_04_Tap = (RelativeLayout) view.findViewById(R.id.wave_04_Tap);
        wave_05_Tap = (RelativeLayout) view.findViewById(R.id.wave_05_Tap);
        wave_06_Tap = (RelativeLayout) view.findViewById(R.id.wave_06_Tap);
        wave_07_Tap = (RelativeLayout) view.findViewById(R.id.wave_07_Tap);
        wave_08_Tap = (RelativeLayout) view.findViewById(R.id.wave_08_Tap);
        wave_09_Tap = (RelativeLayout) view.findViewById(R.id.wave_09_Tap);
        // The selector whose checked-change listener sends intensity commands; loadData checks its
        // fifth option at startup.
        brightnessSelected = (SegmentedGroup) view.findViewById(R.id.brightnessSelected);
    }

    /**
     * Registers one checked-change listener for intensity and nine click listeners for patterns.
     * They all run on the main thread, while the advertising follow-ups run on the Timer's thread.
     * They share jsonMap, jsonStr and bluetoothRadioTimer with sendJson, setUserVisibleHint and
     * onDestroyView.
     */
    @Override
    protected void initEvents() {
        // Fires on every change of the checked option, including the programmatic check in
        // loadData, so the starting intensity is sent without a tap. It changes no animation and
        // only sends the level.
        brightnessSelected.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Remote control is tested first, so it wins when both flags are set. The three
                // branches are exclusive, and exactly one transport is used per change.
                if (MuSeApplication.isRemoteControl) {
                    // Builds the same message as sendJson, only inline. Checking brightness3, for
                    // example, produces data "53", exactly what sendJson("53") would send.
                    jsonMap = new HashMap<String, String>();
                    jsonMap.put("maxhom", "json");
                    jsonMap.put("cmd", "data");
                    // Sender id taken from preferences, or "" if none is stored.
                    jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
                    // friend_id is read twice: once as recvuserid in the payload and once below as
                    // the send target. Both reads return the same stored value as long as nothing
                    // changes it in between.
                    jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
                    // Maps the checked option to its value: brightness1 gives "51", brightness2
                    // "52", and so on up to brightness5, which gives "55".
                    switch (checkedId) {
                        case R.id.brightness1:
                            jsonMap.put("data", "51");
                            break;
                        case R.id.brightness2:
                            jsonMap.put("data", "52");
                            break;
                        case R.id.brightness3:
                            jsonMap.put("data", "53");
                            break;
                        case R.id.brightness4:
                            jsonMap.put("data", "54");
                            break;
                        case R.id.brightness5:
                            jsonMap.put("data", "55");
                            break;
                        default:
                            break;
                    }
                    // name, mode and deviceName are the same constants sendJson uses. mode stays
                    // "RhythmPattern" for intensity messages too.
                    jsonMap.put("name",PreferenceUtil.getString("nickname",""));
                    jsonMap.put("mode","RhythmPattern");
                    jsonMap.put("deviceName", "");

                    // Gson writes a HashMap in its iteration order, not the order of the put
                    // calls, so a receiver must match the fields by key.
                    jsonStr = new Gson().toJson(jsonMap);
                    // Delivery goes through the application singleton, addressed to the stored
                    // friend id; this fragment does not observe the result.
                    MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
                } else if (MuSeApplication.noBleBluetooth) {
                    // Stops the current advertisement and drops any pending follow-up before
                    // advertising the new level. Otherwise a task scheduled for an earlier command
                    // could fire about a second later and overwrite this one.
                    BeaconManager.getInstance().stopAdvertising();
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }
                    // Starts empty, and each case replaces it with BleUtil.getBleCommand of the
                    // same two-digit string used in remote mode; brightness2, for example, gives
                    // getBleCommand("52").
                    byte[] command = new byte[0];
                    switch (checkedId) {
                        case R.id.brightness1:
                            command = BleUtil.getBleCommand("51");
                            break;
                        case R.id.brightness2:
                            command = BleUtil.getBleCommand("52");
                            break;
                        case R.id.brightness3:
                            command = BleUtil.getBleCommand("53");
                            break;
                        case R.id.brightness4:
                            command = BleUtil.getBleCommand("54");
                            break;
                        case R.id.brightness5:
                            command = BleUtil.getBleCommand("55");
                            break;
                        default:
                            break;
                    }
                    // Advertising of the level starts right away. The 255 argument is passed
                    // unchanged by every advertising call in this class.
                    BeaconManager.getInstance().startAdvertising(255, command);
                    // The field was set to null just above whenever it existed, so this always
                    // builds a new Timer here.
                    if (bluetoothRadioTimer == null) {
                        bluetoothRadioTimer = new Timer();
                    }
                    // After 1000 ms, on the Timer's own thread, the level advertisement is
                    // replaced by the one built from "10". Every start or intensity command in
                    // this mode follows the same two steps: the command for about a second, then
                    // "10" until the next command arrives.
                    bluetoothRadioTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            BeaconManager.getInstance().stopAdvertising();
                            byte[] newCmd = BleUtil.getBleCommand("10");
                            BeaconManager.getInstance().startAdvertising(255, newCmd);
                        }
                    }, 1000L);
                } else {
                    // GATT mode sends a two-byte payload. The first byte is the value written as
                    // hex and the second is zero, so brightness4 sends {0x54, 0x00}, the same
                    // digits as the "54" string used by the other modes.
                    byte[] write01 = new byte[0];
                    switch (checkedId) {
                        case R.id.brightness1:
                            write01 = new byte[]{Byte.valueOf((byte) 0x51), Byte.valueOf((byte) 0)};
                            break;
                        case R.id.brightness2:
                            write01 = new byte[]{Byte.valueOf((byte) 0x52), Byte.valueOf((byte) 0)};
                            break;
                        case R.id.brightness3:
                            write01 = new byte[]{Byte.valueOf((byte) 0x53), Byte.valueOf((byte) 0)};
                            break;
                        case R.id.brightness4:
                            write01 = new byte[]{Byte.valueOf((byte) 0x54), Byte.valueOf((byte) 0)};
                            break;
                        case R.id.brightness5:
                            write01 = new byte[]{Byte.valueOf((byte) 0x55), Byte.valueOf((byte) 0)};
                            break;
                        default:
                            break;
                    }

                    // FastBle write to the connected device. The service and characteristic UUIDs
                    // are in the Bluetooth base-UUID form with the short ids aaa0 and aaa1. The
                    // result arrives later through the callback.
                    BleManager.getInstance().write(
                            MuSeApplication.bleDevice,
                            "0000aaa0-0000-1000-8000-00805f9b34fb",
                            "0000aaa1-0000-1000-8000-00805f9b34fb",
                            write01,
                            new BleWriteCallback() {

                                // A successful write is only logged; the selector already shows
                                // the new level.
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }

                                // A failed write changes nothing, and the selector stays on the
                                // level that was chosen.
                                @Override
                                public void onWriteFailure(BleException exception) {

                                }
                            });
                }
            }
        });


        // Toggle for pattern 1. If its animation is idle, every animation is paused, pattern 1
        // starts and value 1 is sent; if it is already playing, everything stops and value 0 is
        // sent.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying is the only record of whether pattern 1 is on. A failed start pauses
                // the view, so the next tap is treated as a start again.
                if (!wave_01.isPlaying()) {
                    // All nine views are paused first, including this one, so whichever pattern
                    // was running stops on screen. No separate stop is sent for the old pattern,
                    // because the new command replaces it.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Started before the command is sent, so the animation runs even while a GATT
                    // write is still pending.
                    wave_01.play();
                    // Remote control gets the bare digit: sendJson("1") produces data "1".
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("1");
                    } else {

                        // Advertising mode: cancel the old follow-up, advertise this pattern, then
                        // switch to "10" after a second.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Pattern numbers are zero-padded to two characters here. Pattern 1
                            // becomes "01", while it is "1" in remote mode and 0x01 in GATT mode.
                            byte[] command = BleUtil.getBleCommand("01");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // The same one-second follow-up as the intensity path: stop
                            // advertising "01" and advertise "10" in its place.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] newCmd = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, newCmd);
                                }
                            }, 1000L);
                        } else {
                            // Pattern 1 is the byte 0x01 followed by a zero byte, in the same
                            // two-byte layout as the intensity command.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x01), Byte.valueOf((byte) 0)};

                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
                                    new BleWriteCallback() {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // On a failed write, only this animation is paused, so the
                                        // screen does not show pattern 1 as running; the next tap
                                        // then finds it idle and sends the start again.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            wave_01.pause();
                                        }
                                    });
                        }
                    }

                } else {
                    // Stop path: this pattern was playing, so every animation is paused and the
                    // stop value is sent instead of a pattern value.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Remote control receives "0" as the stop value.
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else {

                        // Stopping in advertising mode also cancels any pending "10" follow-up
                        // left by the start.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "00" is the two-digit stop value in this mode.
                            byte[] command = BleUtil.getBleCommand("00");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // Unlike a start, the follow-up only stops advertising and does not
                            // switch to "10", so after about a second nothing is advertised.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000L);
                        } else {
                            // Stop in GATT mode is {0x00, 0x00}.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x00), Byte.valueOf((byte) 0)};

                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
                                    new BleWriteCallback() {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // A failed stop write leaves the animations paused, so the
                                        // screen shows the pattern off even if the device did not
                                        // receive the stop.
                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for pattern 2, the same structure as pattern 1 with value 2: "2", "02" or 0x02 to
        // start, and the common stop values to stop.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Idle means start: the tap on wave_02_Tap turns pattern 2 on and whichever other
                // pattern was on off.
                if (!wave_02.isPlaying()) {
                    // Pausing all nine first keeps at most one animation running after this tap.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // The animation starts before the send, in all three modes.
                    wave_02.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote control sends data "2".
                        sendJson("2");
                    } else {

                        // Advertising branch: the shared timer is reset before the new
                        // advertisement, as in every handler.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Pattern 2 becomes "02" in advertising mode.
                            byte[] command = BleUtil.getBleCommand("02");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // About a second after "02" starts, the advertisement switches to the
                            // one built from "10".
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] newCmd = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, newCmd);
                                }
                            }, 1000L);
                        } else {
                            // Pattern 2 in GATT mode is {0x02, 0x00}; the local is named write02
                            // here, while the other handlers use write01 whatever the pattern.
                            byte[] write02 = new byte[]{Byte.valueOf((byte) 0x02), Byte.valueOf((byte) 0)};

                            // Same service and characteristic as every other GATT write in this
                            // class.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write02,
                                    new BleWriteCallback() {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // On a failed write, only wave_02 is paused; the other
                                        // eight were already paused before the write.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            wave_02.pause();
                                        }
                                    });
                        }
                    }

                } else {
                    // Second tap on a running pattern 2: every animation is paused and the stop
                    // value is sent.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Stop in remote mode is "0", whichever pattern was running.
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else {
                        // Advertising stop: a pending "10" follow-up from the start is cancelled
                        // before "00" goes out.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Two-digit stop value for advertising.
                            byte[] command = BleUtil.getBleCommand("00");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // The stop's follow-up only ends advertising, leaving the device with
                            // no broadcast after about a second.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000L);
                        } else {
                            // GATT stop payload {0x00, 0x00}, the same for every pattern.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x00), Byte.valueOf((byte) 0)};

                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
                                    new BleWriteCallback() {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // A failed stop write is ignored, and the animation stays
                                        // paused.
                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    });
                        }
                    }
                }
            }
        });


        // Toggle for pattern 3: start sends "3", "03" or 0x03, and stop sends the shared stop
        // values.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying on wave_03 decides between starting and stopping pattern 3.
                if (!wave_03.isPlaying()) {
                    // All views are paused before pattern 3 starts, so a running pattern 5, for
                    // example, stops on screen when 3 is tapped.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Pattern 3 starts animating.
                    wave_03.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote control: data "3".
                        sendJson("3");
                    } else {

                        // Advertising mode uses the shared timer; the cancel and null steps must
                        // come before the new Timer is created.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Pattern 3 becomes "03" in advertising mode.
                            byte[] command = BleUtil.getBleCommand("03");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // One second later the broadcast switches from "03" to "10".
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] newCmd = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, newCmd);
                                }
                            }, 1000L);
                        } else {
                            // GATT payload {0x03, 0x00} for pattern 3, despite the local being
                            // named write01.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x03), Byte.valueOf((byte) 0)};

                            // The write targets MuSeApplication.bleDevice as it is set at tap
                            // time.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
                                    new BleWriteCallback() {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // On a failed start write, wave_03 is paused so the screen
                                        // matches what the device received.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            wave_03.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop path for pattern 3: all animations are paused.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Remote stop "0".
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else {

                        // Advertising stop, which cancels the pending "10" follow-up first.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "00" stops the pattern in advertising mode.
                            byte[] command = BleUtil.getBleCommand("00");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // The stop's follow-up only ends the broadcast.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000L);
                        } else {
                            // GATT stop {0x00, 0x00}.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x00), Byte.valueOf((byte) 0)};

                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
                                    new BleWriteCallback() {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure after a stop is not reported to the user.
                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for pattern 4: start sends "4", "04" or 0x04.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An idle wave_04 starts pattern 4; a playing one stops it.
                if (!wave_04.isPlaying()) {
                    // All nine views are paused so the later play call leaves only pattern 4
                    // animating.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Pattern 4 starts on screen.
                    wave_04.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote control: data "4".
                        sendJson("4");
                    } else {

                        // Advertising: the earlier command's timer is cancelled before "04" is
                        // broadcast.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "04" is the two-digit form of pattern 4.
                            byte[] command = BleUtil.getBleCommand("04");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // About a second later "04" is replaced by "10".
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] newCmd = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, newCmd);
                                }
                            }, 1000L);
                        } else {
                            // Pattern 4 in GATT mode: {0x04, 0x00}.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x04), Byte.valueOf((byte) 0)};

                            // Same service and characteristic pair as every other write here.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
                                    new BleWriteCallback() {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // On a failed start write, wave_04 is paused so the next
                                        // tap retries the start.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            wave_04.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop path for pattern 4.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Remote stop "0".
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else {

                        // Advertising stop, with the pending follow-up dropped first.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "00" is broadcast as the stop.
                            byte[] command = BleUtil.getBleCommand("00");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // Broadcasting ends after about a second, with no "10" follow-up.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000L);
                        } else {
                            // GATT stop {0x00, 0x00}.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x00), Byte.valueOf((byte) 0)};

                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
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
            }
        });

        // Toggle for pattern 5: start sends "5", "05" or 0x05.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wave_05's playing state picks between start and stop.
                if (!wave_05.isPlaying()) {
                    // All animations are paused before pattern 5 starts.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Pattern 5 starts on screen.
                    wave_05.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote control: data "5".
                        sendJson("5");
                    } else {

                        // Advertising branch, with the shared timer reset first.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Pattern 5 becomes "05".
                            byte[] command = BleUtil.getBleCommand("05");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // After about a second "05" gives way to "10".
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] newCmd = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, newCmd);
                                }
                            }, 1000L);
                        } else {
                            // GATT payload {0x05, 0x00}.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x05), Byte.valueOf((byte) 0)};

                            // Asynchronous write; the callbacks below run when it finishes.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
                                    new BleWriteCallback() {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // On a failed start write, wave_05 is paused.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            wave_05.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop path for pattern 5.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Remote stop "0".
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else {

                        // Advertising stop: the timer is cancelled so a pending "10" cannot follow
                        // the stop.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "00" stop value.
                            byte[] command = BleUtil.getBleCommand("00");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // The follow-up only stops advertising.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000L);
                        } else {
                            // GATT stop {0x00, 0x00}.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x00), Byte.valueOf((byte) 0)};

                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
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
            }
        });

        // Toggle for pattern 6: start sends "6", "06" or 0x06.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wave_06's playing state selects start or stop.
                if (!wave_06.isPlaying()) {
                    // All animations are paused so only pattern 6 will run.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Pattern 6 starts on screen.
                    wave_06.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote control: data "6".
                        sendJson("6");
                    } else {

                        // Advertising branch, with the timer reset before broadcasting.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Pattern 6 becomes "06".
                            byte[] command = BleUtil.getBleCommand("06");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // One second later the broadcast becomes "10".
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] newCmd = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, newCmd);
                                }
                            }, 1000L);
                        } else {
                            // GATT payload {0x06, 0x00}.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x06), Byte.valueOf((byte) 0)};

                            // Written to the same characteristic as every other command.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
                                    new BleWriteCallback() {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // On a failed start write, wave_06 is paused.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            wave_06.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop path for pattern 6.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Remote stop "0".
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else {

                        // Advertising stop, which first drops the pending "10".
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "00" stop value.
                            byte[] command = BleUtil.getBleCommand("00");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // After about a second, advertising simply stops.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000L);
                        } else {
                            // GATT stop {0x00, 0x00}.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x00), Byte.valueOf((byte) 0)};

                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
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
            }
        });

        // Toggle for pattern 7: start sends "7", "07" or 0x07.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wave_07's playing state picks start or stop.
                if (!wave_07.isPlaying()) {
                    // Every view is paused before pattern 7 plays.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Pattern 7 starts on screen.
                    wave_07.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote control: data "7".
                        sendJson("7");
                    } else {

                        // Advertising branch, with the shared timer reset.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Pattern 7 becomes "07".
                            byte[] command = BleUtil.getBleCommand("07");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // After about a second "07" is replaced by "10".
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] newCmd = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, newCmd);
                                }
                            }, 1000L);
                        } else {
                            // GATT payload {0x07, 0x00}.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x07), Byte.valueOf((byte) 0)};

                            // Asynchronous GATT write to MuSeApplication.bleDevice.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
                                    new BleWriteCallback() {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // On a failed start write, wave_07 is paused.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            wave_07.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop path for pattern 7.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Remote stop "0".
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else {

                        // Advertising stop, with the pending follow-up cancelled.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "00" stop value.
                            byte[] command = BleUtil.getBleCommand("00");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // The follow-up ends the broadcast without sending "10".
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000L);
                        } else {
                            // GATT stop {0x00, 0x00}.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x00), Byte.valueOf((byte) 0)};

                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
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
            }
        });

        // Toggle for pattern 8: start sends "8", "08" or 0x08.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wave_08's playing state selects start or stop.
                if (!wave_08.isPlaying()) {
                    // All views are paused before pattern 8 plays.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Pattern 8 starts on screen.
                    wave_08.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote control: data "8".
                        sendJson("8");
                    } else {

                        // Advertising branch, with the timer reset first.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Pattern 8 becomes "08".
                            byte[] command = BleUtil.getBleCommand("08");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // After about a second "08" gives way to "10".
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] newCmd = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, newCmd);
                                }
                            }, 1000L);
                        } else {
                            // GATT payload {0x08, 0x00}.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x08), Byte.valueOf((byte) 0)};

                            // Same service and characteristic as the other writes.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
                                    new BleWriteCallback() {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // On a failed start write, wave_08 is paused.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            wave_08.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop path for pattern 8.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Remote stop "0".
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else {

                        // Advertising stop, with the pending "10" dropped.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "00" stop value.
                            byte[] command = BleUtil.getBleCommand("00");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // The follow-up only stops advertising.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000L);
                        } else {
                            // GATT stop {0x00, 0x00}.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x00), Byte.valueOf((byte) 0)};

                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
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
            }
        });


        // Toggle for pattern 9, the last one: start sends "9", "09" or 0x09, so the single-digit
        // values run from 1 to 9 with 0 as stop.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wave_09's playing state picks start or stop.
                if (!wave_09.isPlaying()) {
                    // All views are paused before pattern 9 plays.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Pattern 9 starts on screen.
                    wave_09.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote control: data "9".
                        sendJson("9");
                    } else {

                        // Advertising branch, with the shared timer reset.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Pattern 9 becomes "09".
                            byte[] command = BleUtil.getBleCommand("09");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // After about a second "09" is replaced by "10".
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] newCmd = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, newCmd);
                                }
                            }, 1000L);
                        } else {
                            // GATT payload {0x09, 0x00}.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x09), Byte.valueOf((byte) 0)};

                            // Asynchronous write; the result arrives in the callback.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
                                    new BleWriteCallback() {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // On a failed start write, wave_09 is paused.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            wave_09.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop path for pattern 9.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Remote stop "0".
                    if (MuSeApplication.isRemoteControl) {
                        sendJson("0");
                    } else {

                        // Advertising stop, with the timer cancelled first.
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "00" stop value.
                            byte[] command = BleUtil.getBleCommand("00");
                            BeaconManager.getInstance().startAdvertising(255, command);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                            }
                            // The follow-up only ends the broadcast.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000L);
                        } else {
                            // GATT stop {0x00, 0x00}.
                            byte[] write01 = new byte[]{Byte.valueOf((byte) 0x00), Byte.valueOf((byte) 0)};

                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    write01,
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
            }
        });

    }

    /**
     * Builds the remote-control message for a pattern value and sends it to the stored friend id.
     * The pattern handlers pass "1" to "9" or the stop "0"; sendJson("4"), for example, yields a
     * JSON object whose data field is "4", alongside the fixed fields. The message is replaced in
     * jsonMap and jsonStr on every call.
     */
    private void sendJson(String data) {

        // A fresh map for each message, so no key is left over from an earlier send.
        jsonMap = new HashMap<String, String>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        // Sender id, or "" if none is stored.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        // Receiver id; the same friend_id is used as the send target below.
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        // The caller's value is stored as given, with no check.
        jsonMap.put("data", data);
        // Display name from preferences, or "" if none is stored.
        jsonMap.put("name",PreferenceUtil.getString("nickname",""));
        jsonMap.put("mode","RhythmPattern");
        jsonMap.put("deviceName", "");

        // Key order in the JSON follows HashMap iteration, not the order of the put calls above.
        jsonStr = new Gson().toJson(jsonMap);
        // Sends through the application singleton; any delivery result is not seen here.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * Selects the fifth intensity option at startup. RadioGroup.check notifies the checked-change
     * listener when the id changes, so if initEvents registered it before this runs, the level is
     * sent right away as "55", getBleCommand("55") or {0x55, 0x00}.
     */
    @Override
    protected void loadData() {
        // If brightness5 is already the checked option, RadioGroup.check does not notify the
        // listener and nothing is sent.
        brightnessSelected.check(R.id.brightness5);
    }

    /**
     * Stops every pattern when the fragment is reported as not visible to the user; becoming
     * visible does not restart anything, so the user must tap a pattern again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass records the hint first, whatever happens below.
        super.setUserVisibleHint(isVisibleToUser);
        // Calls made before the fragment is added are ignored, so a hint delivered while the
        // fragment is being set up sends no stop.
        if (isAdded()) {
            // Only the hidden case acts; a visible hint falls through with no effect.
            if (!isVisibleToUser) {
                // All nine animations are paused, matching the stop sent below.
                wave_01.pause();
                wave_02.pause();
                wave_03.pause();
                wave_04.pause();
                wave_05.pause();
                wave_06.pause();
                wave_07.pause();
                wave_08.pause();
                wave_09.pause();
                // Remote control gets stop "0", even if no pattern was playing.
                if (MuSeApplication.isRemoteControl) {
                    sendJson("0");
                } else {

                    // Advertising stop: cancel any pending follow-up, broadcast "00", then end
                    // advertising after about a second.
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Same "00" stop value as the tap handlers use.
                        byte[] command = BleUtil.getBleCommand("00");
                        BeaconManager.getInstance().startAdvertising(255, command);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                        }
                        // The stop's follow-up only ends advertising.
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                BeaconManager.getInstance().stopAdvertising();
                            }
                        }, 1000L);
                    } else {
                        // GATT stop {0x00, 0x00} to the connected device.
                        byte[] write01 = new byte[]{Byte.valueOf((byte) 0x00), Byte.valueOf((byte) 0)};

                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                write01,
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
        }
    }

    /**
     * When the view is torn down, all patterns are paused and the stop is sent over the active
     * transport, whether or not anything was playing.
     */
    @Override
    public void onDestroyView() {
        // The view fields still hold their objects after super.onDestroyView, so the pause calls
        // below act on them.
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
        // Remote control gets stop "0".
        if (MuSeApplication.isRemoteControl) {
            sendJson("0");
        } else {

            // Advertising stop, the same as the other stop paths except for how the Timer is
            // ended.
            if (MuSeApplication.noBleBluetooth) {
                BeaconManager.getInstance().stopAdvertising();
                if (bluetoothRadioTimer != null) {
                    bluetoothRadioTimer.cancel();
                    bluetoothRadioTimer = null;
                }
                // "00" is broadcast as the last command from this fragment.
                byte[] command = BleUtil.getBleCommand("00");
                BeaconManager.getInstance().startAdvertising(255, command);
                // The field was just set to null, so a new Timer is created here.
                if (bluetoothRadioTimer == null) {
                    bluetoothRadioTimer = new Timer();
                }
                // The task captures this exact Timer in a local, so it cancels the Timer that ran
                // it even if the field is later replaced. Cancelling it ends the Timer's thread
                // after this last task.
                final Timer timer = bluetoothRadioTimer;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        BeaconManager.getInstance().stopAdvertising();
                        // java.util.Timer allows cancel from inside its own task, and the running
                        // task is the last one it executes.
                        timer.cancel();
                    }
                }, 1000L);
            } else {
                // GATT stop {0x00, 0x00} as the view goes away.
                byte[] write01 = new byte[]{Byte.valueOf((byte) 0x00), Byte.valueOf((byte) 0)};

                BleManager.getInstance().write(
                        MuSeApplication.bleDevice,
                        "0000aaa0-0000-1000-8000-00805f9b34fb",
                        "0000aaa1-0000-1000-8000-00805f9b34fb",
                        write01,
                        new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd", "发送数据成功");
                            }

                            // A failed final stop write is ignored.
                            @Override
                            public void onWriteFailure(BleException exception) {

                            }
                        });
            }
        }
    }
}
