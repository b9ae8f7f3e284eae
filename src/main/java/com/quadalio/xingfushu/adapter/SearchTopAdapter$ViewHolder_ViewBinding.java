/*
 * Binds the four views of a SearchTopAdapter row holder by id. The constructor finds each required
 * view in the row and assigns it, cast to its type, to the matching holder field. unbind drops
 * those references and fails if it is called a second time.
 */
package com.quadalio.xingfushu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadalio.xingfushu.R;

public class SearchTopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchTopAdapter.ViewHolder target;

  @UiThread
  public SearchTopAdapter$ViewHolder_ViewBinding(SearchTopAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.sdv_image = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdv_image'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTopAdapter.ViewHolder target = this.target;
    // target is null only after an earlier unbind, so a repeated call throws instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releasing target before the fields ensures that any later unbind hits the check above.
    this.target = null;

    target.tv_name = null;
    target.tv_desc = null;
    target.tv_follow = null;
    target.sdv_image = null;
  }
}
