/*
 * Finds the views of a SpecialTopicFragment layout, assigns them to the fragment's fields, and
 * routes clicks on the back and transmit views to the fragment's onClick. The constructor must run
 * on the UI thread with the inflated root view. unbind reverses both steps and may run only once.
 * The two clicked views are kept in fields so unbind can detach their listeners.
 */
package com.quadalio.xingfushu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.wedgit.CustomScrollView;
import com.quadalio.xingfushu.wedgit.MySwipeRefreshLayout;
import com.quadalio.xingfushu.wedgit.PagerSlidingTabStrip;

import ru.noties.scrollable.ScrollableLayout;

public class SpecialTopicFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as cleared.
   */
  private SpecialTopicFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View viewIvBack;

  private View viewIvTransmit;

  @UiThread
  public SpecialTopicFragment_ViewBinding(final SpecialTopicFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted string names the field in that error.
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.sdv_header = Utils.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdv_header'", SimpleDraweeView.class);
    target.tv_content_tab = Utils.findRequiredViewAsType(source, R.id.tv_content_tab, "field 'tv_content_tab'", TextView.class);
    target.sdv_header_tab = Utils.findRequiredViewAsType(source, R.id.sdv_header_tab, "field 'sdv_header_tab'", SimpleDraweeView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.sal_tab_content = Utils.findRequiredViewAsType(source, R.id.sal_tab_content, "field 'sal_tab_content'", ScrollableLayout.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", CustomScrollView.class);
    target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", SwipeRefreshLayout.class);
    target.srf_tab_refresh = Utils.findRequiredViewAsType(source, R.id.srf_tab_refresh, "field 'srf_tab_refresh'", MySwipeRefreshLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    // The local view is reused for both click targets; the message names the method the click is
    // bound to.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    // The debouncing listener collapses rapid repeat taps, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both views call the same onClick, so the fragment tells them apart by the view passed
        // in.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_transmit, "method 'onClick'");
    viewIvTransmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialTopicFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy, so it can be
    // released while the fragment lives on.
    target.rv_content = null;
    target.tv_content = null;
    target.sdv_header = null;
    target.tv_content_tab = null;
    target.sdv_header_tab = null;
    target.tv_title = null;
    target.tabs = null;
    target.viewpager = null;
    target.sal_tab_content = null;
    target.sv_content = null;
    target.srf_refresh = null;
    target.srf_tab_refresh = null;
    target.ll_no_data = null;
    target.rl_content = null;

    // Removing the listeners breaks the path from the views back to the fragment through the
    // anonymous listener classes.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvTransmit.setOnClickListener(null);
    viewIvTransmit = null;
  }
}
