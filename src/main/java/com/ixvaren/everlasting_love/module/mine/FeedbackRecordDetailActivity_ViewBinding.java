/*
 * Binds FeedbackRecordDetailActivity's eight annotated view fields to views found by id, searching
 * either the activity's decor view or a given root. unbind sets all of them to null. Adding a
 * bound field to the activity needs a matching lookup here and a matching reset in unbind.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.utils.HorizontalListView;

public class FeedbackRecordDetailActivity_ViewBinding implements Unbinder {
  private FeedbackRecordDetailActivity target;

  public FeedbackRecordDetailActivity_ViewBinding(FeedbackRecordDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackRecordDetailActivity_ViewBinding(FeedbackRecordDetailActivity target,
      View source) {
    this.target = target;

    // Lookups run in the constructor, so the layout must already be inflated. A missing id or
    // wrong view type throws on that line.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.feedbackListView = Utils.findRequiredViewAsType(source, R.id.feedbackListView, "field 'feedbackListView'", HorizontalListView.class);
    target.content2 = Utils.findRequiredViewAsType(source, R.id.content2, "field 'content2'", TextView.class);
    target.feedbackListView2 = Utils.findRequiredViewAsType(source, R.id.feedbackListView2, "field 'feedbackListView2'", HorizontalListView.class);
    target.rlHf = Utils.findRequiredViewAsType(source, R.id.rlHf, "field 'rlHf'", RelativeLayout.class);
    target.tv_time2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tv_time2'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tvSysHf = Utils.findRequiredViewAsType(source, R.id.tvSysHf, "field 'tvSysHf'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackRecordDetailActivity target = this.target;
    // The target is cleared on the first call, so a repeated unbind throws instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.feedbackListView = null;
    target.content2 = null;
    target.feedbackListView2 = null;
    target.rlHf = null;
    target.tv_time2 = null;
    target.tv_time = null;
    target.tvSysHf = null;
  }
}
