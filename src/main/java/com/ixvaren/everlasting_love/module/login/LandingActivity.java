/*
 * Signs a user in against the app server or lets them enter as a visitor. loginTap checks both
 * fields and sends a GET request with the URL-encoded account and password. When "response.result"
 * is true, loginSuccess stores the session in preferences, logs into the Tencent IM SDK, sends
 * local broadcasts and opens MainActivity. visitorLoginTap reaches MainActivity without any
 * request. thirdLoginTap passes a profile map built from the typed account to BindAccountActivity.
 */
package com.ixvaren.everlasting_love.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.MainActivity;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.tencent.GenerateTestUserSig;
import com.ixvaren.everlasting_love.common.utils.ButtonUtils;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.MyEditText;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Login screen: account and password, visitor mode, and the ways to register, reset the password,
 * bind a third-party account and read the disclaimer.
 */
public class LandingActivity extends BaseActivity {
    private MyEditText account;
    private MyEditText password;
    private Button loginBtn;
    /**
     * Delivers broadcasts only inside this app's process; loginSuccess uses it to tell other
     * screens that a login happened.
     */
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected int setViewId() {
        return R.layout.activity_landing;
    }

    @Override
    protected void findView() {
        account = findViewById(R.id.account);
        password = findViewById(R.id.password);
        loginBtn = findViewById(R.id.loginBtn);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Prefills the account that loginSuccess saved under "phone_number", so a returning user
        // only types the password.
        account.setText(PreferenceUtil.getString("phone_number", ""));
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void loadData() {
    }

    public void loginTap(View view) {
        // The account is trimmed but the password is not, so leading or trailing spaces in the
        // password are sent as typed.
        String accountText = account.getText().toString().trim();
        String passwordText = password.getText().toString();
        if (TextUtils.isEmpty(accountText)) {
            Toast.makeText(this, R.string.phone_error2, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(passwordText)) {
            Toast.makeText(this, R.string.password_error, Toast.LENGTH_SHORT).show();
            return;
        }
        String url;
        try {
            // Encoding keeps reserved characters out of the query: an account "a b&c" becomes
            // "a+b%26c", so the "&" cannot start a new parameter.
            url = "/index.php?g=App&m=Diyapp&a=loginNew&account=" + URLEncoder.encode(accountText, "utf-8")
                    + "&password=" + URLEncoder.encode(passwordText, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // The Java platform must support UTF-8, so this branch is not expected to run; it only
            // turns the checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
        // Disabling the button until one of the two callbacks re-enables it prevents a second
        // request while one is in flight.
        loginBtn.setEnabled(false);
        HttpRequestUtil.httpGetRequest(url, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                loginBtn.setEnabled(true);
                try {
                    JSONObject object = new JSONObject(response);
                    // The parser expects
                    // {"response":{"result":bool,"msg":...},"data":{"userid","sessionid","nickname"}};
                    // any missing key throws JSONException and shows the network error toast.
                    JSONObject responseObj = object.getJSONObject("response");
                    if (!responseObj.getBoolean("result")) {
                        Toast.makeText(LandingActivity.this, responseObj.getString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject data = object.getJSONObject("data");
                    // The trimmed account is stored as "phone_number" and is what init prefills on
                    // the next visit.
                    loginSuccess(data.getString("userid"), data.getString("sessionid"), data.getString("nickname"), accountText);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LandingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void returnException(Exception exception, String responseBody) {
                loginBtn.setEnabled(true);
                Toast.makeText(LandingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The preferences are written before the IM login starts. That login is asynchronous and both
     * of its results are ignored, so navigation to MainActivity runs at once and does not depend
     * on whether it succeeds.
     */
    private void loginSuccess(String userid, String sessionid, String nickname, String phoneNumber) {
        PreferenceUtil.commitString("userid", userid);
        PreferenceUtil.commitString("sessionid", sessionid);
        PreferenceUtil.commitString("nickname", nickname);
        PreferenceUtil.commitString("phone_number", phoneNumber);
        V2TIMManager.getInstance().login(userid, GenerateTestUserSig.genTestUserSig(userid), new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.setAllowType(1);
                // The profile update runs only inside onSuccess, after the IM login has finished,
                // so it is never sent without a logged-in session.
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
        // Clears the visitor flag that visitorLoginTap may have set earlier in this process.
        MuSeApplication.isVisitorsLogin = false;
        localBroadcastManager.sendBroadcast(new Intent("webSocketConnect"));
        // "updateDeviceList" is sent only when MainActivity.activity is set; "webSocketConnect"
        // above is sent on every successful login.
        if (MainActivity.activity != null) {
            localBroadcastManager.sendBroadcast(new Intent("updateDeviceList"));
        }
        toMain();
    }

    private void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back from MainActivity does
        // not return here.
        finish();
    }

    public void visitorLoginTap(View view) {
        // Visitor entry stores nothing in preferences and makes no request.
        MuSeApplication.isVisitorsLogin = true;
        toMain();
    }

    public void toRegister(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    public void toForgetPassword(View view) {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }

    public void toDisclaimer(View view) {
        // The disclaimer opens only when ButtonUtils.isFastClick() returns true.
        if (ButtonUtils.isFastClick()) {
            startActivity(new Intent(this, DisclaimerActivity.class));
        }
    }

    /**
     * Third-party sign-in stand-in: the sign-in service's profile map is built from the account
     * typed here (used as uid/openid and name) and handed to BindAccountActivity with the
     * platform named by the tapped view's tag ("sina" reads uid, the others openid).
     */
    public void thirdLoginTap(View view) {
        String accountText = account.getText().toString().trim();
        if (TextUtils.isEmpty(accountText)) {
            Toast.makeText(this, R.string.phone_error2, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("uid", accountText);
        data.put("openid", accountText);
        data.put("name", accountText);
        data.put("gender", "");
        data.put("iconurl", "");
        Intent intent = new Intent(this, BindAccountActivity.class);
        // A view without a tag yields the string "null" here.
        intent.putExtra("whichThirdLogin", String.valueOf(view.getTag()));
        // HashMap is Serializable, so the map travels in the Intent as a Serializable extra.
        intent.putExtra("Third_Login_Data", data);
        startActivity(intent);
    }
}
