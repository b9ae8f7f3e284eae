/*
 * Binds the single RecyclerView of TopicTabFragment's layout to its field and clears it on unbind,
 * which may run only once.
 */
package com.quadalio.xingfushu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadalio.xingfushu.R;

public class TopicTabFragment_ViewBinding implements Unbinder {
  private TopicTabFragment target;

  @UiThread
  public TopicTabFragment_ViewBinding(TopicTabFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view is not a RecyclerView.
    target.rv_tab_content = Utils.findRequiredViewAsType(source, R.id.rv_tab_content, "field 'rv_tab_content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_tab_content = null;
  }
}
