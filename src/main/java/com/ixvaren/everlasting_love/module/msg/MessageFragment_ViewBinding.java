/*
 * Binds a MessageFragment's view fields to views looked up by id in a source view, and routes
 * clicks on the add-friend icon and the two title views to the fragment's onClickView. The
 * constructor fills the fields and attaches the listeners. It keeps the three clicked views in
 * fields so that unbind can detach their listeners. unbind clears every bound field and listener
 * and may run only once.
 */
package com.ixvaren.everlasting_love.module.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.tencent.UnreadCountTextView;
import com.ixvaren.everlasting_love.common.utils.CustomViewPager;

public class MessageFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment so unbind can clear its fields; becoming null is what marks the binding as
   * already cleared.
   */
  private MessageFragment target;

  /**
   * Kept only so unbind can remove the click listener set on the add-friend icon; the next two
   * fields do the same for the two title views.
   */
  private View view7f09016a;

  private View view7f0902d2;

  private View view7f0902cf;

  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.discover_pager, "field 'viewPager'", CustomViewPager.class);
    // This view is both a field and a click source, so it is looked up once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.ivAddFriend, "field 'ivAddFriend' and method 'onClickView'");
    target.ivAddFriend = Utils.castView(view, R.id.ivAddFriend, "field 'ivAddFriend'", ImageView.class);
    view7f09016a = view;
    // All three clickable views call the same onClickView, which must tell them apart by the view
    // it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMsgTitle, "field 'tvMsgTitle' and method 'onClickView'");
    target.tvMsgTitle = Utils.castView(view, R.id.tvMsgTitle, "field 'tvMsgTitle'", TextView.class);
    view7f0902d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFriendTitle, "field 'tvFriendTitle' and method 'onClickView'");
    target.tvFriendTitle = Utils.castView(view, R.id.tvFriendTitle, "field 'tvFriendTitle'", TextView.class);
    view7f0902cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The two lines are bound as plain View, so no cast is done.
    target.viewLine1 = Utils.findRequiredView(source, R.id.viewLine1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.viewLine2, "field 'viewLine2'");
    target.conversationUnread = Utils.findRequiredViewAsType(source, R.id.conversation_unread, "field 'conversationUnread'", UnreadCountTextView.class);
    target.newFriendUnread = Utils.findRequiredViewAsType(source, R.id.new_friend_unread, "field 'newFriendUnread'", UnreadCountTextView.class);
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ivAddFriend = null;
    target.tvMsgTitle = null;
    target.tvFriendTitle = null;
    target.viewLine1 = null;
    target.viewLine2 = null;
    target.conversationUnread = null;
    target.newFriendUnread = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, which each
    // captured target when it was built.
    view7f09016a.setOnClickListener(null);
    view7f09016a = null;
    view7f0902d2.setOnClickListener(null);
    view7f0902d2 = null;
    view7f0902cf.setOnClickListener(null);
    view7f0902cf = null;
  }
}
