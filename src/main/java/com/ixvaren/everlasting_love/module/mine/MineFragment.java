/*
 * Shows the user's profile page: nickname, avatar, a sex icon and a new-feedback badge, plus
 * entries that open settings, feedback, user info, about and guide screens. The overridden
 * base-class hooks supply the layout, bind the views, set the status bar and logout label, and
 * attach the click handlers. Whenever the page is resumed or shown again, it re-reads the feedback
 * badge preference. Outside visitor sessions it also fetches the user info over HTTP and fills the
 * views from the reply. The last avatar URL is kept in a field, so the image reloads only when the
 * URL changes, and the same URL is handed to the full-screen viewer.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.utils.ButtonUtils;
import com.ixvaren.everlasting_love.common.utils.CircleImageView;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.module.login.LandingActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    //意见反馈新消息提示
    private TextView tvFeedback;
    //昵称
    private TextView nickName;
    //头像
    private CircleImageView friendIcon;
    //体验
    private LinearLayout tiYan;
    //用户信息
    private LinearLayout userNews;
    //关于我们
    private LinearLayout aboutUs;
    //退出登陆布局
    private RelativeLayout quitLand;
    //问题反馈
    private RelativeLayout feedback;
    //设置
    private LinearLayout navSetting;
    //退出登陆
    private TextView quitLandBtn;
    //性别图标
    private ImageView sexIcon;

    /**
     * Last avatar URL taken from a successful reply. Any non-empty avatar in the first reply
     * differs from it, so it triggers a load. A tap on the avatar before any reply passes this
     * initial value to the viewer.
     */
    private String friendIconUrl = "";

    @Override
    protected int setViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void findView(View view) {
        // Each cast must match the view type declared in R.layout.fragment_mine; a mismatch throws
        // ClassCastException when the views are bound.
        tvFeedback = (TextView) view.findViewById(R.id.tvFeedback);
        nickName = (TextView) view.findViewById(R.id.nickName);
        friendIcon = (CircleImageView) view.findViewById(R.id.friendIcon);
        tiYan = (LinearLayout) view.findViewById(R.id.ti_yan);
        userNews = (LinearLayout) view.findViewById(R.id.user_news);
        aboutUs = (LinearLayout) view.findViewById(R.id.about_us);
        quitLand = (RelativeLayout) view.findViewById(R.id.quitLand);
        feedback = (RelativeLayout) view.findViewById(R.id.feedback);
        navSetting = (LinearLayout) view.findViewById(R.id.setting_app);
        quitLandBtn = (TextView) view.findViewById(R.id.quitLandBtn);
        sexIcon = (ImageView) view.findViewById(R.id.sexIcon);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Requests light (non-dark) status-bar text for the host activity while this page is set
        // up.
        ImmersionBar.with(getActivity()).statusBarDarkFont(false).init();
        // Visitors see the go-to-login label and a visitor-identity toast. Logged-in users see the
        // logout label on the same button. The quitLand handler does the same thing in both cases.
        if (MuSeApplication.isVisitorsLogin) {
            quitLandBtn.setText(R.string.go_landing);
            Toast.makeText(getContext(), R.string.tourist_identity, Toast.LENGTH_SHORT).show();
        } else {
            quitLandBtn.setText(R.string.exit_logon);
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initEvents() {
        // Settings, feedback and user info are blocked for visitors with the same toast. The guide
        // and about-us entries are not gated by login and open only when ButtonUtils.isFastClick()
        // returns true.
        navSetting.setOnClickListener(view -> {
            if (MuSeApplication.isVisitorsLogin) {
                Toast.makeText(getContext(), R.string.tourist_identity, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });
        feedback.setOnClickListener(view -> {
            if (MuSeApplication.isVisitorsLogin) {
                Toast.makeText(getContext(), R.string.tourist_identity, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(getContext(), CommonProblemActivity.class));
            }
        });
        // Also runs for visitors. It clears the chosen device and stores an empty userid, then
        // starts LandingActivity in a new task and finishes the host activity, so Back does not
        // lead here.
        quitLand.setOnClickListener(view -> {
            MuSeApplication.whichDevice = null;
            PreferenceUtil.commitString("userid", "");
            Intent intent = new Intent(getContext(), LandingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().finish();
        });
        friendIcon.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), ImageViewerActivity.class);
            // Pairs the avatar view found in the host activity with the transition name "image";
            // the target screen needs a view with the same name for the animation to connect.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), getActivity().findViewById(R.id.friendIcon), "image");
            // Below API 16 a tap does nothing, because startActivity with an options bundle needs
            // that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                intent.putExtra("friendIconUrl", friendIconUrl);
                startActivity(intent, options.toBundle());
            }
        });
        tiYan.setOnClickListener(view -> {
            if (ButtonUtils.isFastClick()) {
                startActivity(new Intent(getContext(), InstructionsActivity2.class));
            }
        });
        userNews.setOnClickListener(view -> {
            if (MuSeApplication.isVisitorsLogin) {
                Toast.makeText(getContext(), R.string.tourist_identity, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(getContext(), InformationEditingActivity.class));
            }
        });
        aboutUs.setOnClickListener(view -> {
            if (ButtonUtils.isFastClick()) {
                startActivity(new Intent(getContext(), AboutUsActivity.class));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in screens opened from this page are shown on
        // return.
        setFeedbackNewMsg();
        if (!MuSeApplication.isVisitorsLogin) {
            getUserInfo();
        }
    }

    //意见反馈是否有新消息
    private void setFeedbackNewMsg() {
        // The badge depends only on the isFeedbackMsg preference, which reads as false when
        // missing.
        if (PreferenceUtil.getBoolean("isFeedbackMsg", false)) {
            tvFeedback.setVisibility(View.VISIBLE);
        } else {
            tvFeedback.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again via hide/show gets no onResume, so the same two refreshes are
        // repeated here when it becomes visible.
        if (!hidden) {
            if (!MuSeApplication.isVisitorsLogin) {
                getUserInfo();
            }
            setFeedbackNewMsg();
        }
    }

    private void getUserInfo() {
        // The reply holds status in response.result and response.msg, and avatar, nickname and sex
        // at the top level beside it. A missing key throws JSONException, which is only printed
        // and leaves the views as they were.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=getUserInfo", true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    JSONObject response = jsonObject.getJSONObject("response");
                    Boolean result = response.getBoolean("result");
                    String msg = response.getString("msg");
                    if (result) {
                        // Reloads only when the URL changed. The new value is stored even without
                        // "http", so such a value is never displayed but still counts as current
                        // and is passed to the viewer.
                        if (!friendIconUrl.equals(jsonObject.getString("avatar"))) {
                            friendIconUrl = jsonObject.getString("avatar");
                            if (friendIconUrl.contains("http")) {
                                // The default friends icon is shown while loading, on failure and
                                // for an empty URI. RGB_565 uses 2 bytes per pixel instead of 4,
                                // and the image fades in over 300 ms.
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.mipmap.friends_icon) // resource or drawable
                                        .showImageOnFail(R.mipmap.friends_icon) // resource or drawable
                                        .showImageForEmptyUri(R.mipmap.friends_icon) // resource or drawable
                                        .cacheOnDisc(true)
                                        .resetViewBeforeLoading(false)
                                        .considerExifParams(true)
                                        .imageScaleType(ImageScaleType.EXACTLY)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .displayer(new FadeInBitmapDisplayer(300))
                                        .build();
                                ImageLoader.getInstance().displayImage(friendIconUrl, friendIcon, options);
                            }
                        }
                        nickName.setText(jsonObject.getString("nickname"));
                        int type = -1;
                        // The hashCode of a one-character string is its character code, so 49, 50
                        // and 51 select "1", "2" and "3". The equals checks rule out other strings
                        // with the same hash, and any other value leaves type at -1.
                        switch (jsonObject.getString("sex").hashCode()) {
                            case 49:
                                if (jsonObject.getString("sex").equals("1")) {
                                    type = 0;
                                }
                                break;
                            case 50:
                                if (jsonObject.getString("sex").equals("2")) {
                                    type = 1;
                                }
                                break;
                            case 51:
                                if (jsonObject.getString("sex").equals("3")) {
                                    type = 2;
                                }
                                break;
                        }
                        // Types 0 and 1 make the icon visible and pick man or woman. Type 2 hides
                        // it. For -1 the visibility stays as an earlier reply or the layout left
                        // it.
                        if (type == 0 || type == 1) sexIcon.setVisibility(View.VISIBLE);
                        switch (type) {
                            //男
                            case 0:
                                sexIcon.setImageResource(R.mipmap.man);
                                break;
                            //女
                            case 1:
                                sexIcon.setImageResource(R.mipmap.woman);
                                break;
                            //保密
                            case 2:
                                sexIcon.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // On result false the server's msg is shown, but only while the fragment
                        // is still attached.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void returnException(Exception e, String response) {
                // When the request fails, a network_error toast is shown, skipped once the
                // fragment has left its activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
