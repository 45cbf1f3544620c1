/*
 * Wires ChatActivity's views in ButterKnife style. The constructor looks up required views by id,
 * assigns them to the activity's fields, and sends clicks on both the back button and the
 * more-info icon to clickView. unbind undoes all of this, and a second call fails.
 */
package com.ixvaren.everlasting_love.common.tencent.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvaren.everlasting_love.R;

public class ChatActivity_ViewBinding implements Unbinder {

  private ChatActivity target;

  private View ivMoreUserInfoView;
  private View ibBackView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'mChatLayout'", ChatLayout.class);
    // The description names both the field and the method, so a missing view is reported against
    // both uses.
    View view = Utils.findRequiredView(source, R.id.ivMoreUserInfo, "field 'ivMoreUserInfo' and method 'clickView'");
    target.ivMoreUserInfo = Utils.castView(view, R.id.ivMoreUserInfo, "field 'ivMoreUserInfo'", ImageView.class);
    ivMoreUserInfoView = view;
    // The debouncing listener ignores rapid repeat clicks before it forwards to clickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickView(clicked);
      }
    });
    // ibBack gets a listener but no field. Its view is kept in ibBackView only so that unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'clickView'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickView(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // The target is set to null on the first unbind, so a second call throws here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mChatLayout = null;
    target.ivMoreUserInfo = null;

    // The listeners are removed because each one captures the target activity, and a view that
    // outlives the binding would otherwise keep it reachable.
    ivMoreUserInfoView.setOnClickListener(null);
    ivMoreUserInfoView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
