/*
 * Template base for activities. onCreate sets the layout from setViewId and requests a translucent
 * status bar. It then calls findView, init, initEvents and loadData in that fixed order, so each
 * step can rely on the earlier ones; for example, views are bound before init uses them.
 * Permission results are also forwarded to EasyPermissions.
 */
package com.ixvaren.everlasting_love.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setViewId());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        findView();
        init(savedInstanceState);
        initEvents();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    protected abstract int setViewId();

    protected abstract void findView();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initEvents();

    protected abstract void loadData();


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions pass the outcome on to this activity's permission
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
