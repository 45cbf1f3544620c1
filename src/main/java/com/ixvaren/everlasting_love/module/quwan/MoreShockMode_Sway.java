/*
 * Two groups of GIF tiles act as a remote for vibration patterns; each tap toggles one animation
 * and sends a matching command to a paired device. initEvents gives every tap target a listener.
 * If the tile is idle, the listener pauses the tile's exclusive group and plays the tile; if it is
 * already playing, the listener pauses the group. In both cases it then sends a start or stop
 * code. The transport is picked from two application-wide flags in this order: a JSON message to a
 * friend when remote control is on, otherwise a timed Bluetooth LE advertisement when
 * noBleBluetooth is set, otherwise a GATT write to the connected device. The one shared Timer
 * field links the advertising calls across handlers, visibility changes and view teardown, so that
 * only one delayed follow-up is pending at a time.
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
import java.util.concurrent.CountDownLatch;

/**
 * Fragment whose layout is inflated from setViewId. Its views are bound in findView and wired in
 * initEvents. findView must run before initEvents, setUserVisibleHint and onDestroyView, because
 * all three dereference the view fields with no null checks.
 */
public class MoreShockMode_Sway extends BaseFragment
{
    /**
     * The nine first_wave animations form two independent exclusive groups. Tapping 01, 02 or 03
     * pauses only 01 to 03, and tapping 04 to 09 pauses only 04 to 09, so one animation from each
     * group can run at the same time.
     */
    private GifView first_wave_01,first_wave_02,first_wave_03,first_wave_04,first_wave_05,
            first_wave_06,first_wave_07,first_wave_08,first_wave_09;
    /**
     * Clickable containers for the first_wave animations. Listeners are attached to these layouts
     * and never to the GifViews, so the tap area is the layout bounds.
     */
    private RelativeLayout first_wave_01_Tap,first_wave_02_Tap,first_wave_03_Tap,first_wave_04_Tap,first_wave_05_Tap,
            first_wave_06_Tap,first_wave_07_Tap,first_wave_08_Tap,first_wave_09_Tap;

    /**
     * A single exclusive group: starting any wave_ tile pauses all nine wave_ animations first.
     * The group is independent of both first_wave groups.
     */
    private GifView wave_01,wave_02,wave_03,wave_04,wave_05,wave_06,wave_07,wave_08,wave_09;
    /**
     * Tap targets for the wave_ animations, matched by index. wave_05_Tap toggles wave_05.
     */
    private RelativeLayout wave_01_Tap,wave_02_Tap,wave_03_Tap,wave_04_Tap,wave_05_Tap,wave_06_Tap,wave_07_Tap,
            wave_08_Tap,wave_09_Tap;

    /**
     * Scratch output of the last JSON serialization. It is overwritten on every remote send and
     * read only right after it is built.
     */
    private String jsonStr;
    /**
     * Scratch map for the remote message. A fresh HashMap is created on each send, so nothing
     * carries over between messages.
     */
    private HashMap<String, String> jsonMap;
    /**
     * Holds the Timer for the delayed follow-up after a beacon advertisement, or null when none is
     * held. Every beacon send cancels and nulls the old one before creating a new one, so at most
     * one such timer is live. Each java.util.Timer owns its own background thread until cancel()
     * is called.
     */
    private Timer bluetoothRadioTimer;

    @Override
    protected int setViewId()
    {
        // Layout resource that BaseFragment inflates and presumably passes to findView as
        // convertView.
        return R.layout.more_shock_mode_sway_layout;
    }

    /**
     * Left empty: no bundle arguments are read.
     */
    @Override
    protected void init(Bundle mBundle)
    {

    }

    /**
     * Left empty: no data is loaded. Every state change happens in the click handlers and
     * lifecycle callbacks below.
     */
    @Override
    protected void loadData()
    {

    }

