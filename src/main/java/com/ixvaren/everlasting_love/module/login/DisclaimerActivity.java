/*
 * Shows the disclaimer and stores the answer in the shared flag MuSeApplication.isDisclaimer,
 * which BindAccountActivity reads on resume and before binding. Agreeing sets the flag to true and
 * refusing sets it to false. Closing leaves it unchanged, and every action finishes the screen.
 */
package com.ixvaren.everlasting_love.module.login;

import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;

public class DisclaimerActivity extends BaseActivity {
    @Override
    protected int setViewId() {
        return R.layout.activity_disclaimer;
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {

    }

    public void closeDisclaimer(View view) {
        finish();
    }

    public void refuse(View view) {
        MuSeApplication.isDisclaimer = false;
        finish();
    }

    public void agree(View view) {
        MuSeApplication.isDisclaimer = true;
        finish();
    }
}
