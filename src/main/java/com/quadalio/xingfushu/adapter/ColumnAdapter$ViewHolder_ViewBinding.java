/*
 * Connects a ColumnAdapter.ViewHolder to the views of its row. The constructor looks up the title
 * text, the image and the container layout by id and stores them in the holder's fields. unbind
 * later sets those same fields back to null.
 */
package com.quadalio.xingfushu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadalio.xingfushu.R;

public class ColumnAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ColumnAdapter.ViewHolder target;

  @UiThread
  public ColumnAdapter$ViewHolder_ViewBinding(ColumnAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup casts the found view to the given class and fails, naming the field, if the
    // layout has no view with that id.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.sdv_image = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdv_image'", SimpleDraweeView.class);
    target.ll_column = Utils.findRequiredViewAsType(source, R.id.ll_column, "field 'll_column'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.sdv_image = null;
    target.ll_column = null;
  }
}
