/*
 * Runs the sign-up screen: the user enters a phone number or email, a nickname, a password and, in
 * simplified Chinese mode, a verification code, then requests a code and submits the registration
 * as HTTP GET requests. Requesting a code starts a Timer whose background ticks are posted to
 * timerHandler, which counts the button text down and re-enables the button; a network failure or
 * onDestroy ends the countdown early. Registration is sent only after the disclaimer toggle has
 * set isSelect. On a successful reply the session fields are saved to preferences, an IM SDK login
 * is started, local broadcasts are sent and MainActivity replaces this screen. A global layout
 * listener and a touch override clear input focus when the keyboard closes or the user taps
 * outside a field.
 */
package com.ixvaren.everlasting_love.module.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.ixvaren.everlasting_love.MainActivity;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.tencent.GenerateTestUserSig;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.MyEditText;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.common.utils.ToastUtil;
import com.ixvaren.everlasting_love.module.mine.InstructionsActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    private MyEditText phoneNumber;     //手机号码
    private MyEditText nickName;        //昵称
    private MyEditText password;        //登录密码
    private MyEditText verificationCode;//验证码
    private RelativeLayout activityRootView;//根布局
    private View mChildOfContent;       //activity总布局
    /**
     * Starts at 0, so the first layout pass always counts as a height change and is processed.
     */
    private int usableHeightPrevious = 0;   //上一次视图高度
    private TextView verificationButton;   //验证码按钮
    private Button registerBtn;          //注册按钮
    private ImageView relief;           //免责声明
    private View VerificationLine;
    private RelativeLayout verificationView;
    /**
     * Seconds left in the countdown; set to 60 on each code request and decreased once per tick on
     * the main thread.
     */
    private int second;

    /**
     * A new Timer is created for each code request; any previous one is cancelled first, and
     * onDestroy cancels the current one.
     */
    private Timer timer;
    private String verificationUrl = "";//验证码请求地址
    private String registerUrl = "";    //注册请求地址
    private  LocalBroadcastManager localBroadcastManager;

    /**
     * Built during activity construction, so it handles messages on the main thread, where view
     * updates are allowed. Each what == 1 tick shows the current value and then decrements it.
     * Trace: the first tick shows 60 and the 61st shows 0; second then becomes -1 and the button
     * is reset, so it stays disabled for about 61 seconds.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                verificationButton.setText(getString(R.string.has_been_sent) + "(" + second + ")");
                second--;//让秒数减1秒
                if (second < 0) {//当剩余时间为-1时，将“再次发送验证码”字样变回来
                    resetVerificationButton();
                }
            }
        }
    };

    /** The countdown is over: the button asks for a code again and the timer stops. */
    private void resetVerificationButton() {
        verificationButton.setEnabled(true);
        verificationButton.setTextColor(getResources().getColor(R.color.colorBlue));
        verificationButton.setText(getString(R.string.getVerificationCode));
        timer.cancel();//然后关闭计时器
    }

    /**
     * Disclaimer acceptance, flipped by toDisclaimer; registeredUserTap refuses to submit while it
     * is false.
     */
    boolean isSelect = false;


    @Override
    protected int setViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void findView() {
        phoneNumber = (MyEditText) findViewById(R.id.phoneNumber);
        nickName = (MyEditText) findViewById(R.id.nickName);
        password = (MyEditText) findViewById(R.id.password);
        verificationCode = (MyEditText) findViewById(R.id.verificationCode);
        activityRootView = (RelativeLayout) findViewById(R.id.register_main_layout);
        verificationButton = (TextView)findViewById(R.id.verificationButton);
        registerBtn = (Button)findViewById(R.id.registerBtn);
        relief = (ImageView)findViewById(R.id.relief);
        VerificationLine=findViewById(R.id.VerificationLine);
        verificationView = (RelativeLayout)findViewById(R.id.verificationView);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)   //状态栏字体为亮色
                .init();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Outside simplified Chinese mode the code input and its divider are hidden;
        // registeredUserTap then skips the code check and always uses the email endpoint.
        if (!MuSeApplication.isSimplifiedChinese){
            verificationView.setVisibility(View.GONE);
            VerificationLine.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initEvents() {

        phoneNumber.setOnImputCompleteListener(() -> {
        });
        nickName.setOnImputCompleteListener(() -> {
        });

        password.setOnImputCompleteListener(() -> {
        });

        verificationCode.setOnImputCompleteListener(() -> {
        });


        /**
         * 监听键盘弹出
         */
        mChildOfContent = activityRootView.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> possiblyResizeChildOfContent()
        );
    }

    @Override
    protected void loadData() {

    }


    /**
     * 键盘高度变化监听
     */
    private void possiblyResizeChildOfContent() {
        // Compared with the previous height so that repeated layout passes at an unchanged height
        // do nothing.
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // The keyboard counts as open when it covers more than a quarter of the root height.
            // Example: root 2000 px, visible 1200 px, difference 800 > 500, so it is treated as
            // open; a difference of 100 is treated as closed.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {//键盘弹出
                Log.e("键盘弹出", "ddd");
            } else {//键盘隐藏
                // When the keyboard closes, focus is dropped from all four inputs so no field
                // keeps a cursor without a keyboard.
                phoneNumber.clearFocus();
                nickName.clearFocus();
                password.clearFocus();
                verificationCode.clearFocus();
            }
            mChildOfContent.requestLayout();//请求重新布局
            // Stored after handling so the next pass compares against this height.
            usableHeightPrevious = usableHeightNow;
        }
    }


    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible display frame excludes screen area covered by the soft keyboard, so this
        // height shrinks when the keyboard opens.
        return (r.bottom - r.top);//可见区域高度-像素
    }

    /* 点击空白区域  editText 失去焦点并隐藏键盘*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only the start of a touch is checked, so one gesture triggers at most one hide.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean hideInputResult = isShouldHideInput(v, event);
            Log.v("hideInputResult","zzz-->>"+hideInputResult);
            if (hideInputResult) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (v != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }
            }
        }
        // The event is always passed on, so the tap still reaches the view that was touched.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the raw touch point lies outside
     * its bounds. The comparisons are strict, so a touch exactly on an edge counts as outside.
     * Example: a field at left 100 with width 300 gives right 400; a touch at x 250 inside its
     * vertical span returns false and keeps the keyboard.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            Log.v("leftTop[]","zz--left:"+left+"--top:"+top+"--bottom:"+bottom+"--right:"+right);
            Log.v("event","zz--getX():"+event.getRawX()+"--getY():"+event.getRawY());
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // 焦点不是EditText则忽略
        return false;
    }


    /**
     * 获取验证码
     */
    public void verificationTap(View view){
        // An empty input stops the request before the timer starts or the button is disabled.
        if (TextUtils.isEmpty(phoneNumber.getText().toString())){
            Toast.makeText(this,R.string.phone_error2,Toast.LENGTH_SHORT).show();
            return;
        }
        //判断是邮箱还是手机号
        if (phoneNumber.getText().toString().contains("@")){    //邮箱验证码
            verificationUrl = "/index.php?g=App&m=Diyapp&a=sendMailNew&email="+Uri.encode(phoneNumber.getText().toString());
        }else {//手机验证码
            // Phone codes are only requested when systemLang is "zh"; otherwise a tip is shown and
            // the method returns before the countdown begins.
            if (!MuSeApplication.systemLang.equals("zh")){
                ToastUtil.toastLongMessage(this,getResources().getString(R.string.email_tip));
                return;
            }
            verificationUrl = "/index.php?g=App&m=Diyapp&a=getYanZhengCode&telNum="+Uri.encode(phoneNumber.getText().toString())+"&isfindPw=";
        }
        // Cancelling first keeps repeated taps from leaving two timers sending ticks.
        if(timer!=null){
            timer.cancel();//关闭计时器
        }
        verificationButton.setEnabled(false);
        verificationButton.setTextColor(getResources().getColor(R.color.xian_color));
        second = 60;
        //开启计时器
        timer = new Timer();
        // The first tick comes after 1000 ms, then one every 1000 ms. run executes on the Timer's
        // thread, so it only posts a message and leaves view updates to timerHandler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerHandler.sendEmptyMessage(1);
            }
        }, 1000, 1000);
        //发送验证码
        HttpRequestUtil.httpGetRequest(verificationUrl, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    // The reply is expected as {"response": {"result": bool, "msg": string}}. A
                    // false result shows the server message, but the countdown keeps running.
                    JSONObject object = new JSONObject(response);
                    JSONObject object1 = object.getJSONObject("response");
                    Boolean result = object1.getBoolean("result");
                    String msg = object1.getString("msg");
                    if (!result){
                        ToastUtil.toastLongMessage(msg);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.toastLongMessage(getString(R.string.network_error));
                }
            }

            @Override
            public void returnException(Exception exception, String responseBody) {
                // Pending ticks are dropped before the reset, so the button goes back to its idle
                // state at once after a failed request.
                timerHandler.removeMessages(1);
                resetVerificationButton();
                ToastUtil.toastLongMessage(getString(R.string.network_error));
            }
        });

    }


    /**
     * 用户注册
     */
    public void registeredUserTap(View view){
        // Checks run in order: disclaimer, nickname, phone or email, password, then the code; the
        // first failure shows its toast and returns.
        if (isSelect){
            if (TextUtils.isEmpty(nickName.getText().toString())) {
                Toast.makeText(this, R.string.nick_name_error, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(phoneNumber.getText().toString())) {
                Toast.makeText(this, R.string.phone_error2, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(password.getText().toString())) {
                Toast.makeText(this, R.string.password_error, Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // The verification code is required only in simplified Chinese mode, where its
                // input is visible.
                if (MuSeApplication.isSimplifiedChinese){
                    if (TextUtils.isEmpty(verificationCode.getText().toString())) {
                        Toast.makeText(this, R.string.verification_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //判断是邮箱还是手机号
                    if (phoneNumber.getText().toString().contains("@")){    //邮箱注册
                        // Each value is URL-encoded as UTF-8 before it is placed in the query
                        // string, so characters such as "@", "&" or spaces do not split
                        // parameters.
                        registerUrl="/index.php?g=App&m=Diyapp&a=registerEmail&password="+URLEncoder.encode(password.getText().toString(),"utf-8")+"&nickname="+
                                URLEncoder.encode(nickName.getText().toString(),"utf-8")+
                                "&email="+URLEncoder.encode(phoneNumber.getText().toString(),"utf-8")+"&yzm="+URLEncoder.encode(verificationCode.getText().toString(),"utf-8")+"&isyzm=1";
                    }else {     //手机号注册
                        registerUrl="/index.php?g=App&m=Diyapp&a=register&password="+URLEncoder.encode(password.getText().toString(),"utf-8")+"&nickname="+
                                URLEncoder.encode(nickName.getText().toString(),"utf-8")+
                                "&tel="+URLEncoder.encode(phoneNumber.getText().toString(),"utf-8")+"&yzm="+URLEncoder.encode(verificationCode.getText().toString(),"utf-8")+"&isyzm=1";
                    }
                }else {
                    // Outside simplified Chinese mode the email endpoint is used for any input,
                    // and the code field's text is still sent as yzm.
                    registerUrl="/index.php?g=App&m=Diyapp&a=registerEmail&password="+URLEncoder.encode(password.getText().toString(),"utf-8")+"&nickname="+
                            URLEncoder.encode(nickName.getText().toString(),"utf-8")+
                            "&email="+URLEncoder.encode(phoneNumber.getText().toString(),"utf-8")+"&yzm="+URLEncoder.encode(verificationCode.getText().toString(),"utf-8")+"&isyzm=1";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Disabled until a reply arrives to block double submission; both callbacks enable it
            // again.
            registerBtn.setEnabled(false);
            HttpRequestUtil.httpGetRequest(registerUrl, new HttpRequestUtil.ResponseListener() {
                @Override
                public void getResponseData(String response) {
                    try {
                        registerBtn.setEnabled(true);
                        JSONObject object = new JSONObject(response);
                        JSONObject object1 = object.getJSONObject("response");
                        Boolean result = object1.getBoolean("result");
                        String msg = object1.getString("msg");
                        if (!result) {
                            Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        PreferenceUtil.commitString("phone_number", phoneNumber.getText().toString());
                        Toast.makeText(RegisterActivity.this, R.string.register_success, Toast.LENGTH_SHORT).show();
                        // The userid from the reply's data object is used to generate a user
                        // signature for the IM login. That login runs asynchronously, and the
                        // steps below go ahead without waiting for its result.
                        String userid = object.getJSONObject("data").getString("userid");
                        String userSig = GenerateTestUserSig.genTestUserSig(userid);
                        V2TIMManager.getInstance().login(userid, userSig, new V2TIMCallback() {
                            @Override
                            public void onError(int code, String desc) {   //desc 错误描述
                            }

                            @Override
                            public void onSuccess() {
                                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                                // The allow type is applied only after the IM login succeeds; both
                                // result callbacks of this update are empty.
                                info.setAllowType(1);
                                V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
                                    @Override
                                    public void onError(int code, String desc) {

                                    }

                                    @Override
                                    public void onSuccess() {

                                    }
                                });
                            }
                        });
                        // The session fields from data are saved so that other screens see a
                        // logged-in, non-visitor user.
                        MuSeApplication.isVisitorsLogin = false;
                        JSONObject data = object.getJSONObject("data");
                        PreferenceUtil.commitString("userid",userid);
                        PreferenceUtil.commitString("sessionid",data.getString("sessionid"));
                        PreferenceUtil.commitString("nickname",data.getString("nickname"));
                        PreferenceUtil.commitString("phone_number",phoneNumber.getText().toString());
                        // Sent over the app-local broadcast manager, so only receivers registered
                        // in this process get the signal to open the socket connection.
                        Intent intent = new Intent("webSocketConnect");
                        localBroadcastManager.sendBroadcast(intent);
                        // The device list update is broadcast only when MainActivity.activity is
                        // set, meaning a main screen already exists to refresh.
                        if (MainActivity.activity!=null){   //更新首页数据
                            Intent intent1 = new Intent("updateDeviceList");
                            localBroadcastManager.sendBroadcast(intent1);
                        }
                        Intent intent1 = new Intent(RegisterActivity.this, MainActivity.class);
                        // MainActivity is started as a new task and this screen is finished, so
                        // Back does not return to the form.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(RegisterActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void returnException(Exception exception, String responseBody) {
                    registerBtn.setEnabled(true);
                    Toast.makeText(RegisterActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            Toast.makeText(this, R.string.disclaimerTip, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 用户注册返回
     */
    public void registerBackTap(View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks once the screen is gone, so timerHandler does not keep updating a destroyed
        // view.
        if(timer!=null){
            timer.cancel();//关闭计时器
        }
    }

    /**
     * 是否同意免责声明
     */
    public void toDisclaimer(View view) {
            // Each tap flips the acceptance flag and switches the icon between its selected and
            // unselected images.
            isSelect = !isSelect;

            if (isSelect) {
                relief.setImageResource(R.mipmap.relief_h);
            } else {
                relief.setImageResource(R.mipmap.relief_n);
            }

    }

    /**
     * 使用条款
     */
    public void termsConditionsTap(View view){
        // Opens InstructionsActivity with the page address and a localized title passed as "url"
        // and "title" extras.
        Intent intent = new Intent(this, InstructionsActivity.class);
        intent.putExtra("url", "https://www.vendor.example/static/everlasting_love_terms_conditions_en.html");
        intent.putExtra("title", getString(R.string.user_agreement));
        startActivity(intent);
    }

    /**
     * 隐私政策
     */
    public void privacyPolicyTap(View view){
        // Same as the terms screen, but with the privacy policy page and its title.
        Intent intent = new Intent(this, InstructionsActivity.class);
        intent.putExtra("url", "https://www.vendor.example/static/everlasting_love_privacy_policy_en.html");
        intent.putExtra("title", getString(R.string.privacy_policy2));
        startActivity(intent);
    }


}
