/*
 * Connects a HomeInfoAdapter.HomeOneLongImageViewHolder to the views of the large-image row. It
 * fills the holder's image, time, content and source fields from the row by id, and unbind resets
 * them to null.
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

public class HomeInfoAdapter$HomeOneLongImageViewHolder_ViewBinding implements Unbinder {
  private HomeInfoAdapter.HomeOneLongImageViewHolder target;

  @UiThread
  public HomeInfoAdapter$HomeOneLongImageViewHolder_ViewBinding(
      HomeInfoAdapter.HomeOneLongImageViewHolder target, View source) {
    this.target = target;

    // Ids shared with the single-image row are looked up the same way, here inside the large-image
    // layout that the adapter inflates for view type 3.
    target.sdv_image = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdv_image'", SimpleDraweeView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_from = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tv_from'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeInfoAdapter.HomeOneLongImageViewHolder target = this.target;
    // Guards against clearing twice: target is null once a previous unbind has finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv_image = null;
    target.tv_time = null;
    target.tv_content = null;
    target.tv_from = null;
  }
}
