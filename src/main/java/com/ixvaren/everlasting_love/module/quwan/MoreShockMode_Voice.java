/*
 * Runs a screen of thirty-seven views: eighteen tap pads in two sets of nine, each with an
 * animation, plus a climax switch. Each pad turns a looping sound, its set's animation and a
 * command to a paired device on or off. A tap on an idle pad plays sound 1 to 9 through the shared
 * SoundPool, pauses its set's animations, starts its own, and sends a start code over one of three
 * channels chosen by global flags. The channels are a JSON message to a partner user, a Bluetooth
 * advertisement that a Timer replaces after one second, or a two-byte GATT write. A tap on a pad
 * that is already animating pauses the sound and the set and sends a stop code instead, and
 * isClimax, written only by the switch, picks which code table is used. Hiding the fragment
 * repeats the stop steps, and destroying its view pauses everything and releases the SoundPool.
 */
package com.ixvaren.everlasting_love.module.quwan;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.cunoraz.gifview.library.GifView;
import com.google.gson.Gson;
import com.sevenheaven.iosswitch.ShSwitchView;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MoreShockMode_Voice extends BaseFragment {
    /**
     * Animation views for the two sets of nine pads. On every tap, a set's nine animations are
     * paused together and at most the tapped one is restarted, so each set has at most one running
     * animation. Whether the tapped view is playing decides if a tap starts or stops its pad.
     */
    private GifView first_wave_01,first_wave_02,first_wave_03,first_wave_04,first_wave_05,first_wave_06,first_wave_07,first_wave_08,first_wave_09,wave_01,wave_02,wave_03,wave_04,wave_05,wave_06,wave_07,wave_08,wave_09;
    /**
     * Tap targets that match the animation views index for index; each gets its own click listener
     * in initEvents. A first_wave pad and the wave pad with the same number play the same sound,
     * and they send the same codes only while climax is on.
     */
    private RelativeLayout first_wave_01_Tap,first_wave_02_Tap,first_wave_03_Tap,first_wave_04_Tap,first_wave_05_Tap,first_wave_06_Tap,first_wave_07_Tap,first_wave_08_Tap,first_wave_09_Tap,wave_01_Tap,wave_02_Tap,wave_03_Tap,wave_04_Tap,wave_05_Tap,wave_06_Tap,wave_07_Tap,wave_08_Tap,wave_09_Tap;
    /**
     * One SoundPool created in init with room for a single stream, so a new play displaces the
     * stream already playing no matter which set started it. onDestroyView releases it, and it
     * cannot be played after that.
     */
    private SoundPool sp;
    /**
     * Untyped map from pad number 1 to 9 to the sound ID that SoundPool.load returned. Because the
     * map is raw, a lookup yields Object, which is why playSound converts with toString and
     * parseInt before calling play.
     */
    private HashMap spMap;
    private ShSwitchView climaxSwitch;
    /**
     * Mirrors the climax switch and is false until the switch first changes. It is read only when
     * a pad is tapped or the fragment is hidden, so flipping the switch sends nothing and only
     * changes which codes the next tap sends.
     */
    private boolean isClimax;
    /**
     * Holds the JSON text last built by sendJson2; each send overwrites it, and nothing else in
     * the class reads it.
     */
    private String jsonStr;
    /**
     * Holds the map last built by sendJson2; each send replaces it with a fresh HashMap before
     * filling it.
     */
    private HashMap<String, String> jsonMap;
    /**
     * Holds the pending one-second follow-up for the advertisement channel. Every advertising step
     * cancels and clears it before scheduling a new one, so a follow-up queued by an earlier tap
     * cannot fire after a newer command has gone on air.
     */
    private Timer bluetoothRadioTimer;

    /**
     * Binds every view field from the layout by ID. Each cast assumes the layout gives that ID the
     * matching view type, otherwise a ClassCastException is thrown; an ID missing from the layout
     * leaves its field null, and the first handler or lifecycle method that uses it fails.
     */
    @Override
    protected void findView(View view) {
        // First set of animations, numbered 1 to 9 to match the sound number and the pad digit in
        // the codes each pad sends.
        first_wave_01 = (GifView) view.findViewById(R.id.first_wave_01);
        first_wave_02 = (GifView) view.findViewById(R.id.first_wave_02);
        first_wave_03 = (GifView) view.findViewById(R.id.first_wave_03);
        first_wave_04 = (GifView) view.findViewById(R.id.first_wave_04);
        first_wave_05 = (GifView) view.findViewById(R.id.first_wave_05);
        first_wave_06 = (GifView) view.findViewById(R.id.first_wave_06);
        first_wave_07 = (GifView) view.findViewById(R.id.first_wave_07);
        first_wave_08 = (GifView) view.findViewById(R.id.first_wave_08);
        first_wave_09 = (GifView) view.findViewById(R.id.first_wave_09);

        // Tap layouts for the first set; the listener sits on these containers, not on the
        // animation views, so a tap anywhere in the container toggles the pad.
        first_wave_01_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_01_Tap);
        first_wave_02_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_02_Tap);
        first_wave_03_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_03_Tap);
        first_wave_04_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_04_Tap);
        first_wave_05_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_05_Tap);
        first_wave_06_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_06_Tap);
        first_wave_07_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_07_Tap);
        first_wave_08_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_08_Tap);
        first_wave_09_Tap = (RelativeLayout) view.findViewById(R.id.first_wave_09_Tap);

        // Second set of animations. They are paused and started independently of the first set, so
        // one pad in each set can be animating at the same time.
        wave_01 = (GifView) view.findViewById(R.id.wave_01);
        wave_02 = (GifView) view.findViewById(R.id.wave_02);
        wave_03 = (GifView) view.findViewById(R.id.wave_03);
        wave_04 = (GifView) view.findViewById(R.id.wave_04);
        wave_05 = (GifView) view.findViewById(R.id.wave_05);
        wave_06 = (GifView) view.findViewById(R.id.wave_06);
        wave_07 = (GifView) view.findViewById(R.id.wave_07);
        wave_08 = (GifView) view.findViewById(R.id.wave_08);
        wave_09 = (GifView) view.findViewById(R.id.wave_09);

        // Tap layouts for the second set; in initEvents each one is wired right after the
        // first_wave pad with the same number.
        wave_01_Tap = (RelativeLayout) view.findViewById(R.id.wave_01_Tap);
        wave_02_Tap = (RelativeLayout) view.findViewById(R.id.wave_02_Tap);
        wave_03_Tap = (RelativeLayout) view.findViewById(R.id.wave_03_Tap);
        wave_04_Tap = (RelativeLayout) view.findViewById(R.id.wave_04_Tap);
        wave_05_Tap = (RelativeLayout) view.findViewById(R.id.wave_05_Tap);
        wave_06_Tap = (RelativeLayout) view.findViewById(R.id.wave_06_Tap);
        wave_07_Tap = (RelativeLayout) view.findViewById(R.id.wave_07_Tap);
        wave_08_Tap = (RelativeLayout) view.findViewById(R.id.wave_08_Tap);
        wave_09_Tap = (RelativeLayout) view.findViewById(R.id.wave_09_Tap);

        // Climax switch. Its listener, set in initEvents, is the only code that writes isClimax.
        climaxSwitch = (ShSwitchView) view.findViewById(R.id.climaxSwitch);
    }

    /**
     * Loads the nine clips and records each returned ID under keys 1 to 9, the same numbers the
     * tap handlers pass to playSound. SoundPool.load returns an ID at once and decodes in the
     * background, so a tap made right after the screen opens can reach play before its clip is
     * ready, and no sound is heard.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        //加载音频
        sp= new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        // Keys are autoboxed Integers 1 to 9. A playSound argument outside that range finds no
        // entry, and the toString call on the null result throws a NullPointerException.
        spMap=new HashMap();
        // Each load gets the pad number as its third argument, so song1 is stored under key 1 with
        // 1, and so on up to song9 under key 9 with 9.
        spMap.put(1,sp.load(getContext(),R.raw.song1,1));
        spMap.put(2,sp.load(getContext(),R.raw.song2,2));
        spMap.put(3,sp.load(getContext(),R.raw.song3,3));
        spMap.put(4,sp.load(getContext(),R.raw.song4,4));
        spMap.put(5,sp.load(getContext(),R.raw.song5,5));
        spMap.put(6,sp.load(getContext(),R.raw.song6,6));
        spMap.put(7,sp.load(getContext(),R.raw.song7,7));
        spMap.put(8,sp.load(getContext(),R.raw.song8,8));
        spMap.put(9,sp.load(getContext(),R.raw.song9,9));

    }
    /**
     * Plays the clip for the given pad number in a loop, at a volume that follows the device music
     * volume. The stream ID returned by play is not kept. Sound is stopped only by sp.autoPause,
     * which pauses every active stream in the pool, so the stop paths never need to know which
     * clip was started.
     */
    public void playSound(int sound){
        // getActivity is non-null only while the fragment is attached, which holds when a click on
        // one of its views is being handled.
        AudioManager am= (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        float localmax=am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//本地的最大音量
        float localcurrent=am.getStreamVolume(AudioManager.STREAM_MUSIC);//本地的当前音量
        // Ratio of current to maximum music volume, used as both the left and right gain. For
        // example, a current volume of 9 out of 15 gives 0.6. Both operands are floats, so the
        // division keeps the fraction instead of truncating it to 0.
        float localLf=localcurrent/localmax;
        // The arguments after the two gains are priority 1, loop -1 (repeat until paused or
        // stopped) and rate 1 (normal speed). Because the clip loops forever, every stop path has
        // to call autoPause.
        sp.play(Integer.parseInt(spMap.get(sound).toString()),localLf,localLf,1,-1,1);
    }
    /**
     * Registers the switch listener and eighteen pad listeners that all follow one template. Each
     * pad listener checks its own animation, starts or stops the sound and its set's animations,
     * then sends a code on exactly one channel. The channel test checks isRemoteControl first,
     * then noBleBluetooth, and otherwise falls back to a GATT write, so when both flags are true
     * only the remote channel is used.
     */
    @Override
    protected void initEvents() {
        // Only stores the new state. A pad that is already running keeps the code it started with
        // until it is tapped again or the fragment is hidden.
        climaxSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // Both branches copy isOn into isClimax, so the field always matches the switch's
                // last reported state.
                if(isOn){
                    isClimax = true;
                }else {
                    isClimax = false;
                }
            }
        });
        // First-set pad 1. A start tap sends remote command 1 in both modes; the advertisement is
        // 01 with climax on or 31 with it off; the GATT payload is {1,0} or {0x31,0}. A stop tap
        // sends remote 0, advertisement 00 or 30, and payload {0,0} or {0x30,0}.
        first_wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation state doubles as the pad's on/off state: if it is not playing,
                // this tap turns the pad on. There is no separate flag, so anything that pauses
                // this animation, including hiding the fragment, makes the next tap a start.
                if (!first_wave_01.isPlaying()){
                    // The sound starts before the animations are reset and before any command is
                    // sent, so it plays even if the later GATT write fails; only the write-failure
                    // callback pauses it again.
                    playSound(1);

                    // All nine first-set animations are paused, including this pad's, and then
                    // only this pad's is started, which leaves at most one running animation in
                    // the set. The second set is not touched, so its animation can keep running
                    // while its sound has been displaced.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // This pad's play follows the pause loop; if the order were reversed, the loop
                    // would immediately pause the animation it had just started.
                    first_wave_01.play();
                    // Remote channel: the command and mode go to the partner user through
                    // sendJson. The mode string is RhythmPattern with climax on and
                    // AloneRhythmPattern with it off; for first-set pads the command is the same
                    // in both modes.
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("1","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            sendJson("1","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        // Advertisement channel: the previous advertisement is stopped and any
                        // pending follow-up cancelled before the new command is advertised.
                        // Without the cancel, an older follow-up could fire and overwrite this
                        // command.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // The command string depends on the climax state. With climax on it is the
                        // pad number padded to two digits; with it off it is 3 followed by the pad
                        // number. For pad 1 that gives 01 or 31.
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("01");
                        }else {
                            bleCommand = BleUtil.getBleCommand("31");
                        }
                        // Advertises the bytes built by BleUtil from the command string; every
                        // advertising call in this class passes 255 as its first argument.
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        // The field is null at this point on every path, since the block above
                        // clears it, so each tap creates a new Timer.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            // A one-shot task that runs once, 1000 ms later, on the Timer's own
                            // thread rather than the UI thread. The start command is therefore on
                            // air for about one second before the task replaces it.
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // The start advertisement has to be stopped before the next
                                    // one begins, matching the stop-then-start order used
                                    // everywhere else on this channel.
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Command 10 replaces the pad code and stays on air until the
                                    // next tap, a hide or the view's destruction stops
                                    // advertising; every pad in both sets uses this same
                                    // follow-up.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        // GATT channel payload: two bytes, the first being the command and the
                        // second 0. The first byte equals the advertisement string read as hex, so
                        // 01 becomes 1 and 31 becomes 0x31, which is 49 in decimal.
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{1,0};
                        }else {
                            bytes = new byte[]{0x31,0};
                        }
                        // Writes to the device held in MuSeApplication.bleDevice, addressed by the
                        // service UUID and then the characteristic UUID. The result arrives
                        // through the callback after onClick has already returned, so the
                        // animation started above is already showing when a failure is reported.
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                // Success only logs; a failed write sets the pad's sound and
                                // animation back to idle.
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                // Because the other first-set animations were paused before the
                                // write, pausing this one leaves the whole set idle. The next tap
                                // on pad 1 is then a start again. autoPause also pauses whatever
                                // stream a second-set tap may have started in the meantime.
                                sp.autoPause();
                                first_wave_01.pause();
                            }
                        });
                    }
                }else {
                    // Stop path: autoPause pauses every active stream in the pool. With only one
                    // stream, that is whichever pad's sound was started last, which may belong to
                    // the second set.
                    sp.autoPause();
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // The first set's remote stop command is 0 in both modes; only the mode string
                    // tells the two climax states apart.
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            sendJson("0","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        // Same cancel-then-advertise order as the start path, so a start follow-up
                        // that has not fired yet cannot put 10 back on air after this stop.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        // Stop commands do not depend on the pad number: 00 with climax on, 30
                        // with it off, for every first-set pad.
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("30");
                        }
                        // The stop command is advertised only briefly; the follow-up scheduled
                        // below ends it.
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        // As on the start path, the field is null here on every path, so a fresh
                        // Timer is scheduled each time.
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // The stop follow-up only ends advertising after one second
                                    // and puts no further command on air.
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        // Stop payload is {0,0} with climax on or {0x30,0} with it off, identical
                        // for all nine first-set pads.
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x30,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            // A failed stop write changes nothing on screen, because the sound and
                            // animations were already paused before the write was issued.
                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }

                }
            }
        });
        // Second-set pad 1. It shares sound 1 with first-set pad 1 and, with climax on, the same
        // remote, advertisement and GATT codes. With climax off it starts with remote 11,
        // advertisement 41 and byte 0x41, and stops with remote 20, advertisement 40 and byte
        // 0x40.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks only the second-set animation, so a running first-set pad does not turn
                // this tap into a stop.
                if (!wave_01.isPlaying()){
                    // Sound 1 displaces whatever stream was playing, possibly one started by a
                    // first-set pad whose animation keeps running.
                    playSound(1);

                    // Resets only the second set; any first-set animation stays as it was.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // This pad's animation restarts after the set is cleared, so it becomes the
                    // only running second-set animation.
                    wave_01.play();
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("1","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // The second set's remote start command without climax is 10 plus the
                            // pad number, here 11; with climax it is the plain pad number, the
                            // same as the first set.
                            sendJson("11","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("01");
                        }else {
                            // The second set's advertisement without climax is 4 followed by the
                            // pad number, here 41; with climax it is 01, as for first-set pad 1.
                            bleCommand = BleUtil.getBleCommand("41");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    // Same follow-up command 10 as the first set, put on air one
                                    // second after the start command.
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{1,0};
                        }else {
                            // 0x41 is 65 in decimal and pairs with the advertisement string 41.
                            bytes = new byte[]{0x41,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                // Pauses this pad so that the next tap on it is treated as a
                                // start.
                                wave_01.pause();
                            }
                        });
                    }
                }else {
                    // Second-set stop path: the sound is paused whether it came from this pad or
                    // not, then all nine second-set animations are paused.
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // The second set's remote stop command without climax is 20 for every
                            // pad; with climax it is 0, like the first set.
                            sendJson("20","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            // The second set's stop advertisement is 40 without climax and 00 with
                            // it, independent of the pad number.
                            bleCommand = BleUtil.getBleCommand("40");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            // Stop byte 0x40 is 64 in decimal and pairs with the advertisement
                            // string 40.
                            bytes = new byte[]{0x40,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            // As in the first set, a failed stop write has nothing left to undo,
                            // since sound and animations are already paused.
                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }
                }
            }
        });
        // First-set pad 2. Its start codes are remote 2, advertisement 02 or 32, and payload {2,0}
        // or {0x32,0}; its stop codes are the shared first-set ones. Tapping it while pad 1 runs
        // is a start, not a stop: pad 1's animation is paused, sound 2 displaces sound 1, and the
        // device receives pad 2's code directly with no stop code sent in between.
        first_wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pad 2's own animation is checked, so a running pad 1 in the same set counts
                // as idle for this test.
                if (!first_wave_02.isPlaying()){
                    playSound(2);

                    // The reset loop is the same nine pauses as pad 1's, so switching pads inside
                    // a set never leaves two animations running.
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            // Remote command 2 is sent for both climax states; the receiver has to
                            // read the mode string to tell them apart.
                            sendJson("2","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            sendJson("2","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("02");
                        }else {
                            bleCommand = BleUtil.getBleCommand("32");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            // With climax on, the command byte equals the pad number, here 2.
                            bytes = new byte[]{2,0};
                        }else {
                            // 0x32 is 50 in decimal and matches the advertisement string 32.
                            bytes = new byte[]{0x32,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                // Pauses pad 2 only; the rest of its set was already paused before
                                // the write.
                                first_wave_02.pause();
                            }
                        });
                    }
                }else {
                    // Pad 2's stop path is the same as pad 1's: pause all streams and all nine
                    // first-set animations, then send remote 0, advertisement 00 or 30, or payload
                    // {0,0} or {0x30,0}.
                    sp.autoPause();
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            sendJson("0","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("30");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x30,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }

                }
            }
        });
        // Second-set pad 2. It plays sound 2; with climax off it starts with remote 12,
        // advertisement 42 and byte 0x42, and stops with the shared second-set codes 20, 40 and
        // 0x40. With climax on, its remote message is identical to the one first-set pad 2 sends:
        // command 2 with mode RhythmPattern.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides between start and stop from the second-set animation only.
                if (!wave_02.isPlaying()){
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
                    wave_02.play();
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            // With climax on, both sets share the command digits 1 to 9, so this
                            // message matches first-set pad 2's.
                            sendJson("2","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // Without climax the command is 12, which lies in the range 11 to 19
                            // used only by second-set starts.
                            sendJson("12","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("02");
                        }else {
                            bleCommand = BleUtil.getBleCommand("42");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{2,0};
                        }else {
                            // 0x42 is 66 in decimal and pairs with the advertisement string 42.
                            bytes = new byte[]{0x42,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                // Resets pad 2 of the second set after a failed start write, so
                                // its next tap is a start again.
                                wave_02.pause();
                            }
                        });
                    }
                }else {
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // Stop command 20 is the same for all nine second-set pads, so the
                            // receiver learns that the set stopped, not which pad.
                            sendJson("20","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("40");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x40,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }
                }
            }
        });
        // First-set pad 3: start codes are remote 3, advertisement 03 or 33, and payload {3,0} or
        // {0x33,0}. isClimax is read at each tap, so if the switch is turned on between a start
        // and a stop, the stop uses the climax table. For example, a start sent as 33 is followed
        // by a stop sent as 00.
        first_wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap counts as a start whenever pad 3's animation is not running, including
                // after a failed write or a hide paused it.
                if (!first_wave_03.isPlaying()){
                    playSound(3);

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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("3","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // Same command 3 as the climax branch, paired with mode
                            // AloneRhythmPattern.
                            sendJson("3","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("03");
                        }else {
                            // Without climax the advertisement is 33; the follow-up below replaces
                            // it with 10 after one second.
                            bleCommand = BleUtil.getBleCommand("33");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{3,0};
                        }else {
                            // 0x33 is 51 in decimal.
                            bytes = new byte[]{0x33,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                first_wave_03.pause();
                            }
                        });
                    }
                }else {
                    // Pad 3's stop path pauses every first-set animation, not just pad 3's, and
                    // sends the first set's shared stop codes.
                    sp.autoPause();
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // Remote stop command 0 is sent for both modes, as for every first-set
                            // pad.
                            sendJson("0","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("30");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x30,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }

                }
            }
        });
        // Second-set pad 3: without climax it starts with remote 13, advertisement 43 and byte
        // 0x43. If the pad is tapped twice within one second on the advertisement channel, the
        // second tap cancels the pending follow-up. In that case 10 is never advertised: 43 is
        // replaced directly by 40, which is then ended one second later.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads only wave_03's state; first_wave_03 running in the other set has no effect
                // here.
                if (!wave_03.isPlaying()){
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("3","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // Command 13 is 10 plus pad number 3.
                            sendJson("13","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        // Cancelling here is what drops a first-set or second-set follow-up still
                        // waiting from a tap less than one second earlier.
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("03");
                        }else {
                            bleCommand = BleUtil.getBleCommand("43");
                        }
                        // Advertises 03 or 43. Both sets use the same advertising instance, so a
                        // tap in either set replaces what the other set put on air.
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{3,0};
                        }else {
                            // 0x43 is 67 in decimal.
                            bytes = new byte[]{0x43,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                // Only wave_03 needs pausing after a failed start; the other
                                // second-set animations were paused before the write.
                                wave_03.pause();
                            }
                        });
                    }
                }else {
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            sendJson("20","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("40");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x40,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }

                }
            }
        });
        // First-set pad 4: start codes are remote 4, advertisement 04 or 34, and payload {4,0} or
        // {0x34,0}. Only the GATT channel reports failure back to the screen. On the remote and
        // advertisement channels, the sound and animation stay on regardless of whether the device
        // got the command.
        first_wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pad turns on only when its animation is not running; a running one makes
                // this tap a stop.
                if (!first_wave_04.isPlaying()){
                    playSound(4);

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
                    // With climax on, command 4 goes with mode RhythmPattern.
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("4","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            sendJson("4","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("04");
                        }else {
                            bleCommand = BleUtil.getBleCommand("34");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            // The climax payload's first byte is the pad number 4.
                            bytes = new byte[]{4,0};
                        }else {
                            bytes = new byte[]{0x34,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                // Pauses pad 4 after the write fails; autoPause has already
                                // silenced the looping sound.
                                first_wave_04.pause();
                            }
                        });
                    }
                }else {
                    // Stop path for pad 4; the stop codes match those of every other first-set
                    // pad.
                    sp.autoPause();
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            sendJson("0","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("30");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x30,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }

                }
            }
        });
        // Second-set pad 4: it plays sound 4; without climax it starts with remote 14,
        // advertisement 44 and byte 0x44, and with climax with 4, 04 and byte 4. Its stops follow
        // the second-set table: 0 or 20, 00 or 40, and {0,0} or {0x40,0}.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start/stop decision uses this pad's own animation, as in every handler.
                if (!wave_04.isPlaying()){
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("4","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // 14 is 10 plus pad number 4.
                            sendJson("14","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("04");
                        }else {
                            // Advertisement 44 is 4 followed by the pad number.
                            bleCommand = BleUtil.getBleCommand("44");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{4,0};
                        }else {
                            // 0x44 is 68 in decimal.
                            bytes = new byte[]{0x44,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                wave_04.pause();
                            }
                        });
                    }
                }else {
                    // The second-set stop also pauses sound that a first-set pad may have started,
                    // because autoPause covers every stream.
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            sendJson("20","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("40");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x40,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }

                }
            }
        });
        // First-set pad 5: start codes are remote 5, advertisement 05 or 35, and payload {5,0} or
        // {0x35,0}. After the fragment has been hidden and shown again, all animations are paused,
        // so the first tap on pad 5 is always a start even if it was on before the hide.
        first_wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paused animation means the pad is off, whatever the device or sound state is.
                if (!first_wave_05.isPlaying()){
                    playSound(5);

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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("5","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // Without climax, the first set sends the bare pad number, here 5.
                            sendJson("5","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("05");
                        }else {
                            bleCommand = BleUtil.getBleCommand("35");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{5,0};
                        }else {
                            // 0x35 is 53 in decimal.
                            bytes = new byte[]{0x35,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                // Failure handling mirrors the other first-set pads: the sound
                                // stops and pad 5's animation pauses.
                                first_wave_05.pause();
                            }
                        });
                    }
                }else {
                    sp.autoPause();
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            sendJson("0","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("30");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x30,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }

                }
            }
        });
        // Second-set pad 5: start codes are remote 5 or 15, advertisement 05 or 45, and payload
        // {5,0} or {0x45,0}. Taps on this pad leave the first set's animation state alone but
        // share its sound stream and device channel.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only wave_05's state decides the branch.
                if (!wave_05.isPlaying()){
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("5","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // 15 is 10 plus pad number 5.
                            sendJson("15","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("05");
                        }else {
                            // 45 is advertised for about one second before the follow-up replaces
                            // it with 10.
                            bleCommand = BleUtil.getBleCommand("45");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{5,0};
                        }else {
                            // 0x45 is 69 in decimal.
                            bytes = new byte[]{0x45,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                wave_05.pause();
                            }
                        });
                    }
                }else {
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // The second-set non-climax stop command is 20 here too.
                            sendJson("20","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("40");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x40,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }

                }
            }
        });
        // First-set pad 6: start codes are remote 6, advertisement 06 or 36, and payload {6,0} or
        // {0x36,0}. It plays sound 6, loaded from song6, under spMap key 6.
        first_wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!first_wave_06.isPlaying()){
                    // Key 6 is present because init loads keys 1 to 9.
                    playSound(6);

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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("6","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // Command 6 with mode AloneRhythmPattern when climax is off.
                            sendJson("6","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("06");
                        }else {
                            // Advertisement 36 without climax.
                            bleCommand = BleUtil.getBleCommand("36");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{6,0};
                        }else {
                            // 0x36 is 54 in decimal.
                            bytes = new byte[]{0x36,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                first_wave_06.pause();
                            }
                        });
                    }
                }else {
                    // Stop path: the looping sound and all first-set animations are paused before
                    // the stop code is sent.
                    sp.autoPause();
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            sendJson("0","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("30");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x30,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }

                }
            }
        });
        // Second-set pad 6: start codes are remote 6 or 16, advertisement 06 or 46, and payload
        // {6,0} or {0x46,0}. Stop codes are the second-set ones: 0 or 20, 00 or 40, {0,0} or
        // {0x40,0}.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wave_06.isPlaying()){
                    // Sound 6 is the same clip first-set pad 6 plays.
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("6","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // 16 is 10 plus pad number 6.
                            sendJson("16","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("06");
                        }else {
                            bleCommand = BleUtil.getBleCommand("46");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{6,0};
                        }else {
                            // 0x46 is 70 in decimal.
                            bytes = new byte[]{0x46,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                wave_06.pause();
                            }
                        });
                    }
                }else {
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // Command 20 again, regardless of which second-set pad is stopped.
                            sendJson("20","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("40");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x40,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }

                }
            }
        });
        // First-set pad 7: start codes are remote 7, advertisement 07 or 37, and payload {7,0} or
        // {0x37,0}. Only sound 7 and the first set's animations are touched before the send.
        first_wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!first_wave_07.isPlaying()){
                    // Sound 7 loops until a stop path, a failed write, a hide or the view's
                    // destruction pauses or releases the pool.
                    playSound(7);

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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("7","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // Command 7 is shared by both climax modes for this pad.
                            sendJson("7","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("07");
                        }else {
                            // Advertisement 37 without climax.
                            bleCommand = BleUtil.getBleCommand("37");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{7,0};
                        }else {
                            // 0x37 is 55 in decimal.
                            bytes = new byte[]{0x37,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                first_wave_07.pause();
                            }
                        });
                    }
                }else {
                    // Pad 7 stop: autoPause, pause all nine first-set animations, then send the
                    // first-set stop codes.
                    sp.autoPause();
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            sendJson("0","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("30");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x30,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }

                }
            }
        });
        // Second-set pad 7: start codes are remote 7 or 17, advertisement 07 or 47, and payload
        // {7,0} or {0x47,0}. It follows the same template as the other second-set pads, differing
        // only in these digits and in sound 7.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wave_07.isPlaying()){
                    // Sound 7 displaces any stream still playing.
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("7","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // 17 is 10 plus pad number 7.
                            sendJson("17","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("07");
                        }else {
                            // Advertisement 47 without climax.
                            bleCommand = BleUtil.getBleCommand("47");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{7,0};
                        }else {
                            // 0x47 is 71 in decimal.
                            bytes = new byte[]{0x47,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                wave_07.pause();
                            }
                        });
                    }
                }else {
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // Stop command 20 without climax.
                            sendJson("20","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("40");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x40,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }

                }
            }
        });
        // First-set pad 8: start codes are remote 8, advertisement 08 or 38, and payload {8,0} or
        // {0x38,0}. As with every pad, no stop code is sent when switching from another pad in the
        // same set; the new start code simply follows the old one.
        first_wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!first_wave_08.isPlaying()){
                    // Plays the clip stored under key 8.
                    playSound(8);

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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("8","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // Command 8 for both modes in the first set.
                            sendJson("8","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("08");
                        }else {
                            // Advertisement 38 without climax.
                            bleCommand = BleUtil.getBleCommand("38");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{8,0};
                        }else {
                            // 0x38 is 56 in decimal.
                            bytes = new byte[]{0x38,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                first_wave_08.pause();
                            }
                        });
                    }
                }else {
                    // Stop path identical to the other first-set pads.
                    sp.autoPause();
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            sendJson("0","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("30");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x30,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }

                }
            }
        });
        // Second-set pad 8: start codes are remote 8 or 18, advertisement 08 or 48, and payload
        // {8,0} or {0x48,0}. Its stop path pauses all nine second-set animations and sends 0 or
        // 20, 00 or 40, or {0,0} or {0x40,0}.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wave_08.isPlaying()){
                    // Sound 8 is shared with first-set pad 8.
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("8","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // 18 is 10 plus pad number 8.
                            sendJson("18","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("08");
                        }else {
                            // Advertisement 48 without climax.
                            bleCommand = BleUtil.getBleCommand("48");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{8,0};
                        }else {
                            // 0x48 is 72 in decimal.
                            bytes = new byte[]{0x48,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                wave_08.pause();
                            }
                        });
                    }
                }else {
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // Second-set stop command 20.
                            sendJson("20","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("40");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x40,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }

                }
            }
        });
        // First-set pad 9, the highest number in the set: start codes are remote 9, advertisement
        // 09 or 39, and payload {9,0} or {0x39,0}. Across the first set, non-climax advertisements
        // run from 31 to 39 and climax ones from 01 to 09.
        first_wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!first_wave_09.isPlaying()){
                    // Key 9 is the last one init loads.
                    playSound(9);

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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("9","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // Command 9 in both modes.
                            sendJson("9","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("09");
                        }else {
                            // 39 is the highest first-set advertisement code.
                            bleCommand = BleUtil.getBleCommand("39");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{9,0};
                        }else {
                            // 0x39 is 57 in decimal.
                            bytes = new byte[]{0x39,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                // Pauses pad 9 after a failed start write.
                                first_wave_09.pause();
                            }
                        });
                    }
                }else {
                    sp.autoPause();
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            sendJson("0","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            bleCommand = BleUtil.getBleCommand("30");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x30,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {

                            }
                        });
                    }

                }
            }
        });
        // Second-set pad 9: start codes are remote 9 or 19, advertisement 09 or 49, and payload
        // {9,0} or {0x49,0}. Across the second set, non-climax remote starts run from 11 to 19,
        // advertisements from 41 to 49 and bytes from 0x41 to 0x49.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wave_09.isPlaying()){
                    // Sound 9 is the same clip as first-set pad 9.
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("9","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // 19 is 10 plus pad number 9, the top of the second-set range.
                            sendJson("19","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("09");
                        }else {
                            // Advertisement 49 without climax.
                            bleCommand = BleUtil.getBleCommand("49");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    byte[] bleCommand = BleUtil.getBleCommand("10");
                                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{9,0};
                        }else {
                            // 0x49 is 73 in decimal.
                            bytes = new byte[]{0x49,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                                sp.autoPause();
                                wave_09.pause();
                            }
                        });
                    }
                }else {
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
                    if (MuSeApplication.isRemoteControl){//发送到遥控器
                        if (isClimax){
                            sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                        }else {
                            // Second-set stop command 20 for pad 9 as for the others.
                            sendJson("20","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                        }
                    }else if (MuSeApplication.noBleBluetooth){
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer!=null){
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        byte[] bleCommand;
                        if (isClimax){
                            bleCommand = BleUtil.getBleCommand("00");
                        }else {
                            // Advertisement 40 without climax, 00 with it.
                            bleCommand = BleUtil.getBleCommand("40");
                        }
                        BeaconManager.getInstance().startAdvertising(255, bleCommand);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);  // 1秒后执行TimeTask的run方法
                        }
                    }else {
                        byte[] bytes;
                        if (isClimax){
                            bytes = new byte[]{0,0};
                        }else {
                            bytes = new byte[]{0x40,0};
                        }
                        BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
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
     * 发送数据给遥控端
     */
    private void sendJson2(String command,String mode) {
        //打包数据类
        jsonMap = new HashMap<>();
        // maxhom and cmd carry fixed values that are the same in every message this class sends.
        jsonMap.put("maxhom", "json");
        // cmd is always data; the varying payload is in the data and mode entries.
        jsonMap.put("cmd", "data");
        // Sender ID read from preferences, with an empty string passed as the default.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        // The recipient ID and the send target below both read friend_id, in two separate lookups.
        jsonMap.put("recvuserid",PreferenceUtil.getString("friend_id",""));
        // The command string: for example, 13 for second-set pad 3 without climax, or 0 for any
        // first-set stop.
        jsonMap.put("data", command);
        // Sender nickname from preferences, with an empty string as the default.
        jsonMap.put("name", PreferenceUtil.getString("nickname",""));
        // Either RhythmPattern or AloneRhythmPattern, chosen by the caller from isClimax.
        jsonMap.put("mode", mode);
        // deviceName is sent as an empty string in every message.
        jsonMap.put("deviceName", "");
        // Gson turns the map of strings into a flat JSON object with one property per key. HashMap
        // does not fix the key order, so the order of properties in the text can vary.
        jsonStr = new Gson().toJson(jsonMap);
        // Hands the text to the application instance, addressed to the friend_id value. Nothing is
        // returned here, and the handlers do not change sound or animation based on delivery.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id",""), jsonStr);
    }
    /**
     * 直接交给 sendJson2 发送
     */
    private void sendJson(String command, String mode) {
        // Every remote command in this class goes through this wrapper.
        sendJson2(command, mode);
    }
    /**
     * Empty: init already does all the loading this screen needs.
     */
    @Override
    protected void loadData() {

    }
    /**
     * When the fragment is hidden, stops everything the screen may have started: all eighteen
     * animations, the looping sound and the device, choosing the channel the same way the tap
     * handlers do. A stop code is sent on each hide, whether or not any pad was running. Becoming
     * visible again does nothing, so no pad resumes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base class is updated first, and then the hide handling runs.
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded skips the work while the fragment is not attached; the pauses below also need
        // the view fields bound by findView.
        if (isAdded()){
            // Only the hide transition does work; there is no branch for becoming visible.
            if(!isVisibleToUser){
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
                // Both sets are paused above, so one message covers both on the remote channel.
                if (MuSeApplication.isRemoteControl){//发送到遥控器
                    if (isClimax){
                        sendJson("0","RhythmPattern");//发送纯节奏模式,高潮
                    }else {
                        // On hide without climax, the remote command is 30, a value no pad handler
                        // sends; with climax it is 0, the same as a pad stop.
                        sendJson("30","AloneRhythmPattern");//发送单独节奏模式,不是高潮
                    }
                }else if (MuSeApplication.noBleBluetooth){
                    // The follow-up is cancelled first so that a pending 10 cannot be advertised
                    // after the hide.
                    BeaconManager.getInstance().stopAdvertising();
                    if (bluetoothRadioTimer!=null){
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }
                    // Advertises 00 whatever the climax state, unlike the pad stop paths, which
                    // send 30 or 40 when climax is off.
                    byte[] bleCommand = BleUtil.getBleCommand("00");
                    BeaconManager.getInstance().startAdvertising(255, bleCommand);
                    if (bluetoothRadioTimer == null) {
                        bluetoothRadioTimer = new Timer();
                        // One second later, advertising ends and nothing more is put on air.
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                BeaconManager.getInstance().stopAdvertising();
                            }
                        }, 1000);  // 1秒后执行TimeTask的run方法
                    }
                }else {
                    // The GATT payload is {0,0} regardless of the climax state.
                    byte[] bytes = new byte[]{0,0};
                    BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                            Log.e("ddd","发送数据成功");
                        }

                        // A failed write on hide is not acted on; the screen is already paused.
                        @Override
                        public void onWriteFailure(final BleException exception) {
                        }
                    });
                }
                // The sound is paused after the device command, on all three channels.
                sp.autoPause();
            }
        }
    }
    /**
     * Pauses every animation and, on the advertisement channel, stops advertising and cancels any
     * pending follow-up so it cannot fire after the view is gone. Unlike a hide, it sends no stop
     * command on the remote or GATT channels. The SoundPool is released last.
     */
    @Override
    public void onDestroyView() {
        // The base class tears down first; the view fields still hold their references, so the
        // pauses below can run.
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
        // Only the advertisement channel is cleaned up here, because its Timer would otherwise run
        // one more task after the view is gone.
        if (MuSeApplication.noBleBluetooth){
            BeaconManager.getInstance().stopAdvertising();
            if (bluetoothRadioTimer!=null){
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
        }
        // Release frees every loaded clip and stream, so the IDs in spMap no longer refer to
        // anything and later play or autoPause calls on sp are invalid.
        sp.release();
    }
    /**
     * Tells the base class which layout to inflate. That layout must contain every ID bound in
     * findView.
     */
    @Override
    protected int setViewId() {
        return R.layout.more_shock_voice_mode_layout;
    }
}
