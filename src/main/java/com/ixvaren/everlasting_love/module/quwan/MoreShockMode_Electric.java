/*
 * Drives a screen of eighteen animated buttons, each a GifView inside a tappable RelativeLayout,
 * that switch device commands on and off. A tap on a container checks whether its animation is
 * already playing: if not, it pauses the other animations in its group, starts its own and sends
 * that button's start code; if so, it pauses the group and sends the group's stop code. Each code
 * goes out by one of three routes chosen from static flags on MuSeApplication: a JSON message to a
 * paired user through sendJson, a BLE advertisement through BeaconManager, or a GATT write through
 * FastBle's BleManager. The bluetoothRadioTimer field is shared by every handler and both
 * lifecycle methods, and each beacon send cancels it before scheduling a new one, so at most one
 * delayed follow-up is pending. Hiding the page pauses everything and sends a stop code, while
 * destroying the view pauses everything and only winds down the beacon route.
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
 * Implements the BaseFragment hooks for this screen. The view fields below are filled by findView
 * and read by every listener installed in initEvents and by both lifecycle overrides, so findView
 * must have run before any of those touch them.
 */
public class MoreShockMode_Electric extends BaseFragment {

    /**
     * First-row animations, numbered to match their tap containers. The code splits them across
     * two pause groups: first_wave_01 to 03 only pause each other, while first_wave_04 to 09 are
     * paused together with wave_01 to 03. Starting any animation pauses every member of its own
     * group first, so each group has at most one animation playing.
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
     * Tap targets for first_wave_01..09. Each gets its own click listener in initEvents that
     * toggles the animation with the same number, so these must be non-null by then or
     * setOnClickListener throws.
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
     * Second set of nine animations. wave_01 to 03 share a pause group with first_wave_04 to 09,
     * and wave_04 to 09 form a third group of their own, so with three groups up to three
     * animations can play at the same time, for example first_wave_02, wave_03 and wave_07.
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
     * Tap targets for wave_01..09, each toggling the wave animation with the same number through
     * its own listener in initEvents.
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
     * Shared java.util.Timer for the beacon route only. Every beacon send cancels and clears it
     * first, then creates a new one with a single task due 1000 ms later; that task runs on the
     * Timer's background thread, not the UI thread. Cancelling discards a task that has not yet
     * fired, which is how a quick second tap stops the first tap's follow-up. onDestroyView
     * cancels it so no task runs after the view is gone.
     */
    private Timer bluetoothRadioTimer;

