/*
 * Looks up each view the detail fragment uses in its inflated layout and stores it into the
 * fragment's fields. It also sends clicks on the more, transmit and back views to the fragment's
 * single onClick through debouncing listeners. Those three clickable views are also kept in this
 * object's own fields so that unbind can detach their listeners later. Construction runs on the UI
 * thread once the layout exists. unbind nulls every field the constructor filled and works only
 * once, because a second call throws.
 */
package com.quadalio.xingfushu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.wedgit.CustomNestedScrollView;

public class PublicDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is the only marker that the bindings are already cleared.
   */
  private PublicDetailFragment target;

  /**
   * These three view fields exist only so unbind can remove the click listeners; the fragment
   * keeps no field for iv_back, so backView is the one reference to it here.
   */
  private View moreView;
  private View transmitView;
  private View backView;

  @UiThread public PublicDetailFragment_ViewBinding(final PublicDetailFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field in its message, when the id is missing from the
    // layout or the view has another type, so a layout change fails here rather than leaving a
    // null field.
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.nsv_content = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'nsv_content'", CustomNestedScrollView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.sdv_header_bg = Utils.findRequiredViewAsType(source, R.id.sdv_header_bg, "field 'sdv_header_bg'", SimpleDraweeView.class);
    target.image_user_head = Utils.findRequiredViewAsType(source, R.id.image_user_head, "field 'image_user_head'", SimpleDraweeView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // Views that are both a field and a click target are looked up once, cast into the field, and
    // kept for unbind; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_text_more, "field 'iv_text_more' and method 'onClick'");
    target.iv_text_more = Utils.castView(view, R.id.iv_text_more, "field 'iv_text_more'", ImageView.class);
    moreView = view;
    // The debouncing listener ignores further clicks until its posted reset runs, so a quick
    // double tap reaches onClick once; the fragment tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.coll_toolbar = Utils.findRequiredViewAsType(source, R.id.coll_toolbar, "field 'coll_toolbar'", CollapsingToolbarLayout.class);
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_transmit, "field 'iv_transmit' and method 'onClick'");
    target.iv_transmit = Utils.castView(view, R.id.iv_transmit, "field 'iv_transmit'", ImageView.class);
    transmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cl_layout = Utils.findRequiredViewAsType(source, R.id.cl_layout, "field 'cl_layout'", CoordinatorLayout.class);
    target.nsv_no_data = Utils.findRequiredViewAsType(source, R.id.nsv_no_data, "field 'nsv_no_data'", NestedScrollView.class);
    target.fl_user_head = Utils.findRequiredViewAsType(source, R.id.fl_user_head, "field 'fl_user_head'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.iv_follow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'iv_follow'", ImageView.class);
    // iv_back is bound only for its click, so there is no cast and no fragment field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper @Override public void unbind() {
    PublicDetailFragment target = this.target;
    // Calling unbind twice fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above, even if a step below
    // throws.
    this.target = null;

    target.rv_content = null;
    target.nsv_content = null;
    target.appbar = null;
    target.sdv_header_bg = null;
    target.image_user_head = null;
    target.tv_title = null;
    target.tv_follow = null;
    target.tv_content = null;
    target.iv_text_more = null;
    target.coll_toolbar = null;
    target.tv_toolbar_title = null;
    target.iv_loading = null;
    target.iv_transmit = null;
    target.cl_layout = null;
    target.nsv_no_data = null;
    target.fl_user_head = null;
    target.toolbar = null;
    target.iv_follow = null;

    // Removing the listeners drops the anonymous listeners, which hold the fragment, from views
    // that may outlive it.
    moreView.setOnClickListener(null);
    moreView = null;
    transmitView.setOnClickListener(null);
    transmitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
