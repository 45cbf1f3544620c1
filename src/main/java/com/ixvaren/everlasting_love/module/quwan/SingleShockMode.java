/*
 * Shows nine tappable tiles, each paired with an animated GIF, and turns a tap into a numbered
 * command for a device or a remote partner. Tapping an idle tile pauses every GIF, plays its own
 * and sends its number (1 to 9). Tapping the playing tile pauses all of them and sends 0. Each
 * send takes one of three routes chosen by static flags on MuSeApplication: a JSON message through
 * the application's send method when isRemoteControl is set, a BLE advertisement through
 * BeaconManager when noBleBluetooth is set, and otherwise a two-byte GATT write with FastBle. The
 * advertisement route shares one Timer field between startAdvertising, stopAdvertising and
 * onDestroy, and every caller runs stopAdvertising before startAdvertising.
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

public class SingleShockMode extends BaseFragment{

    /**
     * The nine animations. Whether one is playing is the only record here of which waveform is
     * active, because each click handler chooses between start and stop by asking its GifView.
     */
    private GifView wave_01,wave_02,wave_03,wave_04,wave_05,wave_06,wave_07,wave_08,wave_09;
    /**
     * Tap areas paired by number with the GifViews above. Tile N toggles wave_0N and sends command
     * N, so pairing the wrong id would make one tile drive another tile's animation and code.
     */
    private RelativeLayout wave_01_Tap,wave_02_Tap,wave_03_Tap,wave_04_Tap,wave_05_Tap,wave_06_Tap,wave_07_Tap,wave_08_Tap,wave_09_Tap;

    /**
     * Scratch map for sendJson. It is rebuilt on every call, so no keys carry over from an earlier
     * message.
     */
    private HashMap<String,String> jsonMap;
    /**
     * Serialized form of jsonMap. Each sendJson call overwrites it before passing it on.
     */
    private String jsonStr;

    /**
     * Pending one-second follow-up for the advertisement route. It is non-null from
     * startAdvertising until stopAdvertising cancels it. It also stays set after its task has run,
     * which is how onDestroy and the next stopAdvertising still find it.
     */
    private Timer bluetoothRadioTimer;

    /**
     * Binds all eighteen views from the layout given by setViewId. initEvents dereferences these
     * fields without null checks, so it relies on this method running first.
     */
    @Override
    protected void findView(View view) {

        // Each cast assumes the layout declares the id as a GifView; any other widget type would
        // throw ClassCastException here.
        wave_01 = (GifView)view.findViewById(R.id.wave_01);
        wave_02 = (GifView)view.findViewById(R.id.wave_02);
        wave_03 = (GifView)view.findViewById(R.id.wave_03);
        wave_04 = (GifView)view.findViewById(R.id.wave_04);
        wave_05 = (GifView)view.findViewById(R.id.wave_05);
        wave_06 = (GifView)view.findViewById(R.id.wave_06);
        wave_07 = (GifView)view.findViewById(R.id.wave_07);
        wave_08 = (GifView)view.findViewById(R.id.wave_08);
        wave_09 = (GifView)view.findViewById(R.id.wave_09);

        // The tap areas are bound separately from the GIFs, and every click listener is registered
        // on these layouts.
        wave_01_Tap=(RelativeLayout)view.findViewById(R.id.wave_01_Tap);
        wave_02_Tap=(RelativeLayout)view.findViewById(R.id.wave_02_Tap);
        wave_03_Tap=(RelativeLayout)view.findViewById(R.id.wave_03_Tap);
        wave_04_Tap=(RelativeLayout)view.findViewById(R.id.wave_04_Tap);
        wave_05_Tap=(RelativeLayout)view.findViewById(R.id.wave_05_Tap);
        wave_06_Tap=(RelativeLayout)view.findViewById(R.id.wave_06_Tap);
        wave_07_Tap=(RelativeLayout)view.findViewById(R.id.wave_07_Tap);
        wave_08_Tap=(RelativeLayout)view.findViewById(R.id.wave_08_Tap);
        wave_09_Tap=(RelativeLayout)view.findViewById(R.id.wave_09_Tap);
    }

    /**
     * Nothing is restored from savedInstanceState; the active waveform lives only in the GIF
     * playing states.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

    }

    /**
     * Registers nine click handlers that differ only in their own GIF and the digit they send. A
     * protocol change must be made in all nine, plus the stop path in setUserVisibleHint.
     */
    @Override
    protected void initEvents() {

        // Tile 1, traced: with nothing playing, a tap pauses all nine GIFs, plays wave_01 and
        // sends "1" as JSON, the command built from "01", or bytes {0x01,0x00}. A second tap finds
        // wave_01 playing and sends "0", "00" or {0x00,0x00} instead.
        wave_01_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The GIF's playing state is the toggle: not playing means start this waveform,
                // playing means stop it.
                if(!wave_01.isPlaying()){
                    // Every GIF is paused first, including this one. This keeps at most one
                    // animation running when the user switches straight from another tile.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();

                    // The animation starts before the command is sent, so the tile shows as active
                    // while a GATT write is still pending.
                    wave_01.play();

                    // isRemoteControl is checked first, so a remote session takes precedence even
                    // when noBleBluetooth is also set.
                    if(MuSeApplication.isRemoteControl){
                        sendJson("1");
                    }else if(MuSeApplication.noBleBluetooth){
                        // Clears any advertisement and pending timer from an earlier tap.
                        // startAdvertising only schedules its follow-up when the timer field is
                        // null, so skipping this call would leave the new command without one.
                        stopAdvertising();
                        // The waveform number goes in as a two-digit string, matching the "00"
                        // used for stop.
                        byte[] data = BleUtil.getBleCommand("01");
                        // followUp is true on start paths only, so the timer task starts a further
                        // advertisement after its delay. Stop paths pass false.
                        startAdvertising(data, true);
                    }else {
                        // The first byte carries the waveform number. The second byte is 0x00 in
                        // every write in this fragment.
                        byte[] commends = {0x01,0x00};
                        // Every write here targets MuSeApplication.bleDevice with the same fixed
                        // service and characteristic UUIDs. The result arrives later through the
                        // callback, not as a return value.
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // Success only logs, because the GIF is already playing
                                        // from the earlier play call.
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // A failed start pauses the GIF so the tile no longer
                                        // shows the waveform as running. The next tap then takes
                                        // the start branch again and retries.
                                        wave_01.pause();
                                    }

                                });
                    }

                }
                else{
                    // Stop branch: all nine GIFs are paused, not just wave_01, so the grid ends
                    // fully idle.
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    // The stop message is "0" from every tile, so the receiver is not told which
                    // waveform was stopped.
                    if(MuSeApplication.isRemoteControl){
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth){
                        // Same stop-then-start order as the start path, with followUp false so the
                        // timer only ends this advertisement.
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("00");
                        startAdvertising(data, false);
                    }else {
                        // With both bytes zero, this write is the stop command.
                        byte[] commends = {0x00,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    // No UI change follows a failed stop, since every GIF was
                                    // already paused above.
                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }

                                });
                    }
                }
            }
        });

        // Tile 2 uses the same toggle. A start sends "2", "02" or {0x02,0x00}, and a stop sends
        // the shared zero command.
        wave_02_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
                    if(MuSeApplication.isRemoteControl){
                        sendJson("2");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("02");
                        startAdvertising(data, true);
                    }else {
                        byte[] commends = {0x02,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        // Undoes only wave_02's play after a failed write, because
                                        // the other GIFs were paused before it started.
                                        wave_02.pause();
                                    }

                                });
                    }
                }
                else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("00");
                        startAdvertising(data, false);
                    }else {
                        byte[] commends = {0x00,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }

                                });
                    }
                }
            }
        });


        // Tile 3 mirrors tile 1 with digit 3. Changing the stop behaviour means editing this else
        // branch as well as the other eight and setUserVisibleHint.
        wave_03_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
                    if(MuSeApplication.isRemoteControl){
                        sendJson("3");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("03");
                        startAdvertising(data, true);
                    }else {
                        byte[] commends = {0x03,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_03.pause();
                                    }

                                });
                    }
                }
                else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("00");
                        startAdvertising(data, false);
                    }else {
                        byte[] commends = {0x00,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }

                                });
                    }
                }
            }
        });

        // Tile 4 sends "4", "04" or {0x04,0x00} on start. Because the decision reads
        // wave_04.isPlaying(), a failed write that paused the GIF makes the next tap retry the
        // start rather than send a stop.
        wave_04_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
                    if(MuSeApplication.isRemoteControl){
                        sendJson("4");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("04");
                        startAdvertising(data, true);
                    }else {
                        byte[] commends = {0x04,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_04.pause();
                                    }

                                });
                    }
                }
                else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("00");
                        startAdvertising(data, false);
                    }else {
                        byte[] commends = {0x00,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }

                                });
                    }
                }
            }
        });


        // Tile 5 follows the same pattern with digit 5. Switching here straight from another
        // playing tile sends only the new start command, not a stop for the previous waveform.
        wave_05_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
                    if(MuSeApplication.isRemoteControl){
                        sendJson("5");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("05");
                        startAdvertising(data, true);
                    }else {
                        byte[] commends = {0x05,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_05.pause();
                                    }

                                });
                    }
                }
                else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("00");
                        startAdvertising(data, false);
                    }else {
                        byte[] commends = {0x00,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }

                                });
                    }
                }
            }
        });


        // Tile 6 uses digit 6. On the advertisement route, the stopAdvertising call before a new
        // start also cancels a follow-up still pending from a tap less than a second earlier.
        wave_06_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
                    if(MuSeApplication.isRemoteControl){
                        sendJson("6");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("06");
                        startAdvertising(data, true);
                    }else {
                        byte[] commends = {0x06,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_06.pause();
                                    }

                                });
                    }
                }
                else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("00");
                        startAdvertising(data, false);
                    }else {
                        byte[] commends = {0x00,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }

                                });
                    }
                }
            }
        });


        // Tile 7 uses digit 7. The route flags are read on every click rather than cached, so the
        // command goes out on whichever route is active when the tap happens.
        wave_07_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
                    if(MuSeApplication.isRemoteControl){
                        sendJson("7");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("07");
                        startAdvertising(data, true);
                    }else {
                        byte[] commends = {0x07,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_07.pause();
                                    }

                                });
                    }
                }
                else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("00");
                        startAdvertising(data, false);
                    }else {
                        byte[] commends = {0x00,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }

                                });
                    }
                }
            }
        });


        // Tile 8 uses digit 8 and has the same structure as the other tiles.
        wave_08_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
                    if(MuSeApplication.isRemoteControl){
                        sendJson("8");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("08");
                        startAdvertising(data, true);
                    }else {
                        byte[] commends = {0x08,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_08.pause();
                                    }

                                });
                    }
                }
                else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("00");
                        startAdvertising(data, false);
                    }else {
                        byte[] commends = {0x00,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }

                                });
                    }
                }
            }
        });


        // Tile 9 is the last. Digits 1 to 9 belong to the tiles and 0 only to stop, so no tile
        // sends 0 when it starts.
        wave_09_Tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
                    if(MuSeApplication.isRemoteControl){
                        sendJson("9");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("09");
                        startAdvertising(data, true);
                    }else {
                        byte[] commends = {0x09,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        wave_09.pause();
                                    }

                                });
                    }
                }
                else{
                    wave_01.pause();
                    wave_02.pause();
                    wave_03.pause();
                    wave_04.pause();
                    wave_05.pause();
                    wave_06.pause();
                    wave_07.pause();
                    wave_08.pause();
                    wave_09.pause();
                    if(MuSeApplication.isRemoteControl){
                        sendJson("0");
                    }else if(MuSeApplication.noBleBluetooth){
                        stopAdvertising();
                        byte[] data = BleUtil.getBleCommand("00");
                        startAdvertising(data, false);
                    }else {
                        byte[] commends = {0x00,0x00};
                        BleManager.getInstance().write(
                                MuSeApplication.bleDevice,
                                "0000aaa0-0000-1000-8000-00805f9b34fb",
                                "0000aaa1-0000-1000-8000-00805f9b34fb",
                                commends,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("ddd","发送数据成功");
                                    }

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
     * 发送json数据
     */
    private void sendJson(String data) {
        // Builds a fresh map on each call. Gson writes a HashMap in its iteration order, so the
        // receiver must not rely on key order in the JSON text.
        jsonMap = new HashMap<String, String>();
        jsonMap.put("maxhom", "json");
        //命令码
        jsonMap.put("cmd", "data");
        //自己的id
        jsonMap.put("userid", PreferenceUtil.getString("userid",""));
        //好友的id
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id",""));
        //波形编号
        jsonMap.put("data", data);
        // The sender's nickname from preferences travels with each message.
        jsonMap.put("name", PreferenceUtil.getString("nickname",""));
        //控制模式
        jsonMap.put("mode", "RhythmPattern");
        // deviceName is sent as an empty string on every message from this screen.
        jsonMap.put("deviceName", "");
        // The map is serialized into jsonStr just before sending, so the field always matches the
        // last message sent.
        jsonStr = new Gson().toJson(jsonMap);
        // The target is the "friend_id" preference, the same value put in recvuserid. Payload and
        // address therefore agree, unless the preference changes between the two reads.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id",""), jsonStr);
    }

    /**
     * Called by the fragment host when visibility changes. When the fragment is hidden while
     * attached, it pauses every GIF and sends the stop command by the current route, so a waveform
     * does not keep running on a screen the user has left.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded skips calls while the fragment is detached. The stop is sent only when the
        // fragment becomes hidden, never when it becomes visible.
        if(isAdded() && !isVisibleToUser){
            // setUserVisibleHint can be called before the view exists, so the GIF fields may still
            // be null; each one is checked separately.
            if(wave_01!=null){
                wave_01.pause();
            }
            if(wave_02!=null){
                wave_02.pause();
            }
            if(wave_03!=null) {
                wave_03.pause();
            }
            if(wave_04!=null) {
                wave_04.pause();
            }
            if(wave_05!=null) {
                wave_05.pause();
            }
            if(wave_06!=null) {
                wave_06.pause();
            }
            if(wave_07!=null) {
                wave_07.pause();
            }
            if(wave_08!=null) {
                wave_08.pause();
            }
            if(wave_09!=null) {
                wave_09.pause();
            }
            // The stop command is sent on every hide, even when no GIF was playing.
            if(MuSeApplication.isRemoteControl){
                sendJson("0");
            }else if(MuSeApplication.noBleBluetooth){
                // Same stop-then-start order as the click handlers, so any pending start follow-up
                // is cancelled before the stop is advertised.
                stopAdvertising();
                byte[] data = BleUtil.getBleCommand("00");
                startAdvertising(data, false);
            }else {
                // Same zero write as the tile stop paths; its failure callback is left empty
                // because the GIFs are already paused.
                byte[] commends = {0x00,0x00};
                BleManager.getInstance().write(
                        MuSeApplication.bleDevice,
                        "0000aaa0-0000-1000-8000-00805f9b34fb",
                        "0000aaa1-0000-1000-8000-00805f9b34fb",
                        commends,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {

                            }

                        });
            }
        }
    }

    /**
     * Nothing to load; the screen is driven entirely by taps and visibility changes.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Supplies the layout holding the eighteen ids bound in findView.
     */
    @Override
    protected int setViewId() {
        return R.layout.shock_mode_layout;
    }

    /**
     * Stops advertising only when a timer is still recorded. That includes an advertisement
     * already replaced by the follow-up command, because the field is not cleared when the task
     * runs.
     */
    @Override
    public void onDestroy() {
        if(bluetoothRadioTimer != null){
            stopAdvertising();
        }
        super.onDestroy();
    }

    /**
     * Broadcasts data through BeaconManager at once and, if no timer is pending, schedules a
     * one-shot task 1000 ms later. Example: a tap on tile 5 advertises the "05" command from 0 ms,
     * then the follow-up command from 1000 ms until the next stopAdvertising. A stop tap
     * advertises "00" for 1000 ms, then nothing.
     */
    private void startAdvertising(byte[] data, final boolean followUp) {
        // 255 is passed unchanged to BeaconManager for every advertisement in this fragment.
        BeaconManager.getInstance().startAdvertising(255,data);
        // If a timer is already pending, none is scheduled, and the earlier task still fires with
        // its own followUp. Callers here avoid that by calling stopAdvertising first.
        if(bluetoothRadioTimer == null){
            bluetoothRadioTimer = new Timer();
            //一秒后停止广播，开启波形时再改发"10"指令
            bluetoothRadioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own background thread, not the Android main thread,
                    // and it ends whatever advertisement is current at that moment.
                    BeaconManager.getInstance().stopAdvertising();
                    // followUp was captured when the task was scheduled, so a later tap cannot
                    // change what this task does; only cancel can stop it.
                    if(followUp){
                        byte[] data = BleUtil.getBleCommand("10");
                        BeaconManager.getInstance().startAdvertising(255,data);
                    }
                }
            },1000);
        }

    }

    /**
     * Stops any current broadcast and cancels the pending timer. If the task has not yet run,
     * cancel discards it, so a start's follow-up is never sent after a stop. With no timer
     * pending, it only stops the broadcast.
     */
    private void stopAdvertising() {
        BeaconManager.getInstance().stopAdvertising();
        if(bluetoothRadioTimer!=null){
            // A cancelled java.util.Timer cannot accept new tasks, which is why the field is set
            // to null rather than reused.
            bluetoothRadioTimer.cancel();
            bluetoothRadioTimer = null;
        }
    }
}
