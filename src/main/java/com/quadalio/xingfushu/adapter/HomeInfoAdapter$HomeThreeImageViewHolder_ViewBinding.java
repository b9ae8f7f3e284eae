/*
 * Connects a HomeInfoAdapter.HomeThreeImageViewHolder to the three-image row. The constructor
 * resolves three image views and the time, content and source text views by id and writes them
 * into the holder. unbind clears all six fields and drops the holder reference, so a second unbind
 * fails.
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

public class HomeInfoAdapter$HomeThreeImageViewHolder_ViewBinding implements Unbinder {
  private HomeInfoAdapter.HomeThreeImageViewHolder target;

  @UiThread
  public HomeInfoAdapter$HomeThreeImageViewHolder_ViewBinding(
      HomeInfoAdapter.HomeThreeImageViewHolder target, View source) {
    this.target = target;

    // The three image ids map in order to sdv_image1, sdv_image2 and sdv_image3, which the adapter
    // fills from the first, second and third attachments.
    target.sdv_image1 = Utils.findRequiredViewAsType(source, R.id.sdv_image1, "field 'sdv_image1'", SimpleDraweeView.class);
    target.sdv_image2 = Utils.findRequiredViewAsType(source, R.id.sdv_image2, "field 'sdv_image2'", SimpleDraweeView.class);
    target.sdv_image3 = Utils.findRequiredViewAsType(source, R.id.sdv_image3, "field 'sdv_image3'", SimpleDraweeView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_from = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tv_from'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeInfoAdapter.HomeThreeImageViewHolder target = this.target;
    // After the first unbind target is null, so calling unbind again raises IllegalStateException
    // instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv_image1 = null;
    target.sdv_image2 = null;
    target.sdv_image3 = null;
    target.tv_time = null;
    target.tv_content = null;
    target.tv_from = null;
  }
}
