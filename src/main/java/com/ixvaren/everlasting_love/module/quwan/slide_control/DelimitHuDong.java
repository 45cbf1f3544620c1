/*
 * A fragment form of the gear screen that relays each "DelimitValue" gear to a friend as a
 * Gson-built JSON message through MuSeApplication.mInstance.send, instead of driving a local
 * device. Each message carries the user id, the friend id as recipient, the nickname, the gear as
 * text in "data", and the mode "CustomControlPattern". When the fragment is hidden or its view is
 * destroyed, it sends "data" "0" with mode "RhythmPattern" and pauses the surface view. Becoming
 * visible resumes the view.
 */
package com.ixvaren.everlasting_love.module.quwan.slide_control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.util.HashMap;

public class DelimitHuDong extends BaseFragment {

    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;
    private HashMap<String, String> jsonMap;
    private String jsonStr;
    private MySurfaceView mGLSurfaceView;

    @Override
    protected void findView(View rootView) {
        mGLSurfaceView=rootView.findViewById(R.id.mGLSurfaceView);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        mGLSurfaceView.requestFocus();
        mGLSurfaceView.setFocusableInTouchMode(true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Half the screen height, whereas DelimitActivity passes the full height.
        mGLSurfaceView.setScreenSize(dm.widthPixels, dm.heightPixels / 2);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();

        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        intentFilter = new IntentFilter();
        intentFilter.addAction("DelimitValue");
        localReceiver = new LocalReceiver();
        // Unregistered in onDestroyView, so gears broadcast after that are not relayed.
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

    }

    @Override
    protected int setViewId() {
        return R.layout.delimit_hudong_layout;
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void loadData() {
        // Resumes the view only while this fragment is the visible page; a hidden page waits for
        // setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            mGLSurfaceView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        localBroadcastManager.unregisterReceiver(localReceiver);

            // Same message that setUserVisibleHint sends on hide, so leaving by either path sends
            // data "0" to the friend.
            jsonMap = new HashMap<>();
            jsonMap.put("maxhom","json");
            jsonMap.put("cmd","data");
            jsonMap.put("userid",PreferenceUtil.getString("userid",""));
            jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id",""));
            jsonMap.put("data","0");
            jsonMap.put("name",PreferenceUtil.getString("nickname",""));
            jsonMap.put("mode","RhythmPattern");
            jsonMap.put("deviceName", "");
            Gson gson = new Gson();
            jsonStr = gson.toJson(jsonMap);
            MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id",""), jsonStr);

        mGLSurfaceView.onPause();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips hints that arrive before the fragment is added, when findView may not have set
        // mGLSurfaceView yet.
        if (isAdded()) {
            if (!isVisibleToUser) {

                jsonMap = new HashMap<>();
                jsonMap.put("maxhom","json");
                jsonMap.put("cmd","data");
                jsonMap.put("userid",PreferenceUtil.getString("userid",""));
                jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id",""));
                jsonMap.put("data","0");
                jsonMap.put("name",PreferenceUtil.getString("nickname",""));
                jsonMap.put("mode","RhythmPattern");
                jsonMap.put("deviceName", "");
                Gson gson = new Gson();
                jsonStr = gson.toJson(jsonMap);
                MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id",""), jsonStr);

                mGLSurfaceView.onPause();
            } else {
                mGLSurfaceView.onResume();
            }
        }
    }

    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int NowGear = intent.getIntExtra("NowGear", -2);
            // Gear -1 is not relayed; a missing extra gives -2, which is relayed as "-2".
            if (NowGear != -1) {
                //每个档位的频率
                jsonMap = new HashMap<>();
                jsonMap.put("maxhom","json");
                jsonMap.put("cmd","data");
                jsonMap.put("userid",PreferenceUtil.getString("userid",""));
                jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id",""));
                // The gear goes out as text, so gear 3 becomes "3".
                jsonMap.put("data",NowGear+"");
                jsonMap.put("name",PreferenceUtil.getString("nickname",""));
                jsonMap.put("mode","CustomControlPattern");
                jsonMap.put("deviceName", "");
                Gson gson = new Gson();
                jsonStr = gson.toJson(jsonMap);
                MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id",""), jsonStr);
            }
        }
    }
}
