/*
 * Lists the user's past feedback with pull-to-refresh and opens FeedbackRecordDetailActivity for a
 * tapped entry. ButterKnife binds the views in findView; init builds the adapter and its click
 * listener and calls autoRefresh, and the listener set in initEvents runs getOrderDetailList. A
 * true result replaces the list with the parsed feedbackList, shows the empty view only when that
 * list is empty, and passes it to the adapter; a false result or network error shows the empty
 * view through refreshList.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.adapter.FeedbackRecodAdapter;
import com.ixvaren.everlasting_love.common.bean.CommonBean;
import com.ixvaren.everlasting_love.common.bean.FeedbackRecod;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedBackHistoryActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.transactionList)
    RecyclerView transactionList;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.tvTipMsg)
    TextView tvTipMsg;

    private FeedbackRecodAdapter adapter;
    /**
     * Replaced on each successful load; the click listener reads this field when tapped, so
     * positions index the latest list.
     */
    private List<FeedbackRecod> transactionDetailsList = new ArrayList<>();

    @Override
    protected void findView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        transactionDetailsList = new ArrayList<>();
        transactionList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedbackRecodAdapter(this, transactionDetailsList, R.layout.feedback_recod_item);
        // The lambda reads the field at tap time, not the list that existed when it was created.
        adapter.setOnItemClickListener((view, viewType, position) -> {
            FeedbackRecod feedbackRecod=transactionDetailsList.get(position);
            Intent intent=new Intent(this,FeedbackRecordDetailActivity.class);
            // The record goes whole into the intent under the key feedbackRecod, so FeedbackRecod
            // must implement Serializable or Parcelable for this putExtra overload to compile.
            intent.putExtra("feedbackRecod",feedbackRecod);
            startActivity(intent);
        });
        transactionList.setAdapter(adapter);
        // Starts the first load through the refresh listener registered in initEvents.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(refreshLayout -> getOrderDetailList());
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_transaction_details;
    }

    //获取列表
    private void getOrderDetailList() {
        // Each refresh fetches the full feedback list, with no paging parameters.
        HttpRequestUtil.httpGetRequest("/index.php?g=Extend&m=App&a=listfeedback", true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                String gsonString = JsonUtil.getGsonValueByKey(response, "response");
                CommonBean commonBean = JsonUtil.parserGsonToObject(gsonString, CommonBean.class);
                if (commonBean.isResult()) {
                    ArrayList<FeedbackRecod> articleLists = JsonUtil.parserGsonToArray(JsonUtil.getGsonValueByKey(response, "feedbackList"), new TypeToken<ArrayList<FeedbackRecod>>() {
                    });
                    // An empty result is swapped for a fresh empty list, so the field never keeps
                    // the previous load's rows.
                    if(articleLists.size()>0){
                        FeedBackHistoryActivity.this.transactionDetailsList=articleLists;
                    }else{
                        FeedBackHistoryActivity.this.transactionDetailsList=new ArrayList<>();
                    }
                    // After a successful load the empty view shows exactly when the new list has
                    // no entries.
                    emptyView.setVisibility(transactionDetailsList.isEmpty() ? View.VISIBLE : View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // replaceAll gives the adapter the new list before the full redraw.
                    adapter.replaceAll(transactionDetailsList);
                    adapter.notifyDataSetChanged();
                } else {
                    // A false result keeps the previous rows in the adapter but still shows the
                    // empty view.
                    refreshList();
                }
            }

            @Override
            public void returnException(Exception exception, String host) {
                refreshList();
                Toast.makeText(FeedBackHistoryActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Shared ending for failed loads: stop the spinner, redraw unchanged data and show the
        // empty view.
        refreshLayout.finishRefresh();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.VISIBLE);
    }

    //关闭此页面
    public void closeBlacklist(View view) {
        finish();
    }
}
