/*
 * Shows the current level's title and completed-day count, the sound setting and the device
 * connection icon, and opens the guide, curriculum and training screens. Level and count come from
 * preferences written elsewhere, such as Curriculum. They are reread in onResume so they are
 * current whenever the tab returns to the foreground. Connection changes arrive as local
 * broadcasts with action Kegel_Ble_State. The receiver is registered in init and unregistered in
 * onDestroyView, so it updates the icon only while the view exists.
 */
package com.ixvaren.everlasting_love.kegelexercise.exercise;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvaren.everlasting_love.Function;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.utils.ButtonUtils;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

public class Exercise extends BaseFragment {

    private LinearLayout exit_exercise;
    private LinearLayout guideTap;
    private LinearLayout soundSwitch;
    private ImageButton soundImage;
    private Button startTrain;
    private TextView trainTip;
    private TextView curriculum_btn;
    private ImageButton connect_btn;
    private TextView exercise_title;

    /**
     * Completed-day count for the saved level, reloaded in each onResume.
     */
    private int trainDays = 0;
    private LocalReceiver localReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;

    /**
     * A non-static inner class, which is what lets it update connect_btn of the enclosing
     * fragment.
     */
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The value is -1 when the extra is missing. That value, like any other not handled
            // below, matches no case and leaves the icon unchanged.
            int flag = intent.getIntExtra("Kegel_Ble_Tag", -1);
            // 2: 设备已连接, 1: 设备已断开
            switch (flag) {
                case 2:
                    connect_btn.setImageResource(R.mipmap.device_master);
                    break;

                case 1:
                    connect_btn.setImageResource(R.mipmap.device_disconnected);
                    break;
            }
        }
    }

    @Override
    protected void findView(View view) {
        exit_exercise = view.findViewById(R.id.exit_exercise);
        guideTap = view.findViewById(R.id.guideTap);
        soundSwitch = view.findViewById(R.id.soundSwitch);
        soundImage = view.findViewById(R.id.soundImage);
        startTrain = view.findViewById(R.id.startTrain);
        trainTip = view.findViewById(R.id.trainTip);
        curriculum_btn = view.findViewById(R.id.curriculum_btn);
        connect_btn = view.findViewById(R.id.connect_btn);
        exercise_title = view.findViewById(R.id.exercise_title);
    }

    @Override
    protected int setViewId() {
        return R.layout.exercise_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        intentFilter = new IntentFilter();
        intentFilter.addAction("Kegel_Ble_State");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        // Sets the starting icon from the current bleDevice, because the receiver only hears
        // changes broadcast after it is registered.
        if (MuSeApplication.bleDevice != null) {
            connect_btn.setImageResource(R.mipmap.device_master);
        } else {
            connect_btn.setImageResource(R.mipmap.device_disconnected);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {

        exit_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when isFastClick() returns true. It opens the Function screen and
                // finishes the host activity, so Back does not come back here.
                if (ButtonUtils.isFastClick()) {
                    Intent intent = new Intent(getContext(), Function.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });

        guideTap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IntroductoryGuide.class);
                startActivity(intent);
            }
        });

        soundSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored sound flag, which defaults to true, and swaps the icon to
                // match. The new value is committed at once.
                boolean soundState = PreferenceUtil.getBoolean("SoundState", true);
                if (soundState) {
                    soundImage.setImageResource(R.mipmap.sounddisable);
                    PreferenceUtil.commitBoolean("SoundState", false);
                } else {
                    soundImage.setImageResource(R.mipmap.soundenable);
                    PreferenceUtil.commitBoolean("SoundState", true);
                }
            }
        });

        startTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtils.isFastClick()) {
                    Intent intent = new Intent(getActivity(), StartKegel.class);
                    startActivity(intent);
                }
            }
        });

        curriculum_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtils.isFastClick()) {
                    Intent intent = new Intent(getContext(), Curriculum.class);
                    startActivity(intent);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();

        // Reads the saved level first, then the day count under the key built from it. With level
        // 2 stored, this reads "2_Time", defaulting to 0.
        trainDays = PreferenceUtil.getInt(PreferenceUtil.getInt("whichLevel", 1) + "_Time", 0);

        // The title and tip follow the saved level. The tip joins complete_tip, the day count and
        // the level's own tip, so level 2 with a count of 5 shows complete_tip + "5" +
        // intermediate_tip. A level outside 1 to 3 leaves both texts as they were.
        switch (PreferenceUtil.getInt("whichLevel", 1)) {
            case 1:
                exercise_title.setText(R.string.primary_train);
                trainTip.setText(getString(R.string.complete_tip) + trainDays + getString(R.string.primary_tip));
                break;
            case 2:
                exercise_title.setText(R.string.intermediate_train);
                trainTip.setText(getString(R.string.complete_tip) + trainDays + getString(R.string.intermediate_tip));
                break;
            case 3:
                exercise_title.setText(R.string.advanced_train);
                trainTip.setText(getString(R.string.complete_tip) + trainDays + getString(R.string.advanced_tip));
                break;
        }

        // Restores the sound icon from the stored flag, so the icon matches the setting after
        // returning from other screens.
        boolean soundState = PreferenceUtil.getBoolean("SoundState", true);
        if (!soundState) {
            soundImage.setImageResource(R.mipmap.sounddisable);
        } else {
            soundImage.setImageResource(R.mipmap.soundenable);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in init. Without it, the receiver would keep a reference to
        // this fragment's views after they are gone.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }
}
