/*
 * Drives a grid of twelve animated tiles that start and stop numbered patterns on a paired device.
 * The tiles form a group of nine and a group of three, and a tile excludes the others only within
 * its own group. A tap toggles its tile's GIF, then sends the matching command by one of three
 * routes chosen from static flags in MuSeApplication: a JSON message relayed to a friend, a BLE
 * advertisement through BeaconManager, or a GATT write through BleManager to
 * MuSeApplication.bleDevice. Advertisement commands share one Timer field that each send cancels
 * and replaces. Hiding the fragment or destroying its view pauses every tile and sends an all-stop
 * command by the same route.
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
 * Fragment whose BaseFragment hooks supply the layout, bind the views and attach the listeners.
 * initEvents dereferences every tap container and every GifView, so findView must have filled
 * those fields before initEvents runs. Any hook that touches the tiles after the view is gone
 * depends on that binding too. Per-tap state lives in the GifViews themselves, whose isPlaying
 * flag is the only record of which pattern is on. The single Timer field holds the only other
 * mutable state that outlives a click.
 */
public class SingleShockMode_12_Rotate extends BaseFragment {

    /**
     * Tiles wave_01 to wave_09 form the first group. Each of their tap handlers pauses all nine
     * before playing its own, so that group shows one running animation at a time. None of their
     * handlers touches wave_10 to wave_12.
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
     * Tiles wave_10 to wave_12 form the second group. Their handlers pause only these three, so
     * one tile here can play alongside one tile of the first group. They also use their own stop
     * values: "20" remotely, "40" by beacon and 0x40 by write.
     */
    private GifView wave_10;
    private GifView wave_11;
    private GifView wave_12;

    /**
     * Tap targets wrapping the GifViews. The click listeners hang on these layouts rather than on
     * the GIFs. Each handler reads the play state of the matching GifView to decide between start
     * and stop.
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
     * Rebuilt from scratch on every sendJson call. It is kept as a field but no other method reads
     * it, so each message carries only the keys put in that call.
     */
    private HashMap<String, String> jsonMap;
    /**
     * Serialized form of jsonMap from the most recent sendJson call. It is overwritten on each
     * send and read only within that call.
     */
    private String jsonStr;

    /**
     * Single timer shared by all tap handlers and both lifecycle hooks. Each beacon send cancels
     * the old timer and nulls the field before making a new one, so a follow-up task from an
     * earlier tap can't fire after a newer command. Only the newest one-second task stays pending.
     */
    private Timer bluetoothRadioTimer;


