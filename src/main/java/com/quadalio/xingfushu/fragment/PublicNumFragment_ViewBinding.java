/*
 * Fills the ranking fragment's view fields from its inflated layout and sends clicks on five views
 * to the fragment's single onClick through debouncing listeners. Those are the two tabs and the
 * three podium containers. Each clickable view is also kept in a field here so unbind can remove
 * its listener. tv_no1_title and tv_no1_follow get fields only, with no click listener. unbind
 * nulls every fragment field set here and throws if it is called again.
 */
package com.quadalio.xingfushu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.wedgit.CustomRecyclerView;
import com.quadalio.xingfushu.wedgit.CustomScrollView;

public class PublicNumFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private PublicNumFragment target;

  /**
   * These five fields exist only so unbind can remove the listeners; three of them have no
   * matching fragment field.
   */
  private View tab30View;
  private View tabAllView;
  private View llNo2View;
  private View llNo3View;
  private View flNo1View;

  @UiThread public PublicNumFragment_ViewBinding(final PublicNumFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the field name when the id is absent or has another type.
    target.rv_rank_content = Utils.findRequiredViewAsType(source, R.id.rv_rank_content, "field 'rv_rank_content'", CustomRecyclerView.class);
    target.sdv_no1 = Utils.findRequiredViewAsType(source, R.id.sdv_no1, "field 'sdv_no1'", SimpleDraweeView.class);
    target.sdv_no2 = Utils.findRequiredViewAsType(source, R.id.sdv_no2, "field 'sdv_no2'", SimpleDraweeView.class);
    target.sdv_no3 = Utils.findRequiredViewAsType(source, R.id.sdv_no3, "field 'sdv_no3'", SimpleDraweeView.class);
    target.tv_no2_title = Utils.findRequiredViewAsType(source, R.id.tv_no2_title, "field 'tv_no2_title'", TextView.class);
    target.tv_no1_title = Utils.findRequiredViewAsType(source, R.id.tv_no1_title, "field 'tv_no1_title'", TextView.class);
    target.tv_no3_title = Utils.findRequiredViewAsType(source, R.id.tv_no3_title, "field 'tv_no3_title'", TextView.class);
    target.tv_no2_follow = Utils.findRequiredViewAsType(source, R.id.tv_no2_follow, "field 'tv_no2_follow'", TextView.class);
    target.tv_no1_follow = Utils.findRequiredViewAsType(source, R.id.tv_no1_follow, "field 'tv_no1_follow'", TextView.class);
    target.tv_no3_follow = Utils.findRequiredViewAsType(source, R.id.tv_no3_follow, "field 'tv_no3_follow'", TextView.class);
    target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", SwipeRefreshLayout.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", CustomScrollView.class);
    // The tab is looked up once, cast into its field, and kept for unbind, since it is both a
    // field and a click target.
    view = Utils.findRequiredView(source, R.id.tv_tab_30, "field 'tv_tab_30' and method 'onClick'");
    target.tv_tab_30 = Utils.castView(view, R.id.tv_tab_30, "field 'tv_tab_30'", TextView.class);
    tab30View = view;
    // The debouncing listener lets one click through until its reset runs, so a double tap does
    // not start two tab loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_all, "field 'tv_tab_all' and method 'onClick'");
    target.tv_tab_all = Utils.castView(view, R.id.tv_tab_all, "field 'tv_tab_all'", TextView.class);
    tabAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    // The podium containers are bound only for their clicks, with no cast and no fragment field.
    view = Utils.findRequiredView(source, R.id.ll_no2, "method 'onClick'");
    llNo2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_no3, "method 'onClick'");
    llNo3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_no1, "method 'onClick'");
    flNo1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper @Override public void unbind() {
    PublicNumFragment target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_rank_content = null;
    target.sdv_no1 = null;
    target.sdv_no2 = null;
    target.sdv_no3 = null;
    target.tv_no2_title = null;
    target.tv_no1_title = null;
    target.tv_no3_title = null;
    target.tv_no2_follow = null;
    target.tv_no1_follow = null;
    target.tv_no3_follow = null;
    target.srf_refresh = null;
    target.sv_content = null;
    target.tv_tab_30 = null;
    target.tv_tab_all = null;
    target.iv_share = null;

    // Removing each listener drops its anonymous listener, which holds the fragment, from the
    // view.
    tab30View.setOnClickListener(null);
    tab30View = null;
    tabAllView.setOnClickListener(null);
    tabAllView = null;
    llNo2View.setOnClickListener(null);
    llNo2View = null;
    llNo3View.setOnClickListener(null);
    llNo3View = null;
    flNo1View.setOnClickListener(null);
    flNo1View = null;
  }
}
