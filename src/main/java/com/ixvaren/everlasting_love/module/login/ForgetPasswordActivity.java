/*
 * Resets a password by phone number or email. The first field takes either, and a "@" in it sends
 * both requests to the email endpoints. verificationTap requests a code and runs a 60-second
 * countdown: a Timer posts ticks to timerHandler on the main thread until resetVerificationButton
 * stops it. confirmReviseTap checks the fields in order, sends the new password with the code, and
 * closes the screen on success. The layout listener and touch dispatch drop focus and hide the
 * keyboard when it closes or a tap lands outside the focused field.
 */
package com.ixvaren.everlasting_love.module.login;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.MyEditText;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {
    private RelativeLayout activityRootView;
    private View mChildOfContent;
    private int usableHeightPrevious = 0;
    /**
     * phoneNumber holds either a phone number or an email address; a "@" in the text decides
     * which.
     */
    private MyEditText phoneNumber,newPassword,confirmPassword,verificationCode;
    private TextView verificationButton;
    private Timer timer;
    /**
     * Seconds left in the code countdown, reset to 60 on each request.
     */
    private int second;
    private Button confirmRevise;
    /**
     * Both request paths are rebuilt from the current field values on each tap.
     */
    private String verificationUrl = "";
    private String forgetPasswordUrl = "";

    @Override
    protected int setViewId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void findView() {
        phoneNumber = findViewById(R.id.phoneNumber);
        newPassword = findViewById(R.id.newPassword);
        confirmPassword = findViewById(R.id.confirmPassword);
        verificationCode = findViewById(R.id.verificationCode);
        activityRootView = findViewById(R.id.forget_password_main_layout);
        verificationButton = findViewById(R.id.verificationButton);
        confirmRevise = findViewById(R.id.confirmRevise);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // Fills in the number saved by the last successful login or bind.
        if(PreferenceUtil.getString("phone_number","")!="")
        {
            phoneNumber.setText(PreferenceUtil.getString("phone_number",""));
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {
        phoneNumber.setOnImputCompleteListener(() -> {

        });
        newPassword.setOnImputCompleteListener(() -> {

        });
        confirmPassword.setOnImputCompleteListener(() -> {

        });
        verificationCode.setOnImputCompleteListener(() -> {

        });
        // mChildOfContent must be set before the listener fires, because the height helpers read
        // it.
        mChildOfContent = activityRootView.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> possiblyResizeChildOfContent());
    }

    /**
     * Acts only when the visible height changed. A loss of more than a quarter of the root height
     * means the keyboard is up; otherwise all four fields lose focus. Example: root 1600 and
     * visible 1500 gives a difference of 100, below 400, so focus is cleared.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                Log.e("键盘弹出","ddd");
            } else {
                phoneNumber.clearFocus();
                newPassword.clearFocus();
                confirmPassword.clearFocus();
                verificationCode.clearFocus();
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Height in pixels of the window area not covered by system bars or the keyboard.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside the focused text field, focus is dropped and the keyboard
        // hidden; super still dispatches the event afterwards.
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = ForgetPasswordActivity.this.getCurrentFocus();
            boolean hideInputResult = isShouldHideInput(v, ev);
            Log.v("hideInputResult","zzz-->>"+hideInputResult);
            if(hideInputResult)
            {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if(v != null && imm.isActive())
                {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Returns true only for an EditText when the touch lies outside its box. The comparisons are
     * strict, so a touch on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0,0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            Log.v("leftTop[]","zz--left:"+left+"--top:"+top+"--bottom:"+bottom+"--right:"+right);
            Log.v("event","zz--getX():"+event.getRawX()+"--getY():"+event.getRawY());
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Rejects an empty field, then chooses the email or SMS code endpoint. It starts the countdown
     * before the reply arrives. A transport failure stops the countdown; a server refusal only
     * shows its message.
     */
    public void verificationTap(View view) {
        if(TextUtils.isEmpty(phoneNumber.getText().toString()))
        {
            Toast.makeText(ForgetPasswordActivity.this, R.string.phone_error2, Toast.LENGTH_SHORT).show();
            return;
        }
        if(phoneNumber.getText().toString().contains("@"))
        {
            verificationUrl = "/index.php?g=App&m=Diyapp&a=sendMailNew&email="+encodeParam(phoneNumber.getText().toString());
        }else
        {
            // The SMS request always sends isfindPw=1 and lang=zh.
            verificationUrl = "/index.php?g=App&m=Diyapp&a=getYanZhengCode&telNum="+encodeParam(phoneNumber.getText().toString())+"&isfindPw=1&lang=zh";
        }
        // Any earlier timer is cancelled so that only one timer drives second.
        if(timer!=null)
        {
            timer.cancel();
        }
        verificationButton.setEnabled(false);
        verificationButton.setTextColor(getResources().getColor(R.color.xian_color));
        second = 60;
        timer=new Timer();
        // First tick after one second, then one every second.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                timerHandler.sendEmptyMessage(1);
            }
        },1000,1000);
        HttpRequestUtil.httpGetRequest(verificationUrl, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject responseObj = jsonObj.getJSONObject("response");
                    Boolean resultBoolean = responseObj.getBoolean("result");
                    String resultMsg = responseObj.getString("msg");
                    if(resultBoolean)
                    {

                    }else
                    {
                        Toast.makeText(ForgetPasswordActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ForgetPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void returnException(Exception e, String errorType) {
                // Pending ticks are removed first so that a queued message cannot overwrite the
                // reset label.
                timerHandler.removeMessages(1);
                resetVerificationButton();
                Toast.makeText(ForgetPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Bound to the creating thread's looper, so Timer ticks update the button there. With second
     * at 60, the tick at 61 s shows 0, drops second to -1 and resets.
     */
    Handler timerHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1)
            {
                verificationButton.setText(getString(R.string.has_been_sent)+"("+second+")");
                second--;
                if(second<0)
                {
                    resetVerificationButton();
                }
            }
        }
    };

    /** The countdown is over: the button asks for a code again and the timer stops. */
    private void resetVerificationButton()
    {
        // Also called when the code request fails, so the user can ask again at once.
        verificationButton.setEnabled(true);
        verificationButton.setTextColor(getResources().getColor(R.color.colorBlue));
        verificationButton.setText(getString(R.string.getVerificationCode));
        timer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from reaching timerHandler after the screen is gone.
        super.onDestroy();
        if(timer!=null)
        {
            timer.cancel();
        }
    }

    /**
     * Checks run in order and stop at the first problem: account, new password, confirmation, a
     * match between the two, then code. The button is disabled while the request is in flight and
     * enabled again on any reply or failure.
     */
    public void confirmReviseTap(View view) {
        if(TextUtils.isEmpty(phoneNumber.getText().toString()))
        {
            Toast.makeText(ForgetPasswordActivity.this, R.string.phone_error2, Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(newPassword.getText().toString()))
        {
            Toast.makeText(ForgetPasswordActivity.this, R.string.new_password_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(confirmPassword.getText().toString()))
        {
            Toast.makeText(ForgetPasswordActivity.this, R.string.confirm_password_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if(!confirmPassword.getText().toString().equals(newPassword.getText().toString()))
        {
            Toast.makeText(ForgetPasswordActivity.this, R.string.password_confirm_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(verificationCode.getText().toString()))
        {
            Toast.makeText(ForgetPasswordActivity.this, R.string.verification_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The same "@" test as verificationTap picks the endpoint, so the code and the reset go
        // through the same channel.
        if(phoneNumber.getText().toString().contains("@"))
        {
            forgetPasswordUrl = "/index.php?g=App&m=Diyapp&a=setPasswordByEmail&email="+encodeParam(phoneNumber.getText().toString())+"&password="+encodeParam(newPassword.getText().toString())+"&yzm="+encodeParam(verificationCode.getText().toString())+"&isyzm=1";
        }else
        {
            forgetPasswordUrl = "/index.php?g=App&m=Diyapp&a=setPasswordByTel&telNum="+encodeParam(phoneNumber.getText().toString())+"&password="+encodeParam(newPassword.getText().toString())+"&yzm="+encodeParam(verificationCode.getText().toString())+"&isyzm=1";
        }
        confirmRevise.setEnabled(false);
        HttpRequestUtil.httpGetRequest(forgetPasswordUrl, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    confirmRevise.setEnabled(true);
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject responseObj = jsonObj.getJSONObject("response");
                    Boolean resultBoolean = responseObj.getBoolean("result");
                    String resultMsg = responseObj.getString("msg");
                    // On success the user sees a confirmation and the screen closes; otherwise the
                    // server's message is shown.
                    if(resultBoolean)
                    {
                        Toast.makeText(ForgetPasswordActivity.this, R.string.revise_success, Toast.LENGTH_SHORT).show();
                        ForgetPasswordActivity.this.finish();
                    }else
                    {
                        Toast.makeText(ForgetPasswordActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ForgetPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void returnException(Exception e, String errorType) {
                confirmRevise.setEnabled(true);
                Toast.makeText(ForgetPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void forgetPasswordBackTap(View view) {
        finish();
    }

    /**
     * URL-encodes a query value as UTF-8; UTF-8 is always available in Java, so the catch branch
     * is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
