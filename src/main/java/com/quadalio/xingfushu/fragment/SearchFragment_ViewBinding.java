/*
 * Binds SearchFragment's views for ButterKnife. The constructor looks up each id in the inflated
 * layout and assigns the view to the matching fragment field, and unbind clears those fields
 * again. The fields must be non-private because they are assigned directly from this class.
 */
package com.quadalio.xingfushu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.wedgit.CustomScrollView;
import com.quadalio.xingfushu.wedgit.FixRecyclerView;
import com.quadalio.xingfushu.wedgit.FlowTagLayout;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or its view is not of
    // the given class, so any layout change must keep these ids and types.
    target.ftl_flow = Utils.findRequiredViewAsType(source, R.id.ftl_flow, "field 'ftl_flow'", FlowTagLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.rv_col_content = Utils.findRequiredViewAsType(source, R.id.rv_col_content, "field 'rv_col_content'", FixRecyclerView.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", FixRecyclerView.class);
    target.v_divide = Utils.findRequiredView(source, R.id.v_divide, "field 'v_divide'");
    target.csv_scroll = Utils.findRequiredViewAsType(source, R.id.csv_scroll, "field 'csv_scroll'", CustomScrollView.class);
    target.fab_forward = Utils.findRequiredViewAsType(source, R.id.fab_forward, "field 'fab_forward'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // unbind is one-shot: target is cleared first, so a second call throws instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ftl_flow = null;
    target.et_search = null;
    target.iv_delete = null;
    target.ll_content = null;
    target.rv_col_content = null;
    target.rv_content = null;
    target.v_divide = null;
    target.csv_scroll = null;
    target.fab_forward = null;
  }
}
