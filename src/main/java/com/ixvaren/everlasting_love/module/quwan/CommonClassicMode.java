/*
 * Shows a device's classic modes, fetched from a server, and sends the matching start or stop
 * command when one is tapped. Flags on MuSeApplication pick the route: isRemoteControl sends a
 * JSON message to a friend, otherwise noBleBluetooth chooses a BLE advertising broadcast over a
 * GATT write to MuSeApplication.bleDevice. Mode command numbers fall in groups 1–9, 31–39 and
 * 41–49, and the group decides the byte arrays, the stop command and the JSON values. One Timer
 * ends or switches a broadcast after one second, and cancelTimer must run before each new
 * broadcast for that step to be scheduled again. When the page is hidden, the play buttons are
 * reset and a stop is sent.
 */
package com.ixvaren.everlasting_love.module.quwan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.base.BluetoothCommand;
import com.ixvaren.everlasting_love.common.adapter.ModeListAdapter;
import com.ixvaren.everlasting_love.common.bean.Mode;
import com.ixvaren.everlasting_love.common.bean.ModeList;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.JsonUtil;
import com.ixvaren.everlasting_love.common.utils.LLog;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.common.utils.ToastUtil;
import com.ixvaren.everlasting_love.common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonClassicMode extends BaseFragment{
    RecyclerView recyclerView;

    /**
     * Reassigned on each successful fetch; setUserVisibleHint reuses it to redraw the list with
     * the play buttons reset.
     */
    private ArrayList<ModeList> dateList = new ArrayList<>();
    private ModeListAdapter adapter;
    /**
     * Null when no one-second step is pending or after cancelTimer; while it is non-null, sendBle
     * and sendDeviceData schedule nothing new.
     */
    private Timer bluetoothRadioTimer;
    /**
     * The last tapped mode; sendJson sends nothing while it is null, and the hide-page stop uses
     * it to pick the remote value.
     */
    private Mode selectMode;

    @Override
    protected int setViewId() {
        return R.layout.common_classic_mode_layout;
    }

    @Override
    protected void findView(View view) {
        recyclerView = view.findViewById(R.id.modeList);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ModeListAdapter(getActivity(),dateList,R.layout.common_mode_lisg_item);
        // When the listener reports isPlay true, the start path (playingFalse) runs; otherwise the
        // stop path (playingTrue) runs.
        adapter.setOnItemClickListener((mode, isPlay) -> {
            selectMode = mode;
            if (isPlay){
                playingFalse(mode);
            }else {
                playingTrue(mode);
            }
        });
        recyclerView.setClickable(false);
        recyclerView.setPressed(false);
        recyclerView.setEnabled(false);
        recyclerView.setAdapter(adapter);

        // The fetch answers asynchronously; until then the adapter shows the empty dateList.
        getDataList();
    }

    /**
     * Stop path. Remotely, sends "0" for commands below 40 and "20" otherwise. By broadcast, it
     * clears the pending timer first so sendBle can schedule its one-second stop. By write, it
     * picks stop bytes by group.
     */
    private void playingTrue(Mode mode) {
        if (MuSeApplication.isRemoteControl){
            sendJson(getJsonDataStop(mode));
        }else {
            if (MuSeApplication.noBleBluetooth) {
                cancelTimer();
                sendBle(getBleCommandStop(mode));
            } else {
                sendData(getBleCommandBleStop(mode));
            }
        }
    }

    /**
     * Start path. For command 35, remote sends data "5" with mode "AloneRhythmPattern", broadcast
     * uses shockCommand35 and a write uses bleShockMode35.
     */
    private void playingFalse(Mode mode) {
        if (MuSeApplication.isRemoteControl){
            sendJson(getJsonData(mode));
        }else {
            if (MuSeApplication.noBleBluetooth) {
                cancelTimer();
                sendDeviceData(getBleCommand(mode));
            } else {
                sendData(getBleCommandBle(mode));
            }
        }
    }

    /**
     * Starts advertising the mode bytes. One second later, on the Timer's own thread, it switches
     * the broadcast to the bytes BleUtil builds from "10", which stay on air until the next
     * advertising call or cancelTimer.
     */
    private void sendDeviceData(byte[] bleCommand) {
        BeaconManager.getInstance().startAdvertising(255,bleCommand);
        if (bluetoothRadioTimer == null){
            bluetoothRadioTimer = new Timer();
            bluetoothRadioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    BeaconManager.getInstance().stopAdvertising();
                    byte[] command = BleUtil.getBleCommand("10");
                    BeaconManager.getInstance().startAdvertising(255,command);
                }
            },1000);
        }
    }


    /**
     * Writes to the connected device on a fixed service and characteristic UUID pair. A successful
     * write is logged as hex.
     */
    private void sendData(final byte[] bleCommand) {
        BleManager.getInstance().write(MuSeApplication.bleDevice,
                "0000aaa0-0000-1000-8000-00805f9b34fb","0000aaa1-0000-1000-8000-00805f9b34fb",
                bleCommand, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int i, int i1, byte[] bytes) {
                        LLog.i("联网 发送指令："+ Utils.bytesToHexString(bleCommand));
                    }

                    @Override
                    public void onWriteFailure(BleException e) {
                    }
                });
    }

    /**
     * The device id comes from whichDevice when isVariousInteractive is false, even if empty.
     * Otherwise it comes from dfDevice, and an empty dfDevice returns before any request.
     */
    private void getDataList() {
        String deviceId = MuSeApplication.dfDevice;
        if (!MuSeApplication.isVariousInteractive){
            deviceId = MuSeApplication.whichDevice;
        }else {
            if (TextUtils.isEmpty(deviceId))return;
        }

        String url = "/index.php?g=Extend&m=App&a=getproductdetail&barcode="+deviceId;
        HttpRequestUtil.httpGetRequest(url, true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String data) {
                // Expects {"response":{"result","msg"},"data":{"ClassicId":[{"Groups":...}]}}.
                // Only the first ClassicId entry is read, and its Groups string holds a JSON array
                // that Gson turns into ModeList items.
                try {
                    JSONObject rootObject = new JSONObject(data);
                    JSONObject response = rootObject.getJSONObject("response");

                    Boolean result = response.getBoolean("result");
                    String msg = response.getString("msg");
                    if (result){

                        JSONObject dataObject = rootObject.getJSONObject("data");
                        JSONArray classicId = dataObject.getJSONArray("ClassicId");
                        JSONObject object = (JSONObject) classicId.get(0);
                        String groups = object.optString("Groups");

                        ArrayList<ModeList> dataList = JsonUtil.parserGsonToArray(groups, new TypeToken<ArrayList<ModeList>>() {});
                        // A null parse becomes an empty list, so the adapter is never handed null.
                        if (dataList == null){
                            dataList = new ArrayList<>();
                        }
                        dateList = dataList;
                        adapter.replaceAll(dateList);
                        adapter.notifyDataSetChanged();
                    }else {
                        if (getActivity() != null) {
                            ToastUtil.toastLongMessage(getActivity(),msg);
                            getActivity().finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void returnException(Exception e, String errMessage) {

            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * Returns early unless the fragment is added, so the adapter and activity are touched only on
     * an attached fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isAdded())return;
        if (!isVisibleToUser){
            adapter.replaceAll(dateList); //将列表中的播放按钮恢复
            adapter.notifyDataSetChanged();
            if (MuSeApplication.isRemoteControl){
                // With no mode selected, this branch picks "30", but sendJson then returns without
                // sending. Command 5 gives "0"; 35 or 45 give "30".
                if (selectMode != null && selectMode.getCommand() < 10){
                    sendJson("0");
                }else {
                    sendJson("30");
                }
            }else {
                // The local stop uses the same byte array for every group, unlike playingTrue.
                if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    sendBle(BluetoothCommand.stopShockCommand);
                } else {
                    sendData(BluetoothCommand.bleStopShock);
                }
            }
        }
    }

    /**
     * Advertises and logs the bytes, then stops advertising after one second. Because the timer is
     * not nulled when it fires, only a preceding cancelTimer lets the next call schedule that stop
     * again.
     */
    private void sendBle(byte[] bytes){
        BeaconManager.getInstance().startAdvertising(255,bytes);
        LLog.i("联网 发送广播："+ Utils.bytesToHexString(bytes));
        if (bluetoothRadioTimer == null){
            bluetoothRadioTimer = new Timer();
            bluetoothRadioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    BeaconManager.getInstance().stopAdvertising();
                }
            },1000);
        }
    }


    /**
     * userid, nickname and friend_id come from preferences. friend_id is both the recvuserid field
     * and the send target. Gson writes the map as one JSON object whose key order follows the
     * HashMap. Starting command 3 sends data "3" with mode "RhythmPattern".
     */
    private void sendJson(String myData){
        if (selectMode ==null){
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("maxhom","json");
        map.put("cmd","data");
        map.put("userid", PreferenceUtil.getString("userid",""));
        map.put("recvuserid", PreferenceUtil.getString("friend_id",""));
        map.put("data",myData);
        map.put("name",PreferenceUtil.getString("nickname",""));
        map.put("mode",getJsonMode(selectMode));
        map.put("deviceName","");
        Gson gson = new Gson();
        String json = gson.toJson(map);
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id",""), json);
        LLog.i("联网 远程连接 发送："+json);
    }

    @Override
    public void onDestroyView() {
        // Only broadcasting has a timer and advertising to stop here; the write and remote paths
        // send nothing on exit.
        super.onDestroyView();
        //退出时关闭广播
        if (MuSeApplication.noBleBluetooth) {
            cancelTimer();
        }
    }

    /**
     * Stops advertising even when no timer exists. Cancelling the Timer drops any pending
     * one-second task, and nulling it lets the next send schedule a fresh one.
     */
    private void cancelTimer(){
        //取消广播发送
        BeaconManager.getInstance().stopAdvertising();
        if (bluetoothRadioTimer != null) {
            bluetoothRadioTimer.cancel();
            bluetoothRadioTimer = null;
        }
    }

    //广播发送的模式命令
    private byte[] getBleCommand(Mode model){
        // Commands outside 1–9, 31–39 and 41–49 fall through to stopShockCommand.
        int command = model.getCommand();
        switch (command){
            case 1:
                return BluetoothCommand.shockCommand01;
            case 2:
                return BluetoothCommand.shockCommand02;
            case 3:
                return BluetoothCommand.shockCommand03;
            case 4:
                return BluetoothCommand.shockCommand04;
            case 5:
                return BluetoothCommand.shockCommand05;
            case 6:
                return BluetoothCommand.shockCommand06;
            case 7:
                return BluetoothCommand.shockCommand07;
            case 8:
                return BluetoothCommand.shockCommand08;
            case 9:
                return BluetoothCommand.shockCommand09;
            case 31:
                return BluetoothCommand.shockCommand31;
            case 32:
                return BluetoothCommand.shockCommand32;
            case 33:
                return BluetoothCommand.shockCommand33;
            case 34:
                return BluetoothCommand.shockCommand34;
            case 35:
                return BluetoothCommand.shockCommand35;
            case 36:
                return BluetoothCommand.shockCommand36;
            case 37:
                return BluetoothCommand.shockCommand37;
            case 38:
                return BluetoothCommand.shockCommand38;
            case 39:
                return BluetoothCommand.shockCommand39;
            case 41:
                return BluetoothCommand.shockCommand41;
            case 42:
                return BluetoothCommand.shockCommand42;
            case 43:
                return BluetoothCommand.shockCommand43;
            case 44:
                return BluetoothCommand.shockCommand44;
            case 45:
                return BluetoothCommand.shockCommand45;
            case 46:
                return BluetoothCommand.shockCommand46;
            case 47:
                return BluetoothCommand.shockCommand47;
            case 48:
                return BluetoothCommand.shockCommand48;
            case 49:
                return BluetoothCommand.shockCommand49;
        }
        return BluetoothCommand.stopShockCommand;
    }

    //广播发送的停止命令
    private byte[] getBleCommandStop(Mode model){
        if (model.getCommand() < 10){
            return BluetoothCommand.stopShockCommand;
        }else {
            if (model.getCommand() < 40){
                return BluetoothCommand.stopShakingCommand30;
            }else {
                return BluetoothCommand.stopShakingCommand40;
            }
        }
    }

    //BLE写入的模式命令
    private byte[] getBleCommandBle(Mode model){
        // Uses the same numbers as getBleCommand, but with GATT-write arrays; any other number
        // gives bleStopShock.
        int command = model.getCommand();
        switch (command){
            case 1:
                return BluetoothCommand.bleShockMode1;
            case 2:
                return BluetoothCommand.bleShockMode2;
            case 3:
                return BluetoothCommand.bleShockMode3;
            case 4:
                return BluetoothCommand.bleShockMode4;
            case 5:
                return BluetoothCommand.bleShockMode5;
            case 6:
                return BluetoothCommand.bleShockMode6;
            case 7:
                return BluetoothCommand.bleShockMode7;
            case 8:
                return BluetoothCommand.bleShockMode8;
            case 9:
                return BluetoothCommand.bleShockMode9;
            case 31:
                return BluetoothCommand.bleShockMode31;
            case 32:
                return BluetoothCommand.bleShockMode32;
            case 33:
                return BluetoothCommand.bleShockMode33;
            case 34:
                return BluetoothCommand.bleShockMode34;
            case 35:
                return BluetoothCommand.bleShockMode35;
            case 36:
                return BluetoothCommand.bleShockMode36;
            case 37:
                return BluetoothCommand.bleShockMode37;
            case 38:
                return BluetoothCommand.bleShockMode38;
            case 39:
                return BluetoothCommand.bleShockMode39;
            case 41:
                return BluetoothCommand.bleShockMode41;
            case 42:
                return BluetoothCommand.bleShockMode42;
            case 43:
                return BluetoothCommand.bleShockMode43;
            case 44:
                return BluetoothCommand.bleShockMode44;
            case 45:
                return BluetoothCommand.bleShockMode45;
            case 46:
                return BluetoothCommand.bleShockMode46;
            case 47:
                return BluetoothCommand.bleShockMode47;
            case 48:
                return BluetoothCommand.bleShockMode48;
            case 49:
                return BluetoothCommand.bleShockMode49;
        }
        return BluetoothCommand.bleStopShock;
    }

    /**
     * 联网发送指令
     */
    private String getJsonData(Mode model){
        // Commands 1–9 are sent as they are; the rest lose 30, so 35 becomes "5" and 45 becomes
        // "15". The leading "" turns the int into a String.
        if (model.getCommand() < 10){
            return "" + model.getCommand();
        }else {
            return "" + (model.getCommand() - 30);
        }
    }

    private String getJsonDataStop(Mode model){
        // Groups 1–9 and 31–39 both stop with "0"; only 41–49 uses "20".
        if (model.getCommand() < 40){
            return "0";
        }else {
            return "20";
        }
    }

    private String getJsonMode(Mode model){
        // The 1–9 group is named "RhythmPattern"; both 31–39 and 41–49 are named
        // "AloneRhythmPattern".
        if (model.getCommand() < 10){
            return "RhythmPattern";
        }else {
            return "AloneRhythmPattern";
        }
    }

    /**
     * Uses the same three-way split as getBleCommandStop, with the GATT-write stop arrays.
     */
    private byte[] getBleCommandBleStop(Mode model){
        if (model.getCommand() < 10){
            return BluetoothCommand.bleStopShock;
        }else {
            if (model.getCommand() < 40){
                return BluetoothCommand.bleStopShaking30;
            }else {
                return BluetoothCommand.bleStopShaking40;
            }
        }
    }
}
