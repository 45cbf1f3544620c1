/*
 * Shows the activity_instructions2 layout with light status bar text and closes through
 * closeInstructions; it loads no data and binds no views.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;

public class InstructionsActivity2 extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    /**
     * Takes a View so it can act as a click handler; it simply finishes the activity.
     */
    public void closeInstructions(View view) {
        finish();
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_instructions2;
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {

    }
}
