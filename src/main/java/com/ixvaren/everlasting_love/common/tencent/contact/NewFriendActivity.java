/*
 * Shows the signed-in user's pending friend applications in a list, or an empty-state text when
 * there are none. Each time the screen resumes, initPendency asks the IM friendship manager for
 * applications, filters them into mList and binds a fresh NewFriendListAdapter over that list. If
 * the request fails and a user id is stored, it logs in again, announces the socket connection by
 * local broadcast and then repeats the request.
 */
package com.ixvaren.everlasting_love.common.tencent.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.tencent.GenerateTestUserSig;
import com.ixvaren.everlasting_love.common.utils.LLog;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills BaseActivity's hooks; loadData and initEvents are left empty, so all loading happens in
 * onResume.
 */
public class NewFriendActivity extends BaseActivity {

    private static final String TAG = NewFriendActivity.class.getSimpleName();

    private NewFriendListAdapter mAdapter;

    private ListView mNewFriendLv;

    private TextView mEmptyView;

    /**
     * Filtered applications shared with the adapter; it is cleared and refilled in place on each
     * successful fetch, never replaced.
     */
    private List<V2TIMFriendApplication> mList = new ArrayList<V2TIMFriendApplication>();

    /**
     * Holds the back ImageButton (R.id.ibBack); a tap finishes the activity.
     */
    private ImageButton mTitleBar;

    @Override
    protected int setViewId() {
        return R.layout.contact_new_friend_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here refreshes the list whenever the screen comes back to the front, for
        // example after returning from a profile opened from a row.
        initPendency();
    }

    @Override
    protected void findView() {
        // Status bar text stays light (statusBarDarkFont false) on this screen.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.ibBack);
        mTitleBar.setOnClickListener(view -> finish());

        mNewFriendLv = findViewById(R.id.new_friend_list);
        mEmptyView = findViewById(R.id.empty_text);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * On failure this method logs in again and calls itself from inside the login success
     * callback, so the retry only runs after login completes.
     */
    private void initPendency(){
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                LLog.e(TAG, "getPendencyList err code = " + errorCode + ", desc = " + errorMessage);
                //失败后自动登录
                String userid = PreferenceUtil.getString("userid", "");
                // With no stored user id nothing is retried and the views keep their current
                // state.
                if (!TextUtils.isEmpty(userid)) {
                    // The signature is generated locally from the stored user id right before
                    // login.
                    String userSig = GenerateTestUserSig.genTestUserSig(userid);
                    V2TIMManager.getInstance().login(userid, userSig, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
                            //加好友需要验证
                            v2TIMUserFullInfo.setAllowType(1);
                            // The result of setSelfInfo is ignored; the broadcast and the refetch
                            // below go ahead without waiting for it.
                            V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(int i, String s) {
                                }
                            });
                            //登录成功即连接websocket
                            Intent frontIntent = new Intent("webSocketConnect");
                            LocalBroadcastManager.getInstance(MuSeApplication.mContext).sendBroadcast(frontIntent);
                            //登录成功后重新请求数据
                            initPendency();
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            LLog.e(TAG, "login err code = " + errorCode + ", desc = " + errorMessage);
                            // A failed login shows the same empty-state text as an empty result.
                            mEmptyView.setText(NewFriendActivity.this.getResources().getString(R.string.no_friend_apply));
                            mNewFriendLv.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(V2TIMFriendApplicationResult friendApplicationResult) {
                LLog.i(TAG, "getFriendApplicationList success");
                // Clearing first keeps repeated fetches, one per onResume, from duplicating rows.
                mList.clear();
                if (friendApplicationResult.getFriendApplicationList()!= null
                    && friendApplicationResult.getFriendApplicationList().size()>0){
                    for (int i =0; i< friendApplicationResult.getFriendApplicationList().size();i++) {
                        // Only applications whose type is 1 are kept; a result with types 1, 2, 1
                        // yields two rows.
                        if (friendApplicationResult.getFriendApplicationList().get(i).getType() == 1) {
                            mList.add(friendApplicationResult.getFriendApplicationList().get(i));
                        }
                    }
                }
                // An empty filtered list shows the no-applications text and hides the list view.
                if (mList == null || mList.size() == 0) {
                    mEmptyView.setText(NewFriendActivity.this.getResources().getString(R.string.no_friend_apply));
                    mNewFriendLv.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mNewFriendLv.setVisibility(View.VISIBLE);
                    // A new adapter is built on every success over the same mList instance and
                    // replaces the previous one.
                    mAdapter = new NewFriendListAdapter(NewFriendActivity.this, R.layout.contact_new_friend_item, mList);
                    mNewFriendLv.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