    @Override
    protected void findView(View convertView)
    {
        // Binds the eighteen GifViews and eighteen tap layouts by id. A missing id yields null,
        // and the first click, visibility change or view teardown that touches that field then
        // throws.
        first_wave_01 = convertView.findViewById(R.id.first_wave_01);
        first_wave_02 = convertView.findViewById(R.id.first_wave_02);
        first_wave_03 = convertView.findViewById(R.id.first_wave_03);
        first_wave_04 = convertView.findViewById(R.id.first_wave_04);
        first_wave_05 = convertView.findViewById(R.id.first_wave_05);
        first_wave_06 = convertView.findViewById(R.id.first_wave_06);
        first_wave_07 = convertView.findViewById(R.id.first_wave_07);
        first_wave_08 = convertView.findViewById(R.id.first_wave_08);
        first_wave_09 = convertView.findViewById(R.id.first_wave_09);
        first_wave_01_Tap = convertView.findViewById(R.id.first_wave_01_Tap);
        first_wave_02_Tap = convertView.findViewById(R.id.first_wave_02_Tap);
        first_wave_03_Tap = convertView.findViewById(R.id.first_wave_03_Tap);
        first_wave_04_Tap = convertView.findViewById(R.id.first_wave_04_Tap);
        first_wave_05_Tap = convertView.findViewById(R.id.first_wave_05_Tap);
        first_wave_06_Tap = convertView.findViewById(R.id.first_wave_06_Tap);
        first_wave_07_Tap = convertView.findViewById(R.id.first_wave_07_Tap);
        first_wave_08_Tap = convertView.findViewById(R.id.first_wave_08_Tap);
        first_wave_09_Tap = convertView.findViewById(R.id.first_wave_09_Tap);

        // The wave_ group's ids follow the same pattern as the first_wave ones, each animation
        // paired with a layout whose id ends in _Tap.
        wave_01 = convertView.findViewById(R.id.wave_01);
        wave_02 = convertView.findViewById(R.id.wave_02);
        wave_03 = convertView.findViewById(R.id.wave_03);
        wave_04 = convertView.findViewById(R.id.wave_04);
        wave_05 = convertView.findViewById(R.id.wave_05);
        wave_06 = convertView.findViewById(R.id.wave_06);
        wave_07 = convertView.findViewById(R.id.wave_07);
        wave_08 = convertView.findViewById(R.id.wave_08);
        wave_09 = convertView.findViewById(R.id.wave_09);
        wave_01_Tap = convertView.findViewById(R.id.wave_01_Tap);
        wave_02_Tap = convertView.findViewById(R.id.wave_02_Tap);
        wave_03_Tap = convertView.findViewById(R.id.wave_03_Tap);
        wave_04_Tap = convertView.findViewById(R.id.wave_04_Tap);
        wave_05_Tap = convertView.findViewById(R.id.wave_05_Tap);
        wave_06_Tap = convertView.findViewById(R.id.wave_06_Tap);
        wave_07_Tap = convertView.findViewById(R.id.wave_07_Tap);
        wave_08_Tap = convertView.findViewById(R.id.wave_08_Tap);
        wave_09_Tap = convertView.findViewById(R.id.wave_09_Tap);
    }

    @Override
    protected void initEvents()
    {
        // Toggle for first_wave_01. Start sends remote data "1", beacon command "31" or the bytes
        // {'1',0}. Stop sends remote "0", beacon "30" or {'0',0}. It is the only handler that
        // builds the JSON inline and the only one that waits for a running timer task before
        // replacing the advertisement.
        first_wave_01_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The tile's own playing state chooses the branch. Tapping an idle tile while a
                // sibling plays goes down the start path, which pauses the sibling and sends this
                // tile's start code without a separate stop code.
                if (first_wave_01.isPlaying() == false)
                {
                    // The whole group, the tapped tile included, is paused before play(), so after
                    // this sequence exactly one of 01 to 03 is animating.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_01.play();

                    // Remote control takes precedence: when it is on, neither Bluetooth path runs,
                    // even if a device is connected.
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Builds the same eight-key map that sendJson builds, with data "1" for
                        // this tile's start.
                        jsonMap = new HashMap<String, String>();
                        jsonMap.put("maxhom", "json");
                        jsonMap.put("cmd", "data");
                        // Missing preferences fall back to empty strings, so the message is still
                        // sent with an empty sender, receiver or name.
                        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
                        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
                        jsonMap.put("data", "1");
                        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
                        jsonMap.put("mode", "AloneRhythmPattern");
                        jsonMap.put("deviceName", "");
                        jsonStr = new Gson().toJson(jsonMap);
                        // The destination passed to send is the same friend_id that goes into
                        // recvuserid.
                        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
                    }
                    else
                    {
                        // Advertising path, used when noBleBluetooth is set. The command is
                        // broadcast rather than written over a connection.
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Any current advertisement is stopped before the payload changes, so
                            // only one command is on air at a time.
                            BeaconManager.getInstance().stopAdvertising();
                            // Non-null when an earlier beacon send in this fragment left a timer.
                            // Its follow-up may still be waiting, may be running right now, or may
                            // have finished.
                            if(bluetoothRadioTimer!=null)
                            {
                                // A follow-up already running on the timer thread is waited for,
                                // so it cannot override the advertisement started below.
                                final CountDownLatch idle = new CountDownLatch(1);
                                try
                                {
                                    // Timer runs its tasks one at a time on a single thread, so
                                    // this zero-delay task can run only after any task that is
                                    // currently executing returns. A follow-up still waiting for
                                    // its 1000 ms is due later than this task, so the latch opens
                                    // without it having run, and cancel() below then drops it.
                                    bluetoothRadioTimer.schedule(new TimerTask()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            idle.countDown();
                                        }
                                    }, 0);
                                    // Blocks the calling thread, here the click thread, until the
                                    // latch task has counted down. That is immediate unless a
                                    // follow-up is mid-run.
                                    idle.await();
                                }
                                catch (IllegalStateException e)
                                {
                                    // The timer thread has already ended, so nothing is running.
                                }
                                catch (InterruptedException e)
                                {
                                    // Restores the interrupt flag swallowed by await so that code
                                    // further up can still see it. Execution then continues to the
                                    // cancel.
                                    Thread.currentThread().interrupt();
                                }
                                // Once the timer is cancelled, any follow-up that has not started
                                // will never run, and the timer thread ends.
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                                // A second stop covers the case where the follow-up ran before the
                                // latch task and had already started advertising command "10".
                                BeaconManager.getInstance().stopAdvertising();
                            }
                            // The beacon strings match the two-digit hexadecimal codes of the
                            // characters written on the GATT path: '1' is 0x31 here, and the stop
                            // command "30" matches '0', 0x30.
                            byte[] value = BleUtil.getBleCommand("31");
                            // Every advertisement in this class passes 255 as the first argument,
                            // with only the payload varying.
                            BeaconManager.getInstance().startAdvertising(255, value);

