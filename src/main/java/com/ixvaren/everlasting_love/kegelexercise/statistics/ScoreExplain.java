/*
 * Displays three score strings that the caller passes in intent extras, and closes when asked. The
 * values are shown as given, with no parsing or checks.
 */
package com.ixvaren.everlasting_love.kegelexercise.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;

public class ScoreExplain extends BaseActivity {
    private TextView tightnessScore, durabilityScore, strengthScore;

    @Override
    protected int setViewId() {
        return R.layout.score_layout;
    }

    @Override
    protected void findView() {
        tightnessScore = findViewById(R.id.tightnessScore);
        durabilityScore = findViewById(R.id.durabilityScore);
        strengthScore = findViewById(R.id.strengthScore);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Sets dark status bar text before showing the scores. A missing extra gives null, which
        // setText shows as empty text.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        Intent intent = getIntent();
        tightnessScore.setText(intent.getStringExtra("bestTightnessScore"));
        durabilityScore.setText(intent.getStringExtra("bestDurabilityScore"));
        // The extra named "bestTensionScore" fills the view named strengthScore here.
        strengthScore.setText(intent.getStringExtra("bestTensionScore"));
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * Its public signature taking a View fits the android:onClick layout attribute; it only
     * finishes the activity.
     */
    public void closeScoreExplain(View view) {
        finish();
    }
}
