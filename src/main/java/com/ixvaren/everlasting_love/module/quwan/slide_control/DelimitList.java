/*
 * Shows the saved playback sequences as a newest-first list and plays the chosen one step by step
 * to a connected BLE device or through BLE advertising. Sequences are read from ListDataSave under
 * "AllFrequency" by getMessageList, flattened into messageBeanList and shown through the adapter.
 * A worker thread running run() posts a message every 400 ms, and the handler sends the value at
 * playTap from nowDelimit while isAlive is true. Item clicks, the add button, visibility changes,
 * long-press rename or delete and onDestroyView all share the state in nowItem, lastBtn, playTap,
 * isAlive and thread.
 */
package com.ixvaren.everlasting_love.module.quwan.slide_control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.adapter.CommonAdapter;
import com.ixvaren.everlasting_love.common.adapter.ViewHolder;
import com.ixvaren.everlasting_love.common.bean.DelimitBean;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;
import com.ixvaren.everlasting_love.common.utils.EditDialog;
import com.ixvaren.everlasting_love.common.utils.ListDataSave;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment is its own Runnable, so new Thread(this) runs run() as the playback ticker.
 */
public class DelimitList extends BaseFragment implements Runnable{
    private ListView message_list;
    private LinearLayout empty_view;
    private RefreshLayout refreshLayout;

    //下面两个东西是管理多个频率组合数组的工具
    ListDataSave dataSave;
    /**
     * Only the element at index 0 is ever read. Every save clears the list and writes
     * allFrequencyArr back as its single element.
     */
    List<Map<String, Map<String, List<Integer>>>> AllFrequency;
    /**
     * Maps a time string to a map from title to step values. Rename and delete look entries up by
     * the item's getTime() value.
     */
    Map<String, Map<String, List<Integer>>> allFrequencyArr;

    /**
     * This is the flattened, sorted form of allFrequencyArr. Adapter positions, nowItem and
     * long-press positions all index into this list.
     */
    List<DelimitBean> messageBeanList;
    CommonAdapter adapter;
    /**
     * Holds the confirmation dialog most recently built by showTipDialog. The delete branch
     * attaches its button listeners to this field.
     */
    NormalDialog dialog;
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private ImageButton add_delimit;        //添加事件段按钮

    /**
     * Index 0 holds the quxiao text and index 1 the queding text, and they are passed to btnText
     * in that order.
     */
    private String[] mStringBts;
    private int nowItem=-1;     //当前播放的是哪一个 初始为-1
    /**
     * Holds the image of the item at nowItem, so it can be set back to zanting when another item
     * starts or playback stops. It is only read while nowItem is not -1.
     */
    private ImageView lastBtn;
    /**
     * The field is volatile because run() compares it on the worker thread. Setting it to null or
     * replacing it from another thread makes the old loop exit after its current sleep.
     */
    private volatile Thread thread;
    private boolean isAlive=false;  //线程控制变量
    private int playTap=0;          //数组指针
    private List<Integer> nowDelimit=new ArrayList<>();    //正在执行的事件段数组

    // 广播相关定义
    private Timer bluetoothRadioTimer;

