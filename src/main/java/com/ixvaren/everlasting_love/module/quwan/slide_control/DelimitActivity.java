/*
 * Records gear values that arrive as "DelimitValue" broadcasts, passes each gear on to the
 * connected device, and lets the user save the recording under a name. LocalReceiver handles each
 * broadcast in two steps. First it sends a command, either as a one-second BLE beacon
 * advertisement when MuSeApplication.noBleBluetooth is set or as a two-byte write to
 * MuSeApplication.bleDevice. Then it appends the gear to frequencyArr. Saved recordings are kept
 * in ListDataSave under "AllFrequency" as a one-element list whose map is keyed by save time, and
 * each entry maps the typed name to its gear list. Saving announces "RefuseDelimit", and
 * destroying the activity sends a closing command.
 */
package com.ixvaren.everlasting_love.module.quwan.slide_control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;
import com.ixvaren.everlasting_love.common.utils.EditDialog;
import com.ixvaren.everlasting_love.common.utils.ListDataSave;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DelimitActivity extends Activity {

    @BindView(R.id.mGLSurfaceView)
    MySurfaceView mGLSurfaceView;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;
    @BindView(R.id.preserveBtn)
    LinearLayout preserveBtn;
    /**
     * Gear values recorded since the last save or discard, in arrival order; -1 entries are kept
     * only after the list already holds a value.
     */
    private List<Integer> frequencyArr = new ArrayList<>();
    private ListDataSave dataSave;
    /**
     * Persisted store as read from ListDataSave; only its first element is read, and every save
     * rewrites it as a one-element list holding allFrequencyArr.
     */
    private List<Map<String, Map<String, List<Integer>>>> AllFrequency;
    /**
     * Maps save time (yyyy-MM-dd HH:mm:ss) to a single-entry map of recording name to gear list; a
     * second save within the same second replaces the earlier entry.
     */
    private Map<String, Map<String, List<Integer>>> allFrequencyArr;
    /**
     * True while the preserve dialog is open; LocalReceiver records nothing during that time,
     * though it still sends commands.
     */
    private Boolean isClickSave = false;
    /**
     * Set after any save in this activity, so sendBroadcast knows whether to announce
     * "RefuseDelimit" when leaving.
     */
    private Boolean isSaveData=false;
    /**
     * One-shot timer that stops beacon advertising one second after it was scheduled; cancelTimer
     * resets it to null.
     */
    private Timer bluetoothRadioTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delimit_layout);
        ButterKnife.bind(this);
        mGLSurfaceView.requestFocus();
        mGLSurfaceView.setFocusableInTouchMode(true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Full screen size here, whereas DelimitHuDong passes half the height.
        mGLSurfaceView.setScreenSize(dm.widthPixels, dm.heightPixels);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("DelimitValue");
        localReceiver = new LocalReceiver();
        // Registered for the whole activity lifetime and unregistered in onDestroy.
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        dataSave = new ListDataSave(this, "ad_love");
        AllFrequency = dataSave.getDataList("AllFrequency");
        // An empty store means no earlier recordings, so a fresh map is started; otherwise new
        // saves go into the stored map alongside the old ones.
        if (AllFrequency.isEmpty()) {
            allFrequencyArr = new HashMap<>();
        } else {
            allFrequencyArr = AllFrequency.get(0);
        }
    }


    /**
     * Exit handler: with a recording in progress it asks for a name before leaving; with nothing
     * recorded it finishes at once.
     */
    public void exitTap(View view) {
        if (!frequencyArr.isEmpty()) {
            EditDialog dialog = new EditDialog(this);
            dialog.mTitleTv.setText(R.string.set_note_name);
            dialog.mMsgEt.setHint(R.string.remark_name_tip);
            dialog.mMsgEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            dialog.mNegBtn.setText(R.string.exit);
            dialog.mPosBtn.setText(R.string.queding);
            dialog.show();
            dialog.setOnPosNegClickListener(new EditDialog.OnPosNegClickListener() {
                @Override
                public void posClickListener(String edittext) {
                    // An empty name only shows a toast; nothing is saved and the activity does not
                    // finish.
                    if (TextUtils.isEmpty(edittext)) {
                        Toast.makeText(DelimitActivity.this, R.string.remark_name_error, Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, List<Integer>> frequencyMap = new HashMap<>();
                        // Stores the recording under the typed name, keyed below by the current
                        // time, then rewrites the whole store.
                        frequencyMap.put(edittext, frequencyArr);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long now = System.currentTimeMillis();
                        Date date = new Date(now);
                        allFrequencyArr.put(dateFormat.format(date), frequencyMap);
                        AllFrequency.clear();
                        AllFrequency.add(allFrequencyArr);
                        dataSave.setDataList("AllFrequency", AllFrequency);
                        isSaveData=true;
                        Toast.makeText(DelimitActivity.this, R.string.preserve_success, Toast.LENGTH_SHORT).show();
                        sendBroadcast();
                    }
                }

                @Override
                public void negCliclListener(String editText) {
                    sendBroadcast();
                }
            });
        } else {
            sendBroadcast();
        }


    }

    /**
     * Announces "RefuseDelimit" only if a save happened during this activity, then finishes in
     * every case.
     */
    private void sendBroadcast() {
        if (isSaveData){
            Intent intent = new Intent("RefuseDelimit");
            localBroadcastManager.sendBroadcast(intent);
        }
        finish();
    }

    /**
     * Saves the current recording without leaving the screen. After a save, frequencyArr is
     * emptied and the preserve button is hidden, so the next gear starts a new recording.
     */
    public void preserveTap(View view) {
        // Blocks recording in LocalReceiver until either dialog button resets it.
        isClickSave = true;
        EditDialog dialog = new EditDialog(this);
        dialog.mTitleTv.setText(R.string.set_note_name);
        dialog.mMsgEt.setHint(R.string.remark_name_tip);
        dialog.mMsgEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        dialog.mNegBtn.setText(R.string.quxiao);
        dialog.mPosBtn.setText(R.string.queding);
        dialog.show();
        dialog.setOnPosNegClickListener(new EditDialog.OnPosNegClickListener() {
            @Override
            public void posClickListener(String edittext) {
                isClickSave = false;
                if (TextUtils.isEmpty(edittext)) {
                    Toast.makeText(DelimitActivity.this, R.string.remark_name_error, Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, List<Integer>> frequencyMap = new HashMap<>();
                    // store a copy, the recording list is cleared below
                    frequencyMap.put(edittext, new ArrayList<>(frequencyArr));
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long now = System.currentTimeMillis();
                    Date date = new Date(now);
                    allFrequencyArr.put(dateFormat.format(date), frequencyMap);
                    AllFrequency.clear();
                    AllFrequency.add(allFrequencyArr);
                    dataSave.setDataList("AllFrequency", AllFrequency);
                    frequencyArr.clear();
                    preserveBtn.setVisibility(View.GONE);
                    isSaveData=true;
                    Toast.makeText(DelimitActivity.this, R.string.preserve_success, Toast.LENGTH_SHORT).show();
                    // Announced right away because this path keeps the activity open.
                    Intent intent = new Intent("RefuseDelimit");
                    localBroadcastManager.sendBroadcast(intent);
                }
            }

            @Override
            public void negCliclListener(String editText) {
                isClickSave = false;
            }
        });
    }

    /**
     * Discards the current recording; the next gear other than -1 starts a new one.
     */
    public void noPreserveTap(View view) {
        frequencyArr.clear();
        preserveBtn.setVisibility(View.GONE);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(localReceiver);
        // Sends the closing command: beacon "00" advertised for one second when noBleBluetooth is
        // set, otherwise a {0, 0} write to the device.
        if (MuSeApplication.noBleBluetooth) {
            // Cancelling first stops an earlier gear's pending stop from cutting this
            // advertisement short, and nulls the timer so settingTimer schedules a new one.
            cancelTimer();
            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("00"));
            settingTimer();
        } else {
            byte[] commond={(byte)0,(byte)0};
            sendData(commond);
        }
    }

    /**
     * 发送指令
     * @param commond
     */
    private void sendData(byte[] commond) {
        // Writes the bytes to the aaa1 characteristic of the aaa0 service on
        // MuSeApplication.bleDevice; a failed write is not retried.
        BleManager.getInstance().write(
                MuSeApplication.bleDevice,
                "0000aaa0-0000-1000-8000-00805f9b34fb",
                "0000aaa1-0000-1000-8000-00805f9b34fb",
                commond,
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


    /**
     * Schedules stopAdvertising after 1000 ms, but only when no timer object exists. Every caller
     * runs cancelTimer first, which nulls the timer, so each advertisement gets its own one-shot
     * stop.
     */
    private void settingTimer(){
        if (bluetoothRadioTimer == null) {
            bluetoothRadioTimer=new Timer();
            bluetoothRadioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    BeaconManager.getInstance().stopAdvertising();
                }
            }, 1000);
        }
    }



    /**
     * Stops any current advertisement immediately and drops the pending timer.
     */
    private void cancelTimer(){
        BeaconManager.getInstance().stopAdvertising();
        if (bluetoothRadioTimer != null) {
            bluetoothRadioTimer.cancel();
            bluetoothRadioTimer = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLSurfaceView.onPause();
    }

    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Yields -2 when the broadcast has no NowGear. A value of -1 sends no command but
            // still takes part in recording below.
            int NowGear = intent.getIntExtra("NowGear", -2);
            if (NowGear!=-1) {
                if (MuSeApplication.noBleBluetooth) {
                    cancelTimer();
                    // Gears 0 to 8 map in order to beacon commands "11" to "19", so gear 3 gives
                    // "14"; any other value, such as -2 or 9, gives "20".
                    switch (NowGear+"") {
                        case "0":
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("11"));
                            break;
                        case "1":
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("12"));
                            break;
                        case "2":
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("13"));
                            break;
                        case "3":
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("14"));
                            break;
                        case "4":
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("15"));
                            break;
                        case "5":
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("16"));
                            break;
                        case "6":
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("17"));
                            break;
                        case "7":
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("18"));
                            break;
                        case "8":
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("19"));
                            break;
                        default:
                            BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("20"));
                            break;
                    }
                    settingTimer();
                 }else {
                    if (MuSeApplication.bleDevice != null) {
                        // Two bytes: the gear narrowed to a byte, then 1, so gear 3 gives {3, 1}.
                        byte[] commond={(byte)NowGear,(byte)1};
                        sendData(commond);
                    }
                }
            }
            // A recording starts only with a value other than -1; after that every value,
            // including -1, is appended. The preserve button shows when the latest value is -1.
            // For example, 2, 5, -1 records [2, 5, -1] and shows the button; a following 4 is
            // appended and hides it again.
            if (frequencyArr.isEmpty()) {
                if (NowGear!= -1 && !isClickSave) {
                    frequencyArr.add(NowGear);
                }
            } else {
                if (!isClickSave) {
                    frequencyArr.add(NowGear);
                }

                if (NowGear != -1) {
                    preserveBtn.setVisibility(View.GONE);
                } else {
                    preserveBtn.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}
