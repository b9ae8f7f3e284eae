/*
 * Binds the title text and its clickable container for a TopTitleAdapter holder. Each required
 * view is found by id in the row and cast to its field's type, and unbind nulls both fields once.
 */
package com.quadalio.xingfushu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadalio.xingfushu.R;

public class TopTitleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopTitleAdapter.ViewHolder target;

  @UiThread
  public TopTitleAdapter$ViewHolder_ViewBinding(TopTitleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopTitleAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ll_title = null;
  }
}
