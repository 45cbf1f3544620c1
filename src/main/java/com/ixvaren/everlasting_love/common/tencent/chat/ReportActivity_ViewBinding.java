/*
 * Connects ReportActivity to its layout: the constructor looks up the seven reason radio buttons
 * and the photo list by id, stores them in the activity's fields, and routes back-button clicks to
 * closeView. unbind undoes all of this and can run only once.
 */
package com.ixvaren.everlasting_love.common.tencent.chat;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.utils.HorizontalListView;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View ibBackView;

  public ReportActivity_ViewBinding(ReportActivity target) {
    // Uses the activity window's decor view as the root in which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the given type; the quoted text names the field
    // in the error when it does not.
    target.rbVulgarPorn = Utils.findRequiredViewAsType(source, R.id.rbVulgarPorn, "field 'rbVulgarPorn'", RadioButton.class);
    target.rbAdvertise = Utils.findRequiredViewAsType(source, R.id.rbAdvertise, "field 'rbAdvertise'", RadioButton.class);
    target.rbHarassment = Utils.findRequiredViewAsType(source, R.id.rbHarassment, "field 'rbHarassment'", RadioButton.class);
    target.rbSuspected = Utils.findRequiredViewAsType(source, R.id.rbSuspected, "field 'rbSuspected'", RadioButton.class);
    target.rbPolitically = Utils.findRequiredViewAsType(source, R.id.rbPolitically, "field 'rbPolitically'", RadioButton.class);
    target.rbViolent = Utils.findRequiredViewAsType(source, R.id.rbViolent, "field 'rbViolent'", RadioButton.class);
    target.rbOther = Utils.findRequiredViewAsType(source, R.id.rbOther, "field 'rbOther'", RadioButton.class);
    target.photoListView = Utils.findRequiredViewAsType(source, R.id.photoListView, "field 'photoListView'", HorizontalListView.class);
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'closeView'");
    // Kept so unbind can remove the click listener later.
    ibBackView = view;
    // Debounced, so clicks arriving in quick succession do not call closeView more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind fails because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbVulgarPorn = null;
    target.rbAdvertise = null;
    target.rbHarassment = null;
    target.rbSuspected = null;
    target.rbPolitically = null;
    target.rbViolent = null;
    target.rbOther = null;
    target.photoListView = null;

    // Removing the listener drops the button's reference back to the activity.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
