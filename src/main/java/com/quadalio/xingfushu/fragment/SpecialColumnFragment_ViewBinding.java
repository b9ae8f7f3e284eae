/*
 * Connects a SpecialColumnFragment's fields to the views of an inflated layout and wires three
 * clickable views to the fragment's single onClick method. The constructor looks up each view by
 * resource id in source and casts it to the field's type. It keeps the three clickable views in
 * its own fields so that unbind can detach their listeners later. unbind works only once: it sets
 * target to null before clearing anything, so a second call throws IllegalStateException instead
 * of running against a fragment whose fields are already null.
 */
package com.quadalio.xingfushu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.wedgit.CustomNestedScrollView;
import com.quadalio.xingfushu.wedgit.PagerSlidingTabStrip;

public class SpecialColumnFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, so null here means the bindings have been
   * cleared.
   */
  private SpecialColumnFragment target;

  /**
   * Kept only so unbind can remove its click listener; the back button has no matching field on
   * the fragment.
   */
  private View viewBack;

  private View viewTextMore;

  private View viewTransmit;

  @UiThread
  public SpecialColumnFragment_ViewBinding(final SpecialColumnFragment target, View source) {
    this.target = target;

    View view;
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.nsv_content = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'nsv_content'", CustomNestedScrollView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.sdv_header_bg = Utils.findRequiredViewAsType(source, R.id.sdv_header_bg, "field 'sdv_header_bg'", SimpleDraweeView.class);
    target.image_user_head = Utils.findRequiredViewAsType(source, R.id.image_user_head, "field 'image_user_head'", SimpleDraweeView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // Fetched as a plain View first because it is used both as a field and as a click source; the
    // description names both uses so an error for a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.iv_text_more, "field 'iv_text_more' and method 'onClick'");
    target.iv_text_more = Utils.castView(view, R.id.iv_text_more, "field 'iv_text_more'", ImageView.class);
    viewTextMore = view;
    // The debouncing listener filters repeat clicks that arrive in quick succession before
    // forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the final constructor parameter rather than this.target, so the call does not
        // depend on the field that unbind sets to null.
        target.onClick(v);
      }
    });
    target.coll_toolbar = Utils.findRequiredViewAsType(source, R.id.coll_toolbar, "field 'coll_toolbar'", CollapsingToolbarLayout.class);
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.ll_tab_content = Utils.findRequiredViewAsType(source, R.id.ll_tab_content, "field 'll_tab_content'", LinearLayout.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_transmit, "field 'iv_transmit' and method 'onClick'");
    target.iv_transmit = Utils.castView(view, R.id.iv_transmit, "field 'iv_transmit'", ImageView.class);
    viewTransmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cl_layout = Utils.findRequiredViewAsType(source, R.id.cl_layout, "field 'cl_layout'", CoordinatorLayout.class);
    target.nsv_no_data = Utils.findRequiredViewAsType(source, R.id.nsv_no_data, "field 'nsv_no_data'", NestedScrollView.class);
    target.fl_user_head = Utils.findRequiredViewAsType(source, R.id.fl_user_head, "field 'fl_user_head'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Looked up only for its click; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Must run after the fragment's views are no longer needed, because every bound field becomes
   * null and later use of them would throw.
   */
  @Override
  @CallSuper
  public void unbind() {
    SpecialColumnFragment target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the
    // already-null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.tabs = null;
    target.viewpager = null;
    target.ll_tab_content = null;
    target.iv_loading = null;
    target.iv_transmit = null;
    target.cl_layout = null;
    target.nsv_no_data = null;
    target.fl_user_head = null;
    target.toolbar = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, and through
    // them the fragment.
    viewTextMore.setOnClickListener(null);
    viewTextMore = null;
    viewTransmit.setOnClickListener(null);
    viewTransmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
