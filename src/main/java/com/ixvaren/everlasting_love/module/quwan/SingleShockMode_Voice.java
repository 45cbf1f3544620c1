/*
 * Turns a nine-tile screen into an on/off control. Each tile starts its own looping sound, its own
 * animated GIF and a numbered command, and only one tile can be active at a time. A tap on an idle
 * tile starts that tile, pauses every GIF except its own and sends its number, 1 to 9. A tap on
 * the active tile pauses everything and sends 0. Each tap picks one route: a JSON message through
 * the application's send when isRemoteControl is set, a BLE advertisement through BeaconManager
 * when noBleBluetooth is set, and otherwise a GATT write through BleManager to
 * MuSeApplication.bleDevice. The sound pool, the GIF views and the single bluetoothRadioTimer are
 * shared by all nine handlers, and hiding or destroying the view runs the same stop sequence.
 */
package com.ixvaren.everlasting_love.module.quwan;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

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

import static com.ixvaren.everlasting_love.MuSeApplication.isRemoteControl;

/**
 * Keeps no on/off flag of its own. Whether a tile is active is read from its GifView's isPlaying,
 * so any path that starts or stops a command must also play or pause the matching GIF, or the next
 * tap takes the wrong branch.
 */
public class SingleShockMode_Voice extends BaseFragment {

    /**
     * Built in init with maxStreams set to 1, so only one looped clip can sound at a time. It is
     * released at the end of onDestroyView and must not be played after that until init assigns a
     * new pool.
     */
    private SoundPool sp;// 声明一个SoundPool
    /**
     * Raw map from a tile number (Integer key 1 to 9) to the sound ID that load returned. Because
     * the map is raw, get yields Object, which is why playSound converts the value through
     * toString and parseInt.
     */
    private HashMap spMap;// 声明一个HashMap来存放音频码
    /**
     * Tap targets. wave_0N_Tap toggles wave_0N and sends command N, for N from 1 to 9.
     */
    private RelativeLayout wave_01_Tap, wave_02_Tap, wave_03_Tap, wave_04_Tap, wave_05_Tap, wave_06_Tap, wave_07_Tap, wave_08_Tap, wave_09_Tap;
    /**
     * The GIFs serve as both the display and the toggle state. Each listener checks its own
     * GifView's isPlaying to choose between its start branch and its stop branch.
     */
    private GifView wave_01, wave_02, wave_03, wave_04, wave_05, wave_06, wave_07, wave_08, wave_09;
    /**
     * Rebuilt on every sendJson call. No other method reads it, so it only holds the last
     * message's fields between calls.
     */
    private HashMap<String, String> jsonMap;
    /**
     * Holds the last serialised message. It is overwritten on every sendJson call and read nowhere
     * else.
     */
    private String jsonStr;
    /**
     * The one pending delayed advertising task, shared by all nine handlers, setUserVisibleHint
     * and onDestroyView. Every advertising path cancels and clears it before starting a new
     * advertisement, so a delayed task left by an earlier tap cannot run after a newer command has
     * been sent.
     */
    private Timer bluetoothRadioTimer;