                            // The field is always null at this point because both branches above
                            // clear it, so a new Timer is created on every beacon start.
                            if (bluetoothRadioTimer == null)
                            {
                                // The new timer starts its own thread, and the follow-up below
                                // runs on that thread rather than the UI thread.
                                bluetoothRadioTimer = new Timer();
                                // Scheduled once with a 1000 ms delay and no period, so it fires a
                                // single time unless it is cancelled first.
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Timeline for this tile: at 0 ms "31" is advertised, and
                                        // at about 1000 ms it is replaced by "10", which then
                                        // stays on air until the next tap, hide or view teardown
                                        // stops it.
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // Two-byte payload: the ASCII character for the command followed by a
                            // zero byte.
                            byte[] char1 = {'1',0};
                            // Service and characteristic are the 128-bit forms of short ids aaa0
                            // and aaa1 on the Bluetooth base UUID. Every GATT write in this class
                            // targets the same pair on MuSeApplication.bleDevice.
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            // Success is only logged, and the animation keeps
                                            // playing.
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // A failed write is not retried, and the animation
                                        // started above is paused again.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            first_wave_01.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // The stop branch pauses the whole 01 to 03 group, not only the tapped tile,
                    // although only the tapped tile can be playing when this branch is taken.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();

                    // Same transport order as the start branch: remote first, then advertising,
                    // then GATT write.
                    if (MuSeApplication.isRemoteControl)
                    {
                        jsonMap = new HashMap<String, String>();
                        jsonMap.put("maxhom", "json");
                        jsonMap.put("cmd", "data");
                        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
                        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
                        // Data "0" is the stop code shared by all nine first_wave tiles over the
                        // remote path.
                        jsonMap.put("data", "0");
                        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
                        jsonMap.put("mode", "AloneRhythmPattern");
                        jsonMap.put("deviceName", "");
                        jsonStr = new Gson().toJson(jsonMap);
                        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // The stop path stops the current advertisement and cancels the old
                            // timer without the latch wait used in the start branch.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "30" is the beacon stop command for every first_wave tile.
                            byte[] value = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // For a stop, the follow-up only ends the advertisement: "30" is
                                // on air for about one second and then nothing is advertised.
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // The character '0' is the GATT stop command for all first_wave tiles,
                            // distinct from the two zero bytes sent on hide.
                            byte[] char1 = {'0',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // A failed stop write is ignored. The animation is already
                                        // paused and the write is not repeated.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for wave_01. Start sends remote "11", beacon "41" or {'A',0}. Stop sends remote
        // "20", beacon "40" or {'@',0}. Remote codes for the wave_ group are ten plus the tile
        // number.
        wave_01_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An idle wave_01 starts; a playing one stops. Whichever wave_ tile was playing
                // before is covered by the pause sweep below.
                if (wave_01.isPlaying() == false)
                {
                    // All nine wave_ tiles are paused, wave_01 included, before wave_01 plays,
                    // which keeps the group at one running animation.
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
                    if (MuSeApplication.isRemoteControl)
                    {
                        // sendJson wraps "11" in the common message and sends it to the stored
                        // friend id.
                        sendJson("11");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Stopping before the payload changes keeps "41" from overlapping an
                            // earlier command on air.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "41" matches 'A' (0x41), the character written on the GATT path for
                            // this tile.
                            byte[] value = BleUtil.getBleCommand("41");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // After one second the follow-up replaces "41" with "10", the same
                                // hand-over used by every start command in this class.
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // 'A' is the GATT start character for wave_01. The wave_ tiles use 'A'
                            // to 'I' for 1 to 9.
                            byte[] char1 = {'A',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // A failed write pauses wave_01 again, so the screen
                                            // does not show a pattern that the device never
                                            // received.
                                            wave_01.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Tapping a playing wave_ tile pauses the whole wave_ group.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // "20" is the remote stop code shared by every wave_ tile.
                        sendJson("20");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // The beacon stop follows the same order as a start: stop, cancel the
                            // old timer, advertise, then schedule.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "40" matches '@' (0x40), the character written on the GATT stop path
                            // for the wave_ group.
                            byte[] value = BleUtil.getBleCommand("40");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // This follow-up only ends the "40" advertisement after one second
                                // and sends no "10".
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '@' is the GATT stop character for every wave_ tile.
                            byte[] char1 = {'@',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // A failed stop write is silently ignored.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for first_wave_02. Start sends remote "2", beacon "32" or {'2',0}. Stop uses the
        // group's shared codes "0", "30" and {'0',0}.
        first_wave_02_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // If first_wave_01 or 03 is playing and 02 is idle, this branch switches to 02 and
                // sends "2" without sending a stop first.
                if (first_wave_02.isPlaying() == false)
                {
                    // The sweep covers tiles 01 to 03 only; first_wave_04 to 09 and the wave_
                    // group keep their state.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_02.play();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Data "2" is the remote start code for this tile; first_wave tiles send
                        // their own number.
                        sendJson("2");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // The running advertisement is ended before the new payload is set.
                            BeaconManager.getInstance().stopAdvertising();
                            // A previous timer is dropped here without waiting; only first_wave_01
                            // waits on a latch.
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "32" matches the character '2' (0x32) written on the GATT path.
                            byte[] value = BleUtil.getBleCommand("32");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // Single one-second follow-up that hands over from "32" to "10".
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // The character '2' followed by a zero byte.
                            byte[] char1 = {'2',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // On a failed write only first_wave_02 is paused; the
                                            // other group members were already paused before
                                            // play().
                                            first_wave_02.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Stop branch: all of first_wave_01 to 03 are paused.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();

                    if (MuSeApplication.isRemoteControl)
                    {
                        // "0" stops this tile over the remote path, the same code that 01 and 03
                        // send.
                        sendJson("0");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // A stop also begins by ending the current advertisement.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "30" is on air for one second, after which the follow-up stops
                            // advertising.
                            byte[] value = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // The character '0' is written as the stop command.
                            byte[] char1 = {'0',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Stop-write failures are ignored.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for wave_02. Start sends remote "12", beacon "42" or {'B',0}. Stop sends "20",
        // "40" or {'@',0}.
        wave_02_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The tapped tile's isPlaying alone decides between the start and stop paths.
                if (wave_02.isPlaying() == false)
                {
                    // The full nine-tile sweep runs before wave_02 plays.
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
                    if (MuSeApplication.isRemoteControl)
                    {
                        // "12" is ten plus the tile number 2.
                        sendJson("12");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Advertising path: the current advertisement is stopped first.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "42" matches 'B' (0x42).
                            byte[] value = BleUtil.getBleCommand("42");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // After 1000 ms the timer thread stops "42" and advertises "10".
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // 'B' is the second of the wave_ start characters 'A' to 'I'.
                            byte[] char1 = {'B',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // Reverses the play() above when the GATT write fails.
                                            wave_02.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Pauses every wave_ tile on stop.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Shared wave_ remote stop code.
                        sendJson("20");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "40", ended by the timer about one second later.
                            byte[] value = BleUtil.getBleCommand("40");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // GATT stop character '@'.
                            byte[] char1 = {'@',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Nothing happens when the stop write fails.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for first_wave_03. Start sends remote "3", beacon "33" or {'3',0}. Stop sends
        // "0", "30" or {'0',0}.
        first_wave_03_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taken when first_wave_03 is idle, including when 01 or 02 is the one playing.
                if (first_wave_03.isPlaying() == false)
                {
                    // Resets the 01 to 03 group before play().
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    first_wave_03.play();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote start code "3".
                        sendJson("3");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // The old advertisement ends before "33" begins.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "33" matches '3' (0x33).
                            byte[] value = BleUtil.getBleCommand("33");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // The follow-up runs once, about one second later, on the timer's
                                // thread.
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '3' followed by a zero byte.
                            byte[] char1 = {'3',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // Only this tile is paused again on failure.
                                            first_wave_03.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Stop branch of the 01 to 03 group.
                    first_wave_01.pause();
                    first_wave_02.pause();
                    first_wave_03.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Group-wide remote stop "0".
                        sendJson("0");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Ends whatever is advertising before sending the stop command.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "30" for one second, then silence.
                            byte[] value = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '0' written as the stop character.
                            byte[] char1 = {'0',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failures on stop are not handled.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for wave_03. Start sends remote "13", beacon "43" or {'C',0}. Stop sends "20",
        // "40" or {'@',0}.
        wave_03_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Idle means start and playing means stop, judged only by wave_03.
                if (wave_03.isPlaying() == false)
                {
                    // The nine-tile sweep makes wave_03 the only running wave_ animation.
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
                    if (MuSeApplication.isRemoteControl)
                    {
                        // "13" is ten plus 3.
                        sendJson("13");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Advertising path entry: stop first.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "43" matches 'C' (0x43).
                            byte[] value = BleUtil.getBleCommand("43");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // Replaces "43" with "10" after one second.
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // 'C' for the third wave_ tile.
                            byte[] char1 = {'C',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // Undoes play() on a failed write.
                                            wave_03.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Stop pauses the whole wave_ group.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote stop "20".
                        sendJson("20");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "40" is advertised for one second.
                            byte[] value = BleUtil.getBleCommand("40");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '@' is the GATT stop.
                            byte[] char1 = {'@',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure is ignored.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for first_wave_04, the first tile of the second first_wave group. Start sends
        // remote "4", beacon "34" or {'4',0}. Stop sends "0", "30" or {'0',0}, the same stop codes
        // as the 01 to 03 group.
        first_wave_04_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Start when first_wave_04 is idle, even if another tile from 05 to 09 is playing.
                if (first_wave_04.isPlaying() == false)
                {
                    // Only first_wave_04 to 09 are swept; tiles 01 to 03 are left alone.
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_04.play();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote start "4".
                        sendJson("4");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Beacon path, beginning by stopping the current advertisement.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "34" matches '4' (0x34).
                            byte[] value = BleUtil.getBleCommand("34");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // The follow-up turns "34" into "10" after one second.
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '4' plus a zero byte.
                            byte[] char1 = {'4',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // On failure only this tile is paused.
                                            first_wave_04.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Stop pauses tiles 04 to 09.
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Because "0" is shared by both first_wave groups, the remote message does
                        // not say which group stopped.
                        sendJson("0");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "30", shared with the 01 to 03 group.
                            byte[] value = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // GATT stop '0', also shared by both groups.
                            byte[] char1 = {'0',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure ignored.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for wave_04. Start sends remote "14", beacon "44" or {'D',0}. Stop sends "20",
        // "40" or {'@',0}.
        wave_04_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Decided by wave_04's own playing state.
                if (wave_04.isPlaying() == false)
                {
                    // The sweep clears all nine wave_ tiles.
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
                    if (MuSeApplication.isRemoteControl)
                    {
                        // "14" is ten plus 4.
                        sendJson("14");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Stop the old advertisement first.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "44" matches 'D' (0x44).
                            byte[] value = BleUtil.getBleCommand("44");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // One-shot follow-up one second later.
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // 'D' for the fourth wave_ tile.
                            byte[] char1 = {'D',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // Paused again on a failed write.
                                            wave_04.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Stop pauses the whole group.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote stop "20".
                        sendJson("20");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "40" is on air for about one second.
                            byte[] value = BleUtil.getBleCommand("40");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '@' stop character.
                            byte[] char1 = {'@',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure ignored.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for first_wave_05. Start sends remote "5", beacon "35" or {'5',0}. Stop sends
        // "0", "30" or {'0',0}.
        first_wave_05_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Start if idle, otherwise stop.
                if (first_wave_05.isPlaying() == false)
                {
                    // Sweeps tiles 04 to 09 before playing 05.
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_05.play();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote start "5".
                        sendJson("5");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Stop the current advertisement.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "35" matches '5' (0x35).
                            byte[] value = BleUtil.getBleCommand("35");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // Hands over to "10" after one second.
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '5' plus a zero byte.
                            byte[] char1 = {'5',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // Failure pauses this tile.
                                            first_wave_05.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Stop pauses 04 to 09.
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote stop "0".
                        sendJson("0");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "30".
                            byte[] value = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // GATT stop '0'.
                            byte[] char1 = {'0',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure ignored.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for wave_05. Start sends remote "15", beacon "45" or {'E',0}. Stop sends "20",
        // "40" or {'@',0}.
        wave_05_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Branch chosen by wave_05.isPlaying().
                if (wave_05.isPlaying() == false)
                {
                    // Full wave_ sweep.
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
                    if (MuSeApplication.isRemoteControl)
                    {
                        // "15" is ten plus 5.
                        sendJson("15");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Stop advertising first.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "45" matches 'E' (0x45).
                            byte[] value = BleUtil.getBleCommand("45");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // "10" replaces "45" after one second.
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // 'E' for the fifth wave_ tile.
                            byte[] char1 = {'E',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // Paused again on failure.
                                            wave_05.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Stop pauses all wave_ tiles.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote stop "20".
                        sendJson("20");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "40" for one second.
                            byte[] value = BleUtil.getBleCommand("40");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '@' stop.
                            byte[] char1 = {'@',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure ignored.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for first_wave_06. Start sends remote "6", beacon "36" or {'6',0}. Stop sends
        // "0", "30" or {'0',0}.
        first_wave_06_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Start if idle, otherwise stop.
                if (first_wave_06.isPlaying() == false)
                {
                    // Sweeps 04 to 09.
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_06.play();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote start "6".
                        sendJson("6");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Stop advertising first.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "36" matches '6' (0x36).
                            byte[] value = BleUtil.getBleCommand("36");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // One-second hand-over to "10".
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '6' plus a zero byte.
                            byte[] char1 = {'6',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // Failure pauses this tile.
                                            first_wave_06.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Stop pauses 04 to 09.
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote stop "0".
                        sendJson("0");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "30".
                            byte[] value = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // GATT stop '0'.
                            byte[] char1 = {'0',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure ignored.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for wave_06. Start sends remote "16", beacon "46" or {'F',0}. Stop sends "20",
        // "40" or {'@',0}.
        wave_06_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Branch chosen by wave_06's state.
                if (wave_06.isPlaying() == false)
                {
                    // Full wave_ sweep.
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
                    if (MuSeApplication.isRemoteControl)
                    {
                        // "16" is ten plus 6.
                        sendJson("16");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Stop advertising first.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "46" matches 'F' (0x46).
                            byte[] value = BleUtil.getBleCommand("46");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // "10" follows one second later.
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // 'F' for the sixth wave_ tile.
                            byte[] char1 = {'F',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // Paused again on failure.
                                            wave_06.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Stop pauses all wave_ tiles.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote stop "20".
                        sendJson("20");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "40" for one second.
                            byte[] value = BleUtil.getBleCommand("40");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '@' stop.
                            byte[] char1 = {'@',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure ignored.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for first_wave_07. Start sends remote "7", beacon "37" or {'7',0}. Stop sends
        // "0", "30" or {'0',0}.
        first_wave_07_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Start if idle, otherwise stop.
                if (first_wave_07.isPlaying() == false)
                {
                    // Sweeps 04 to 09.
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_07.play();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote start "7".
                        sendJson("7");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Stop advertising first.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "37" matches '7' (0x37).
                            byte[] value = BleUtil.getBleCommand("37");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // One-second hand-over to "10".
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '7' plus a zero byte.
                            byte[] char1 = {'7',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // Failure pauses this tile.
                                            first_wave_07.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Stop pauses 04 to 09.
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote stop "0".
                        sendJson("0");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "30".
                            byte[] value = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // GATT stop '0'.
                            byte[] char1 = {'0',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure ignored.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for wave_07. Start sends remote "17", beacon "47" or {'G',0}. Stop sends "20",
        // "40" or {'@',0}.
        wave_07_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Branch chosen by wave_07's state.
                if (wave_07.isPlaying() == false)
                {
                    // Full wave_ sweep.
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
                    if (MuSeApplication.isRemoteControl)
                    {
                        // "17" is ten plus 7.
                        sendJson("17");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Stop advertising first.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "47" matches 'G' (0x47).
                            byte[] value = BleUtil.getBleCommand("47");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // "10" follows one second later.
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // 'G' for the seventh wave_ tile.
                            byte[] char1 = {'G',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // Paused again on failure.
                                            wave_07.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Stop pauses all wave_ tiles.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote stop "20".
                        sendJson("20");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "40" for one second.
                            byte[] value = BleUtil.getBleCommand("40");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '@' stop.
                            byte[] char1 = {'@',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure ignored.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for first_wave_08. Start sends remote "8", beacon "38" or {'8',0}. Stop sends
        // "0", "30" or {'0',0}.
        first_wave_08_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Start if idle, otherwise stop.
                if (first_wave_08.isPlaying() == false)
                {
                    // Sweeps 04 to 09.
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_08.play();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote start "8".
                        sendJson("8");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Stop advertising first.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "38" matches '8' (0x38).
                            byte[] value = BleUtil.getBleCommand("38");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // One-second hand-over to "10".
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '8' plus a zero byte.
                            byte[] char1 = {'8',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // Failure pauses this tile.
                                            first_wave_08.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Stop pauses 04 to 09.
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote stop "0".
                        sendJson("0");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "30".
                            byte[] value = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // GATT stop '0'.
                            byte[] char1 = {'0',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure ignored.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for wave_08. Start sends remote "18", beacon "48" or {'H',0}. Stop sends "20",
        // "40" or {'@',0}.
        wave_08_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Branch chosen by wave_08's state.
                if (wave_08.isPlaying() == false)
                {
                    // Full wave_ sweep.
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
                    if (MuSeApplication.isRemoteControl)
                    {
                        // "18" is ten plus 8.
                        sendJson("18");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Stop advertising first.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "48" matches 'H' (0x48).
                            byte[] value = BleUtil.getBleCommand("48");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // "10" follows one second later.
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // 'H' for the eighth wave_ tile.
                            byte[] char1 = {'H',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // Paused again on failure.
                                            wave_08.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Stop pauses all wave_ tiles.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote stop "20".
                        sendJson("20");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "40" for one second.
                            byte[] value = BleUtil.getBleCommand("40");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '@' stop.
                            byte[] char1 = {'@',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure ignored.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for first_wave_09, the last tile of the 04 to 09 group. Start sends remote "9",
        // beacon "39" or {'9',0}. Stop sends "0", "30" or {'0',0}.
        first_wave_09_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Start if idle, otherwise stop.
                if (first_wave_09.isPlaying() == false)
                {
                    // Sweeps 04 to 09.
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    first_wave_09.play();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote start "9", the highest first_wave code; the wave_ codes begin at
                        // "11".
                        sendJson("9");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Stop advertising first.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "39" matches '9' (0x39).
                            byte[] value = BleUtil.getBleCommand("39");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // One-second hand-over to "10".
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '9' plus a zero byte.
                            byte[] char1 = {'9',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // Failure pauses this tile.
                                            first_wave_09.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Stop pauses 04 to 09.
                    first_wave_04.pause();
                    first_wave_05.pause();
                    first_wave_06.pause();
                    first_wave_07.pause();
                    first_wave_08.pause();
                    first_wave_09.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote stop "0".
                        sendJson("0");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Beacon stop "30".
                            byte[] value = BleUtil.getBleCommand("30");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // GATT stop '0'.
                            byte[] char1 = {'0',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure ignored.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Toggle for wave_09, the last listener set in initEvents. Start sends remote "19", beacon
        // "49" or {'I',0}. Stop sends "20", "40" or {'@',0}.
        wave_09_Tap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Branch chosen by wave_09's state.
                if (wave_09.isPlaying() == false)
                {
                    // Full wave_ sweep.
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
                    if (MuSeApplication.isRemoteControl)
                    {
                        // "19" is ten plus 9, the highest start code on the remote path.
                        sendJson("19");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            // Stop advertising first.
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "49" matches 'I' (0x49), the last of the wave_ characters.
                            byte[] value = BleUtil.getBleCommand("49");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                // "10" follows one second later.
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();

                                        byte[] value = BleUtil.getBleCommand("10");
                                        BeaconManager.getInstance().startAdvertising(255, value);
                                    }//一秒后停止广播,再广播指令10
                                }, 1000);
                            }
                        }
                        else
                        {
                            // 'I' for the ninth wave_ tile.
                            byte[] char1 = {'I',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                            // Paused again on failure.
                                            wave_09.pause();
                                        }
                                    });
                        }
                    }
                }
                else
                {
                    // Stop pauses all wave_ tiles.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if (MuSeApplication.isRemoteControl)
                    {
                        // Remote stop "20".
                        sendJson("20");
                    }
                    else
                    {
                        if (MuSeApplication.noBleBluetooth)
                        {
                            BeaconManager.getInstance().stopAdvertising();
                            if(bluetoothRadioTimer!=null)
                            {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // "40" for one second.
                            byte[] value = BleUtil.getBleCommand("40");
                            BeaconManager.getInstance().startAdvertising(255, value);

                            if (bluetoothRadioTimer == null)
                            {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }//一秒后停止广播
                                }, 1000);
                            }
                        }
                        else
                        {
                            // '@' stop.
                            byte[] char1 = {'@',0};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    char1,
                                    new BleWriteCallback()
                                    {

                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite)
                                        {
                                            Log.e("ddd", "发送数据成功");
                                        }

                                        // Failure ignored.
                                        @Override
                                        public void onWriteFailure(BleException exception)
                                        {
                                        }
                                    });
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the remote-control message around one data code and sends it to the stored friend id.
     * Every key except userid, recvuserid, name and data is a fixed value. Gson serializes the
     * HashMap in its iteration order, so the key order in the JSON text is not fixed. Codes used
     * in this class: "0" to "9" for first_wave, "11" to "20" for wave_, and "30" on hide.
     */
    private void sendJson(String data)
    {
        jsonMap = new HashMap<String, String>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        // The only field that varies between calls; callers pass the code as a string such as
        // "14".
        jsonMap.put("data", data);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        jsonMap.put("mode", "AloneRhythmPattern");
        jsonMap.put("deviceName", "");
        // Each call creates a new Gson instance.
        jsonStr = new Gson().toJson(jsonMap);
        // The friend id is read from preferences again here. An empty default still produces a
        // send call, with an empty destination.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * Runs when a pager-style host marks this page visible or hidden. Only the hide case acts: it
     * pauses every animation and sends one stop-all command over the active transport. A visible
     * event does nothing, so no pattern is restored when the page returns.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips the work when the fragment is not attached, which includes calls made before the
        // fragment is added to its host.
        if (isAdded())
        {
            // 不可见
            if(!isVisibleToUser)
            {
                // All eighteen animations are paused regardless of which group was running.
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
                if (MuSeApplication.isRemoteControl)
                {
                    // "30" is sent only here, as the remote code for hiding the page, distinct
                    // from the per-group stops "0" and "20".
                    sendJson("30");
                }
                else
                {
                    if (MuSeApplication.noBleBluetooth)
                    {
                        // Same advertising order as the click handlers: stop, cancel the old
                        // timer, advertise, then schedule the end.
                        BeaconManager.getInstance().stopAdvertising();
                        if (bluetoothRadioTimer != null)
                        {
                            bluetoothRadioTimer.cancel();
                            bluetoothRadioTimer = null;
                        }
                        // Payload "00" corresponds to the two zero bytes sent on the GATT path
                        // below.
                        byte[] value = BleUtil.getBleCommand("00");
                        BeaconManager.getInstance().startAdvertising(255, value);

                        if (bluetoothRadioTimer == null)
                        {
                            bluetoothRadioTimer = new Timer();
                            // The follow-up only stops advertising, so "00" is on air for about
                            // one second.
                            bluetoothRadioTimer.schedule(new TimerTask()
                            {
                                @Override
                                public void run()
                                {
                                    BeaconManager.getInstance().stopAdvertising();
                                }
                            }, 1000);
                        }
                    }
                    else
                    {
                        // Two zero bytes, not the character '0' (0x30) that the first_wave stop
                        // writes.
                        byte[] char1 = {0,0};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                char1,
                                new BleWriteCallback()
                                {

                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite)
                                    {
                                        Log.e("ddd", "发送数据成功");
                                    }

                                    // Failure is ignored; the animations are already paused.
                                    @Override
                                    public void onWriteFailure(BleException exception)
                                    {
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Tears down view-bound activity: every animation is paused and, in advertising mode, the last
     * advertisement and any pending timer are stopped. No remote message or GATT write is sent
     * here.
     */
    @Override
    public void onDestroyView()
    {
        // The views are still referenced after super returns, so the pause calls below depend on
        // the fields still holding the bound views.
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
        // Only the advertising mode keeps a timer and an ongoing broadcast, so the remote and GATT
        // modes have nothing to release here.
        if (MuSeApplication.noBleBluetooth)
        {
            // Stops any command still on air, including a "10" left by a completed follow-up.
            BeaconManager.getInstance().stopAdvertising();
            if(bluetoothRadioTimer!=null)
            {
                // Cancelling drops a follow-up that has not fired yet, so no advertisement starts
                // after the view is gone, and it ends the timer thread.
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
        }
    }
}
