/*
 * Shows the list of common problems with pull-to-refresh, plus entry points to the feedback form
 * and the feedback history. ButterKnife fills the annotated view fields in findView; init builds
 * the adapter and calls autoRefresh, and the listener from initEvents runs getOrderDetailList.
 * That request parses the top-level response object into CommonBean and, when its result is true,
 * parses articleList and hands it to the adapter with replaceAll. onResume shows or hides
 * tvFeedback from the isFeedbackMsg preference each time the screen comes back.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.ixvaren.everlasting_love.common.adapter.CommonProblemAdapter;
import com.ixvaren.everlasting_love.common.bean.ArticleList;
import com.ixvaren.everlasting_love.common.bean.CommonBean;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.JsonUtil;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonProblemActivity extends BaseActivity {
    @BindView(R.id.transactionList)
    RecyclerView transactionList;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tvFeedback)
    TextView tvFeedback;
    private CommonProblemAdapter adapter;
    /**
     * Replaced wholesale on each successful load rather than mutated; the instance passed to the
     * adapter in init is the one made there.
     */
    private List<ArticleList> articleLists=new ArrayList<>();
    @Override
    protected void findView() {
        // Must run before init, which uses transactionList and refreshLayout right away.
        ButterKnife.bind(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        articleLists=new ArrayList<>();
        transactionList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonProblemAdapter(this, articleLists, R.layout.common_problem_item);
        transactionList.setAdapter(adapter);
        // Starts a refresh whose load runs in the listener set in initEvents.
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
        return R.layout.activity_common_problem;
    }
    //获取列表
    private void getOrderDetailList() {
        // The request carries no user id or paging parameters; every refresh fetches the full list
        // again.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=problem", true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                // The response key holds the status object; only its result flag is used to choose
                // the branch.
                String gsonString = JsonUtil.getGsonValueByKey(response, "response");
                CommonBean commonBean = JsonUtil.parserGsonToObject(gsonString, CommonBean.class);
                if (commonBean.isResult()) {
                    ArrayList<ArticleList> articleLists = JsonUtil.parserGsonToArray(JsonUtil.getGsonValueByKey(response, "articleList"), new TypeToken<ArrayList<ArticleList>>() {
                    });
                    // A non-empty result becomes the new list; an empty one is swapped for a fresh
                    // empty list, so a later load never sees leftovers.
                    if(articleLists.size()>0){
                        CommonProblemActivity.this.articleLists=articleLists;
                    }else{
                        CommonProblemActivity.this.articleLists=new ArrayList<>();
                    }
                    refreshLayout.finishRefresh();
                    // replaceAll gives the adapter the new list, and notifyDataSetChanged redraws
                    // every row.
                    adapter.replaceAll(CommonProblemActivity.this.articleLists);
                    adapter.notifyDataSetChanged();
                } else {
                    // With result false the previously shown rows are kept; refreshList only stops
                    // the spinner and redraws.
                    refreshList();
                }
            }

            @Override
            public void returnException(Exception exception, String host) {
                // A network error also keeps the old rows and adds a toast.
                refreshList();
                Toast.makeText(CommonProblemActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 刷新列表
     */
    private void refreshList() {
        // Shared ending for failed loads: stop the refresh animation and redraw without changing
        // the data.
        refreshLayout.finishRefresh();
        adapter.notifyDataSetChanged();
    }
    //关闭此页面
    public void closeBlacklist(View view) {
        finish();
    }

    //我要反馈
    public void landTap(View view) {
        startActivity(new Intent(this,UserFeedbackActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume rather than init, so coming back from the feedback screens updates
        // tvFeedback without a reload; a missing key counts as false.
        if(PreferenceUtil.getBoolean("isFeedbackMsg",false)){
            tvFeedback.setVisibility(View.VISIBLE);
        }else{
            tvFeedback.setVisibility(View.GONE);
        }
    }

    //反馈记录
    public void submissionTap(View view) {
        startActivity(new Intent(this,FeedBackHistoryActivity.class));
    }
}
