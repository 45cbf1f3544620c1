/*
 * Fills each row of a list of ArticleList items with its title and content, and shows the category
 * heading only on the first row of each run of items with the same category ID. Headings are
 * decided by comparing a row with the one before it, so the items must already be ordered with
 * same-category entries next to each other.
 */
package com.ixvaren.everlasting_love.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.bean.ArticleList;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 常见问题列表Adapter
 */
public class CommonProblemAdapter extends SuperAdapter<ArticleList> {
    private Context context;

    public CommonProblemAdapter(Context context, List<ArticleList> items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
    }

    @Override
    public void onBind(SuperViewHolder superViewHolder, int viewType, int position, ArticleList articleList) {
        // The row layout passed to the constructor must contain tv_name, tv_detail and tvTitle, or
        // these lookups find nothing.
        TextView tv_name = (TextView) superViewHolder.findViewById(R.id.tv_name);
        TextView tv_detail = (TextView) superViewHolder.findViewById(R.id.tv_detail);
        TextView tvTitle = (TextView) superViewHolder.findViewById(R.id.tvTitle);
        // 同一分类只在第一条显示分类标题
        if(position != 0 && articleList.getCateID() == getItem(position - 1).getCateID()) {
            // Category IDs of 1, 1, 2 show headings on rows 0 and 2 and hide the one on row 1.
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            // On a heading row getArticleCate() must not be null, because its name is read here.
            tvTitle.setText(articleList.getArticleCate().getName());
        }
        tv_name.setText(articleList.getTitle());
        tv_detail.setText(articleList.getContent());
    }
}
