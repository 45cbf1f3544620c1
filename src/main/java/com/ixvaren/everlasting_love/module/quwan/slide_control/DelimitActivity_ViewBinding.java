/*
 * Binds DelimitActivity's mGLSurfaceView and preserveBtn fields by view id, looking them up in the
 * window's decor view when no source view is passed. findRequiredViewAsType fails if a view is
 * missing. unbind clears both fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.ixvaren.everlasting_love.module.quwan.slide_control;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvaren.everlasting_love.R;

public class DelimitActivity_ViewBinding implements Unbinder {
  private DelimitActivity target;

  public DelimitActivity_ViewBinding(DelimitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DelimitActivity_ViewBinding(DelimitActivity target, View source) {
    this.target = target;

    target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.mGLSurfaceView, "field 'mGLSurfaceView'", MySurfaceView.class);
    target.preserveBtn = Utils.findRequiredViewAsType(source, R.id.preserveBtn, "field 'preserveBtn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DelimitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGLSurfaceView = null;
    target.preserveBtn = null;
  }
}
