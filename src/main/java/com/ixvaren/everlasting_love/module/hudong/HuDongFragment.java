/*
 * Shows the user's friend list with an index bar and section headers, and marks the message icon
 * when friend applications are unread. One list instance, friendBeanList, is shared by the
 * adapter, the suspension decoration and the index bar. Each pull-to-refresh runs getFriendsList,
 * which empties that list, refills it from the server and updates all three. Refreshes start on
 * resume and on the "refresh_friend_state", "HuDongAction" and "unRead_Notice" broadcasts, and the
 * last two also re-query the badge. Visitor logins get a toast instead of opening the add-friend
 * or new-friend screens.
 */
package com.ixvaren.everlasting_love.module.hudong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.adapter.FriendAdapter;
import com.ixvaren.everlasting_love.common.bean.FriendBean;
import com.ixvaren.everlasting_love.common.decoration.DividerItemDecoration;
import com.ixvaren.everlasting_love.common.tencent.contact.NewFriendActivity;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.LLog;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuDongFragment extends BaseFragment {
    private LinearLayout llContent;
    private RecyclerView friendsList;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;//IndexBar
    private LinearLayoutManager mManager;//RecyclerView的LayoutManager
    private List<FriendBean> friendBeanList;//好友列表数据
    private FriendAdapter adapter;
    private SuspensionDecoration mDecoration;
    private LinearLayout addFriend;
    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;
    private LocalBroadcastManager localBroadcastManager;
    private LinearLayout messageCenter;
    private ImageView iconNavMessage;
    private LocalReceiver localReceiver;
    private IntentFilter intentFilter;
    private LocalReceiver3 localReceiver3;
    private IntentFilter intentFilter3;
    private TextView hudongTitle;

    @Override
    protected int setViewId() {
        return R.layout.activity_hu_dong;
    }

    @Override
    protected void findView(View view) {
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        friendsList = (RecyclerView) view.findViewById(R.id.friendsList);
        mTvSideBarHint = (TextView) view.findViewById(R.id.tvSideBarHint);
        mIndexBar = (IndexBar) view.findViewById(R.id.indexBar);
        addFriend = (LinearLayout) view.findViewById(R.id.add_friend);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        hudongTitle = (TextView) view.findViewById(R.id.hudongTitle);
        messageCenter = (LinearLayout) view.findViewById(R.id.messageCenter);
        iconNavMessage = (ImageView) view.findViewById(R.id.icon_nav_message);
        // isHd selects the background colour and hides the title.
        if (MuSeApplication.isHd) {
            llContent.setBackgroundResource(R.color.colorWhite);
            hudongTitle.setVisibility(View.GONE);
        } else {
            llContent.setBackgroundResource(R.color.dialog_color);
            hudongTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(getActivity()).statusBarDarkFont(false).init();
        // This can contradict the isHd branch above, which hides the title, and whichever of the
        // two runs later decides its visibility.
        if (!MuSeApplication.isInControlPage) {
            hudongTitle.setVisibility(View.VISIBLE);
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // The same list instance goes to the adapter, the decoration and later the index bar.
        // getFriendsList therefore changes it in place, never replacing it, so all three stay in
        // step.
        friendBeanList = new ArrayList<>();
        mManager = new LinearLayoutManager(getContext());
        friendsList.setLayoutManager(mManager);
        adapter = new FriendAdapter(getContext(), friendBeanList);
        friendsList.setAdapter(adapter);
        mDecoration = new SuspensionDecoration(getContext(), friendBeanList);
        friendsList.addItemDecoration(mDecoration);
        friendsList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        adapter.setDatas(friendBeanList);
        // Visitors cannot pull to refresh and get no initial load here. Other users get an
        // immediate auto-refresh, which reaches getFriendsList through the listener set in
        // initEvents.
        if (MuSeApplication.isVisitorsLogin) {
            refreshLayout.setEnableRefresh(false);
            Toast.makeText(getContext(), R.string.tourist_identity, Toast.LENGTH_SHORT).show();
        } else {
            refreshLayout.autoRefresh();
        }
        // Both receivers are registered here and unregistered in onDestroyView. LocalReceiver only
        // refreshes, while LocalReceiver3 also restores the status bar style and re-reads the
        // badge.
        intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_friend_state");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        intentFilter3 = new IntentFilter();
        intentFilter3.addAction("HuDongAction");
        intentFilter3.addAction("unRead_Notice");
        localReceiver3 = new LocalReceiver3();
        localBroadcastManager.registerReceiver(localReceiver3, intentFilter3);
        getContactsBadge();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshLayout is null before the view is bound. Once it is bound, every return to the
        // fragment reloads the friend list.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Asks the IM SDK for pending friend applications and swaps the message icon. Any unread count
     * above zero shows the new-message variant and zero shows the plain one. Errors are only
     * logged and leave the icon as it was.
     */
    private void getContactsBadge() {
        //获取新朋友数量
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                if (v2TIMFriendApplicationResult.getUnreadCount() > 0) {
                    iconNavMessage.setImageResource(R.mipmap.icon_nav_new_message);
                } else {
                    iconNavMessage.setImageResource(R.mipmap.icon_nav_message);
                }
            }

            @Override
            public void onError(int i, String s) {
                LLog.i("获取通讯录角标 错误" + s);
            }
        });
    }

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Visitors are skipped so a broadcast does not start a load for a guest session.
            if (!MuSeApplication.isVisitorsLogin) {
                refreshLayout.autoRefresh();
            }
        }
    }

    class LocalReceiver3 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getActivity() is null while the fragment is detached, so the status bar reset is
            // skipped then, but the badge query and the refresh still run.
            if (getActivity() != null) {
                ImmersionBar.with(getActivity()).statusBarDarkFont(false).init();
            }
            getContactsBadge();
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        localBroadcastManager.unregisterReceiver(localReceiver);
        localBroadcastManager.unregisterReceiver(localReceiver3);
    }

    /**
     * Empties the shared list and notifies the adapter before the request goes out, so old rows
     * vanish while it runs. Every outcome below calls finishRefresh to end the refresh indicator.
     */
    private void getFriendsList() {
        friendBeanList.clear();
        adapter.notifyDataSetChanged();
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=getFriendListByIm&id=" + PreferenceUtil.getString("userid", ""), true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(final String responseData) {
                try {
                    JSONObject object = new JSONObject(responseData);
                    JSONObject json = object.getJSONObject("response");
                    Boolean result = (json.getBoolean("result"));
                    if (result) {
                        // Friends are read from an array inside the data object, and each entry
                        // needs idnum, avatar, id and uid as strings. A missing key throws and
                        // lands in the catch below, which shows the empty view.
                        JSONObject data = object.getJSONObject("data");
                        JSONArray group = data.getJSONArray("");
                        if (group.length() > 0) {
                            emptyView.setVisibility(View.GONE);
                            mIndexBar.setVisibility(View.VISIBLE);
                            for (int j = 0; j < group.length(); j++) {
                                JSONObject friend = (JSONObject) group.get(j);
                                friendBeanList.add(new FriendBean(friend.getString("idnum"),
                                        friend.getString("avatar"),
                                        friend.getString("id"),
                                        friend.getString("uid")));
                            }
                            // The index bar and the decoration are handed the refilled list, and
                            // the adapter is notified last. Rows, headers and index entries
                            // therefore reflect the same entries.
                            refreshLayout.finishRefresh();
                            mIndexBar.setmPressedShowTextView(mTvSideBarHint)
                                    .setNeedRealIndex(true)
                                    .setmLayoutManager(mManager)
                                    .setmSourceDatas(friendBeanList)
                                    .invalidate();
                            mDecoration.setmDatas(friendBeanList);
                            adapter.notifyDataSetChanged();
                        } else {
                            refreshLayout.finishRefresh();
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);
                            mIndexBar.setVisibility(View.GONE);
                        }
                    } else {
                        refreshLayout.finishRefresh();
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                        mIndexBar.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    refreshLayout.finishRefresh();
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                    mIndexBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void returnException(final Exception ex, String mur) {
                refreshLayout.finishRefresh();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
                mIndexBar.setVisibility(View.GONE);
                // The toast needs an activity, so it is skipped once the fragment has been
                // detached.
                if (getActivity() != null) {
                    ToastUtil.toastLongMessage(getActivity(), getActivity().getResources().getString(R.string.network_error));
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        // Binds pull-to-refresh, including the autoRefresh calls elsewhere in this class, to
        // getFriendsList.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> getFriendsList());
        // Both entry points refuse visitor logins with the tourist_identity toast. Other users
        // open AddFriendActivity or NewFriendActivity respectively.
        addFriend.setOnClickListener(view -> {
            if (MuSeApplication.isVisitorsLogin) {
                Toast.makeText(getContext(), R.string.tourist_identity, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(getContext(), AddFriendActivity.class));
            }
        });
        messageCenter.setOnClickListener(view -> {
            if (MuSeApplication.isVisitorsLogin) {
                Toast.makeText(getContext(), R.string.tourist_identity, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(getActivity(), NewFriendActivity.class));
            }
        });
    }

    @Override
    protected void loadData() {

    }
}
