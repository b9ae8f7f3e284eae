/*
 * Binds SpTopicFragment's refresh layout, list and share icon for ButterKnife. The constructor
 * throws when an id is missing or has the wrong type, and unbind nulls the fields, which the
 * fragment's null checks on srf_refresh rely on.
 */
package com.quadalio.xingfushu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadalio.xingfushu.R;

public class SpTopicFragment_ViewBinding implements Unbinder {
  private SpTopicFragment target;

  @UiThread
  public SpTopicFragment_ViewBinding(SpTopicFragment target, View source) {
    this.target = target;

    target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", SwipeRefreshLayout.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpTopicFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srf_refresh = null;
    target.rv_content = null;
    target.iv_share = null;
  }
}