    /**
     * No saved state is read: all on/off state lives in the GifViews' playing flags and is not
     * restored after the fragment is recreated.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected int setViewId() {
        // The layout inflated for this fragment; every id looked up in findView must exist in it,
        // because a missing id yields null and the listener setup in initEvents would then fail.
        return R.layout.more_shock_electric_mode_layout ;
    }

    /**
     * Binds all 36 views by id: 18 GifViews and 18 RelativeLayout containers. Each cast throws
     * ClassCastException if the layout declares a different view type for that id.
     */
    @Override
    protected void findView(View rootView) {
        // First-row animations; their isPlaying state is the only record of whether a first-row
        // button is currently on.
        first_wave_01 = (GifView)rootView.findViewById(R.id.first_wave_01);
        first_wave_02 = (GifView)rootView.findViewById(R.id.first_wave_02);
        first_wave_03 = (GifView)rootView.findViewById(R.id.first_wave_03);
        first_wave_04 = (GifView)rootView.findViewById(R.id.first_wave_04);
        first_wave_05 = (GifView)rootView.findViewById(R.id.first_wave_05);
        first_wave_06 = (GifView)rootView.findViewById(R.id.first_wave_06);
        first_wave_07 = (GifView)rootView.findViewById(R.id.first_wave_07);
        first_wave_08 = (GifView)rootView.findViewById(R.id.first_wave_08);
        first_wave_09 = (GifView)rootView.findViewById(R.id.first_wave_09);

        // The containers, not the GifViews, receive the clicks, so the tap area is whatever the
        // layout gives each RelativeLayout.
        first_wave_01_Tap = (RelativeLayout)rootView.findViewById(R.id.first_wave_01_Tap);
        first_wave_02_Tap = (RelativeLayout)rootView.findViewById(R.id.first_wave_02_Tap);
        first_wave_03_Tap = (RelativeLayout)rootView.findViewById(R.id.first_wave_03_Tap);
        first_wave_04_Tap = (RelativeLayout)rootView.findViewById(R.id.first_wave_04_Tap);
        first_wave_05_Tap = (RelativeLayout)rootView.findViewById(R.id.first_wave_05_Tap);
        first_wave_06_Tap = (RelativeLayout)rootView.findViewById(R.id.first_wave_06_Tap);
        first_wave_07_Tap = (RelativeLayout)rootView.findViewById(R.id.first_wave_07_Tap);
        first_wave_08_Tap = (RelativeLayout)rootView.findViewById(R.id.first_wave_08_Tap);
        first_wave_09_Tap = (RelativeLayout)rootView.findViewById(R.id.first_wave_09_Tap);

        // Wave animations; as with the first row, isPlaying on these decides whether a tap starts
        // or stops.
        wave_01 = (GifView)rootView.findViewById(R.id.wave_01);
        wave_02 = (GifView)rootView.findViewById(R.id.wave_02);
        wave_03 = (GifView)rootView.findViewById(R.id.wave_03);
        wave_04 = (GifView)rootView.findViewById(R.id.wave_04);
        wave_05 = (GifView)rootView.findViewById(R.id.wave_05);
        wave_06 = (GifView)rootView.findViewById(R.id.wave_06);
        wave_07 = (GifView)rootView.findViewById(R.id.wave_07);
        wave_08 = (GifView)rootView.findViewById(R.id.wave_08);
        wave_09 = (GifView)rootView.findViewById(R.id.wave_09);

        // Containers for the wave buttons, looked up in the same order as their animations above.
        wave_01_Tap = (RelativeLayout)rootView.findViewById(R.id.wave_01_Tap);
        wave_02_Tap = (RelativeLayout)rootView.findViewById(R.id.wave_02_Tap);
        wave_03_Tap = (RelativeLayout)rootView.findViewById(R.id.wave_03_Tap);
        wave_04_Tap = (RelativeLayout)rootView.findViewById(R.id.wave_04_Tap);
        wave_05_Tap = (RelativeLayout)rootView.findViewById(R.id.wave_05_Tap);
        wave_06_Tap = (RelativeLayout)rootView.findViewById(R.id.wave_06_Tap);
        wave_07_Tap = (RelativeLayout)rootView.findViewById(R.id.wave_07_Tap);
        wave_08_Tap = (RelativeLayout)rootView.findViewById(R.id.wave_08_Tap);
        wave_09_Tap = (RelativeLayout)rootView.findViewById(R.id.wave_09_Tap);

    }

    /**
     * Nothing is loaded up front; the user id, friend id and nickname are read from PreferenceUtil
     * inside sendJson at the moment of each tap, so a change to those preferences takes effect on
     * the next send.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Rebuilt from scratch on every sendJson call; only the last message's map stays referenced,
     * and no other method in this class reads it.
     */
    private HashMap<String, String> jsonMap;
    /**
     * JSON text of the most recent message, overwritten on the next send.
     */
    private String jsonStr;

