/*
 * Settings menu whose tap handlers each start one screen, and closeSetting finishes it; all
 * screens are reached through onClick methods, so findView and initEvents stay empty.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;

/**
 * Settings page opened from MineFragment: the server blacklist, the product instructions and
 * about us.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int setViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void loadData() {
    }

    public void closeSetting(View view) {
        finish();
    }

    public void blacklistTap(View view) {
        startActivity(new Intent(this, BlacklistActivity.class));
    }

    public void instructionsTap(View view) {
        // Opens InstructionsActivity2, not the InstructionsActivity defined in this package.
        startActivity(new Intent(this, InstructionsActivity2.class));
    }

    public void aboutUsTap(View view) {
        startActivity(new Intent(this, AboutUsActivity.class));
    }
}
