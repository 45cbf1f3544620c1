/*
 * Runs a timed Kegel training session: a circle shrinks for a level-dependent number of seconds
 * while the user contracts, then grows back over five seconds while they relax, fifteen times per
 * group. A 1-second countdown timer drives the start and the remaining-time display. A 100 ms data
 * timer samples the pressure value that a local broadcast receiver keeps current, and stores
 * per-group tightness, durability and strength through ListDataSave. Animator end callbacks
 * advance the repetition and group counters, which other code reads to decide when to record data,
 * start the next group or finish. The training state flags are read and written on the UI thread
 * through runOnUiThread.
 */
package com.ixvaren.everlasting_love.kegelexercise.exercise;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.utils.ListDataSave;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StartKegel extends BaseActivity {
    private ImageView circle;//收缩动画
    private Button startTrain;//训练按钮
    private LinearLayout soundSwitch,exit_exercise;//声音开关，退出训练
    private ImageButton soundImage;//声音图标
    private ProgressBar pressureValue;//压力值
    private TextView force_value;//压力值
    private SoundPool sp;
    /**
     * Maps the keys 1 to 4, as passed to playSound, to the sample ids returned by SoundPool.load.
     */
    private HashMap spMap;
    private Timer trainTimer;//流程计时器
    private Timer dataTimer;//数据分析计时器
    /**
     * One-shot timer started after a group ends; pausing cancels it but keeps the reference, so a
     * later resume can tell that a next group was pending.
     */
    private Timer trainAutoTimer;
    /**
     * True while a session is running rather than paused; the toggle in trainControl flips it.
     */
    private boolean isStartTrain = false;
    /**
     * When true, the next start runs the full three-second countdown instead of resuming the
     * paused animation.
     */
    private boolean isFirstStart = true;
    private int shrinkTime = 0;//收缩快慢时间
    private TextView trainTip,trainTime,residualTimes,completionGroups;
    private int frequencyCount = 0;//当前组的次数索引
    private int groupCount = 0;//组数；
    private int countDown = 3;//动画之前的画面提示
    private int groupDuration = 0;//运动总时间长度
    /**
     * Cleared on pause so the countdown tick stops reducing groupDuration while the animation is
     * paused.
     */
    private boolean isStartCountDown = true;
    private boolean isAnalysisData = false;//是否开始分析数据
    private boolean isShrinking = false;//当前动画是否为收缩阶段
    /**
     * Two-button dialog labels; index 0 is the first button and index 1 the second, matching the
     * listener order in showTipDialog.
     */
    private String[] mStringBts;
    private int tensionValue = 0;//当前接收到的压力值
    private List<Integer> tightnessValue = new ArrayList<>();//紧致度采样值，每100毫秒一个，分析时取平均值存入到数据存储；
    private int durabilityValue = 0;//持久力--压力超过阈值的累计毫秒数
    private int strengthValue = 0;//力量值---所有数据中取最大值
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    private IntentFilter intentFilter;
    private ListDataSave dataSave;
    /**
     * Count of days on which all groups at the current level were completed, stored under
     * "<level>_Time".
     */
    private int trainDays = 0;
    /**
     * Most recently shown dialog; stopTrain and nextTrain dismiss it.
     */
    private NormalDialog dialog;
    @Override
    protected int setViewId() {
        return R.layout.start_kegel_layout;
    }

    @Override
    protected void findView() {
        circle = findViewById(R.id.circle);
        exit_exercise = findViewById(R.id.exit_exercise);
        soundSwitch = findViewById(R.id.soundSwitch);
        soundImage = findViewById(R.id.soundImage);
        startTrain = findViewById(R.id.startTrain);
        residualTimes = findViewById(R.id.residualTimes);
        completionGroups = findViewById(R.id.completionGroups);
        trainTime = findViewById(R.id.trainTime);
        trainTip = findViewById(R.id.trainTip);
        pressureValue = findViewById(R.id.pressureValue);
        force_value = findViewById(R.id.force_value);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The screen must stay on, because the session is driven by timers and animations that the
        // user follows without touching the device.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //获取数据保存，声音，媒体对象
        dataSave = new ListDataSave(this, "ad_love");
        // One stream at a time, so a new prompt sound can cut off the previous one.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap();
        spMap.put(1, sp.load(this, R.raw.tense, 1));
        spMap.put(2, sp.load(this, R.raw.relax, 2));
        spMap.put(3, sp.load(this, R.raw.good, 3));
        spMap.put(4, sp.load(this, R.raw.welldone, 4));
        // Labels are filled in reverse order so that the second button is the one that continues
        // to the next group.
        mStringBts = new String[2];
        mStringBts[1] = getString(R.string.queding);
        mStringBts[0] = getString(R.string.quxiao);
        //根据等级获取收缩时间
        int whichLevel = PreferenceUtil.getInt("whichLevel",1);
        switch (whichLevel) {
            case 1:
                shrinkTime = 3;
                break;
            case 2:
                shrinkTime = 5;
                break;
            case 3:
                shrinkTime = 8;
                break;
        }
        // Key is the level number followed by "_Time", for example "2_Time" at level 2.
        trainDays = PreferenceUtil.getInt(PreferenceUtil.getInt("whichLevel",1)+"_Time",0);
        // On the first session of a new day, counters are cleared only for levels whose four
        // groups were finished; a level with fewer than four groups keeps its count and data into
        // the new day.
        if (!PreferenceUtil.getString("LastTrainTime", "").equals(currentTime("yyyy-MM-dd"))) {//如果当前时间与上次训练时间不一致
            if (PreferenceUtil.getInt("1Groups", 0) >= 4) {
                PreferenceUtil.commitInt("1Groups", 0);
                dataSave.setDataList("1_Train",new ArrayList());
            }
            if (PreferenceUtil.getInt("2Groups", 0) >= 4) {
                PreferenceUtil.commitInt("2Groups", 0);
                dataSave.setDataList("2_Train",new ArrayList());
            }
            if (PreferenceUtil.getInt("3Groups", 0) >= 4) {
                PreferenceUtil.commitInt("3Groups", 0);
                dataSave.setDataList("3_Train",new ArrayList());
            }
            // The date is recorded after the check, so later sessions on the same day keep the
            // current counts.
            PreferenceUtil.commitString("LastTrainTime", currentTime("yyyy-MM-dd"));
        }
        //初始化声音状态
        if (!PreferenceUtil.getBoolean("SoundState", true)) {
            soundImage.setImageResource(R.mipmap.sounddisable);
        } else {
            soundImage.setImageResource(R.mipmap.soundenable);
        }
        // Fifteen contractions of shrinkTime seconds plus fifteen relaxations of 5 seconds; level
        // 1 gives 3*15+75 = 120 s, shown as "02:00", and level 3 gives 195 s, shown as "03:15".
        groupDuration = shrinkTime * 15 + 15 * 5;
        trainTime.setText(secondsToTimeString(groupDuration));
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        //得到运动训练几组；
        groupCount = PreferenceUtil.getInt(PreferenceUtil.getInt("whichLevel",1)+"Groups", 0);
        completionGroups.setText("" + groupCount + "");
        //设置广播接收数据
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("PressureBroadcast");
        localReceiver = new LocalReceiver();
        // The receiver updates tensionValue, which the data timer below reads every 100 ms.
        localBroadcastManager.registerReceiver(localReceiver,intentFilter);
        dataTimer = new Timer();
        // Runs every 100 ms from the start, but does work only while isAnalysisData is true; each
        // tick is moved to the UI thread, so it shares state with the animator callbacks without
        // racing them.
        dataTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAnalysisData) {//开始分析数据
                            // The shown value is half the raw pressure; above 15 (raw 32 or more)
                            // the raw value divided by 20 is written to the device, for example
                            // raw 100 sends the bytes {5, 1}.
                            if (tensionValue / 2 > 15) {
                                byte[] stableMode = {(byte) (tensionValue / 20),1};
                                BleManager.getInstance().write(
                                        MuSeApplication.bleDevice,
                                        "0000aaa0-0000-1000-8000-00805f9b34fb",
                                        "0000aaa1-0000-1000-8000-00805f9b34fb",
                                        stableMode,
                                        new BleWriteCallback() {
                                            @Override
                                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                                Log.e("ddd","发送数据成功");
                                            }

                                            @Override
                                            public void onWriteFailure(final BleException exception) {
                                            }
                                        });
                            }
                            // frequencyCount reaches 15 only after the last relaxation, when the
                            // animator has set isAnalysisData again for a group numbered 4 or
                            // below, so this branch records that group once and then clears the
                            // flag.
                            if (frequencyCount == 15) {//数据分析;
                                isAnalysisData = false;
                                //紧致度，持久力，力量值---
                                Map dataMap = new HashMap();
                                String groupTime = currentTime("HH:mm:ss");
                                // Tightness is the integer average of the halved samples taken
                                // during contractions, for example samples 20, 40 and 60 give 40.
                                int totalTight = 0;
                                for (int j = 0;j < tightnessValue.size();j++) {
                                    totalTight = totalTight + tightnessValue.get(j);
                                }
                                dataMap.put(groupTime+"_"+PreferenceUtil.getInt("whichLevel",1)+"_Tightness",""+(totalTight/tightnessValue.size()));//紧致度
                                // Durability is stored in whole seconds: 45 samples above 30 add
                                // 4500 ms, which is stored as "4".
                                dataMap.put(groupTime+"_"+PreferenceUtil.getInt("whichLevel",1)+"_Durability",""+(durabilityValue/1000));//持久力
                                dataMap.put(groupTime+"_"+PreferenceUtil.getInt("whichLevel",1)+"_Tension",""+strengthValue);//力量
                                // Each group adds one map, keyed by time of day and level, to the
                                // list stored under "<level>_Train".
                                List oldData = dataSave.getDataList(PreferenceUtil.getInt("whichLevel",1)+"_Train");
                                oldData.add(dataMap);
                                dataSave.setDataList(PreferenceUtil.getInt("whichLevel",1)+"_Train", oldData);
                                tightnessValue.clear();
                                // Accumulators are reset so that the next group starts from zero.
                                durabilityValue = 0;strengthValue = 0;
                                // From the fourth group on, the training-day count increases and
                                // the level's list is copied into the all-time store.
                                if (groupCount >= 4) {//完成训练的话，存储到大数据里
                                    trainDays = trainDays + 1;
                                    PreferenceUtil.commitInt(PreferenceUtil.getInt("whichLevel",1)+"_Time", trainDays);
                                    List newData = dataSave.getDataList("KegelTrainData");
                                    Map existData;
                                    // "KegelTrainData" holds a single map at index 0 whose keys
                                    // are dates and whose values are that day's group list, so a
                                    // later save on the same date replaces the earlier entry.
                                    if (newData.isEmpty()) {
                                        existData = new HashMap();
                                    } else {
                                        existData = (Map) newData.get(0);
                                    }
                                    existData.put(currentTime("yyyy-MM-dd"),oldData);
                                    newData.clear();
                                    newData.add(existData);
                                    dataSave.setDataList("KegelTrainData",newData);
                                }
                                isAnalysisData = false;
                            } else {
                                // Runs on every tick while a contraction is being sampled: it
                                // appends the halved value, adds 100 ms of durability when the
                                // value is above 30, and keeps the largest value as strength.
                                tightnessValue.add(tensionValue / 2);
                                if (tensionValue / 2 > 30) {
                                    durabilityValue = durabilityValue + 100;
                                }
                                if ((tensionValue / 2) > strengthValue) {
                                    strengthValue = tensionValue / 2;
                                }
                            }
                        }
                    }
                });
            }
        }, 100, 100);

        // isStartTrain and isFirstStart start false and true, so this call begins the countdown as
        // soon as the screen opens.
        trainControl();
    }

    /**
     * Formats the current moment with the given pattern; the parameter is the pattern, for example
     * "HH:mm:ss".
     */
    private String currentTime(String YYYY_MM_dd) {
        return new SimpleDateFormat(YYYY_MM_dd).format(new Date(System.currentTimeMillis()));
    }

    //按当前媒体音量播放提示音
    public void playSound(int sound) {
        AudioManager am = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Plays at the share of the media volume now set, for example 7 of 15 gives about 0.47 on
        // both channels.
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        // The arguments are sample id, left and right volume, priority 1, no loop, and normal
        // rate.
        sp.play(
                Integer.parseInt(spMap.get(sound).toString()),
                volumnRatio,
                volumnRatio,
                1,
                0,
                1
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the same {0,0} that is written at each relaxation and pause, so the device is left
        // in that state when the screen closes.
        byte[] stableMode = {0,0};
        BleManager.getInstance().write(
                MuSeApplication.bleDevice,
                "0000aaa0-0000-1000-8000-00805f9b34fb",
                "0000aaa1-0000-1000-8000-00805f9b34fb",
                stableMode,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.e("ddd","发送数据成功");
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                    }
                });
        isAnalysisData = false;
        // Every timer is cancelled so that no queued task reaches released views or the released
        // SoundPool.
        if (dataTimer != null) {
            dataTimer.cancel();
            dataTimer = null;
        }
        if (trainTimer != null) {
            trainTimer.cancel();
            trainTimer = null;
        }
        if (trainAutoTimer != null) {
            trainAutoTimer.cancel();
            trainAutoTimer = null;
        }
        sp.release();
        if (animatorSet != null) {
            animatorSet.pause();
            animatorSet = null;
        }
        circle.clearAnimation();
        // Pairs with the registration in init.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    @Override
    protected void initEvents() {
        exit_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets other screens that listen for "NewestTrainingData" react before this one
                // closes.
                Intent intent = new Intent("NewestTrainingData");
                localBroadcastManager.sendBroadcast(intent);
                finish();
            }
        });
        //锻炼声音开闭
        soundSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored flag is read on each prompt, so the change applies at once; turning
                // sound off also pauses streams that are playing.
                if (PreferenceUtil.getBoolean("SoundState", true)) {
                    sp.autoPause();
                    soundImage.setImageResource(R.mipmap.sounddisable);
                    PreferenceUtil.commitBoolean("SoundState", false);
                } else {
                    soundImage.setImageResource(R.mipmap.soundenable);
                    PreferenceUtil.commitBoolean("SoundState", true);
                }
            }
        });
    }

    private AnimatorSet animatorSet;

    /**
     * Scales the circle on both axes from start to end at a constant rate. When a shrink
     * (isNarrow) ends it starts the 5-second relaxation; when a relaxation ends it counts a
     * repetition, then either closes the group or starts the next shrink. The new set replaces
     * animatorSet, which pause and resume act on.
     */
    private void scaleAnimator(float start, float end, long duration, final boolean isNarrow) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(circle, "scaleX", start, end);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(circle, "scaleY", start, end);
        animatorSet = new AnimatorSet();
        // Saved so that a resume samples data only if it falls inside a contraction.
        isShrinking = isNarrow;
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The contraction is over, so sampling stops before the relaxation begins.
                if (isNarrow) {//如果是缩小动画
                    isAnalysisData = false;
                    trainTip.setText(R.string.relax);
                    if (PreferenceUtil.getBoolean("SoundState", true)) {
                        playSound(2);
                    }
                    // Relaxation is fixed at 5 seconds, which matches the 15 * 5 term of
                    // groupDuration.
                    scaleAnimator(0.5f, 1f, 5000, false);

                    byte[] stableMode = {0,0};
                    BleManager.getInstance().write(
                            MuSeApplication.bleDevice,
                            "0000aaa0-0000-1000-8000-00805f9b34fb",
                            "0000aaa1-0000-1000-8000-00805f9b34fb",
                            stableMode,
                            new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    Log.e("ddd","发送数据成功");
                                }

                                @Override
                                public void onWriteFailure(final BleException exception) {
                                }
                            });
                } else {
                    // A repetition counts only once its relaxation has finished.
                    frequencyCount++;
                    residualTimes.setText("" + frequencyCount + "");
                    if (frequencyCount == 15) {//完成一组
                        groupCount++;
                        // Recording is armed only for groups 1 to 4; later groups on the same day
                        // update the counter but store no data.
                        if (groupCount <= 4) {
                            isAnalysisData = true;
                        }
                        PreferenceUtil.commitInt(PreferenceUtil.getInt("whichLevel",1)+"Groups", groupCount);
                        completionGroups.setText("" + groupCount + "");
                        // Stopping trainTimer freezes the remaining-time display until nextTrain
                        // starts a new one.
                        if (trainTimer != null) {
                            trainTimer.cancel();
                            trainTimer = null;
                        }
                        trainTip.setText(R.string.tighten);
                        // Exactly at the fourth group the two-button dialog is shown; any other
                        // count shows the one-button dialog and starts the 3-second auto timer.
                        if (groupCount == 4) {
                            if (PreferenceUtil.getBoolean("SoundState", true)) {
                                playSound(4);
                            }
                            showTipDialog(getString(R.string.all_completion_tip));
                        } else {
                            if (PreferenceUtil.getBoolean("SoundState", true)) {
                                playSound(3);
                            }
                            showTipOneBtnDialog(getString(R.string.completion_group_tip));
                            trainAutoTimer = new Timer();
                            trainAutoTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The next group starts only if the session is still
                                            // running and the timer was not taken by a resume,
                                            // which also sets it to null, so nextTrain is not
                                            // started twice.
                                            if (isStartTrain && trainAutoTimer != null) {
                                                trainAutoTimer = null;
                                                nextTrain();
                                            }
                                        }
                                    });
                                }
                            }, 3000);
                        }
                    } else {
                        trainTip.setText(R.string.take_up);
                        if (PreferenceUtil.getBoolean("SoundState", true)) {
                            playSound(1);
                        }
                        // Starts the next contraction, which sets isShrinking before sampling is
                        // turned back on.
                        scaleAnimator(1f, 0.5f, shrinkTime * 1000, true);//开始收缩动画
                        isAnalysisData = true;
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    //停止训练
    private void stopTrain() {
        if (trainAutoTimer != null) {
            trainAutoTimer.cancel();
            trainAutoTimer = null;
        }
        frequencyCount = 0;
        residualTimes.setText("" + frequencyCount + "");//显示当前次数
        groupDuration = shrinkTime * 15 + 15 * 5;
        trainTime.setText(secondsToTimeString(groupDuration));
        startTrain.setText(R.string.start_train);
        isStartTrain = false;
        isAnalysisData = false;
        isFirstStart = true;
        dialog.dismiss();
    }

    //下次训练
    private void nextTrain() {
        dialog.dismiss();
        frequencyCount = 0;
        residualTimes.setText("" + frequencyCount + "");//显示当前次数
        groupDuration = shrinkTime * 15 + 15 * 5;
        trainTime.setText(secondsToTimeString(groupDuration));
        countDown = 3;
        trainTip.setText("" + countDown + "");
        // The button stays disabled until the countdown starts the first contraction, so the user
        // cannot pause before animatorSet exists for this group.
        startTrain.setEnabled(false);
        trainTimer = new Timer();
        trainTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: 3 is shown, the first tick shows 2, the second shows 1, and the
                        // third tick reaches this branch; from then on each tick takes one second
                        // off groupDuration.
                        if (countDown == 1) {
                            // groupDuration is still at its full value only on the first tick in
                            // this branch, so the first contraction is started once.
                            if (groupDuration == (shrinkTime * 15 + 15 * 5)) {
                                trainTip.setText(R.string.take_up);
                                if (PreferenceUtil.getBoolean("SoundState", true)) {
                                    playSound(1);
                                }
                                // The shrink and sampling start only on API 21 and above, though
                                // the button is re-enabled in either case.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    scaleAnimator(1f, 0.5f, shrinkTime * 1000, true);//开始收缩动画
                                    isAnalysisData = true;
                                }
                                startTrain.setEnabled(true);
                            }
                            if (isStartCountDown) {
                                groupDuration = groupDuration - 1;
                                if (groupDuration >= 0) {
                                    trainTime.setText(secondsToTimeString(groupDuration));
                                }
                            }
                        } else {
                            countDown = countDown - 1;
                            trainTip.setText("" + countDown + "");
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * 一个组完成之后的提示
     */
    private void showTipOneBtnDialog(final String lable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new NormalDialog(StartKegel.this);
                dialog.isTitleShow(false)
                        .btnNum(1)
                        .cornerRadius(10)
                        .contentTextColor(getResources().getColor(R.color.colorDarkGrey))
                        .btnTextColor(getResources().getColor(R.color.colorDarkGrey))
                        .content(lable)
                        .contentGravity(Gravity.CENTER)
                        .btnTextSize(15.5f)
                        .widthScale(0.85f)
                        .btnText(getString(R.string.quxiao))
                        .show();
                // Touching outside the dialog does not close it, so it closes only through its
                // button or through nextTrain.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        stopTrain();
                    }
                });
            }
        });
    }

    /**
     * 全部组训练都完成了之后的提示
     */
    private void showTipDialog(final String lable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new NormalDialog(StartKegel.this);
                dialog.isTitleShow(false)
                        .cornerRadius(10)
                        .contentTextColor(getResources().getColor(R.color.colorDarkGrey))
                        .btnTextColor(getResources().getColor(R.color.colorDarkGrey),getResources().getColor(R.color.dialog_color))
                        .content(lable)
                        .contentGravity(Gravity.CENTER)
                        .btnTextSize(15.5f,15.5f)
                        .widthScale(0.85f)
                        .btnText(mStringBts)
                        .show();
                dialog.setCanceledOnTouchOutside(false);
                // The first listener goes with the first label and stops training; the second goes
                // with the second label and starts the next group.
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        stopTrain();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        nextTrain();
                    }
                });
            }
        });
    }

    /**
     * Splits whole seconds into zero-padded minutes and seconds, for example 195 gives "03:15".
     */
    public static String secondsToTimeString(int seconds) {//型如08:16
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Takes a View parameter as a click handler does, and runs the same toggle as the automatic
     * start in init.
     */
    public void startTrainTap(View view) {
        trainControl();
    }

    /**
     * Toggles between running and paused. Pausing freezes the animation, sampling and countdown,
     * cancels a pending auto start and sends {0,0}. Starting either runs the first countdown or
     * resumes the paused animation, and also starts a next group that was pending.
     */
    private void trainControl() {
        if (isStartTrain) {//如果训练进行中
            startTrain.setText(R.string.start_train);
            isStartTrain = false;
            isAnalysisData = false;
            animatorSet.pause();
            isStartCountDown = false;//暂停，禁止动画时间继续流动
            // Only cancelled, not set to null, so the resume branch can see that a next group was
            // due.
            if (trainAutoTimer != null) {
                trainAutoTimer.cancel();
            }
            byte[] stableMode = {0,0};
            BleManager.getInstance().write(
                    MuSeApplication.bleDevice,
                    "0000aaa0-0000-1000-8000-00805f9b34fb",
                    "0000aaa1-0000-1000-8000-00805f9b34fb",
                    stableMode,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            Log.e("ddd","发送数据成功");
                        }

                        @Override
                        public void onWriteFailure(final BleException exception) {
                        }
                    });
        } else {
            startTrain.setText(R.string.stop_train);
            isStartTrain = true;
            // The first start uses trainTimer for the same countdown and remaining-time logic as
            // nextTrain.
            if (isFirstStart) {//第一次开始训练
                isFirstStart = false;
                groupDuration = shrinkTime * 15 + 15 * 5;
                trainTime.setText(secondsToTimeString(groupDuration));
                countDown = 3;
                trainTip.setText("" + countDown + "");
                startTrain.setEnabled(false);
                trainTimer = new Timer();
                trainTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same three-tick countdown as in nextTrain: the contraction
                                // starts on the third tick, while groupDuration is still full.
                                if (countDown == 1) {
                                    if (groupDuration == (shrinkTime * 15 + 15 * 5)) {
                                        trainTip.setText(R.string.take_up);
                                        if (PreferenceUtil.getBoolean("SoundState", true)) {
                                            playSound(1);
                                        }
                                        if (Build.VERSION.SDK_INT >= 21) {
                                            scaleAnimator(1f, 0.5f, shrinkTime * 1000, true);//开始收缩动画
                                            isAnalysisData = true;
                                        }
                                        startTrain.setEnabled(true);
                                    }
                                    if (isStartCountDown) {
                                        groupDuration = groupDuration - 1;
                                        if (groupDuration >= 0) {
                                            trainTime.setText(secondsToTimeString(groupDuration));
                                        }
                                    }
                                } else {
                                    countDown = countDown - 1;
                                    trainTip.setText("" + countDown + "");
                                }
                            }
                        });
                    }
                }, 1000, 1000);
            } else {//继续训练
                // Sampling resumes only if the paused animation was a contraction; a relaxation
                // resumes without sampling.
                isAnalysisData = isShrinking;
                animatorSet.resume();
                isStartCountDown = true;
                // A reference that is still set means the pause fell between the end of a group
                // and its auto start, so the next group starts at once.
                if (trainAutoTimer != null) {
                    trainAutoTimer = null;
                    nextTrain();
                }
                byte[] stableMode = {0,0};
                BleManager.getInstance().write(
                        MuSeApplication.bleDevice,
                        "0000aaa0-0000-1000-8000-00805f9b34fb",
                        "0000aaa1-0000-1000-8000-00805f9b34fb",
                        stableMode,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                Log.e("ddd","发送数据成功");
                            }

                            @Override
                            public void onWriteFailure(final BleException exception) {
                            }
                        });
            }
        }
    }

    /**
     * Keeps the latest raw pressure from "PressureBroadcast" (0 if the extra is missing); the bar
     * shows the raw value and the text shows half of it, the same scale the data timer samples.
     */
    class LocalReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            tensionValue = intent.getIntExtra("PressureValue",0);
            pressureValue.setProgress(tensionValue);
            force_value.setText(tensionValue/2+"");
        }
    }

}
