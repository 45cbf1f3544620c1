/*
 * Binds the fragment's five view fields by id from the inflated root, and each lookup fails if the
 * view is missing or of another type. unbind nulls the same fields and can succeed only once per
 * binding.
 */
package com.ixvaren.everlasting_love.module.quwan;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.utils.CustomViewPager;

import xyz.doikki.videoplayer.player.VideoView;

public class VideoShockMode_ViewBinding implements Unbinder {
  private VideoShockMode target;

  public VideoShockMode_ViewBinding(VideoShockMode target, View source) {
    this.target = target;

    // The quoted field name is used in the error message raised when the lookup fails.
    target.cvp = Utils.findRequiredViewAsType(source, R.id.cvp, "field 'cvp'", CustomViewPager.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    target.ivFile = Utils.findRequiredViewAsType(source, R.id.ivFile, "field 'ivFile'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.player, "field 'videoView'", VideoView.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.playBtn, "field 'playBtn'", Button.class);
  }

  @Override
  public void unbind() {
    VideoShockMode target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvp = null;
    target.content = null;
    target.ivFile = null;
    target.videoView = null;
    target.playBtn = null;
  }
}
