/*
 * Binds the four views of a SpTopicAdapter row holder by id. The constructor finds each required
 * view in the row and stores it, cast to its type, in the matching holder field. unbind nulls
 * those fields and throws if the binding was already released.
 */
package com.quadalio.xingfushu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadalio.xingfushu.R;

public class SpTopicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SpTopicAdapter.ViewHolder target;

  @UiThread
  public SpTopicAdapter$ViewHolder_ViewBinding(SpTopicAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.sdv_image = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdv_image'", SimpleDraweeView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpTopicAdapter.ViewHolder target = this.target;
    // target becomes null only in an earlier unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first means any later unbind hits the check above before touching the
    // fields.
    this.target = null;

    target.tv_time = null;
    target.sdv_image = null;
    target.tv_follow = null;
    target.tv_content = null;
  }
}