    @Override
    protected int setViewId() {
        // Layout resource holding the twelve wave_NN GifViews and their wave_NN_Tap containers.
        // The ids looked up in findView must exist in it, or findViewById returns null and
        // initEvents fails on the first setOnClickListener.
        return R.layout.shock_mode_12_rotate_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void findView(View view) {
        // GifViews are looked up without a cast, relying on the generic return type of
        // findViewById. The containers below use explicit casts to RelativeLayout, which fail at
        // bind time if the layout uses another view type.
        wave_01 = view.findViewById(R.id.wave_01);
        wave_02 = view.findViewById(R.id.wave_02);
        wave_03 = view.findViewById(R.id.wave_03);
        wave_04 = view.findViewById(R.id.wave_04);
        wave_05 = view.findViewById(R.id.wave_05);
        wave_06 = view.findViewById(R.id.wave_06);
        wave_07 = view.findViewById(R.id.wave_07);
        wave_08 = view.findViewById(R.id.wave_08);
        wave_09 = view.findViewById(R.id.wave_09);
        wave_10 = view.findViewById(R.id.wave_10);
        wave_11 = view.findViewById(R.id.wave_11);
        wave_12 = view.findViewById(R.id.wave_12);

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


    @Override
    protected void loadData() {

    }

    /**
     * Attaches twelve click listeners with the same shape. If the tile is not playing, pause its
     * group, play the tile and send its start command. Otherwise pause its group and send the
     * group's stop command. Only the literal values differ between tiles, and each handler reads
     * the transport flags at click time, so a mode change takes effect on the next tap.
     */
    @Override
    protected void initEvents() {

        // Tile 1: start sends "1" remotely, beacon command "31", or write byte 0x31. Stop sends
        // "0", "30", or 0x30. The failure callback on the start write is the only feedback path
        // that reverts the UI.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GIF's own play state is the toggle. Tapping a stopped tile starts it, and
                // tapping the running tile stops the whole group, since the else branch pauses all
                // nine.
                if (!wave_01.isPlaying()) {
                    // Pausing the whole first group, the tapped tile included, before playing it
                    // leaves at most one running animation in the group, whichever tile was on
                    // before.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // The animation starts before any command is sent. The UI shows the new state
                    // at once and does not wait for the transport. Only the GATT route can revert
                    // it, through onWriteFailure.
                    wave_01.play();
                    // The flags are checked in a fixed order. isRemoteControl wins over
                    // noBleBluetooth, so a remote session never touches the local radio even when
                    // the beacon flag is also set.
                    if (MuSeApplication.isRemoteControl) {
                        // In remote mode the payload is just the tile number as text, so tiles 1
                        // to 9 send "1" to "9". The receiving side gets the mode name and user ids
                        // from sendJson.
                        sendJson("1");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            // Any advertisement still running from an earlier tap is stopped
                            // first. At most one command is advertised at a time.
                            BeaconManager.getInstance().stopAdvertising();
                            // Cancelling here drops a pending follow-up from the previous tap.
                            // Without this, a stop tap made within a second of a start could be
                            // overridden when the old task advertises "10".
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // The command string for tile N of the first group is "3" followed by
                            // N, here "31". It has the same digits as the hex byte the GATT route
                            // writes for the same tile.
                            byte[] buff = BleUtil.getBleCommand("31");
                            // Advertising starts with the command built above. The 0xff argument
                            // is the same in every call in this class.
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
                            // The field was nulled just above when it was set, so this check
                            // always passes and a fresh Timer is created for every start.
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // The task runs once, 1000 ms later, on the Timer's own background
                                // thread, not the UI thread. The BeaconManager calls inside it are
                                // made from that thread.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // After one second the pattern command is replaced by the
                                        // "10" command. The tile command is therefore on air for
                                        // about one second. The "10" advertisement then keeps
                                        // running until the next tap or lifecycle stop calls
                                        // stopAdvertising.
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] buff =  BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, buff);
                                    }
                                }, 1000);
                            }
                        } else {
                            // The GATT payload is two bytes: a command byte and a zero second
                            // byte. Every write in this class uses this shape.
                            byte[] sender = new byte[2];
                            // Worked number: Integer.parseInt("1") is 1, and 1 + 0x30 = 0x31 (49).
                            // Tile 9 gives 9 + 0x30 = 0x39. parseInt of a fixed digit string can't
                            // fail here.
                            sender[0] = (byte) (Integer.parseInt("1") + 0x30);
                            sender[1] = 0;
                            // BleManager.write takes the device, the service UUID, the write
                            // characteristic UUID, the data and a callback. The call returns at
                            // once, and the outcome arrives later through the callback. Both UUIDs
                            // follow the Bluetooth base-UUID pattern with short ids aaa0 and aaa1.
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            // Success only logs under the tag "ddd". The tile is
                                            // already playing, so nothing else changes.
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // The tile has already switched to playing before the
                                        // write, so a failure pauses it again.
                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            wave_01.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop path: the whole first group is paused, not just tile 1. A stop tap on
                    // the playing tile also clears any other first-group tile.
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
                        // "0" is the remote stop value shared by tiles 1 to 9. The second group
                        // uses "20" instead.
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "30" is the beacon stop command for the first group. Its digits
                            // match the byte 0x30 written on the GATT route below.
                            byte[] buff = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Unlike the start path, this follow-up only ends the
                                // advertisement after one second. No further command replaces it,
                                // so the radio goes quiet until the next tap.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        } else {
                            //关闭
                            byte[] sender = new byte[2];
                            // Worked number: 0 + 0x30 = 0x30 (48). This is the same offset as the
                            // start bytes with a pattern number of zero.
                            sender[0] = (byte) (0 + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // A failed stop write is ignored. The tiles have already
                                        // been paused, so the UI may show stopped while the device
                                        // never got the command.
                                        @Override
                                        public void onWriteFailure(BleException exception) {

                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Tile 2 follows tile 1's shape with its own values: remote "2", beacon "32", write byte
        // 0x32 to start. The stop values are the shared first-group ones.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads wave_02's play state. Tapping tile 2 while tile 1 plays starts
                // tile 2, since the start branch pauses tile 1 first.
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
                        // Remote start value for tile 2 is "2".
                        sendJson("2");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon start command "32", the "3" prefix plus tile number 2.
                            byte[] buff = BleUtil.getBleCommand("32");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                // Same one-second follow-up as every start, ending with the "10"
                                // advertisement.
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] buff =  BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, buff);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] sender = new byte[2];
                            // Worked number: parseInt("2") is 2, and 2 + 0x30 = 0x32 (50).
                            sender[0] = (byte) (Integer.parseInt("2") + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // A failed start write pauses tile 2 again. The other
                                            // first-group tiles stay paused, so after a failure
                                            // none of the group is shown running.
                                            wave_02.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop for tile 2 pauses all nine first-group tiles.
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
                        // Same remote stop "0" as the other first-group tiles.
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Same beacon stop "30" as the rest of the first group.
                            byte[] buff = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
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
                            //关闭
                            byte[] sender = new byte[2];
                            // Same stop byte 0x30 (0 + 0x30) as the rest of the first group.
                            sender[0] = (byte) (0 + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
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

        // Tile 3: remote "3", beacon "33", write byte 0x33 to start. Stop values are shared with
        // the first group.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start branch runs only if wave_03 is not animating.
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
                        // Remote start value for tile 3 is "3".
                        sendJson("3");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon start command "33" for tile 3.
                            byte[] buff = BleUtil.getBleCommand("33");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] buff =  BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, buff);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] sender = new byte[2];
                            // Worked number: 3 + 0x30 = 0x33 (51).
                            sender[0] = (byte) (Integer.parseInt("3") + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // A failed start write pauses tile 3 to match the
                                            // device state.
                                            wave_03.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop for tile 3 clears every first-group tile, whichever one was playing.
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
                        // Remote stop "0" for the first group.
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "30". Its follow-up task only ends the advertisement.
                            byte[] buff = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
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
                            //关闭
                            byte[] sender = new byte[2];
                            // Stop byte 0x30 as for every first-group tile.
                            sender[0] = (byte) (0 + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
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

        // Tile 4: remote "4", beacon "34", write byte 0x34 to start. Stop values are shared with
        // the first group.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads wave_04's play state.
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
                        // Remote start value for tile 4 is "4".
                        sendJson("4");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon start command "34" for tile 4.
                            byte[] buff = BleUtil.getBleCommand("34");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] buff =  BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, buff);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] sender = new byte[2];
                            // Worked number: 4 + 0x30 = 0x34 (52).
                            sender[0] = (byte) (Integer.parseInt("4") + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // A failed start write pauses tile 4 again.
                                            wave_04.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop for tile 4 pauses all nine first-group tiles.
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
                        // Remote stop "0".
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "30", advertised for one second.
                            byte[] buff = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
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
                            //关闭
                            byte[] sender = new byte[2];
                            // Stop byte 0x30.
                            sender[0] = (byte) (0 + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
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

        // Tile 5: remote "5", beacon "35", write byte 0x35 to start. Stop values are shared with
        // the first group.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads wave_05's play state.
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
                        // Remote start value for tile 5 is "5".
                        sendJson("5");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon start command "35" for tile 5.
                            byte[] buff = BleUtil.getBleCommand("35");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] buff =  BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, buff);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] sender = new byte[2];
                            // Worked number: 5 + 0x30 = 0x35 (53).
                            sender[0] = (byte) (Integer.parseInt("5") + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // A failed start write pauses tile 5 again.
                                            wave_05.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop for tile 5 pauses all nine first-group tiles.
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
                        // Remote stop "0".
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "30".
                            byte[] buff = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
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
                            //关闭
                            byte[] sender = new byte[2];
                            // Stop byte 0x30.
                            sender[0] = (byte) (0 + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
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
        // Tile 6: remote "6", beacon "36", write byte 0x36 to start. Stop values are shared with
        // the first group.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads wave_06's play state.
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
                        // Remote start value for tile 6 is "6".
                        sendJson("6");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon start command "36" for tile 6.
                            byte[] buff = BleUtil.getBleCommand("36");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] buff =  BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, buff);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] sender = new byte[2];
                            // Worked number: 6 + 0x30 = 0x36 (54).
                            sender[0] = (byte) (Integer.parseInt("6") + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // A failed start write pauses tile 6 again.
                                            wave_06.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop for tile 6 pauses all nine first-group tiles.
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
                        // Remote stop "0".
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "30".
                            byte[] buff = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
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
                            //关闭
                            byte[] sender = new byte[2];
                            // Stop byte 0x30.
                            sender[0] = (byte) (0 + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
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
        // Tile 7: remote "7", beacon "37", write byte 0x37 to start. Stop values are shared with
        // the first group.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads wave_07's play state.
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
                        // Remote start value for tile 7 is "7".
                        sendJson("7");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon start command "37" for tile 7.
                            byte[] buff = BleUtil.getBleCommand("37");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] buff =  BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, buff);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] sender = new byte[2];
                            // Worked number: 7 + 0x30 = 0x37 (55).
                            sender[0] = (byte) (Integer.parseInt("7") + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // A failed start write pauses tile 7 again.
                                            wave_07.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop for tile 7 pauses all nine first-group tiles.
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
                        // Remote stop "0".
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "30".
                            byte[] buff = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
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
                            //关闭
                            byte[] sender = new byte[2];
                            // Stop byte 0x30.
                            sender[0] = (byte) (0 + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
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
        // Tile 8: remote "8", beacon "38", write byte 0x38 to start. Stop values are shared with
        // the first group.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads wave_08's play state.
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
                        // Remote start value for tile 8 is "8".
                        sendJson("8");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon start command "38" for tile 8.
                            byte[] buff = BleUtil.getBleCommand("38");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] buff =  BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, buff);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] sender = new byte[2];
                            // Worked number: 8 + 0x30 = 0x38 (56).
                            sender[0] = (byte) (Integer.parseInt("8") + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // A failed start write pauses tile 8 again.
                                            wave_08.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop for tile 8 pauses all nine first-group tiles.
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
                        // Remote stop "0".
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "30".
                            byte[] buff = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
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
                            //关闭
                            byte[] sender = new byte[2];
                            // Stop byte 0x30.
                            sender[0] = (byte) (0 + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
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
        // Tile 9 is the last of the first group: remote "9", beacon "39", write byte 0x39 to
        // start. Stop values are shared with the first group.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads wave_09's play state.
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
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start value for tile 9 is "9", the largest single-digit value
                        // used.
                        sendJson("9");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon start command "39" for tile 9.
                            byte[] buff = BleUtil.getBleCommand("39");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] buff =  BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, buff);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] sender = new byte[2];
                            // Worked number: 9 + 0x30 = 0x39 (57), the highest byte the first
                            // group writes.
                            sender[0] = (byte) (Integer.parseInt("9") + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // A failed start write pauses tile 9 again.
                                            wave_09.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop for tile 9 pauses all nine first-group tiles and leaves the second
                    // group running.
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
                        // Remote stop "0".
                        sendJson("0");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "30".
                            byte[] buff = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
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
                            //关闭
                            byte[] sender = new byte[2];
                            // Stop byte 0x30.
                            sender[0] = (byte) (0 + 0x30);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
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
        // Tile 10 opens the second group, with a different numbering from the first. Remote sends
        // "11", beacon "41", write byte 0x41 to start. Stop sends "20", "40" or 0x40.
        wave_10_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads wave_10's play state.
                if (!wave_10.isPlaying()) {
                    // Only the three second-group tiles are paused. Any first-group tile keeps
                    // animating, so both groups can show a running tile at once.
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();
                    wave_10.play();
                    if (MuSeApplication.isRemoteControl) {
                        // The remote value is the tile number plus one: tile 10 sends "11", tile
                        // 11 "12", tile 12 "13". These never collide with the first group's "1" to
                        // "9".
                        sendJson("11");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon start commands for this group use the "4" prefix, here "41"
                            // for the first tile of the group.
                            byte[] buff = BleUtil.getBleCommand("41");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        // The start follow-up advertises the same "10" command as
                                        // the first group's starts.
                                        byte[] buff =  BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, buff);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] sender = new byte[2];
                            // The write byte uses offset 0x37 instead of 0x30. Worked number: 10 +
                            // 0x37 = 0x41 (65). Tiles 11 and 12 give 0x42 and 0x43, so the bytes
                            // continue in step with the "41" to "43" beacon commands.
                            sender[0] = (byte) (10 + 0x37);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // A failed start write pauses tile 10 again.
                                            wave_10.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop pauses only the three second-group tiles.
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // "20" is the remote stop for the second group, kept apart from the first
                        // group's "0".
                        sendJson("20");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "40" is the beacon stop for the second group.
                            byte[] buff = BleUtil.getBleCommand("40");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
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
                            //关闭
                            byte[] sender = new byte[2];
                            // Worked number: 0 + 0x40 = 0x40 (64), the second group's stop byte,
                            // as opposed to 0x30 for the first group.
                            sender[0] = (byte) (0 + 0x40);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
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
        // Tile 11: remote "12", beacon "42", write byte 0x42 to start. Stop values are shared with
        // the second group.
        wave_11_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads wave_11's play state.
                if (!wave_11.isPlaying()) {
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();
                    wave_11.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start value for tile 11 is "12", the tile number plus one.
                        sendJson("12");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon start command "42".
                            byte[] buff = BleUtil.getBleCommand("42");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] buff =  BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, buff);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] sender = new byte[2];
                            // Worked number: 11 + 0x37 = 0x42 (66).
                            sender[0] = (byte) (11 + 0x37);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // A failed start write pauses tile 11 again.
                                            wave_11.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop pauses only tiles 10 to 12.
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote stop "20".
                        sendJson("20");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "40".
                            byte[] buff = BleUtil.getBleCommand("40");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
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
                            //关闭
                            byte[] sender = new byte[2];
                            // Stop byte 0x40.
                            sender[0] = (byte) (0 + 0x40);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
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
        // Tile 12, the last of the second group: remote "13", beacon "43", write byte 0x43 to
        // start. Stop values are shared with the second group.
        wave_12_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads wave_12's play state.
                if (!wave_12.isPlaying()) {
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();
                    wave_12.play();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote start value for tile 12 is "13".
                        sendJson("13");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon start command "43".
                            byte[] buff = BleUtil.getBleCommand("43");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] buff =  BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(0xff, buff);
                                    }
                                }, 1000);
                            }
                        } else {
                            byte[] sender = new byte[2];
                            // Worked number: 12 + 0x37 = 0x43 (67).
                            sender[0] = (byte) (12 + 0x37);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            // A failed start write pauses tile 12 again.
                                            wave_12.pause();
                                        }
                                    });
                        }
                    }
                } else {
                    // Stop pauses only tiles 10 to 12.
                    wave_10.pause();
                    wave_11.pause();
                    wave_12.pause();
                    if (MuSeApplication.isRemoteControl) {
                        // Remote stop "20".
                        sendJson("20");
                    } else {
                        if (MuSeApplication.noBleBluetooth) {
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "40".
                            byte[] buff = BleUtil.getBleCommand("40");
                            BeaconManager.getInstance().startAdvertising(0xff, buff);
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
                            //关闭
                            byte[] sender = new byte[2];
                            // Stop byte 0x40.
                            sender[0] = (byte) (0 + 0x40);
                            sender[1] = 0;
                            BleManager.getInstance().write(MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    sender,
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
     * Builds a flat string-to-string map, serializes it with Gson and passes the text to
     * MuSeApplication.mInstance.send, addressed to the stored friend id. The data argument carries
     * the only value that changes between calls. Start, group stop and all-stop calls use
     * "1"–"13", "0", "20" or "30".
     */
    private void sendJson(String data) {
        jsonMap = new HashMap<String, String>();
        // The fixed "maxhom" and "cmd" entries are sent unchanged in every message.
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        // Preference lookups default to the empty string. With no stored userid, friend_id or
        // nickname, the message is still built and sent with empty values rather than skipped.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        // recvuserid and the send target both come from the "friend_id" preference, read twice. A
        // change to that preference between the two reads would split them.
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", data);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        // Every message from this screen carries the same mode name, whatever tile or stop value
        // is sent.
        jsonMap.put("mode", "AloneRhythmPattern");
        jsonMap.put("deviceName", "");
        // Gson writes the map's entries in HashMap iteration order, not insertion order. Receivers
        // must look the keys up by name.
        jsonStr = new Gson().toJson(jsonMap);
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * Acts only when the fragment becomes hidden. Becoming visible sends nothing and restarts no
     * tile.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isAdded check skips the early calls made before the fragment is attached. By then
        // findView has not run yet and the wave fields are still null.
        if (isAdded()) {
            if (!isVisibleToUser) {
                // All twelve tiles are paused, across both groups, unlike a tap that clears only
                // one group.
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
                if (MuSeApplication.isRemoteControl) {
                    // "30" is the remote all-stop, distinct from the group stops "0" and "20".
                    sendJson("30");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // The all-stop beacon command is "00". Like the group stops, its follow-up
                        // only ends the advertisement after one second.
                        byte[] buff = BleUtil.getBleCommand("00");
                        BeaconManager.getInstance().startAdvertising(0xff, buff);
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
                        //关闭
                        byte[] sender = new byte[2];
                        // The all-stop write sends a first byte of zero, not 0x30 or 0x40.
                        sender[0] = 0;
                        sender[1] = 0;
                        BleManager.getInstance().write(MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                sender,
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

    /**
     * Tears down the same way as hiding. The GIFs are paused and an all-stop goes out by the
     * active route. A fragment hidden just before its view is destroyed therefore sends the stop
     * twice.
     */
    @Override
    public void onDestroyView() {
        // super runs first, but the wave fields still hold their view references, so the pause
        // calls below go to the detached GifViews.
        super.onDestroyView();
        // Pauses all twelve tiles so no animation keeps running on the destroyed view.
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
        if (MuSeApplication.isRemoteControl) {
            // Same remote all-stop value "30" as when the fragment is hidden.
            sendJson("30");
        } else {
            if (MuSeApplication.noBleBluetooth) {
                BeaconManager.getInstance().stopAdvertising();
                if (bluetoothRadioTimer != null) {
                    bluetoothRadioTimer.cancel();
                    bluetoothRadioTimer = null;
                }
                byte[] buff = BleUtil.getBleCommand("00");
                BeaconManager.getInstance().startAdvertising(0xff, buff);
                if (bluetoothRadioTimer == null) {
                    // The timer is also kept in a final local so the task can cancel its own
                    // Timer. By the time it runs, the field may hold another timer or none.
                    final Timer timer = new Timer();
                    bluetoothRadioTimer = timer;
                    bluetoothRadioTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            BeaconManager.getInstance().stopAdvertising();
                            // Cancelling after the single run ends the Timer's background thread.
                            // Nothing else in the class cancels a timer once its task has fired.
                            timer.cancel();
                        }
                    }, 1000);
                }
            } else {
                //关闭
                byte[] sender = new byte[2];
                // Zero command byte, the same all-stop payload as in setUserVisibleHint.
                sender[0] = 0;
                sender[1] = 0;
                BleManager.getInstance().write(MuSeApplication.bleDevice,
                        "0000aaa0-0000-1000-8000-00805f9b34fb",
                        "0000aaa1-0000-1000-8000-00805f9b34fb",
                        sender,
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
