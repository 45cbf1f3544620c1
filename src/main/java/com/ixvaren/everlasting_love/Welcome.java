/*
 * Splash screen that picks the main screen or the login screen. init calls isLandOverdue, which
 * sets isOverdue from the stored user id and a server user-info request, and schedules a one-shot
 * Timer task for 3 seconds later. If the state is still unknown (-1) when the task runs, it goes
 * straight to login; otherwise it posts to welHandler, which opens MainActivity for 0 and login
 * for 1. A successful check also logs into Tencent IM, and a network or IM error goes to login at
 * once without waiting for the timer.
 */
package com.ixvaren.everlasting_love;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.tencent.GenerateTestUserSig;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.module.login.LandingActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动欢迎页：检查登录是否过期，然后进入主页或登录页
 */
public class Welcome extends BaseActivity {

    private LocalBroadcastManager localBroadcastManager;
    private Timer timer;
    /**
     * -1 means the check has not finished, 0 that the login is valid, and 1 that there is no user
     * id or the server rejected it. The request callbacks write it and the timer task reads it.
     */
    private int isOverdue=-1;

    @Override
    protected int setViewId() {
        return R.layout.welcome;
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(false).navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
        //获取本地广播管理器
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        //判断是否登录过期
        isLandOverdue();
        //定时器
        timer=new Timer();
        // Runs once, 3000 ms later, on the Timer's own thread rather than the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isOverdue==-1){
                    // A JSONException or a slow server leaves -1, so the user is sent to login
                    // straight from this thread.
                    toLogin();
                }else {
                    // Any other state is handed to the main thread through welHandler, and then
                    // the timer is dropped.
                    welHandler.sendEmptyMessage(1);
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }

            }
        },3000);


    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Created as a field while the activity is built on the main thread, so the no-argument
     * Handler binds to the main looper. It ignores msg.what and acts only on isOverdue.
     */
    Handler welHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isOverdue==1){
                toLogin();
            }else {
                Intent intent = new Intent(Welcome.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

        }

    };


    private void isLandOverdue(){
        // With no stored user id, the login counts as expired without any request, and the timer
        // then routes to login.
        if (PreferenceUtil.getString("userid","").equals("")){
            isOverdue=1;
            return;
        }
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=getUserInfo&id="+PreferenceUtil.getString("userid",""),true,new HttpRequestUtil.ResponseListener() {
            @Override
            public void returnException(Exception exception, String exceptionMsg) {
                Toast.makeText(Welcome.this,getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                // A network failure goes to login at once, without waiting for the timer.
                toLogin();
            }

            @Override
            public void getResponseData(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    boolean temp=jsonObject.getJSONObject("response").getBoolean("result");
                    if (temp){
                        // The session is marked valid before the IM login finishes, so the timer
                        // may open MainActivity while the IM login is still pending.
                        isOverdue=0;
                        //登录腾讯 im
                        String userId = PreferenceUtil.getString("userid", "");
                        // genTestUserSig builds the IM signature from the stored user id.
                        String userSig = GenerateTestUserSig.genTestUserSig(userId);
                        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                V2TIMUserFullInfo v2TIMUserFullInfo=new V2TIMUserFullInfo();
                                v2TIMUserFullInfo.setAllowType(1);
                                // The broadcast below is sent right after this request is issued,
                                // not after it completes.
                                V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(int code, String desc) {

                                    }
                                });
                                // The local "webSocketConnect" broadcast goes out only after a
                                // successful IM login.
                                Intent intent = new Intent("webSocketConnect");
                                localBroadcastManager.sendBroadcast(intent);
                            }

                            @Override
                            public void onError(int code, String desc) {
                                Toast.makeText(Welcome.this,R.string.network_error,Toast.LENGTH_SHORT).show();
                                // An IM login failure sends the user to login even though the
                                // server check passed.
                                toLogin();
                            }
                        });
                    }else {
                        // A false result marks the login as expired, and the timer then routes to
                        // login.
                        isOverdue=1;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void toLogin(){
        // Called from the timer thread, from network and IM callbacks and from welHandler; it
        // opens LandingActivity and closes the splash.
        Intent intent=new Intent(Welcome.this,LandingActivity.class);
        startActivity(intent);
       finish();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending timer so its task cannot navigate after the splash is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
