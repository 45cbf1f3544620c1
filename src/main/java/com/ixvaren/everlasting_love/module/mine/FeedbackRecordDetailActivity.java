/*
 * Shows one feedback record passed in the starting intent: its text, creation time and images,
 * plus the reply's text, time and attachments when a reply has content. Comma-separated image
 * strings are filtered into two URL lists, each backing a horizontal list whose items open
 * ImageViewerActivity on tap. When the record is an unread reply, a stored preference flag is
 * cleared and a detail request is sent to the server. init reads the fields bound in findView, so
 * it must run after findView.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.adapter.CommonAdapter;
import com.ixvaren.everlasting_love.common.adapter.ViewHolder;
import com.ixvaren.everlasting_love.common.bean.FeedbackRecod;
import com.ixvaren.everlasting_love.common.utils.HorizontalListView;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackRecordDetailActivity extends BaseActivity {
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.feedbackListView)
    HorizontalListView feedbackListView;
    @BindView(R.id.content2)
    TextView content2;
    @BindView(R.id.feedbackListView2)
    HorizontalListView feedbackListView2;
    @BindView(R.id.rlHf)
    RelativeLayout rlHf;
    @BindView(R.id.tvSysHf)
    TextView tvSysHf;
    @BindView(R.id.tv_time2)
    TextView tv_time2;
    @BindView(R.id.tv_time)
    TextView tv_time;

    /**
     * adapter renders feedbackList and adapter2 renders feedbackList2. Both lists are filled
     * before the adapters are built, and convert reads them directly by position.
     */
    private CommonAdapter adapter, adapter2;
    private List<String> feedbackList;
    private List<String> feedbackList2;

    @Override
    protected int setViewId() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    protected void findView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        FeedbackRecod feedbackRecod = (FeedbackRecod) getIntent().getSerializableExtra("feedbackRecod");
        // With no record in the intent, the screen closes and the return skips all view setup, so
        // no view below is touched.
        if (feedbackRecod == null) {
            onBackPressed();
            return;
        }
        feedbackList = new ArrayList<>();
        feedbackList2 = new ArrayList<>();

        content.setText(feedbackRecod.getContent());
        // createTime is treated as seconds, so "5" becomes 5000 ms before formatting. A null or
        // non-numeric value makes Long.parseLong throw here.
        tv_time.setText(Utils.getTime(Long.parseLong(feedbackRecod.getCreateTime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
        if (!TextUtils.isEmpty(feedbackRecod.getPic())) {
            // Entries that are empty or do not start with "http" are dropped. For example,
            // ",img.png" splits into "" and "img.png" and adds nothing to the list.
            String[] splits = feedbackRecod.getPic().split(",");
            for (String pic : splits) {
                if (!TextUtils.isEmpty(pic) && pic.startsWith("http"))
                    feedbackList.add(pic);
            }
        }
        // The reply block shows only when a reply exists and its content is non-empty. Attachments
        // on a reply without text are therefore never listed.
        if (feedbackRecod.getReply() != null && !TextUtils.isEmpty(feedbackRecod.getReply().getContent())) {
            rlHf.setVisibility(View.VISIBLE);
            tvSysHf.setVisibility(View.VISIBLE);
            content2.setText(feedbackRecod.getReply().getContent());
            // The reply time gets the same seconds-to-milliseconds scaling, and the same parse
            // failure applies.
            tv_time2.setText(Utils.getTime(Long.parseLong(feedbackRecod.getReply().getCreateTime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
            if (!TextUtils.isEmpty(feedbackRecod.getReply().getAttachment())) {
                String[] splits = feedbackRecod.getReply().getAttachment().split(",");
                for (String pic : splits) {
                    if (!TextUtils.isEmpty(pic) && pic.startsWith("http"))
                        feedbackList2.add(pic);
                }
            }
        } else {
            // Both reply views are hidden, and feedbackList2 stays empty, so the second list shows
            // nothing.
            rlHf.setVisibility(View.GONE);
            tvSysHf.setVisibility(View.GONE);
        }

        adapter = new CommonAdapter(this, feedbackList, R.layout.feedback_item) {
            @Override
            public void convert(ViewHolder viewHolder, final int position, Object item) {
                final ImageView feedback_image = (ImageView) viewHolder.getView(R.id.feedback_image);
                // The URL comes from the same list the adapter was built on, at the same position,
                // so the shown image and the tapped image match.
                ImageLoader.getInstance().displayImage(feedbackList.get(position), feedback_image, MuSeApplication.mInstance.getDisplayImageOptions());
                ((ImageView) viewHolder.getView(R.id.delete_feedback)).setVisibility(View.GONE);
                feedback_image.setOnClickListener(v -> {
                    Intent detailIntent = new Intent(FeedbackRecordDetailActivity.this, ImageViewerActivity.class);
                    // The viewer opens only on API 16 or higher; on older versions a tap does
                    // nothing.
                    if (Build.VERSION.SDK_INT >= 16) {
                        detailIntent.putExtra("friendIconUrl", feedbackList.get(position));
                        FeedbackRecordDetailActivity.this.startActivity(detailIntent);
                    }
                });
            }
        };
        feedbackListView.setAdapter(adapter);

        // Mirrors the first adapter for the reply attachments, reading feedbackList2 instead.
        adapter2 = new CommonAdapter(this, feedbackList2, R.layout.feedback_item) {
            @Override
            public void convert(ViewHolder viewHolder, final int position, Object item) {
                final ImageView feedback_image = (ImageView) viewHolder.getView(R.id.feedback_image);
                ImageLoader.getInstance().displayImage(feedbackList2.get(position), feedback_image, MuSeApplication.mInstance.getDisplayImageOptions());
                ((ImageView) viewHolder.getView(R.id.delete_feedback)).setVisibility(View.GONE);
                feedback_image.setOnClickListener(v -> {
                    Intent detailIntent = new Intent(FeedbackRecordDetailActivity.this, ImageViewerActivity.class);
                    if (Build.VERSION.SDK_INT >= 16) {
                        detailIntent.putExtra("friendIconUrl", feedbackList2.get(position));
                        FeedbackRecordDetailActivity.this.startActivity(detailIntent);
                    }
                });
            }
        };
        feedbackListView2.setAdapter(adapter2);
        if (feedbackRecod.getIsRead() == 0 && feedbackRecod.getIsReply() == 1) {//未读
            // This runs only for a reply that has not been read, so viewing an already-read record
            // leaves the stored flag unchanged.
            PreferenceUtil.commitBoolean("isFeedbackMsg", false);
            getFeedback("" + feedbackRecod.getId());
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Takes a View so it fits a click-handler signature; it simply finishes the activity.
     */
    public void closeFeedback(View v) {
        finish();
    }

    // Opening the detail on the server marks the reply as read; the response is not used.
    private void getFeedback(final String id) {
        // The id is appended to the query string without encoding. Failures are ignored as well,
        // so nothing retries the read marking.
        HttpRequestUtil.httpGetRequest("/index.php?g=Extend&m=App&a=detailfeedback&id=" + id, true, new HttpRequestUtil.ResponseListener() {

            @Override
            public void getResponseData(final String content) {

            }

            @Override
            public void returnException(Exception ex, final String exception) {

            }
        });
    }
}
