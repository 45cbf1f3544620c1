/*
 * Lets the signed-in user change the password. confirmReviseTap checks the three fields in a fixed
 * order, then sends the old and new passwords URL-encoded in a GET request; on success it restarts
 * at LandingActivity with a cleared task, otherwise it shows the server's message. A global-layout
 * listener on the root layout's first child compares the visible window height with the root
 * height to tell when the keyboard closes and clears focus from all three fields.
 * dispatchTouchEvent also hides the keyboard when a touch-down lands outside the focused EditText.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.MyEditText;
import com.ixvaren.everlasting_love.module.login.LandingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
    /**
     * Holds the old password even though findView binds it to the view with id phoneNumber.
     */
    private MyEditText oldPassword;
    private MyEditText newPassword;
    private MyEditText confirmPassword;
    private Button confirmRevise;
    private LinearLayout activityRootView;
    /**
     * The root layout's first child, whose visible window frame is measured on each layout pass.
     */
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always counts as a change.
     */
    private int usableHeightPrevious = 0;

    @Override
    protected void findView() {
        oldPassword = findViewById(R.id.phoneNumber);
        newPassword = findViewById(R.id.newPassword);
        confirmPassword = findViewById(R.id.confirmPassword);
        activityRootView = findViewById(R.id.change_password_main_layout);
        confirmRevise = findViewById(R.id.confirmRevise);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {
        oldPassword.setOnImputCompleteListener(() -> {

        });
        newPassword.setOnImputCompleteListener(() -> {
        });
        confirmPassword.setOnImputCompleteListener(() -> {
        });
        // The root layout must have a child at index 0, because the listener is added on it
        // directly.
        mChildOfContent = activityRootView.getChildAt(0);
        // Global layout callbacks fire on every layout pass, including those caused by the
        // keyboard opening or closing.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> possiblyResizeChildOfContent());
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_change_password;
    }

    // onGlobalLayout方法会因为软键盘弹出后，改变布局而调用

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // Root height minus visible height; with a root of 2000 px, a visible height of 1200
            // gives 800, above 2000 / 4 = 500, so the keyboard counts as open, while 1900 gives
            // 100 and counts as closed.
            int heightDifference = mChildOfContent.getRootView().getHeight() - usableHeightNow;
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 可视高度比根视图少四分之一以上，视为键盘弹出
                Log.e("键盘弹出", "ddd");
            } else {
                // 键盘被关闭(失去焦点)
                oldPassword.clearFocus();
                // Clears all three fields because it is not known here which one was focused.
                newPassword.clearFocus();
                confirmPassword.clearFocus();
            }
            // Storing the new height makes the next pass react only if the visible height changes
            // again.
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Height of the window area not covered by system UI or the keyboard, from the visible display
     * frame.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    //点击空白区域隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press decides whether to hide the keyboard; moves and releases pass
        // through unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            boolean bin = isShouldHideInput(view, ev);
            Log.v("hideInputResult", "zzz-->>" + bin);
            if (bin) {
                view.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (view != null && inputMethodManager.isActive()) {
                    // HIDE_NOT_ALWAYS hides a keyboard the user opened implicitly but keeps one
                    // that was forced open.
                    inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The event is always passed on, so the touched view still gets the tap after the keyboard
        // hides.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch falls outside it or on its edge, since
     * each bound check is strict; null or any other view gives false.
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
            Log.v("leftTop[]", "zz--left:" + left + "--top:" + top + "--bottom:" + bottom + "--right:" + right);
            Log.v("event", "zz--getX():" + event.getRawX() + "--getY():" + event.getRawY());
            // Example: a field with left 100 and width 400 has right 500, so a raw x of 500 fails
            // the strict right < check and counts as outside.
            return !(event.getRawX() > left) || !(event.getRawX() < right)
                    || !(event.getRawY() > top) || !(event.getRawY() < bottom);
        }
        return false;
    }

    //确定修改
    public void confirmReviseTap(View view) {
        // Checks run in order: old empty, new empty, confirm empty, confirm different from new,
        // new equal to old; the first failure shows its toast and returns before any request.
        if (TextUtils.isEmpty(oldPassword.getText().toString())) {
            Toast.makeText(ChangePasswordActivity.this, R.string.old_password_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(newPassword.getText().toString())) {
            Toast.makeText(ChangePasswordActivity.this, R.string.new_password_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(confirmPassword.getText().toString())) {
            Toast.makeText(ChangePasswordActivity.this, R.string.confirm_password_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!confirmPassword.getText().toString().equals(newPassword.getText().toString())) {
            Toast.makeText(ChangePasswordActivity.this, R.string.password_confirm_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // A new password identical to the old one is rejected on the client.
        if(oldPassword.getText().toString().equals(newPassword.getText().toString())){
            Toast.makeText(ChangePasswordActivity.this, R.string.password_confirm_fail2, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled so a second tap cannot send another request while one is pending; both
        // callbacks enable it again.
        confirmRevise.setEnabled(false);
        // Uri.encode percent-encodes characters such as &, = or spaces so a password cannot break
        // the query string.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=modypwd&new_password=" + Uri.encode(newPassword.getText().toString()) + "&old_password=" + Uri.encode(oldPassword.getText().toString()), true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    // Enabled before parsing, so a malformed response still leaves the button
                    // usable.
                    confirmRevise.setEnabled(true);
                    JSONObject object = new JSONObject(response);
                    JSONObject object1 = object.getJSONObject("response");
                    Boolean b = object1.getBoolean("result");
                    // getString throws when msg is absent, so a response without msg lands in the
                    // catch and shows the network-error toast even when result is true.
                    String msg = object1.getString("msg");
                    if (b) {
                        Toast.makeText(ChangePasswordActivity.this, R.string.revise_success, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ChangePasswordActivity.this, LandingActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back
                        // cannot return here or to earlier screens after the change.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        // On failure the text shown comes from the server, not from local
                        // resources.
                        Toast.makeText(ChangePasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ChangePasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void returnException(Exception exception, String host) {
                confirmRevise.setEnabled(true);
                Toast.makeText(ChangePasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void closeChangePassword(View view) {
        finish();
    }
}