    /**
     * Binds the eighteen views: nine GIFs and nine tap containers. initEvents, setUserVisibleHint
     * and onDestroyView all dereference these fields, so this method must have run before any of
     * them.
     */
    @Override
    protected void findView(View view) {
        // The GIF ids wave_01 to wave_09 must exist in the layout given by setViewId, or
        // findViewById returns null and the first pause or play call throws.
        wave_01 = view.findViewById(R.id.wave_01);
        wave_02 = view.findViewById(R.id.wave_02);
        wave_03 = view.findViewById(R.id.wave_03);
        wave_04 = view.findViewById(R.id.wave_04);
        wave_05 = view.findViewById(R.id.wave_05);
        wave_06 = view.findViewById(R.id.wave_06);
        wave_07 = view.findViewById(R.id.wave_07);
        wave_08 = view.findViewById(R.id.wave_08);
        wave_09 = view.findViewById(R.id.wave_09);
        // Each container wave_0N_Tap receives the click listener that toggles the GIF with the
        // same number.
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
     * Builds the pool and loads song1 to song9 under keys 1 to 9, so tile N always plays raw
     * resource songN. load returns an ID at once and decodes the clip in the background.
     */
    @Override
    protected void init(Bundle bundle) {
        // The arguments are one simultaneous stream, the music stream type and a quality value of
        // 0. The music stream is the same one whose volume playSound reads.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // Values put here are the int sound IDs returned by load, boxed as Integer.
        spMap = new HashMap<Integer, Integer>();
        // Key 1 maps to song1. The third argument is the load priority, which here simply repeats
        // the key.
        spMap.put(1, sp.load(getContext(), R.raw.song1, 1));
        spMap.put(2, sp.load(getContext(), R.raw.song2, 2));
        spMap.put(3, sp.load(getContext(), R.raw.song3, 3));
        spMap.put(4, sp.load(getContext(), R.raw.song4, 4));
        spMap.put(5, sp.load(getContext(), R.raw.song5, 5));
        spMap.put(6, sp.load(getContext(), R.raw.song6, 6));
        spMap.put(7, sp.load(getContext(), R.raw.song7, 7));
        spMap.put(8, sp.load(getContext(), R.raw.song8, 8));
        // After this line keys 1 to 9 are all present. No other key is ever added, which limits
        // playSound to those nine values.
        spMap.put(9, sp.load(getContext(), R.raw.song9, 9));
    }

    /*
        调用播放音乐，这个将播放特效
     */
    public void playSound(int sound) {
        // Needs the fragment to be attached, because it reaches AudioManager through getActivity.
        AudioManager am = (AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE);
        // Both volume readings are ints widened to float, so the division below keeps its fraction
        // instead of truncating to 0.
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的最大音量值
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的音量值
        // The clip plays at the share of the music-stream volume the user has set. For example, a
        // current volume of 9 out of a maximum of 15 gives 0.6 for both the left and right
        // channels.
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        // Looks up the sound ID for key sound; a key outside 1 to 9 gives null, and toString then
        // throws. Plays with priority 1, loop -1 (repeat until paused) and rate 1.0. The stream ID
        // that play returns is not stored, so every stop in this class goes through sp.autoPause,
        // which pauses all active streams.
        sp.play(Integer.parseInt(spMap.get(sound).toString()), volumnRatio, volumnRatio, 1, -1, 1f);
    }


    /**
     * Installs nine click listeners that differ only in the tile index, the command digit or byte,
     * and the GIF they toggle. A change to the command format has to be repeated in all nine, and
     * in setUserVisibleHint and onDestroyView.
     */
    @Override
    protected void initEvents() {

        // Tile 1 toggle. Its start values are playSound(1), data "1", advertised command "01" and
        // the write payload {0x01, 0x00}.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start branch runs when wave_01 is idle, even if another tile is active. In
                // that case the new command replaces the old one directly, and no 0 is sent first.
                if (!wave_01.isPlaying()) {
                    // The clip starts before any command is sent, so the sound is heard even if
                    // the route below fails.
                    playSound(1);
                    // All nine GIFs are paused, this one included, and only then is wave_01
                    // played. Exactly one animation runs afterwards.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // wave_01 is now playing, so the next tap on this tile takes the stop branch.
                    wave_01.play();
                    // isRemoteControl takes precedence over noBleBluetooth, and the direct write
                    // is used only when neither flag is set. Each tap uses exactly one of the
                    // three routes.
                    if (isRemoteControl) {
                        // Sends data "1" addressed to the stored friend_id. No BLE traffic happens
                        // on this route.
                        sendJson("1");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // Withdraws whatever is being advertised now, so the broadcast switches
                        // straight to the new payload.
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancels a delayed task left by an earlier tap. Without this, that task
                        // could stop advertising or switch the payload within a second of this tap
                        // and cut the new command short.
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Builds the advertising payload for command "01" with BleUtil, then
                        // broadcasts it with the argument 255.
                        byte[] contentByte = BleUtil.getBleCommand("01");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        // The field was cleared just above, so this check always passes here and a
                        // fresh Timer is created on every tap.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // After 1000 ms, on the Timer's own background thread, the "01"
                            // advertisement is withdrawn and command "10" is advertised in its
                            // place. Nothing schedules an end for that second advertisement; it
                            // stays until a later stopAdvertising call.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] contentByte = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, contentByte);
                                }
                            }, 1000);
                        }
                    } else {
                        // Direct-write payload: the tile number in the first byte and 0x00 in the
                        // second, here {0x01, 0x00}. Every stop path writes {0x00, 0x00}.
                        byte[] bytes = new byte[]{0x01, 0x00};
                        // Writes to the characteristic given by the second UUID, inside the
                        // service given by the first UUID, on MuSeApplication.bleDevice. The
                        // result arrives later through the callback, not as a return value.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                bytes,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Only a successful write is logged. A failed write returns
                                        // the tile and its sound to idle.
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        sp.autoPause();
                                        wave_01.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch: wave_01 is already animating. The sound and all nine GIFs are
                    // paused before the stop command goes out, so every tile reads as idle even if
                    // sending fails.
                    sp.autoPause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // The stop sequence uses the same route precedence as the start branch.
                    if (isRemoteControl) {
                        // "0" is the single stop value. Every tile, setUserVisibleHint and
                        // onDestroyView all send this same value.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        // As on the start path, the current advertisement and any pending task are
                        // cleared first.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises command "00". Unlike the start path, the delayed task below
                        // only withdraws the advertisement and starts nothing else.
                        byte[] contentByte = BleUtil.getBleCommand("00");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // One second after the "00" broadcast starts, it is withdrawn and
                            // nothing is left advertising.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // The stop payload {0x00, 0x00} is identical for all nine tiles.
                        byte[] bytes = new byte[]{0x00, 0x00};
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

                                    // A failed stop write is ignored. The GIFs and sound were
                                    // already paused above, so the screen shows idle whatever the
                                    // device received.
                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Tile 2 toggle. Its start values are playSound(2), data "2", advertised command "02" and
        // the write payload {0x02, 0x00}.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Idle wave_02 means start. If tile 2 is already animating, the tap stops
                // everything.
                if (!wave_02.isPlaying()) {
                    // Key 2 maps to the sound ID that init loaded from song2.
                    playSound(2);
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // Pausing all nine first leaves wave_02 as the only running animation.
                    wave_02.play();
                    if (isRemoteControl) {
                        // The remote message carries data "2", the tile number as text.
                        sendJson("2");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises command "02". The delayed task below swaps it for "10" after
                        // one second, the same as for every tile.
                        byte[] contentByte = BleUtil.getBleCommand("02");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // This task runs on a background thread, not the main thread. It
                            // touches only BeaconManager and no views.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] contentByte = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, contentByte);
                                }
                            }, 1000);
                        }
                    } else {
                        // The write payload is {0x02, 0x00}: the tile number in the first byte.
                        byte[] bytes = new byte[]{0x02, 0x00};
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
                                    public void onWriteFailure(final BleException exception) {
                                        // After a failed write, every stream is paused and wave_02
                                        // stops. The next tap on tile 2 therefore finds it idle
                                        // and takes the start branch again.
                                        sp.autoPause();
                                        wave_02.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 2. It is identical to tile 1's, because the stop
                    // command does not depend on which tile was active.
                    sp.autoPause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (isRemoteControl) {
                        // Data "0" stops the receiver, whichever tile was active.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Command "00" is advertised for one second, then withdrawn.
                        byte[] contentByte = BleUtil.getBleCommand("00");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // The same zero payload as every other stop path.
                        byte[] bytes = new byte[]{0x00, 0x00};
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

                                    // Failures of the stop write are ignored, as for every tile.
                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Tile 3 toggle. Its start values are playSound(3), data "3", advertised command "03" and
        // the write payload {0x03, 0x00}.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tile 7 is active and tile 3 is tapped. wave_03 is idle, so this start
                // branch runs: song3 starts, wave_07 is paused along with the rest, wave_03 plays,
                // and the route sends 3 without sending 0 first.
                if (!wave_03.isPlaying()) {
                    // Loads nothing at tap time. It only plays the ID stored under key 3 in init.
                    playSound(3);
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
                    if (isRemoteControl) {
                        // The remote message carries data "3".
                        sendJson("3");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises command "03", which is replaced by "10" after 1000 ms unless
                        // another tap cancels the timer first.
                        byte[] contentByte = BleUtil.getBleCommand("03");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] contentByte = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, contentByte);
                                }
                            }, 1000);
                        }
                    } else {
                        // The write payload is {0x03, 0x00}.
                        byte[] bytes = new byte[]{0x03, 0x00};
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
                                    public void onWriteFailure(final BleException exception) {
                                        // A failed write resets tile 3 so that the next tap starts
                                        // it again.
                                        sp.autoPause();
                                        wave_03.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 3: pause the sound, pause all GIFs, then send 0 on the
                    // selected route.
                    sp.autoPause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (isRemoteControl) {
                        // The stop value is "0", not "3", so the receiver needs no record of which
                        // tile was active.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Command "00" is advertised, and its delayed task only withdraws it.
                        byte[] contentByte = BleUtil.getBleCommand("00");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // The same zero payload as every other stop path.
                        byte[] bytes = new byte[]{0x00, 0x00};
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
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Tile 4 toggle. Its start values are playSound(4), data "4", advertised command "04" and
        // the write payload {0x04, 0x00}.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with both flags false: the first tap loops song4 at the volume ratio,
                // animates only wave_04 and writes {0x04, 0x00}. A second tap finds wave_04
                // playing, pauses everything and writes {0x00, 0x00}.
                if (!wave_04.isPlaying()) {
                    playSound(4);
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
                    if (isRemoteControl) {
                        // The remote message carries data "4".
                        sendJson("4");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises command "04". The delayed switch to "10" happens one second
                        // later.
                        byte[] contentByte = BleUtil.getBleCommand("04");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] contentByte = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, contentByte);
                                }
                            }, 1000);
                        }
                    } else {
                        // The write payload is {0x04, 0x00}.
                        byte[] bytes = new byte[]{0x04, 0x00};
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
                                    public void onWriteFailure(final BleException exception) {
                                        // A failed write pauses the pool and wave_04, so tile 4
                                        // reads as idle again.
                                        sp.autoPause();
                                        wave_04.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 4, identical to the other tiles.
                    sp.autoPause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] contentByte = BleUtil.getBleCommand("00");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // The same zero payload as every other stop path.
                        byte[] bytes = new byte[]{0x00, 0x00};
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
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }

            }
        });

        // Tile 5 toggle. Its start values are playSound(5), data "5", advertised command "05" and
        // the write payload {0x05, 0x00}.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with noBleBluetooth set: at t = 0 the old advertisement is withdrawn,
                // any timer is cancelled and "05" is advertised. At t = 1000 ms, "05" is withdrawn
                // and "10" is advertised. A later tap on tile 5 advertises "00" and withdraws it
                // one second after that.
                if (!wave_05.isPlaying()) {
                    playSound(5);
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
                    if (isRemoteControl) {
                        // The remote message carries data "5".
                        sendJson("5");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises command "05".
                        byte[] contentByte = BleUtil.getBleCommand("05");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] contentByte = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, contentByte);
                                }
                            }, 1000);
                        }
                    } else {
                        // The write payload is {0x05, 0x00}.
                        byte[] bytes = new byte[]{0x05, 0x00};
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
                                    public void onWriteFailure(final BleException exception) {
                                        // A failed write returns tile 5 to idle, so the next tap
                                        // retries the start.
                                        sp.autoPause();
                                        wave_05.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 5.
                    sp.autoPause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Command "00" is advertised for one second only.
                        byte[] contentByte = BleUtil.getBleCommand("00");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // The same zero payload as every other stop path.
                        byte[] bytes = new byte[]{0x00, 0x00};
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
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });


        // Tile 6 toggle. Its start values are playSound(6), data "6", advertised command "06" and
        // the write payload {0x06, 0x00}.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with isRemoteControl set: a tap sends data "6" and a second tap sends
                // "0". The local sound and GIF still follow each tap, because they are handled
                // before the route is chosen.
                if (!wave_06.isPlaying()) {
                    playSound(6);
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
                    if (isRemoteControl) {
                        // The remote message carries data "6".
                        sendJson("6");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises command "06".
                        byte[] contentByte = BleUtil.getBleCommand("06");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] contentByte = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, contentByte);
                                }
                            }, 1000);
                        }
                    } else {
                        // The write payload is {0x06, 0x00}.
                        byte[] bytes = new byte[]{0x06, 0x00};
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
                                    public void onWriteFailure(final BleException exception) {
                                        // A failed write pauses every stream and wave_06.
                                        sp.autoPause();
                                        wave_06.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 6.
                    sp.autoPause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (isRemoteControl) {
                        // The stop value "0" is the same for every tile.
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Command "00" is advertised, then withdrawn after one second.
                        byte[] contentByte = BleUtil.getBleCommand("00");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        byte[] bytes = new byte[]{0x00, 0x00};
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
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });


        // Tile 7 toggle. Its start values are playSound(7), data "7", advertised command "07" and
        // the write payload {0x07, 0x00}.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example in advertising mode with two taps on tile 7 less than a second apart:
                // the second tap cancels the pending switch to "10", advertises "00" and schedules
                // only a withdrawal, so "10" is never broadcast for that start.
                if (!wave_07.isPlaying()) {
                    playSound(7);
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
                    if (isRemoteControl) {
                        // The remote message carries data "7".
                        sendJson("7");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises command "07".
                        byte[] contentByte = BleUtil.getBleCommand("07");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Runs only if no later tap cancelled this timer within the
                                    // 1000 ms delay.
                                    byte[] contentByte = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, contentByte);
                                }
                            }, 1000);
                        }
                    } else {
                        // The write payload is {0x07, 0x00}.
                        byte[] bytes = new byte[]{0x07, 0x00};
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
                                    public void onWriteFailure(final BleException exception) {
                                        // A failed write returns tile 7 to idle.
                                        sp.autoPause();
                                        wave_07.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 7.
                    sp.autoPause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Command "00" is advertised for one second.
                        byte[] contentByte = BleUtil.getBleCommand("00");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // The same zero payload as every other stop path.
                        byte[] bytes = new byte[]{0x00, 0x00};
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
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });


        // Tile 8 toggle. Its start values are playSound(8), data "8", advertised command "08" and
        // the write payload {0x08, 0x00}.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Idle wave_08 means start. If tile 8 is already animating, the tap stops
                // everything.
                if (!wave_08.isPlaying()) {
                    playSound(8);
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
                    if (isRemoteControl) {
                        // The remote message carries data "8".
                        sendJson("8");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises command "08", then switches to "10" after one second.
                        byte[] contentByte = BleUtil.getBleCommand("08");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] contentByte = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, contentByte);
                                }
                            }, 1000);
                        }
                    } else {
                        // The write payload is {0x08, 0x00}.
                        byte[] bytes = new byte[]{0x08, 0x00};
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
                                    public void onWriteFailure(final BleException exception) {
                                        // A failed write pauses the pool and wave_08.
                                        sp.autoPause();
                                        wave_08.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 8.
                    sp.autoPause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Command "00" is advertised, then withdrawn by the delayed task.
                        byte[] contentByte = BleUtil.getBleCommand("00");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        byte[] bytes = new byte[]{0x00, 0x00};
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
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });

        // Tile 9 toggle, the last of the nine. Its start values are playSound(9), data "9",
        // advertised command "09" and the write payload {0x09, 0x00}.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Idle wave_09 means start. If tile 9 is already animating, the tap stops
                // everything.
                if (!wave_09.isPlaying()) {
                    playSound(9);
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
                    if (isRemoteControl) {
                        // The remote message carries data "9", the highest start value sent.
                        sendJson("9");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Advertises command "09".
                        byte[] contentByte = BleUtil.getBleCommand("09");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] contentByte = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, contentByte);
                                }
                            }, 1000);
                        }
                    } else {
                        // The write payload is {0x09, 0x00}, the highest first byte written.
                        byte[] bytes = new byte[]{0x09, 0x00};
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
                                    public void onWriteFailure(final BleException exception) {
                                        // A failed write returns tile 9 to idle.
                                        sp.autoPause();
                                        wave_09.pause();
                                    }
                                });
                    }
                } else {
                    // Stop branch for tile 9.
                    sp.autoPause();
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (isRemoteControl) {
                        sendJson("0");
                    } else if (MuSeApplication.noBleBluetooth) {
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null) {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Command "00" is advertised for one second.
                        byte[] contentByte = BleUtil.getBleCommand("00");
                        BeaconManager.getInstance().startAdvertising(255, contentByte);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    } else {
                        // The same zero payload as every other stop path.
                        byte[] bytes = new byte[]{0x00, 0x00};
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
                                    public void onWriteFailure(final BleException exception) {
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Left empty. All setup happens in init and initEvents.
     */
    @Override
    protected void loadData() {

    }

    /**
     * The layout resource id returned to the base class. findView expects wave_01 to wave_09 and
     * their _Tap containers to be in it.
     */
    @Override
    protected int setViewId() {
        return R.layout.shock_mode_layout;
    }

    /**
     * Builds one flat string map and serialises it with Gson. For action "3", the JSON holds cmd
     * "data", data "3", mode "RhythmPattern", maxhom "json" and an empty deviceName, plus userid,
     * recvuserid and name taken from preferences.
     */
    private void sendJson(String action) {
        // A HashMap does not keep insertion order, so the key order in the JSON text can change.
        // Only the key names and values are fixed.
        jsonMap = new HashMap<String, String>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");// 指令
        // Missing preferences default to an empty string rather than null, so every key is always
        // present in the JSON.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        // Both recvuserid here and the address passed to send read friend_id, so the message and
        // its delivery name the same recipient.
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", action);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        // This mode string is the same for every action value sent from this screen.
        jsonMap.put("mode", "RhythmPattern");
        jsonMap.put("deviceName","");
        Gson gson = new Gson();
        // Also stored in the jsonStr field, though only the local send below uses it.
        jsonStr = gson.toJson(jsonMap);
        // Hands the JSON text to the application instance's send method, addressed by friend_id.
        // Delivery is left to that method.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * Runs the stop sequence when the fragment is hidden, so no sound, animation or command is
     * left running while it is not visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded skips calls made before the fragment is attached. The body also dereferences the
        // GIF fields and sp, so findView and init must have run first.
        if (isAdded()) {
            // Only the hide transition acts. Becoming visible again does nothing, and no tile
            // restarts by itself.
            if (!isVisibleToUser) {
                wave_01.pause();
                wave_02.pause();
                wave_03.pause();
                wave_04.pause();
                wave_05.pause();
                wave_06.pause();
                wave_07.pause();
                wave_08.pause();
                wave_09.pause();
                // Sends stop even if no tile was active, so every hide produces one stop command
                // on the selected route.
                if (isRemoteControl) {
                    sendJson("0");
                } else if (MuSeApplication.noBleBluetooth) {
                    BeaconManager.getInstance().stopAdvertising();
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }
                    // The same "00" advertisement for one second that the tap handlers use.
                    byte[] contentByte = BleUtil.getBleCommand("00");
                    BeaconManager.getInstance().startAdvertising(255, contentByte);
                    if (bluetoothRadioTimer == null) {
                        bluetoothRadioTimer = new Timer();
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            public void run() {
                                BeaconManager.getInstance().stopAdvertising();
                            }
                        }, 1000);
                    }
                } else {
                    // The same zero payload as every other stop path.
                    byte[] bytes = new byte[]{0x00, 0x00};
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
                                public void onWriteFailure(final BleException exception) {
                                }
                            });
                }
                // Here the sound is paused after the command is dispatched, the reverse of the tap
                // handlers' order. Both happen within this one call.
                sp.autoPause();
            }
        }
    }

    /**
     * Runs the same stop sequence as hiding the fragment, then frees the sound pool.
     */
    @Override
    public void onDestroyView() {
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
        // Sends stop unconditionally, as setUserVisibleHint does, whichever tile was active.
        if (isRemoteControl) {
            sendJson("0");
        } else if (MuSeApplication.noBleBluetooth) {
            BeaconManager.getInstance().stopAdvertising();
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
            byte[] contentByte = BleUtil.getBleCommand("00");
            BeaconManager.getInstance().startAdvertising(255, contentByte);
            if (bluetoothRadioTimer == null) {
                // Here the task holds its own Timer in a final local and cancels that Timer after
                // withdrawing the advertisement. This ends the Timer's background thread once the
                // task has run.
                final Timer timer = new Timer();
                bluetoothRadioTimer = timer;
                bluetoothRadioTimer.schedule(new TimerTask() {
                    public void run() {
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancelling from inside the task is allowed for java.util.Timer. It only
                        // stops further tasks, and the current task finishes normally.
                        timer.cancel();
                    }
                }, 1000);
            }
        } else {
            byte[] bytes = new byte[]{0x00, 0x00};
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
                        public void onWriteFailure(final BleException exception) {
                        }
                    });
        }
        // Pauses the sound, then releases the pool. The next view builds a new one in init.
        sp.autoPause();
        sp.release();
    }
}
