/*
 * Hosts the classic-mode screen: a segmented control switches between two page fragments inside
 * one container, and a separate button toggles heating on the device. A page is created on its
 * first selection and cached in fragmentMap by button id; after that it is only shown or hidden.
 * lastFragment tracks the visible page so it can be hidden and told it is no longer visible.
 * Heating and shutdown commands take one of two routes chosen by MuSeApplication.noBleBluetooth:
 * timed Bluetooth advertising through BeaconManager, which shares bluetoothRadioTimer, or writes
 * to MuSeApplication.bleDevice. On destroy the screen sends a stop command and then a heating-off
 * command.
 */
package com.ixvaren.everlasting_love.module.quwan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;
import com.ixvaren.everlasting_love.module.quwan.slide_control.DelimitList;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/** 经典模式
 */
public class VibratorEggClassic extends BaseActivity {
    /**
     * Tab control; the check listener set in initEvents performs every page switch, including the
     * first one, which loadData triggers.
     */
    private SegmentedGroup pageSelected;

    /**
     * Maps a checked button id (a boxed Integer) to the fragment already added for it; an id
     * present here is shown rather than added again.
     */
    private HashMap<Object, Object> fragmentMap;
    private FragmentManager v4FragmentManager;
    /**
     * Fragment currently shown; null until the first selection.
     */
    private Fragment lastFragment;

    private ImageButton heating_btn;
    /**
     * Local record of the heating state. The advertising route flips it as soon as the command is
     * advertised, while the write route flips it only after a successful write.
     */
    private boolean isheating = false;

    //定时器因为蓝牙电台发不完发送信息
    private Timer bluetoothRadioTimer;

    @Override
    protected int setViewId() {
        return R.layout.vibrator_egg_classic_layout;
    }

    @Override
    protected void findView() {
        pageSelected = findViewById(R.id.pageSelected);
        heating_btn = findViewById(R.id.heating_btn);
    }

