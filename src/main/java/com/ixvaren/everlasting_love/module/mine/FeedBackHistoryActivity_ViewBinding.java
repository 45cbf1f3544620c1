/*
 * Connects FeedBackHistoryActivity's view fields to views in its layout by resource id, and clears
 * them again on unbind. The one-argument constructor searches the activity's decor view, while the
 * two-argument one searches any given root. Each binding can be unbound only once.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ixvaren.everlasting_love.R;

public class FeedBackHistoryActivity_ViewBinding implements Unbinder {
  private FeedBackHistoryActivity target;

  public FeedBackHistoryActivity_ViewBinding(FeedBackHistoryActivity target) {
    // Delegates with the window's decor view as the root, so the content view must already be set
    // before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackHistoryActivity_ViewBinding(FeedBackHistoryActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent under source or the view
    // found is not of the requested type.
    target.transactionList = Utils.findRequiredViewAsType(source, R.id.transactionList, "field 'transactionList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.tvTipMsg = Utils.findRequiredViewAsType(source, R.id.tvTipMsg, "field 'tvTipMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedBackHistoryActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transactionList = null;
    target.refreshLayout = null;
    target.tv_title = null;
    target.emptyView = null;
    target.tvTipMsg = null;
  }
}