    // 处理逻辑播放的handle
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //         nowDelimit.get(playTap) 当前正在控制的值
            if (isAlive){
                // The value is read without a bounds check, so isAlive should only be true while
                // nowDelimit holds at least one value.
                Integer nowValue = nowDelimit.get(playTap);
                // A -1 step sends nothing but still uses up one 400 ms tick, because playTap
                // advances below either way.
                if (nowValue!=-1){
                    if (MuSeApplication.noBleBluetooth) {
                        // While the app is in the background nothing is advertised, yet playTap
                        // still advances, so the sequence keeps its timing.
                        if (!MuSeApplication.isBackstage) {  //  APP不在后台运行时操作蓝牙广播
                            // Any running advertisement and its pending stop are cleared first, so
                            // only one command is on air at a time.
                            BeaconManager.getInstance().stopAdvertising();
                            if (bluetoothRadioTimer != null) {
                                bluetoothRadioTimer.cancel();
                                bluetoothRadioTimer = null;
                            }
                            // Values 0 through 8 select commands "11" through "19" in the same
                            // order. Any other value, such as 9 or 12, falls to "20".
                            switch (nowValue+"") {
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
                            }
                            // Ticks arrive every 400 ms, so while playback runs each stop timer is
                            // cancelled by the next send. The 1000 ms stop only fires after the
                            // last send or after a run of -1 steps lasting at least 1000 ms.
                            if (bluetoothRadioTimer == null) {
                                bluetoothRadioTimer = new Timer();
                                bluetoothRadioTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        BeaconManager.getInstance().stopAdvertising();
                                    }
                                }, 1000);
                            }
                        }
                    } else {
                        // Direct GATT mode is used when a device is connected. With no device, the
                        // step is skipped.
                        if (MuSeApplication.bleDevice != null) {
                            // The packet is two bytes, the step value followed by 1. The cast
                            // keeps the low 8 bits, so 300 would go out as 44.
                            byte[] bytes = new byte[]{(byte) nowValue.intValue(), (byte) 1};
                            BleManager.getInstance().write(
                                    MuSeApplication.bleDevice,
                                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                                    bytes,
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
                // The index wraps to restart the sequence. For [3,-1,5], playTap goes 0,1,2,0,
                // which sends 3, nothing, 5, then 3 again.
                if (playTap==nowDelimit.size()-1){
                    playTap=0;
                }else {
                    playTap++;
                }

            }
        }
    };


    @Override
    protected int setViewId() {
        return R.layout.delimit_list_layout;
    }

    @Override
    protected void findView(View view) {
        message_list = (ListView)view.findViewById(R.id.message_list);
        empty_view = (LinearLayout)view.findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        add_delimit = (ImageButton)view.findViewById(R.id.add_delimit);
    }

    @Override
    protected void init(final Bundle savedInstanceState) {
        // Rename and delete save back through this same store.
        dataSave = new ListDataSave(getContext(),"ad_love");    //声明一个管理多个频率组合 的数据表
        mStringBts = new String[2];
        mStringBts[1] = getContext().getString(R.string.queding);
        mStringBts[0] = getContext().getString(R.string.quxiao);
        messageBeanList = new ArrayList<>();
        // Each row's control image is both the play toggle and the marker that lastBtn later
        // resets.
        adapter = new CommonAdapter(getContext(),messageBeanList,R.layout.delimit_item) {
            @Override
            public void convert(ViewHolder viewHolder, final int i, Object o) {
                viewHolder.setText(R.id.title,messageBeanList.get(i).getTitle());
                viewHolder.setText(R.id.time,messageBeanList.get(i).getTime());
                final ImageView view = (ImageView) viewHolder.getView(R.id.control_delimit);
                view.setOnClickListener(v -> {
                    // The play state is read from the current image, not from isAlive. A bofang
                    // image means this row was the one playing, so the click pauses it.
                    if (view.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.bofang).getConstantState())) {     //已开始播放
                        isAlive=false;     // 第一步先结束播放循环
                        view.setImageDrawable(getResources().getDrawable(R.mipmap.zanting));
                    } else {
                        //第二步 修改标签图片
                        isAlive=true;      // 开始播放循环
                        view.setImageDrawable(getResources().getDrawable(R.mipmap.bofang));
                    }
                    // A click on a different row always ends with it playing from step 0, whatever
                    // the toggle above chose. The previous row's image is reset first.
                    if (nowItem!=i){
                        //重置状态
                        isAlive=false;
                        if (nowItem!=-1){
                            //暂停之前播放中的事件段
                            lastBtn.setImageDrawable(getResources().getDrawable(R.mipmap.zanting));
                        }
                        nowItem=i;
                        lastBtn=view;
                        playTap=0;  // 重置指针
                        // Playback now reads the clicked item's data list from position 0.
                        nowDelimit= messageBeanList.get(nowItem).getData();
                        isAlive=true;
                    }
                });
            }
        };
        message_list.setAdapter(adapter);
        // The refresh listener set in initEvents calls getMessageList, which fills the list.
        refreshLayout.autoRefresh();//开启下拉刷新

        // Any local broadcast with action "RefuseDelimit" triggers a reload through LocalReceiver.
        // The receiver is unregistered in onDestroyView.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        intentFilter = new IntentFilter();
        intentFilter.addAction("RefuseDelimit");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

    }

    @Override
    public void run() {
        // 每400毫秒驱动一次播放，线程被替换或置空后退出
        while (Thread.currentThread() == thread){
            handler.sendEmptyMessage(0);
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rebuilds messageBeanList from storage and ends the refresh animation on both the empty and
     * the non-empty paths.
     */
    private void getMessageList(){
        AllFrequency=dataSave.getDataList("AllFrequency");
        // When nothing has been saved yet, an empty map is used, so the later puts and removes
        // have a map to work on.
        if (AllFrequency.isEmpty()){
            allFrequencyArr=new HashMap<>();
        }else {
            allFrequencyArr=AllFrequency.get(0);
        }

        // The list is cleared before refilling, so repeated refreshes do not duplicate rows.
        messageBeanList.clear();

        if (allFrequencyArr.size()>0){
            //加载列表
            empty_view.setVisibility(View.GONE);

            // Each time key may hold several titles, and each title becomes its own row.
            for (Map.Entry<String, Map<String,List<Integer>>> entry : allFrequencyArr.entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                for (Map.Entry<String,List<Integer>> entry2 : entry.getValue().entrySet()) {
                    messageBeanList.add(new DelimitBean(entry.getKey(),entry2.getKey(),entry2.getValue()));
                }
            }

            // 根据创建时间进行排序
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Pairwise swaps move later times forward. For times 10:00, 12:00, 11:00: i=0 swaps
            // with 12:00, giving 12,10,11; then i=1 swaps 10 and 11, giving 12,11,10.
            for (int i = 0; i < messageBeanList.size()-1; i++) {
                //待排序的元素个数为n-1个  从0到n-2
                for (int j = i+1; j < messageBeanList.size(); j++) {
                    //两两相比较
                    ParsePosition pos = new ParsePosition(0);
                    ParsePosition pos1 = new ParsePosition(0);
                    // Parsing with a ParsePosition returns null instead of throwing. A time that
                    // fails to parse leaves that pair unswapped.
                    Date dt1 = sdf.parse(messageBeanList.get(i).getTime(), pos);
                    Date dt2 = sdf.parse(messageBeanList.get(j).getTime(), pos1);
                    if (dt1!=null&&dt2!=null){
                        if (dt1.before(dt2)){
                            DelimitBean bean=messageBeanList.get(i);
                            messageBeanList.set(i, messageBeanList.get(j));
                            messageBeanList.set(j, bean);    //从大到小进行排序
                        }
                    }
                }
            }
            // The adapter is notified after sorting, so rows appear in their final order.
            refreshLayout.finishRefresh();
            adapter.notifyDataSetChanged();
        }else {
            // 展示空列表
            refreshLayout.finishRefresh();
            adapter.notifyDataSetChanged();
            empty_view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initEvents() {
        //添加事件段
        add_delimit.setOnClickListener(v -> {
            if (MuSeApplication.noBleBluetooth) {
                BeaconManager.getInstance().stopAdvertising();
                if (bluetoothRadioTimer != null) {
                    bluetoothRadioTimer.cancel();
                    bluetoothRadioTimer = null;
                }
                // Command "00" goes out through the same advertise-then-stop-after-1000-ms pattern
                // that the handler uses.
                BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("00"));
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
                // In direct mode the stop packet is the two bytes 0, 0.
                byte[] bytes = new byte[]{(byte) 0, (byte) 0};
                BleManager.getInstance().write(
                        MuSeApplication.bleDevice,
                        "0000aaa0-0000-1000-8000-00805f9b34fb",
                        "0000aaa1-0000-1000-8000-00805f9b34fb",
                        bytes,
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

            // Playback is stopped so the handler sends nothing while the editor screen is open.
            isAlive = false;
            playTap = 0;
            if (nowItem != -1) {
                //暂停之前播放中的事件段
                lastBtn.setImageDrawable(getResources().getDrawable(R.mipmap.zanting));
                nowItem = -1;
            }
            startActivity(new Intent(getContext(),DelimitActivity.class));

        });

        // Pull-to-refresh, autoRefresh and the broadcast receiver all end up here.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> getMessageList());

        message_list.setOnItemLongClickListener((parent, view, position, id) -> {
            // The time string is captured as the storage key, because rename and delete both
            // address allFrequencyArr by it.
            final String time = messageBeanList.get(position).getTime();
            String[] stringItems = {getString(R.string.rename_device), getString(R.string.delete_delimit)};
            // This local dialog hides the NormalDialog field. The delete branch reaches the field
            // through DelimitList.this.dialog.
            final ActionSheetDialog dialog = new ActionSheetDialog(getContext(), stringItems, null);
                dialog.lvBgColor(getResources().getColor(R.color.colorWhite));
                dialog.isTitleShow(false).show();
                dialog.layoutAnimation(null);
                dialog.cornerRadius(10);
                dialog.itemTextColor(getResources().getColor(R.color.dialog_color));
                dialog.cancelText(getResources().getString(R.string.cancel));
                // This overload sets the cancel text colour. The call before it set the text.
                dialog.cancelText(getResources().getColor(R.color.colorDarkGrey));
                dialog.setOnOperItemClickL((parent1, view1, which, id1) -> {
                    if (which == 0) {
                        // 进行重命名操作
                        EditDialog editDialog = new EditDialog(getContext());
                        editDialog.mTitleTv.setText(R.string.rename_delimit_title);
                        editDialog.mMsgEt.setHint(R.string.rename_delimit_tip);
                        //最多编辑8个字
                        editDialog.mMsgEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        editDialog.mNegBtn.setText(R.string.quxiao);
                        editDialog.mPosBtn.setText(R.string.queding);
                        editDialog.show();
                        editDialog.setOnPosNegClickListener(new EditDialog.OnPosNegClickListener() {
                            @Override
                            public void posClickListener(String newName) {
                                // An empty name is refused with a toast, and storage is left
                                // unchanged.
                                if (TextUtils.isEmpty(newName)){
                                    Toast.makeText(getContext(), R.string.rename_delimit_error, Toast.LENGTH_SHORT).show();
                                }else {
                                    // The old title is removed before the new one is added, under
                                    // the same time key, so renaming to the same name keeps it. The
                                    // whole map is then written back as the single element of AllFrequency.
                                    Map<String, List<Integer>> frequencyMap= allFrequencyArr.get(time);
                                    frequencyMap.remove(messageBeanList.get(position).getTitle());
                                    frequencyMap.put(newName,messageBeanList.get(position).getData());
                                    allFrequencyArr.put(time,frequencyMap);
                                    AllFrequency.clear();
                                    AllFrequency.add(allFrequencyArr);
                                    dataSave.setDataList("AllFrequency",AllFrequency);
                                    messageBeanList.get(position).setTitle(newName);
                                    adapter.notifyDataSetChanged();
                                }
                            }  @Override
                            public void negCliclListener(String msg) {
                            }
                        });
                    } else if (which == 1) {
                        // 删除事件段
                        showTipDialog(getString(R.string.delete_device_tip3) + messageBeanList.get(position).getTitle() + getString(R.string.delete_device_tip2));
                        // showTipDialog has just replaced the field. The listeners follow the
                        // mStringBts order, so the first only dismisses and the second deletes.
                        DelimitList.this.dialog.setOnBtnClickL(
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        DelimitList.this.dialog.dismiss();
                                    }
                                },
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        DelimitList.this.dialog.dismiss();
                                        // The whole time key is removed with every title stored
                                        // under it, and the result is saved at once.
                                        allFrequencyArr.remove(time);
                                        AllFrequency.clear();
                                        AllFrequency.add(allFrequencyArr);
                                        dataSave.setDataList("AllFrequency",AllFrequency);
                                        //删除列表数据
                                        if (position == nowItem) {
                                            isAlive = false;
                                            playTap = 0;
                                            lastBtn.setImageDrawable(getResources().getDrawable(R.mipmap.zanting));
                                            nowItem = -1;
                                        } else if (position < nowItem) {
                                            nowItem--;
                                        }
                                        messageBeanList.remove(position);
                                        adapter.notifyDataSetChanged();
                                        // Deleting the last row shows the empty view without a
                                        // reload.
                                        if (messageBeanList.isEmpty()){
                                            empty_view.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                    }
                    dialog.dismiss();
                });
            return true;
        });
    }

    /**
     * 删除事件段提示框
     */
    private void showTipDialog(String content) {
        // The new dialog replaces the field each time, so listeners must be set after this call
        // returns.
        dialog = new NormalDialog(getContext());
        dialog.isTitleShow(false)
                .cornerRadius(10)
                .contentTextColor(getContext().getResources().getColor(R.color.colorDarkGrey))
                .btnTextColor(getContext().getResources().getColor(R.color.colorDarkGrey), getContext().getResources().getColor(R.color.dialog_color))
                .content(content)
                .contentGravity(Gravity.CENTER)
                .btnTextSize(15.5f, 15.5f)
                .widthScale((float) 0.85)
                .btnText(mStringBts)
                .show();
        // Touches outside the dialog do not close it, so only the two buttons end it.
        dialog.setCanceledOnTouchOutside(false);
    }


    @Override
    protected void loadData() {
        //当前fragment可见的时候开始线程
        if (getUserVisibleHint()) {
            if (thread == null) {
                thread = new Thread(this);
                thread.start();
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback stops at once. Clearing thread ends the worker loop after its current sleep.
        isAlive=false;
        thread=null;
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    /**
     * 监听fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached. In that case nothing is sent, and
        // loadData starts the thread later.
        if (isAdded()) {
            if (!isVisibleToUser) {
                //停止播放事件段
                if (MuSeApplication.noBleBluetooth) {
                    BeaconManager.getInstance().stopAdvertising();
                    if (bluetoothRadioTimer != null) {
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                    }
                    // Hiding the page sends the same stop command as the add button, then resets
                    // playback.
                    BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("00"));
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
                    byte[] bytes = new byte[]{(byte) 0, (byte) 0};
                    BleManager.getInstance().write(
                            MuSeApplication.bleDevice,
                            "0000aaa0-0000-1000-8000-00805f9b34fb",
                            "0000aaa1-0000-1000-8000-00805f9b34fb",
                            bytes,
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

                isAlive = false;
                playTap = 0;
                if (nowItem != -1) {
                    //暂停之前播放中的事件段
                    lastBtn.setImageDrawable(getResources().getDrawable(R.mipmap.zanting));
                    nowItem = -1;
                }
                // Clearing the field makes the running loop exit. Becoming visible again starts a
                // fresh thread below.
                thread=null;
            } else {
                //重新开启播放事件段线程
                if (thread==null){
                    thread = new Thread(this);
                    thread.start();
                }
            }
        }
    }


    /**
     * Reloads the list through autoRefresh whenever a "RefuseDelimit" broadcast arrives.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.autoRefresh();
        }
    }


}