    @Override
    protected void init(Bundle bundle) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both the fragment manager and the map must exist before the check listener fires, since
        // it uses them on every switch.
        v4FragmentManager = getSupportFragmentManager();
        fragmentMap = new HashMap<>();
    }

    @Override
    protected void initEvents() {
        pageSelected.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction fragmentTransaction = v4FragmentManager.beginTransaction();
                // Cached page: the current page is hidden and the cached one shown. For example,
                // returning to single_shock_mode after more_shock_mode hides the DelimitList and
                // shows the stored fragment again.
                if (fragmentMap.containsKey(checkedId)) {
                    if (lastFragment != null) {
                        fragmentTransaction.hide(lastFragment);
                        // setUserVisibleHint(false) lets the outgoing page react;
                        // SingleShockMode_6_Alone, for example, pauses its animations and sends
                        // stop in its override.
                        lastFragment.setUserVisibleHint(false);
                    }
                    Fragment temp = (Fragment) fragmentMap.get(checkedId);
                    lastFragment = temp;
                    fragmentTransaction.show(temp);
                } else {
                    BaseFragment tempFragment = null;
                    switch (checkedId) {
                        case R.id.single_shock_mode:
                            // The single-mode page is the shared instance held in MuSeApplication
                            // rather than a new object, so the same fragment is reused.
                            tempFragment = MuSeApplication.nowClassicModeVC;
                            break;
                        case R.id.more_shock_mode:
                            tempFragment = new DelimitList();
                            break;
                        default:
                            break;
                    }
                    // The new page is added visible, so only the previous page needs hiding.
                    fragmentTransaction.add(R.id.vibrator_egg_classic_content, tempFragment);
                    fragmentMap.put(checkedId, tempFragment);
                    if (lastFragment != null) {
                        fragmentTransaction.hide(lastFragment);
                        lastFragment.setUserVisibleHint(false);
                    }
                    lastFragment = tempFragment;
                }
                    // One commit applies the hide, show or add steps of this switch together.
                    fragmentTransaction.commit();

            }
        });
    }

    @Override
    protected void loadData() {
        // Checking the first tab fires the listener, which creates and shows the single-mode page.
        pageSelected.check(R.id.single_shock_mode);
    }

    /**
     * Toggles heating based on isheating. The off branch sends advertising command "24" or write
     * bytes {0,1}, and the on branch sends "25" or {1,1}. Writes go to a second characteristic of
     * the same service that the stop command uses. The View argument is not used.
     */
    public void heatingTap(View view) {
        if (isheating) {
            //关闭加热
            if (MuSeApplication.noBleBluetooth) {
                // Any earlier advertisement and its pending stop are cancelled first, so the null
                // check below passes and a fresh one-second stop is scheduled.
                BeaconManager.getInstance().stopAdvertising();
                if (bluetoothRadioTimer != null) {
                    bluetoothRadioTimer.cancel();
                    bluetoothRadioTimer = null;
                }
                byte []b = BleUtil.getBleCommand("24");
                BeaconManager.getInstance().startAdvertising(255,b);
                if (bluetoothRadioTimer == null) {
                    bluetoothRadioTimer = new Timer();
                    bluetoothRadioTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            BeaconManager.getInstance().stopAdvertising();
                        }
                    }, 1000);
                }
                // On the advertising route the flag and icon change right away, with no
                // confirmation from the device.
                isheating = false;
                heating_btn.setImageResource(R.mipmap.heating_n);
            }else
           {
                   BleManager.getInstance().write(MuSeApplication.bleDevice,"0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa3-0000-1000-8000-00805f9b34fb",
                           new byte[]{0, 1}, new BleWriteCallback() {
                               @Override
                               public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                   Log.e("ddd","发送数据成功");
                                   // The write route updates the flag and icon only in the success
                                   // callback; on failure they stay as they were, so the next tap
                                   // repeats the same command.
                                   isheating = false;
                                   heating_btn.setImageResource(R.mipmap.heating_n);
                               }

                               @Override
                               public void onWriteFailure(BleException exception) {
                               }
                           });
           }
        } else {
            //开启加热
            if (MuSeApplication.noBleBluetooth) {
                // Same reset as the off branch, so the on command gets its own one-second stop.
                BeaconManager.getInstance().stopAdvertising();
                if (bluetoothRadioTimer != null) {
                    bluetoothRadioTimer.cancel();
                    bluetoothRadioTimer = null;
                }
                byte []b = BleUtil.getBleCommand("25");
                BeaconManager.getInstance().startAdvertising(255,b);
                if (bluetoothRadioTimer == null) {
                    bluetoothRadioTimer = new Timer();
                    bluetoothRadioTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            BeaconManager.getInstance().stopAdvertising();
                        }
                    }, 1000);
                }
                isheating = true;
                heating_btn.setImageResource(R.mipmap.heating_h);
            }else {
                    BleManager.getInstance().write(MuSeApplication.bleDevice,"0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa3-0000-1000-8000-00805f9b34fb",
                            new byte[]{1, 1}, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd","发送数据成功");
                                    isheating = true;
                                    heating_btn.setImageResource(R.mipmap.heating_h);
                                }

                                @Override
                                public void onWriteFailure(BleException exception) {
                                }
                            });
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Shutdown sends stop first and heating off second, in that order, on either route.
        super.onDestroy();
        //显示停止,关闭加热
        if (MuSeApplication.noBleBluetooth){
            BeaconManager.getInstance().stopAdvertising();
            if (bluetoothRadioTimer != null) {
                bluetoothRadioTimer.cancel();
                bluetoothRadioTimer = null;
            }
            // Stop command "00" is advertised for one second; the timer task then replaces it with
            // "24" for another second, so the two advertisements never run at the same time.
            byte []b = BleUtil.getBleCommand("00");
            BeaconManager.getInstance().startAdvertising(255,b);
            if (bluetoothRadioTimer == null) {
                bluetoothRadioTimer = new Timer();
                bluetoothRadioTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        BeaconManager.getInstance().stopAdvertising();
                        // The running timer is cancelled from its own task and set to null, so a
                        // fresh Timer can carry the second step.
                        bluetoothRadioTimer.cancel();
                        bluetoothRadioTimer = null;
                        byte []b = BleUtil.getBleCommand("24");
                        BeaconManager.getInstance().startAdvertising(255,b);
                        if (bluetoothRadioTimer == null) {
                            bluetoothRadioTimer = new Timer();
                            bluetoothRadioTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    BeaconManager.getInstance().stopAdvertising();
                                    bluetoothRadioTimer.cancel();
                                }
                            }, 1000);
                        }
                    }
                }, 1000);
            }
        }else {
            // The write route chains the writes: {0,1} goes to the heating characteristic only
            // from the success callback of the {0,0} write, so a failed first write also skips the
            // second.
            BleManager.getInstance().write(MuSeApplication.bleDevice,"0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa1-0000-1000-8000-00805f9b34fb",
                    new byte[]{0, 0}, new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            Log.e("ddd","发送数据成功");

                            BleManager.getInstance().write(MuSeApplication.bleDevice,"0000aaa0-0000-1000-8000-00805f9b34fb", "0000aaa3-0000-1000-8000-00805f9b34fb",
                                    new byte[]{0, 1}, new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Log.e("ddd","发送数据成功");

                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                        }
                                    });

                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                        }
                    });


        }


    }

    /** 关闭跳蛋页面
     */
    public void closeMasturbationCupClassic(View view) {
        // Closes the activity; onDestroy then sends stop and heating off.
        finish();
    }
}
