/*
 * Shows the current user's blacklisted friends in a pull-to-refresh list. init builds the list and
 * adapter, then calls autoRefresh; the refresh listener registered in initEvents runs
 * getFriendsList, which empties the list, requests the blacklist with the stored user id and
 * appends one FriendBean per returned entry. A successful, non-empty response hides the empty
 * view, while a false result, empty data, a parse error or a network error all go through
 * finishRefresh, which stops the spinner and shows the empty view.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.adapter.FriendAdapter2;
import com.ixvaren.everlasting_love.common.bean.FriendBean;
import com.ixvaren.everlasting_love.common.decoration.DividerItemDecoration;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistActivity extends BaseActivity {
    private RecyclerView friendsList;
    private LinearLayout emptyView;
    private FriendAdapter2 adapter;
    private RefreshLayout refreshLayout;
    /**
     * Created once in init and never reassigned; getFriendsList only clears and appends to it
     * before calling notifyDataSetChanged.
     */
    private List<FriendBean> friendBeanList;

    @Override
    protected void findView() {
        friendsList = findViewById(R.id.friendsList);
        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        friendBeanList = new ArrayList<>();
        friendsList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendAdapter2(this, friendBeanList);
        friendsList.setAdapter(adapter);
        friendsList.addItemDecoration(new DividerItemDecoration(this, 1));
        adapter.setDatas(friendBeanList);
        // Starts a refresh through the layout; the load itself happens in the listener set in
        // initEvents, not here.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {
        // Each pull, including the one started by autoRefresh, reloads the whole list from the
        // server.
        refreshLayout.setOnRefreshListener(refreshLayout -> getFriendsList());
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_blacklist;
    }

    //获取黑名单好友列表
    private void getFriendsList() {
        // Clearing and notifying before the request removes the old rows at once, so any failure
        // that follows leaves an empty list under the visible empty view.
        friendBeanList.clear();
        adapter.notifyDataSetChanged();
        // The user id comes from preferences and defaults to an empty string when none has been
        // stored.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=blackfriendlist&id=" + PreferenceUtil.getString("userid", ""), true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A false result takes the same path as an empty list: the spinner stops and
                    // the empty view shows.
                    Boolean response1 = object.getJSONObject("response").getBoolean("result");
                    if (response1) {
                        JSONObject dataObject = object.getJSONObject("data");
                        // Only a data object with at least one key hides the empty view and is
                        // parsed; an empty object goes straight to finishRefresh.
                        if (dataObject.length() > 0) {
                            emptyView.setVisibility(View.GONE);
                            JSONArray array = dataObject.getJSONArray("");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = (JSONObject) array.get(i);
                                // Every entry must carry idnum, avatar, id and uid; a missing key
                                // throws JSONException, and entries already appended stay in the
                                // list while the catch shows the empty view over them.
                                friendBeanList.add(new FriendBean(jsonObject.getString("idnum"), jsonObject.getString("avatar"), jsonObject.getString("id"), jsonObject.getString("uid")));
                            }
                            refreshLayout.finishRefresh();
                            adapter.notifyDataSetChanged();
                        } else {
                            finishRefresh();
                        }
                    } else {
                        finishRefresh();
                    }
                } catch (JSONException e) {
                    // Any JSON parse failure is treated like an empty result.
                    finishRefresh();
                    e.printStackTrace();
                }
            }

            @Override
            public void returnException(Exception exception, String host) {
                // Network failures stop the spinner and show the empty view before the toast.
                finishRefresh();
                Toast.makeText(BlacklistActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //关闭黑名单
    public void closeBlacklist(View view) {
        finish();
    }

    /**
     * Shared ending for every unsuccessful load: stop the refresh animation, redraw whatever the
     * list holds, and show the empty view.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.VISIBLE);
    }
}
