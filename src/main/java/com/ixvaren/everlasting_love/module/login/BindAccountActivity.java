/*
 * Links a third-party login to a phone number. The profile comes in the starting intent; the
 * screen asks the server for an SMS code, then sends phone, code and profile together. init reads
 * the intent extras and fills in the last saved number. initEvents watches the visible window
 * height, and the touch dispatch hides the keyboard when a tap lands outside the focused field.
 * verificationTap starts a 60-second countdown: a Timer posts ticks to timerHandler on the main
 * thread, and resetVerificationButton ends it. finishTap needs the disclaimer flag set by
 * DisclaimerActivity; on success it saves the session, broadcasts "webSocketConnect" and opens
 * MainActivity.
 */
package com.ixvaren.everlasting_love.module.login;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.MainActivity;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.utils.ButtonUtils;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.MyEditText;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAccountActivity extends BaseActivity {
    private RelativeLayout activityRootView;
    private View mChildOfContent;
    /**
     * Visible window height at the last layout pass; it starts at 0, so the first pass always
     * counts as a change.
     */
    private int usableHeightPrevious = 0;
    private MyEditText phoneNumber,verificationCode;
    private ImageView relief;
    private TextView verificationButton;
    private Button finishBtn;
    /**
     * Profile values from the third-party login, read in finishTap by the keys "gender",
     * "iconurl", "uid" or "openid", and "name".
     */
    private Map<String,String> third_login_data;
    /**
     * Provider name from the intent; "sina" selects the "uid" key, and the value is also sent as
     * the oauth parameter.
     */
    private String whichThirdLogin;
    /**
     * Path of the bind request, built in finishTap; verificationTap builds its own local path
     * instead.
     */
    private String url;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Drives the code countdown; replaced on each verificationTap and cancelled when the countdown
     * ends or the activity is destroyed.
     */
    private Timer timer;
    /**
     * second counts down from 60 during the code wait; userSex is the 1 or 2 sent as the sex
     * parameter, set in finishTap.
     */
    private int second,userSex = 1;

    @Override
    protected int setViewId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void findView() {
        phoneNumber = findViewById(R.id.phoneNumber);
        verificationCode = findViewById(R.id.verificationCode);
        activityRootView = findViewById(R.id.bind_account_main_layout);
        verificationButton = findViewById(R.id.verificationButton);
        finishBtn = findViewById(R.id.finishBtn);
        relief = findViewById(R.id.relief);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Fills in the number saved by the last successful bind in finishTap.
        if(PreferenceUtil.getString("phone_number","")!="")
        {
            phoneNumber.setText(PreferenceUtil.getString("phone_number",""));
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(BindAccountActivity.this);
        Intent intent = getIntent();
        whichThirdLogin = intent.getStringExtra("whichThirdLogin");
        // Unchecked cast: the caller must pass a Map<String,String> under "Third_Login_Data".
        // finishTap reads from it without a null check.
        third_login_data = (Map<String, String>) intent.getSerializableExtra("Third_Login_Data");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {
        // Both completion listeners are registered with empty bodies.
        phoneNumber.setOnImputCompleteListener(() -> {

        });
        verificationCode.setOnImputCompleteListener(() -> {

        });
        // mChildOfContent must be set before the layout listener fires, because
        // possiblyResizeChildOfContent and computeUsableHeight both read it.
        mChildOfContent = activityRootView.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> possiblyResizeChildOfContent());
    }

    /**
     * Runs on every global layout but acts only when the visible height changed. A loss of more
     * than a quarter of the root height is read as the keyboard showing; a smaller loss means it
     * closed, so both fields lose focus. Example: root 2000 and visible 1200 gives a difference of
     * 800, above 500, so the keyboard is up; visible 1950 gives 50, so focus is cleared.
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
                verificationCode.clearFocus();
            }
            mChildOfContent.requestLayout();
            // Recording the new height keeps later passes with the same height from acting again.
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
        // hidden. The event is still passed to super, so the tapped view receives it as usual.
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = BindAccountActivity.this.getCurrentFocus();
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
     * Returns true only when v is an EditText and the touch lies outside its box. The comparisons
     * are strict, so a touch exactly on an edge counts as outside. Example: a field at left 40 and
     * top 300, 600 wide and 120 high, spans to right 640 and bottom 420. A touch at (100, 500)
     * returns true; a touch at (100, 350) returns false.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the icon reflects the choice made in DisclaimerActivity once
        // that screen closes.
        if(MuSeApplication.isDisclaimer)
        {
            relief.setImageResource(R.mipmap.relief_h);
        }else
        {
            relief.setImageResource(R.mipmap.relief_n);
        }
    }

    /**
     * Bound to the looper of the thread that builds the activity, so ticks posted from the Timer
     * thread update the button there. Each message 1 shows the current second, then decrements it.
     * With second at 60, the tick at 1 s shows 60, and the tick at 61 s shows 0, drops second to
     * -1 and resets the button.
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
        // Cancelling here stops the Timer from posting further ticks after the screen is gone.
        super.onDestroy();
        if(timer!=null)
        {
            timer.cancel();
        }
    }

    /**
     * Rejects an empty number, then starts the countdown and sends the code request without
     * waiting for a reply. A refusal from the server only shows its message, and the countdown
     * keeps running. A transport failure stops the countdown and resets the button.
     */
    public void verificationTap(View view) {
        String url;
        if(TextUtils.isEmpty(phoneNumber.getText().toString()))
        {
            Toast.makeText(BindAccountActivity.this, R.string.phone_error2, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The number is URL-encoded. UTF-8 is always available in Java, so the catch branch is
            // not expected to run.
            url = "/index.php?g=App&m=Diyapp&a=getYanZhengCode&telNum="+URLEncoder.encode(phoneNumber.getText().toString(),"utf-8")+"&isfindPw=1";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // Any earlier timer is cancelled so that two timers never decrement the same counter.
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
        HttpRequestUtil.httpGetRequest(url, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject responseObj = jsonObj.getJSONObject("response");
                    Boolean resultBoolean = responseObj.getBoolean("result");
                    String resultMsg = responseObj.getString("msg");
                    // Nothing to do on success; the running countdown already shows that the code
                    // was sent.
                    if(resultBoolean)
                    {

                    }else
                    {
                        Toast.makeText(BindAccountActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BindAccountActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void returnException(Exception e, String errorType) {
                // Pending ticks are removed first so that a queued message cannot overwrite the
                // reset label.
                timerHandler.removeMessages(1);
                resetVerificationButton();
                Toast.makeText(BindAccountActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void closeBindAccount(View view) {
        finish();
    }

    /**
     * Does nothing but show a tip until the disclaimer is accepted. The button stays disabled
     * while the request is in flight and is enabled again on any reply or failure. Avatar, id,
     * nickname, phone and code are URL-encoded; sex and provider are appended as they are.
     */
    public void finishTap(View view) {
        if(MuSeApplication.isDisclaimer)
        {
            finishBtn.setEnabled(false);
            String sex = third_login_data.get("gender");
            // Only the exact value "男" gives 1; any other value gives 2.
            if(sex.equals("男"))
            {
                userSex = 1;
            }else
            {
                userSex = 2;
            }
            try {
                // Sina profiles carry their id under "uid" and other providers under "openid"; the
                // two paths differ only in that key.
                if(whichThirdLogin.equals("sina"))
                {
                    // String.valueOf turns a missing avatar or id into the text "null" before
                    // encoding.
                    url = "/index.php?g=App&m=Diyapp&a=relationOauthUser&avatar="+URLEncoder.encode(String.valueOf(third_login_data.get("iconurl")),"utf-8")+"&openid="+URLEncoder.encode(String.valueOf(third_login_data.get("uid")),"utf-8")+"&nickname="+URLEncoder.encode(third_login_data.get("name"),"utf-8")+"&type=1&sex="+userSex+"&odata=1&oauth="+whichThirdLogin+"&mobile="+URLEncoder.encode(phoneNumber.getText().toString(),"utf-8")+"&phoneCode="+URLEncoder.encode(verificationCode.getText().toString(),"utf-8");
                }else
                {
                    url = "/index.php?g=App&m=Diyapp&a=relationOauthUser&avatar="+URLEncoder.encode(String.valueOf(third_login_data.get("iconurl")),"utf-8")+"&openid="+URLEncoder.encode(String.valueOf(third_login_data.get("openid")),"utf-8")+"&nickname="+URLEncoder.encode(third_login_data.get("name"),"utf-8")+"&type=1&sex="+userSex+"&odata=1&oauth="+whichThirdLogin+"&mobile="+URLEncoder.encode(phoneNumber.getText().toString(),"utf-8")+"&phoneCode="+URLEncoder.encode(verificationCode.getText().toString(),"utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpRequestUtil.httpGetRequest(url, new HttpRequestUtil.ResponseListener() {
                @Override
                public void getResponseData(String response) {
                    try {
                        finishBtn.setEnabled(true);
                        JSONObject jsonObj = new JSONObject(response);
                        JSONObject responseObj = jsonObj.getJSONObject("response");
                        Boolean resultBoolean = responseObj.getBoolean("result");
                        String resultMsg = responseObj.getString("msg");
                        // On success: visitor mode is cleared, user id, session id, nickname and
                        // phone are saved, the socket connect broadcast goes out, MainActivity
                        // starts and this screen closes.
                        if(resultBoolean)
                        {
                            MuSeApplication.isVisitorsLogin = false;
                            JSONObject dataObj = jsonObj.getJSONObject("data");
                            PreferenceUtil.commitString("userid",dataObj.getString("userid"));
                            PreferenceUtil.commitString("sessionid",dataObj.getString("sessionid"));
                            PreferenceUtil.commitString("nickname",dataObj.getString("nickname"));
                            // This saved number is what init fills in on the next visit.
                            PreferenceUtil.commitString("phone_number",phoneNumber.getText().toString());

                            Intent intent = new Intent("webSocketConnect");
                            localBroadcastManager.sendBroadcast(intent);

                            Intent intent1 = new Intent(BindAccountActivity.this, MainActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent1);
                            finish();
                        }else
                        {
                            Toast.makeText(BindAccountActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(BindAccountActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void returnException(Exception e, String errorType) {
                    finishBtn.setEnabled(true);
                    Toast.makeText(BindAccountActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            });
        }else
        {
            Toast.makeText(BindAccountActivity.this, R.string.disclaimerTip, Toast.LENGTH_SHORT).show();
        }
    }

    public void toDisclaimer(View view) {
        // Opens the disclaimer only when ButtonUtils.isFastClick returns true.
        if (ButtonUtils.isFastClick()) {
            Intent intent = new Intent(BindAccountActivity.this, DisclaimerActivity.class);
            startActivity(intent);
        }
    }
}