    /**
     * Wraps a short code in a JSON message for the paired user and passes it to
     * MuSeApplication.mInstance.send, addressed by the stored friend_id. Worked example: a start
     * tap on first_wave_01 calls sendJson("1"), giving a map whose data is "1", cmd is "data" and
     * mode is "AloneRhythmPattern", plus the two ids and the nickname, which Gson turns into a
     * single JSON object string. Codes used here are "1".."9" and "11".."19" to start, "0" and
     * "20" to stop, and "30" when the page is hidden.
     */
    private void sendJson(String data) {
        jsonMap = new HashMap<String, String>();
        jsonMap.put("maxhom", "json");// json串标识
        jsonMap.put("cmd", "data");
        // Each preference read passes "" as its default, so when nothing is stored the message is
        // still built with empty ids instead of being skipped.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", data);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        jsonMap.put("mode", "AloneRhythmPattern");// 游戏模式
        // deviceName is always sent as an empty string from this screen.
        jsonMap.put("deviceName", "");


        // Gson writes the HashMap as a flat JSON object whose key order follows HashMap iteration,
        // not the put order above, so a receiver has to look fields up by name.
        Gson gson = new Gson();
        jsonStr = gson.toJson(jsonMap);
        // friend_id is used twice: as recvuserid inside the payload and as the address passed to
        // send, and both reads use the same preference key.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""),
                jsonStr);

    }

    /**
     * Installs eighteen click listeners that share one toggle pattern. The GifView's isPlaying
     * state is the only on/off memory, so the next tap on a button always does the opposite of
     * what its animation currently shows. Start codes differ per button, while stop codes are
     * shared: first-row stops send remote "0", beacon "30" and byte 0x30, and wave stops send
     * remote "20", beacon "40" and byte 0x40, whichever button in the row was tapped.
     */
    @Override
    protected void initEvents() {

        // first_wave_01 toggle. Start codes are remote "1", beacon "31" and write byte 0x31; its
        // pause group is first_wave_01 to 03 only, so a playing wave or first_wave_04..09 keeps
        // running.
        first_wave_01_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A paused animation means this tap turns the button on; if it is already playing,
                // the else branch turns it off instead.
                if(!first_wave_01.isPlaying()){
                    // Pausing all three group members, including the tapped one, before play()
                    // leaves exactly one first_wave_01..03 animation playing. Example: with
                    // first_wave_03 playing, tapping first_wave_01 pauses 03 and starts 01.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    // The animation starts before the command is sent, so the screen shows on even
                    // while a GATT write is still pending; the failure callback below undoes this.
                    first_wave_01.play();
                    // Remote mode takes priority: with isRemoteControl set, only the JSON message
                    // goes out and no local Bluetooth call is made, even if noBleBluetooth is also
                    // set.
                    if(MuSeApplication.isRemoteControl){
                        sendJson("1");
                    }else {
                        // noBleBluetooth selects broadcasting through BeaconManager, which uses no
                        // connection; otherwise the command is written over GATT to
                        // MuSeApplication.bleDevice.
                        if(MuSeApplication.noBleBluetooth){

                            // Stopping the current advertisement and cancelling the timer before
                            // advertising means an older pending task cannot later stop or replace
                            // the advertisement started just below.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("31");
                            // The new start code stays on air until the timer task below or
                            // another handler calls stopAdvertising.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            // The field was cleared just above, so a new Timer is always created
                            // here; its one task fires once, 1000 ms after this tap.
                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        // This follow-up advertisement is not stopped by the task
                                        // itself; it stays on air until the next tap, a page hide
                                        // or onDestroyView calls stopAdvertising. Timeline: tap at
                                        // 0 ms airs "31", at 1000 ms the task switches to "10".
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }

                        }else {
                            // Two-byte payload for the write route: the first byte carries the
                            // same hex digits as the beacon string, 0x31 for "31", and the second
                            // byte is zero.
                            byte sendData[] = new byte[]{0x31, (byte) 0x00};
                            // FastBle's write takes a service UUID and a characteristic UUID;
                            // every write in this class targets this same pair on
                            // MuSeApplication.bleDevice.
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    // A successful write is only logged; the animation was already
                                    // started above.
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Rolling the animation back to paused makes the button read
                                    // as off again, so the next tap takes the start path and
                                    // retries the write.
                                    first_wave_01.pause();
                                }
                            });
                        }
                    }

                }else{
                    // Turning off pauses the whole first_wave_01..03 group, not just this view,
                    // and sends the shared first-row stop code.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    // Same route order as the start path: remote first, then beacon, then GATT
                    // write.
                    if(MuSeApplication.isRemoteControl){
                        sendJson("0");
                    }else {
                        // Beacon stop follows the same cancel-then-advertise order as the start
                        // path, so a pending switch to the follow-up command from an earlier start
                        // is discarded.
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("30");
                            // The stop code "30" is advertised for about one second and then
                            // advertising ends; unlike the start path, nothing is advertised after
                            // it.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            // Same single-task pattern as the start path, but the task only stops
                            // advertising. Timeline: stop tap at 0 ms airs "30", at 1000 ms the
                            // air goes quiet.
                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }


                        }else {
                            // 0x30 mirrors the beacon stop code "30" for the write route.
                            byte sendData[] = new byte[]{0x30, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                // A failed stop write is ignored: the animation is already paused,
                                // so the screen shows off even if the device missed the command.
                                @Override
                                public void onWriteFailure(BleException exception) {

                                }
                            });
                        }
                    }

                }

            }
        });

        // wave_01 toggle. Start codes are remote "11", beacon "41" and write byte 0x41; its pause
        // group is wave_01..03 together with first_wave_04..09.
        wave_01_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Paused here means this tap is a start; a playing wave_01 means the else branch
                // sends the wave stop code.
                if(!wave_01.isPlaying()){
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    // first_wave_04 to 09 are paused along with the wave group, so starting
                    // wave_01 stops, for example, a playing first_wave_06, while first_wave_01..03
                    // and wave_04..09 are left alone.
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // Only wave_01 is started after the nine pauses above.
                    wave_01.play();
                    // Remote codes for the wave buttons add ten to the button number: wave_01
                    // sends "11", wave_09 sends "19".
                    if(MuSeApplication.isRemoteControl){
                        sendJson("11");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            // Same beacon preamble as every handler: end the current advertisement
                            // and drop any pending task before sending.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("41");
                            // Beacon start codes for the wave buttons are "41" to "49", one per
                            // button.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            // One task, 1000 ms later, swaps "41" for the command the task
                            // advertises.
                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x41 mirrors the beacon string "41".
                            byte sendData[] = new byte[]{0x41, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Write failure turns wave_01 back off so its next tap retries
                                    // the start.
                                    wave_01.pause();
                                }
                            });
                        }
                    }

                }else{
                    // Turning wave_01 off pauses the same nine animations the start path pauses,
                    // so a first-row button from 04 to 09 that was playing is stopped by this tap
                    // too.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // When the remote flag is set, no Bluetooth traffic follows.
                    if(MuSeApplication.isRemoteControl){
                        // Remote stop for any wave button is "20", distinct from the first-row
                        // stop "0".
                        sendJson("20");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("40");
                            // The wave stop code "40" is advertised for one second and then
                            // advertising ends.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }

                        }else {
                            // 0x40 mirrors the beacon wave stop code.
                            byte sendData[] = new byte[]{0x40, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                // Stop-write failures are not handled, since the animation is
                                // already paused.
                                @Override
                                public void onWriteFailure(BleException exception) {

                                }
                            });
                        }
                    }
                }
            }
        });

        // first_wave_02 toggle with the same shape as first_wave_01; start codes are remote "2",
        // beacon "32" and write byte 0x32, and its group is first_wave_01..03.
        first_wave_02_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Example: if first_wave_01 is playing and first_wave_02 is not, this test is
                // true, so the start path pauses 01 and plays 02.
                if(!first_wave_02.isPlaying()){
                    // All three group members are paused before play(), so only first_wave_02
                    // remains on in its group.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_02.play();
                    if(MuSeApplication.isRemoteControl){
                        // Remote start for this button is "2"; the receiver sees only this code,
                        // not which group was paused.
                        sendJson("2");
                    }else {
                        if(MuSeApplication.noBleBluetooth){

                            // Ending the current advertisement first also cuts short any start or
                            // follow-up command left on air by an earlier tap.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("32");
                            // "32" goes on air now; the previous command, if any, was stopped just
                            // above.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            // Example: a tap on first_wave_02 at 0 ms airs "32"; if first_wave_03
                            // is tapped at 500 ms, this timer is cancelled before it fires, so
                            // "32" is never followed by the command in this task.
                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // Write route payload, first byte 0x32, second byte zero.
                            byte sendData[] = new byte[]{0x32, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }

                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // On write failure only first_wave_02 is paused; the other
                                    // group members were already paused before play().
                                    first_wave_02.pause();
                                }
                            });
                        }
                    }

                }else{
                    // Stop path: the whole first_wave_01..03 group is paused, even though only
                    // first_wave_02 was playing.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    if(MuSeApplication.isRemoteControl){
                        // Same first-row remote stop "0" as every first-row button.
                        sendJson("0");
                    }else {
                        if(MuSeApplication.noBleBluetooth){

                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("30");
                            // Shared first-row beacon stop "30", advertised for one second.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }

                        }else {
                            // Shared first-row write stop byte 0x30.
                            byte sendData[] = new byte[]{0x30, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                // Failure of the stop write leaves the screen showing off.
                                @Override
                                public void onWriteFailure(BleException exception) {

                                }
                            });
                        }
                    }

                }
            }
        });

        // wave_02 toggle; start codes are remote "12", beacon "42" and write byte 0x42, with the
        // same nine-view pause group as wave_01.
        wave_02_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A second quick tap while wave_02 plays lands in the else branch and sends the
                // stop code, cancelling any pending beacon follow-up.
                if(!wave_02.isPlaying()){
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    // Pausing first_wave_04..09 here ties them into the wave_01..03 group:
                    // starting wave_02 stops whichever of them was playing.
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // Only wave_02 is started after the group is paused.
                    wave_02.play();
                    if(MuSeApplication.isRemoteControl){
                        // "12" is wave_02's number plus ten.
                        sendJson("12");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            // Every beacon send begins by clearing the advertisement and the
                            // shared timer, so handlers can run in any order without two tasks
                            // pending.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("42");
                            // "42" is advertised immediately and replaced when the timer task
                            // below runs.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x42 mirrors the beacon string "42".
                            byte sendData[] = new byte[]{0x42, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Write failure pauses wave_02 again so the screen matches a
                                    // device that did not get the start command.
                                    wave_02.pause();
                                }
                            });
                        }
                    }

                }else{
                    // Turning wave_02 off pauses the full nine-view group.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        // Wave remote stop "20".
                        sendJson("20");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("40");
                            // Wave beacon stop "40", followed only by silence when the task runs.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }else {
                            // Wave write stop 0x40.
                            byte sendData[] = new byte[]{0x40, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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

        // first_wave_03 toggle; start codes are remote "3", beacon "33" and write byte 0x33, group
        // first_wave_01..03.
        first_wave_03_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Start or stop is decided by the animation state alone, so a start whose command
                // was lost over the beacon route still shows on, because advertising reports no
                // failure here.
                if(!first_wave_03.isPlaying()){
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    // first_wave_03 is the only group member left playing after this line.
                    first_wave_03.play();
                    if(MuSeApplication.isRemoteControl){
                        // Remote start "3".
                        sendJson("3");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            // Order matters: stopping the advertisement before cancelling leaves a
                            // short gap with nothing on air before the new code below.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon = BleUtil.getBleCommand("33");
                            // "33" goes on air immediately.
                            BeaconManager.getInstance().startAdvertising(255, beacon);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        // The follow-up command here is the same one used after
                                        // every start; the beacon route never returns to silence
                                        // after a start until another stop call.
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x33 mirrors the beacon string "33".
                            byte sendData[] = new byte[]{0x33, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Write failure turns first_wave_03 back off.
                                    first_wave_03.pause();
                                }
                            });
                        }
                    }

                }else{
                    // Stop path pauses first_wave_01..03 only; no wave animation is touched by a
                    // first_wave_01..03 tap.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    if(MuSeApplication.isRemoteControl){
                        // First-row remote stop "0".
                        sendJson("0");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("30");
                            // First-row beacon stop "30".
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }else {
                            // First-row write stop 0x30.
                            byte sendData[] = new byte[]{0x30, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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

        // wave_03 toggle; start codes are remote "13", beacon "43" and write byte 0x43, group
        // wave_01..03 plus first_wave_04..09.
        wave_03_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Example: with first_wave_09 playing, tapping wave_03 takes this branch, pauses
                // first_wave_09 and starts wave_03, while only wave_03's code is sent.
                if(!wave_03.isPlaying()){
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    // first_wave_04..09 share this group, so their pauses appear in every
                    // wave_01..03 handler.
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    wave_03.play();
                    if(MuSeApplication.isRemoteControl){
                        // Remote start "13".
                        sendJson("13");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon = BleUtil.getBleCommand("43");
                            // "43" is advertised at once and swapped after 1000 ms by the task
                            // below.
                            BeaconManager.getInstance().startAdvertising(255, beacon);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        // The same idle code follows every start on the beacon
                                        // route, whichever button was tapped.
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x43 mirrors the beacon string "43".
                            byte sendData[] = new byte[]{0x43, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // On failure wave_03 alone is paused; the rest of its group
                                    // was paused before play().
                                    wave_03.pause();
                                }
                            });
                        }
                    }

                }else{
                    // Stop path pauses the same nine animations as the start path.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        // Wave remote stop "20".
                        sendJson("20");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("40");
                            // Wave beacon stop "40".
                            BeaconManager.getInstance().startAdvertising(255, beacon1);
                            // The cleared field means this always schedules a fresh one-shot task
                            // that only stops advertising.
                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }else {
                            // Wave write stop 0x40.
                            byte sendData[] = new byte[]{0x40, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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

        // first_wave_04 toggle; start codes are remote "4", beacon "34" and write byte 0x34.
        // Unlike first_wave_01..03, its pause group is wave_01..03 plus first_wave_04..09.
        first_wave_04_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Example: with wave_01 playing, tapping first_wave_04 takes this branch, pauses
                // wave_01 and starts first_wave_04.
                if(!first_wave_04.isPlaying()){
                    // wave_01..03 are paused here as part of this button's group;
                    // first_wave_01..03 and wave_04..09 keep playing.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // first_wave_04 is the only member of its nine-view group left playing.
                    first_wave_04.play();
                    if(MuSeApplication.isRemoteControl){
                        // Remote start "4".
                        sendJson("4");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("34");
                            // "34" goes on air after the previous advertisement was stopped above.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x34 mirrors the beacon string "34".
                            byte sendData[] = new byte[]{0x34, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Write failure turns first_wave_04 back off.
                                    first_wave_04.pause();
                                }
                            });
                        }
                    }

                }else{
                    // Stop path pauses the nine-view group, which also stops a playing wave_01..03
                    // even though the code sent is the first-row stop.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        // First-row remote stop "0", even though this button shares its pause
                        // group with wave buttons.
                        sendJson("0");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("30");
                            // First-row beacon stop "30", advertised for one second.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);
                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }else {
                            // First-row write stop 0x30.
                            byte sendData[] = new byte[]{0x30, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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

        // wave_04 toggle; start codes are remote "14", beacon "44" and write byte 0x44. Its group
        // is wave_04..09 only, so first-row animations and wave_01..03 keep playing.
        wave_04_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Paused means start; playing means the else branch sends the wave stop.
                if(!wave_04.isPlaying()){
                    // Six pauses cover the whole wave_04..09 group before wave_04 is started.
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // wave_04 is the only group member left playing.
                    wave_04.play();
                    if(MuSeApplication.isRemoteControl){
                        // Remote start "14", wave_04's number plus ten.
                        sendJson("14");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("44");
                            // "44" is advertised at once and replaced after 1000 ms.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x44 mirrors the beacon string "44".
                            byte sendData[] = new byte[]{0x44, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Write failure pauses wave_04 so its next tap retries the
                                    // start.
                                    wave_04.pause();
                                }
                            });
                        }
                    }

                }else{
                    // Stop path pauses only wave_04..09; a playing first_wave or wave_01..03
                    // animation stays on.
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        // Wave remote stop "20", shared with wave_01..03.
                        sendJson("20");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("40");
                            // Wave beacon stop "40".
                            BeaconManager.getInstance().startAdvertising(255, beacon1);
                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }else {
                            // Wave write stop 0x40.
                            byte sendData[] = new byte[]{0x40, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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

        // first_wave_05 toggle; start codes are remote "5", beacon "35" and write byte 0x35, in
        // the nine-view group with wave_01..03.
        first_wave_05_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A paused first_wave_05 means this tap starts it.
                if(!first_wave_05.isPlaying()){
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    // After the nine pauses, first_wave_05 is the only member of its group
                    // playing.
                    first_wave_05.play();
                    if(MuSeApplication.isRemoteControl){
                        // Remote start "5".
                        sendJson("5");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("35");
                            // "35" is advertised at once; any earlier follow-up task was cancelled
                            // above.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x35 mirrors the beacon string "35".
                            byte sendData[] = new byte[]{0x35, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Write failure turns first_wave_05 back off.
                                    first_wave_05.pause();
                                }
                            });
                        }
                    }

                }else{
                    // Stop path pauses the nine-view group.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        // First-row remote stop "0".
                        sendJson("0");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("30");
                            // First-row beacon stop "30".
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }else {
                            // First-row write stop 0x30.
                            byte sendData[] = new byte[]{0x30, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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

        // wave_05 toggle; start codes are remote "15", beacon "45" and write byte 0x45, group
        // wave_04..09.
        wave_05_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Example: with wave_07 playing, tapping wave_05 takes this branch, pauses wave_07
                // and starts wave_05.
                if(!wave_05.isPlaying()){
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_05.play();
                    if(MuSeApplication.isRemoteControl){
                        // Remote start "15".
                        sendJson("15");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("45");
                            // "45" is advertised at once and swapped after 1000 ms.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x45 mirrors the beacon string "45".
                            byte sendData[] = new byte[]{0x45, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Write failure pauses wave_05 again.
                                    wave_05.pause();
                                }
                            });
                        }
                    }

                }else{
                    // Stop path pauses wave_04..09 only.
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        // Wave remote stop "20".
                        sendJson("20");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("40");
                            // Wave beacon stop "40".
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }else {
                            // Wave write stop 0x40.
                            byte sendData[] = new byte[]{0x40, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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

        // first_wave_06 toggle; start codes are remote "6", beacon "36" and write byte 0x36, in
        // the nine-view group with wave_01..03.
        first_wave_06_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!first_wave_06.isPlaying()){
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_06.play();
                    if(MuSeApplication.isRemoteControl){
                        // Remote start "6".
                        sendJson("6");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("36");
                            // "36" is advertised at once and swapped after 1000 ms by the task
                            // below.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x36 mirrors the beacon string "36".
                            byte sendData[] = new byte[]{0x36, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Write failure turns first_wave_06 back off.
                                    first_wave_06.pause();
                                }
                            });
                        }
                    }

                }else{
                    // Stop path pauses the nine-view group.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        // First-row remote stop "0".
                        sendJson("0");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("30");
                            // First-row beacon stop "30".
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }else {
                            byte sendData[] = new byte[]{0x30, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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

        // wave_06 toggle; start codes are remote "16", beacon "46" and write byte 0x46, group
        // wave_04..09.
        wave_06_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!wave_06.isPlaying()){
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_06.play();
                    if(MuSeApplication.isRemoteControl){
                        // Remote start "16".
                        sendJson("16");
                    }else {
                        if(MuSeApplication.noBleBluetooth){

                            // Clears the advertisement and any pending task before the new code,
                            // as in every beacon send.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("46");
                            // "46" is advertised at once.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x46 mirrors the beacon string "46".
                            byte sendData[] = new byte[]{0x46, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Write failure pauses wave_06 again.
                                    wave_06.pause();
                                }
                            });
                        }

                    }

                }else{
                    // Stop path pauses wave_04..09 only.
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        // Wave remote stop "20".
                        sendJson("20");
                    }else {
                        if(MuSeApplication.noBleBluetooth){

                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("40");
                            // Wave beacon stop "40".
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }else {
                            byte sendData[] = new byte[]{0x40, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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

        // first_wave_07 toggle; start codes are remote "7", beacon "37" and write byte 0x37, in
        // the nine-view group with wave_01..03.
        first_wave_07_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!first_wave_07.isPlaying()){
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_07.play();
                    if(MuSeApplication.isRemoteControl){
                        // Remote start "7".
                        sendJson("7");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("37");
                            // "37" is advertised at once and swapped after 1000 ms.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x37 mirrors the beacon string "37".
                            byte sendData[] = new byte[]{0x37, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Write failure turns first_wave_07 back off.
                                    first_wave_07.pause();
                                }
                            });
                        }
                    }

                }else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        // First-row remote stop "0".
                        sendJson("0");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("30");
                            // First-row beacon stop "30".
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }else {
                            byte sendData[] = new byte[]{0x30, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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

        // wave_07 toggle; start codes are remote "17", beacon "47" and write byte 0x47, group
        // wave_04..09.
        wave_07_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!wave_07.isPlaying()){
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_07.play();
                    if(MuSeApplication.isRemoteControl){
                        // Remote start "17".
                        sendJson("17");
                    }else {
                        if(MuSeApplication.noBleBluetooth){

                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("47");
                            // "47" is advertised at once.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x47 mirrors the beacon string "47".
                            byte sendData[] = new byte[]{0x47, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Write failure pauses wave_07 again.
                                    wave_07.pause();
                                }
                            });
                        }
                    }

                }else{
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        // Wave remote stop "20".
                        sendJson("20");
                    }else {
                        if(MuSeApplication.noBleBluetooth){

                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("40");
                            // Wave beacon stop "40".
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }else {
                            byte sendData[] = new byte[]{0x40, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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

        // first_wave_08 toggle; start codes are remote "8", beacon "38" and write byte 0x38, in
        // the nine-view group with wave_01..03.
        first_wave_08_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!first_wave_08.isPlaying()){
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_08.play();
                    if(MuSeApplication.isRemoteControl){
                        // Remote start "8".
                        sendJson("8");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("38");
                            // "38" is advertised at once and swapped after 1000 ms.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x38 mirrors the beacon string "38".
                            byte sendData[] = new byte[]{0x38, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Write failure turns first_wave_08 back off.
                                    first_wave_08.pause();
                                }
                            });
                        }
                    }

                }else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        // First-row remote stop "0".
                        sendJson("0");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("30");
                            // First-row beacon stop "30".
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }else {
                            byte sendData[] = new byte[]{0x30, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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

        // wave_08 toggle; start codes are remote "18", beacon "48" and write byte 0x48, group
        // wave_04..09.
        wave_08_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!wave_08.isPlaying()){
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_08.play();
                    if(MuSeApplication.isRemoteControl){
                        // Remote start "18".
                        sendJson("18");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("48");
                            // "48" is advertised at once.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x48 mirrors the beacon string "48".
                            byte sendData[] = new byte[]{0x48, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Write failure pauses wave_08 again.
                                    wave_08.pause();
                                }
                            });
                        }
                    }

                }else{
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        // Wave remote stop "20".
                        sendJson("20");
                    }else {
                        if(MuSeApplication.noBleBluetooth){

                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("40");
                            // Wave beacon stop "40".
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }else {
                            byte sendData[] = new byte[]{0x40, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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

        // first_wave_09 toggle, the last first-row button; start codes are remote "9", beacon "39"
        // and write byte 0x39, in the nine-view group with wave_01..03.
        first_wave_09_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!first_wave_09.isPlaying()){
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_09.play();
                    if(MuSeApplication.isRemoteControl){
                        // Remote start "9", the highest first-row code.
                        sendJson("9");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("39");
                            // "39" is advertised at once and swapped after 1000 ms.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x39 mirrors the beacon string "39".
                            byte sendData[] = new byte[]{0x39, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Write failure turns first_wave_09 back off.
                                    first_wave_09.pause();
                                }
                            });
                        }
                    }

                }else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        // First-row remote stop "0".
                        sendJson("0");
                    }else {
                        if(MuSeApplication.noBleBluetooth){
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("30");
                            // First-row beacon stop "30".
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }else {
                            byte sendData[] = new byte[]{0x30, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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

        // wave_09 toggle, the last wave button; start codes are remote "19", beacon "49" and write
        // byte 0x49, group wave_04..09.
        wave_09_Tap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!wave_09.isPlaying()){
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    wave_09.play();
                    if(MuSeApplication.isRemoteControl){
                        // Remote start "19", the highest start code sent from this screen.
                        sendJson("19");
                    }else {
                        if(MuSeApplication.noBleBluetooth){

                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("49");
                            // "49" is advertised at once.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 停止发送完指定的指令后，就去发送再次发送无动作的指令
                                        BeaconManager.getInstance().stopAdvertising();
                                        byte[] beacon = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, beacon);
                                    }
                                }, 1000);
                            }
                        }else {
                            // 0x49 mirrors the beacon string "49".
                            byte sendData[] = new byte[]{0x49, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd", "发送数据成功");
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    // Write failure pauses wave_09 again.
                                    wave_09.pause();
                                }
                            });
                        }

                    }
                }else{
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        // Wave remote stop "20".
                        sendJson("20");
                    }else {
                        if(MuSeApplication.noBleBluetooth){

                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null){
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }

                            // 发送真正的指令
                            byte[] beacon1 = BleUtil.getBleCommand("40");
                            // Wave beacon stop "40", after which the task leaves nothing on air.
                            BeaconManager.getInstance().startAdvertising(255, beacon1);

                            if(bluetoothRadioTimer==null){
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // 一秒后停止广播
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }else {
                            byte sendData[] = new byte[]{0x40, (byte) 0x00};
                            BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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
     * Reacts to the host changing this page's visibility; only the case where the fragment is
     * attached and becoming hidden does any work.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass call runs first so the fragment's own visibility flag is updated before
        // the cleanup below.
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded skips calls made while the fragment is not attached. The stop below is sent on
        // every hide, even when no animation was playing.
        if (isAdded() && !isVisibleToUser){
            // All eighteen animations are paused, across all three groups, so every button reads
            // as off when the page is shown again.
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
            // Hiding sends remote code "30", different from the per-row stops "0" and "20" used by
            // the tap handlers.
            if(MuSeApplication.isRemoteControl){
                sendJson("30");
            }else {
                // Same route choice as the tap handlers: beacon when noBleBluetooth is set,
                // otherwise a GATT write.
                if(MuSeApplication.noBleBluetooth){
                    BeaconManager.getInstance().stopAdvertising();
                    if(bluetoothRadioTimer!=null){
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }
                    // 发送停止的控制指令
                    byte[] beacon = BleUtil.getBleCommand("00");
                    // The "00" command is advertised for about one second, replacing any start or
                    // follow-up code still on air.
                    BeaconManager.getInstance().startAdvertising(255, beacon);
                    if(bluetoothRadioTimer==null){
                        bluetoothRadioTimer = new Timer();
                        // The task only stops advertising, so after one second nothing from this
                        // screen is on air.
                        bluetoothRadioTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {

                                BeaconManager.getInstance().stopAdvertising();

                            }
                        }, 1000);
                    }
                }else {
                    // Write route stop payload: both bytes zero, unlike the tap stops whose first
                    // byte is 0x30 or 0x40.
                    byte sendData[] = new byte[]{0x00, (byte) 0x00};
                    BleManager.getInstance().write(MuSeApplication.bleDevice, "0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb", sendData, new BleWriteCallback() {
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
     * Tears down animations and the beacon route when the view is destroyed. This method sends no
     * command on any route; stop codes go out only from the tap handlers and setUserVisibleHint.
     */
    @Override
    public void onDestroyView() {
        // The GifView fields still hold their views after the superclass call, so the pauses below
        // run on them directly.
        super.onDestroyView();
        // Pausing all eighteen stops every animation, whichever group it belongs to.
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

        // Only the beacon route needs cleanup here, since it is the only route that leaves an
        // advertisement and a timer running.
        if( MuSeApplication.noBleBluetooth){
            BeaconManager.getInstance().stopAdvertising();
            // Cancelling drops a pending task, so it cannot start or stop advertising after the
            // view is gone; clearing the field lets a later send create a fresh timer.
            if(bluetoothRadioTimer!=null){
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
        }
    }
}
