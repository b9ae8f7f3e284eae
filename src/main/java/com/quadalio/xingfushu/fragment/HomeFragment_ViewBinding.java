/*
 * Looks up each view the home fragment binds, casts it to the field's type and stores it on the
 * fragment, then sends clicks on ll_search to HomeFragment.onClick through a debouncing listener.
 * unbind reverses this: it nulls the fields, detaches the listener and throws if the bindings were
 * already cleared.
 */
package com.quadalio.xingfushu.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.wedgit.CircleIndicator;
import com.quadalio.xingfushu.wedgit.CustomRecyclerView;
import com.quadalio.xingfushu.wedgit.CustomScrollView;
import com.quadalio.xingfushu.wedgit.CycleViewPager;
import com.quadalio.xingfushu.wedgit.MySwipeRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View viewSearch;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.rv_top = Utils.findRequiredViewAsType(source, R.id.rv_top, "field 'rv_top'", RecyclerView.class);
    target.cvp_ad = Utils.findRequiredViewAsType(source, R.id.cvp_ad, "field 'cvp_ad'", CycleViewPager.class);
    target.ci_index = Utils.findRequiredViewAsType(source, R.id.ci_index, "field 'ci_index'", CircleIndicator.class);
    target.rv_column = Utils.findRequiredViewAsType(source, R.id.rv_column, "field 'rv_column'", RecyclerView.class);
    target.rv_info_list = Utils.findRequiredViewAsType(source, R.id.rv_info_list, "field 'rv_info_list'", CustomRecyclerView.class);
    target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", MySwipeRefreshLayout.class);
    target.tv_ad_title = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'tv_ad_title'", TextView.class);
    target.csv_scroll = Utils.findRequiredViewAsType(source, R.id.csv_scroll, "field 'csv_scroll'", CustomScrollView.class);
    // A required lookup: when the id is missing from the layout this fails instead of returning
    // null.
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClick'");
    viewSearch = view;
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
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_top = null;
    target.cvp_ad = null;
    target.ci_index = null;
    target.rv_column = null;
    target.rv_info_list = null;
    target.srf_refresh = null;
    target.tv_ad_title = null;
    target.csv_scroll = null;

    // Detaching the listener stops a late click from reaching the fragment after the fields are
    // cleared.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
