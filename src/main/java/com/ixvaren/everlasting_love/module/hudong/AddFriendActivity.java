/*
 * Lets the user search other users over HTTP by name, email, phone or nine-digit ID, with optional
 * sex and age filters, and sends a friend request through the IM SDK from each result row.
 * searchFriendTap builds the query URL, refills friendBeanList from the JSON reply and refreshes
 * the adapter that backs the list. Each row's add button goes through addFriend, which opens a
 * verification dialog and then calls the IM SDK. When the SDK result is 0 or 30539, the same
 * application JSON is also sent to the receiver through MuSeApplication.mInstance.send. A global
 * layout listener and dispatchTouchEvent both clear focus from the search fields, so the soft
 * keyboard hides when it closes or when a touch lands outside the focused EditText.
 */
package com.ixvaren.everlasting_love.module.hudong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.adapter.CommonAdapter;
import com.ixvaren.everlasting_love.common.adapter.ViewHolder;
import com.ixvaren.everlasting_love.common.bean.AddFriendBean;
import com.ixvaren.everlasting_love.common.tencent.GenerateTestUserSig;
import com.ixvaren.everlasting_love.common.utils.CircleImageView;
import com.ixvaren.everlasting_love.common.utils.EditDialog;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.MyEditText;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.common.utils.ToastUtil;
import com.ixvaren.everlasting_love.module.mine.ImageViewerActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendActivity extends BaseActivity {
    private ListView addFriendList;
    private LinearLayout addFriendMainLayout;
    private MyEditText searchText, age1Text, age2Text;
    private ImageButton searchBtn;
    private SegmentedGroup sexSelect;
    private TextView searchResultTip;
    /**
     * Backing list shared with the adapter; searches clear and refill it in place, so the adapter
     * only shows new rows after notifyDataSetChanged.
     */
    private List<AddFriendBean> friendBeanList;
    private CommonAdapter adapter;
    /**
     * Created by showProgress at the start of a search and dismissed in both HTTP callbacks.
     */
    private KProgressHUD kProgressHUD;
    /**
     * First child of the main layout; its visible display frame is measured on every global layout
     * pass.
     */
    private View mChildOfContent;
    /**
     * Last visible height seen; starting at 0 makes the first layout pass always take the change
     * branch in possiblyResizeChildOfContent.
     */
    private int usableHeightPrevious = 0;
    /**
     * Sex filter sent as the sex query parameter: 0 for all, 1 for man, 2 for woman, set by the
     * segmented group listener.
     */
    private int sexIndex = 0;
    /**
     * Rebuilt on every dialog confirm; the serialized string is copied into a final local before
     * the asynchronous SDK call.
     */
    private HashMap<String, String> jsonMap;
    private String jsonStr;

    @Override
    protected int setViewId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void findView() {
        addFriendList = findViewById(R.id.add_friend_list);
        addFriendMainLayout = findViewById(R.id.add_friend_main_layout);
        searchText = findViewById(R.id.searchText);
        searchBtn = findViewById(R.id.searchBtn);
        searchResultTip = findViewById(R.id.searchResultTip);
        sexSelect = findViewById(R.id.sex_select);
        age1Text = findViewById(R.id.age1Text);
        age2Text = findViewById(R.id.age2Text);
    }

    @Override
    protected void init(Bundle bundle) {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        friendBeanList = new ArrayList<>();
        adapter = new CommonAdapter(this,friendBeanList,R.layout.add_friend_item) {
            @Override
            public void convert(ViewHolder holder, int position,Object item) {
                final CircleImageView imageView = (CircleImageView) holder.getView(R.id.friends_icon);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.friends_icon)
                        .showImageOnFail(R.mipmap.friends_icon)
                        .showImageForEmptyUri(R.mipmap.friends_icon)
                        .cacheOnDisc(true)
                        .resetViewBeforeLoading(false)
                        .considerExifParams(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new FadeInBitmapDisplayer(300))
                        .build();
                // Rows read from friendBeanList by position rather than from the item argument, so
                // the list and adapter must stay in step.
                ImageLoader.getInstance().displayImage(friendBeanList.get(position).getFriendIcon(), imageView, options);
                holder.setText(R.id.nick_name,friendBeanList.get(position).getRealNickName());
                // Visibility is reset on each bind because recycled rows may have been hidden by
                // the "3" case.
                holder.getView(R.id.sexIcon).setVisibility(View.VISIBLE);
                // Sex arrives as a string: "1" shows the man icon, "2" the woman icon, "3" hides
                // it; any other value leaves the icon visible with the image the row already had.
                switch (friendBeanList.get(position).getSex()) {
                    case "1":
                        holder.setImageResource(R.id.sexIcon,R.mipmap.man);
                        break;
                    case "2":
                        holder.setImageResource(R.id.sexIcon,R.mipmap.woman);
                        break;
                    case "3":
                        holder.getView(R.id.sexIcon).setVisibility(View.GONE);
                        break;
                }
                // The lambda captures this bind's position, so a recycled row gets a fresh
                // listener pointing at its current entry.
                holder.getView(R.id.addBtn).setOnClickListener(view -> addFriend(position));
                //查看大图
                imageView.setOnClickListener(view -> {
                    Intent intent = new Intent(AddFriendActivity.this, ImageViewerActivity.class);
                    //创建实例
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(AddFriendActivity.this,view, "image");
                    // The viewer is only started on API 16 and above, with the tapped view as the
                    // shared "image" transition element and the avatar URL as an extra.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        intent.putExtra("friendIconUrl",friendBeanList.get(position).getFriendIcon());
                        startActivity(intent, compat.toBundle());
                    }
                });
            }
        };
        addFriendList.setAdapter(adapter);
        // Starts with the "all" segment checked, matching the default sexIndex of 0.
        sexSelect.check(R.id.all_friend);
    }

    private void addFriend(int position) {
        EditDialog editDialog = new EditDialog(this);
        editDialog.mTitleTv.setText(R.string.authentication);
        editDialog.mMsgEt.setHint(R.string.authentication_tip);
        // Caps the verification message the user can type at 15 characters.
        editDialog.mMsgEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
        editDialog.mNegBtn.setText(R.string.quxiao);
        editDialog.mPosBtn.setText(R.string.queding);
        editDialog.show();
        editDialog.setOnPosNegClickListener(new EditDialog.OnPosNegClickListener() {
            @Override
            public void posClickListener(String msgStr) {
                String msgText = "";
                // An empty message falls back to the stored nickname followed by the friend_apply
                // string, so the request never goes out with blank wording.
                if (TextUtils.isEmpty(msgStr)) {
                    msgText = PreferenceUtil.getString("nickname","") + " " + getString(R.string.friend_apply);
                }else {
                    msgText = msgStr;
                }
                // Payload later pushed to the receiver through MuSeApplication.mInstance.send; the
                // sender id and name come from PreferenceUtil, the receiver id from the tapped
                // row.
                jsonMap = new HashMap<>();
                jsonMap.put("maxhom","json");
                jsonMap.put("cmd","data");
                jsonMap.put("userid",PreferenceUtil.getString("userid",""));
                jsonMap.put("recvuserid",friendBeanList.get(position).getFriendID());
                jsonMap.put("data","0000");
                jsonMap.put("name",PreferenceUtil.getString("nickname",""));
                jsonMap.put("mode","FriendApplication");
                jsonMap.put("deviceName","");
                jsonStr = new Gson().toJson(jsonMap);
                // Final copies are captured by the callback because jsonStr is a field a later
                // confirm could overwrite before this request answers.
                final String recvUserId = friendBeanList.get(position).getFriendID();
                final String applyJson = jsonStr;
                V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(friendBeanList.get(position).getFriendID());
                application.setAddWording(msgText);
                //双向好友
                application.setAddType(2);
                // Marks requests sent from this client with the source tag "android".
                application.setAddSource("android");
                V2TIMManager.getFriendshipManager().addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                    @Override
                    public void onError(int code, String desc) {
                        // Any SDK error is shown as code plus description, then the client logs in
                        // to IM again with the stored user id.
                        ToastUtil.toastLongMessage(code + " " + desc);
                        //重新登录IM
                        String userId = PreferenceUtil.getString("userid","");
                        if (!TextUtils.isEmpty(userId)) {
                            // The login signature is generated on the device from the user id by
                            // GenerateTestUserSig.
                            String userSig = GenerateTestUserSig.genTestUserSig(userId);
                            V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                    V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
                                    //加好友需要验证
                                    v2TIMUserFullInfo.setAllowType(1);
                                    V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onError(int code, String desc) {
                                        }
                                    });
                                    // Only after a successful IM login, a local "webSocketConnect"
                                    // broadcast is sent through the application context.
                                    Intent socketIntent = new Intent("webSocketConnect");
                                    LocalBroadcastManager.getInstance(MuSeApplication.mContext).sendBroadcast(socketIntent);
                                }

                                @Override
                                public void onError(int code, String desc) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                        // Maps the SDK result code to a toast; only codes 0 and 30539 also deliver
                        // the application JSON to the receiver.
                        switch (v2TIMFriendOperationResult.getResultCode()) {
                            case 0:
                                MuSeApplication.mInstance.send(recvUserId,applyJson);
                                ToastUtil.toastShortMessage(getString(R.string.friend_application));
                                break;
                            case 30001:
                                // Code 30001 is split by its result info: the
                                // "Err_SNS_FriendAdd_Friend_Exist" text shows have_be_friend, any
                                // other info shows friend_limit.
                                if (TextUtils.equals(v2TIMFriendOperationResult.getResultInfo(),"Err_SNS_FriendAdd_Friend_Exist")) {
                                    ToastUtil.toastShortMessage(getString(R.string.have_be_friend));
                                    break;
                                }
                                ToastUtil.toastShortMessage(getString(R.string.friend_limit));
                                break;
                            case 30010:
                                ToastUtil.toastShortMessage(getString(R.string.friend_limit));
                                break;
                            case 30014:
                                ToastUtil.toastShortMessage(getString(R.string.other_friend_limit));
                                break;
                            case 30515:
                                ToastUtil.toastShortMessage(getString(R.string.in_blacklist));
                                break;
                            case 30516:
                                ToastUtil.toastShortMessage(getString(R.string.forbid_add_friend));
                                break;
                            case 30525:
                                ToastUtil.toastShortMessage(getString(R.string.set_in_blacklist));
                                break;
                            case 30539:
                                // Same delivery as code 0, but the toast shows wait_agree_friend
                                // instead of friend_application.
                                MuSeApplication.mInstance.send(recvUserId,applyJson);
                                ToastUtil.toastShortMessage(getString(R.string.wait_agree_friend));
                                break;
                            default:
                                // Unlisted codes show the raw code and result info in a long
                                // toast.
                                ToastUtil.toastLongMessage(v2TIMFriendOperationResult.getResultCode() + " " + v2TIMFriendOperationResult.getResultInfo());
                                break;
                        }
                    }

                });
            }
            @Override
            public void negCliclListener(String s) {

            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {
        // Checked ids other than the three listed leave sexIndex at its previous value.
        sexSelect.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.all_friend:
                    sexIndex = 0;
                    break;
                case R.id.man:
                    sexIndex = 1;
                    break;
                case R.id.woman:
                    sexIndex = 2;
                    break;
            }
        });

        // The input-complete hooks do nothing here; a search only starts when searchFriendTap
        // runs.
        searchText.setOnImputCompleteListener(() -> {
        });

        age1Text.setOnImputCompleteListener(() -> {

        });

        age2Text.setOnImputCompleteListener(() -> {

        });

        mChildOfContent = addFriendMainLayout.getChildAt(0);
        // Runs on every layout pass of the tree, which is how keyboard show and hide are noticed.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> possiblyResizeChildOfContent());
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Work is skipped unless the visible height changed since the last pass.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Keyboard is treated as open when more than a quarter of the root height is covered:
            // root 2000 and visible 1200 gives 800 > 500, so only a log is written; visible 1950
            // gives 50, so all three fields lose focus.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                Log.e("键盘弹出", "ddd");
            } else {
                searchText.clearFocus();
                age1Text.clearFocus();
                age2Text.clearFocus();
            }
            mChildOfContent.requestLayout();
            // Stored after the relayout so the next pass compares against this height.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the window area still visible, which shrinks when the soft keyboard covers
        // part of it.
        return (r.bottom - r.top);
    }

    /**
     * 点击EditText之外的区域隐藏软键盘
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, so moves and lifts pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean hideInputResult = isShouldHideInput(v, ev);
            Log.v("hideInputResult", "zzz-->>" + hideInputResult);
            if (hideInputResult) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is only hidden when the input method reports itself active.
                if (v != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The event is always passed on, so the tapped view still gets the touch after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean result = false;
        // Returns false when nothing has focus or the focus is not an EditText, so touches
        // elsewhere leave the keyboard alone.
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
            // Strict comparisons make a touch exactly on the box edge count as outside: with left
            // 100 and width 200, a raw x of 100 or 300 returns true.
            if (!(event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 显示进度提示信息
     *
     * @param progressStr 提示信息内容
     */
    private void showProgress(String progressStr) {
        // Spinner is user-cancellable and dims the screen by half; the instance is kept so the
        // search callbacks can dismiss it.
        kProgressHUD = KProgressHUD.create(AddFriendActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(progressStr)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    public void closeAddFriend(View view) {
        finish();
    }

    //搜索用户按钮
    public void searchFriendTap(View view) {
        // The button stays disabled until one of the HTTP callbacks re-enables it, which blocks
        // overlapping searches.
        searchBtn.setEnabled(false);
        showProgress(getString(R.string.search_now));
        try {
            // Three URL forms: if either age field is empty, name and sex go with blank ages; if
            // both ages are set and the text is not an email, phone or nine-digit ID, name, sex
            // and parsed ages go; otherwise only the name. Example: "123456789" with ages 20 and
            // 30 sends the name-only form.
            HttpRequestUtil.httpGetRequest(age1Text.getText().toString().isEmpty() || age2Text.getText().toString().isEmpty() ? "/index.php?g=App&m=Diyapp&a=getUserInfobyname&username=" + URLEncoder.encode(searchText.getText().toString(),"utf-8") + "&sex=" + sexIndex + "&minAge=&maxAge=" : !isEmail(searchText.getText().toString()) && !checkPhone(searchText.getText().toString()) && !isUserId(searchText.getText().toString()) && !age1Text.getText().toString().isEmpty() && !age2Text.getText().toString().isEmpty() ? "/index.php?g=App&m=Diyapp&a=getUserInfobyname&username=" + URLEncoder.encode(searchText.getText().toString(),"utf-8") + "&sex=" + sexIndex + "&minAge=" + Integer.parseInt(age1Text.getText().toString()) + "&maxAge=" + Integer.parseInt(age2Text.getText().toString()) : "/index.php?g=App&m=Diyapp&a=getUserInfobyname&username=" + URLEncoder.encode(searchText.getText().toString(),"utf-8"), true, new HttpRequestUtil.ResponseListener() {
                @Override
                public void getResponseData(String result) {
                    try {
                        // UI is restored before parsing so a malformed reply still re-enables the
                        // button and removes the spinner.
                        searchBtn.setEnabled(true);
                        kProgressHUD.dismiss();
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                        // Success is read from response.result, while the rows come from a "list"
                        // array at the top level of the reply.
                        Boolean access = jsonObject1.getBoolean("result");
                        String msg = jsonObject1.getString("msg");
                        if (access) {
                            searchResultTip.setText(R.string.add_friend_tip2);
                            friendBeanList.clear();
                            JSONArray array = jsonObject.getJSONArray("list");
                            for (int index = 0; index < array.length(); index++) {
                                JSONObject json = (JSONObject) array.get(index);
                                // Each row needs the keys idnum, avatar, id, sex and nickname; a
                                // missing key throws and sends control to the catch below.
                                friendBeanList.add(new AddFriendBean(json.getString("idnum"), json.getString("avatar"), json.getString("id"), json.getString("sex"), json.getString("nickname")));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A false result empties the list, shows the no-result tip and toasts
                            // the server's msg text.
                            searchResultTip.setText(R.string.add_friend_tip3);
                            friendBeanList.clear();
                            adapter.notifyDataSetChanged();
                            Toast.makeText(AddFriendActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unparseable replies are handled like network failures: empty list,
                        // no-result tip and the network_error toast.
                        searchResultTip.setText(R.string.add_friend_tip3);
                        friendBeanList.clear();
                        adapter.notifyDataSetChanged();
                        Toast.makeText(AddFriendActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void returnException(Exception e, String failReason) {
                    // Transport failures restore the button and spinner the same way the success
                    // path does before clearing the list.
                    searchBtn.setEnabled(true);
                    kProgressHUD.dismiss();
                    searchResultTip.setText(R.string.add_friend_tip3);
                    friendBeanList.clear();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(AddFriendActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public static boolean checkPhone(String phone) {
        // Accepts exactly eleven digits: a listed three-digit prefix and eight more. "13812345678"
        // matches; "17012345678" fails because no alternative starts with 17.
        String regex = "^(13[0-9]|15[0-9]|153|15[6-9]|180|18[23]|18[5-9])\\d{8}$";
        if (Pattern.compile(regex).matcher(phone).matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static Boolean isEmail(String email){
        Boolean flag = false;
        String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})$";
        if (email.matches(check)) {
            flag = true;
        }
        return flag;
    }

    //判断字符串是否为9位数字的用户ID
    public static boolean isUserId(String str) {
        // matches() requires the whole string to fit, so "12345678" and "1234567890" fail while
        // "123456789" passes.
        String regex = "[0-9]{9}";
        if (Pattern.compile(regex).matcher(str).matches()) {
            return true;
        } else {
            return false;
        }
    }

}
