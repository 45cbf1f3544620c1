/*
 * Lets the user pick a training level (1 primary, 2 intermediate, 3 advanced) and saves it as the
 * shared whichLevel preference that other screens read. On start it highlights the stored level.
 * Each tap handler restyles all three items so exactly one is highlighted, and updates the tip
 * text. Nothing is saved until startTrain, which may first reset the stored day count for the
 * chosen level and then closes the screen; closing any other way discards the selection.
 */
package com.ixvaren.everlasting_love.kegelexercise.exercise;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

public class Curriculum extends BaseActivity {

    private RelativeLayout primary_bg;
    private TextView primary;
    private RelativeLayout intermediate_bg;
    private TextView intermediate;
    private RelativeLayout advanced_bg;
    private TextView advanced;
    private TextView training_tip;

    /**
     * Level currently selected on screen. It starts at 0 and holds 1 to 3 once init or a tap
     * handler has run.
     */
    private int whichLevel;

    public void closeCurriculum(View view) {
        finish();
    }

    /**
     * Restyles all three items rather than only the previous one, because the previously
     * highlighted item is not tracked.
     */
    public void primaryTap(View view) {
        primary_bg.setBackground(getResources().getDrawable(R.drawable.train4_radius));
        primary.setTextColor(getResources().getColor(R.color.colorWhite));
        intermediate_bg.setBackground(getResources().getDrawable(R.drawable.curriculum_radius));
        intermediate.setTextColor(getResources().getColor(R.color.dialog_color));
        advanced_bg.setBackground(getResources().getDrawable(R.drawable.curriculum_radius));
        advanced.setTextColor(getResources().getColor(R.color.dialog_color));
        whichLevel = 1;
        training_tip.setText(getString(R.string.training_tip1));
    }

    public void intermediateTap(View view) {
        primary_bg.setBackground(getResources().getDrawable(R.drawable.curriculum_radius));
        primary.setTextColor(getResources().getColor(R.color.dialog_color));
        intermediate_bg.setBackground(getResources().getDrawable(R.drawable.train4_radius));
        intermediate.setTextColor(getResources().getColor(R.color.colorWhite));
        advanced_bg.setBackground(getResources().getDrawable(R.drawable.curriculum_radius));
        advanced.setTextColor(getResources().getColor(R.color.dialog_color));
        whichLevel = 2;
        training_tip.setText(getString(R.string.training_tip2));
    }

    public void advancedTap(View view) {
        primary_bg.setBackground(getResources().getDrawable(R.drawable.curriculum_radius));
        primary.setTextColor(getResources().getColor(R.color.dialog_color));
        intermediate_bg.setBackground(getResources().getDrawable(R.drawable.curriculum_radius));
        intermediate.setTextColor(getResources().getColor(R.color.dialog_color));
        advanced_bg.setBackground(getResources().getDrawable(R.drawable.train4_radius));
        advanced.setTextColor(getResources().getColor(R.color.colorWhite));
        whichLevel = 3;
        training_tip.setText(getString(R.string.training_tip3));
    }

    /**
     * Completed-day counts are stored under keys such as "2_Time". A count that has reached the
     * level's limit (14 for level 1, 21 for levels 2 and 3) is reset to 0 so the course starts
     * over. For example, choosing level 2 with "2_Time" at 21 stores 0, while a count of 20 is
     * kept.
     */
    public void startTrain(View view) {
        if (whichLevel != 1) {
            if (PreferenceUtil.getInt(whichLevel + "_Time", 0) >= 21) {
                PreferenceUtil.commitInt(whichLevel + "_Time", 0);
            }
        } else {
            if (PreferenceUtil.getInt(whichLevel + "_Time", 0) >= 14) {
                PreferenceUtil.commitInt(whichLevel + "_Time", 0);
            }
        }
        // Saved after the reset, so the exercise tab, which rereads whichLevel in onResume, shows
        // the new level and its count once this screen finishes.
        PreferenceUtil.commitInt("whichLevel", whichLevel);
        finish();
    }

    @Override
    protected void findView() {
        primary_bg = findViewById(R.id.primary_bg);
        primary = findViewById(R.id.primary);
        intermediate_bg = findViewById(R.id.intermediate_bg);
        intermediate = findViewById(R.id.intermediate);
        advanced_bg = findViewById(R.id.advanced_bg);
        advanced = findViewById(R.id.advanced);
        training_tip = findViewById(R.id.training_tip);
    }

    @Override
    protected int setViewId() {
        return R.layout.curriculum_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        ImmersionBar.with(this)
                .statusBarDarkFont(true)  //状态栏字体是深色
                .init();

        // Local copy of the saved level, defaulting to 1 when none is stored. It shadows the
        // field, so each case sets the field through this.whichLevel.
        int whichLevel = PreferenceUtil.getInt("whichLevel", 1);

        // Only the stored level's item is restyled here; the other two keep their layout styling.
        // A stored value outside 1 to 3 matches no case, which leaves the field at 0 and sets no
        // tip.
        switch (whichLevel) {
            case 1:
                primary_bg.setBackground(getResources().getDrawable(R.drawable.train4_radius));
                primary.setTextColor(getResources().getColor(R.color.colorWhite));
                this.whichLevel = 1;
                training_tip.setText(getString(R.string.training_tip1));
                break;
            case 2:
                intermediate_bg.setBackground(getResources().getDrawable(R.drawable.train4_radius));
                intermediate.setTextColor(getResources().getColor(R.color.colorWhite));
                this.whichLevel = 2;
                training_tip.setText(getString(R.string.training_tip2));
                break;
            case 3:
                advanced_bg.setBackground(getResources().getDrawable(R.drawable.train4_radius));
                advanced.setTextColor(getResources().getColor(R.color.colorWhite));
                this.whichLevel = 3;
                training_tip.setText(getString(R.string.training_tip3));
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {

    }
}
