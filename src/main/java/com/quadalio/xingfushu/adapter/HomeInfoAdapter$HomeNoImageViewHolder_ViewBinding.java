/*
 * Connects a HomeInfoAdapter.HomeNoImageViewHolder to its text-only row. The constructor finds the
 * content, source and time text views by id and assigns them to the holder. unbind clears all
 * three fields.
 */
package com.quadalio.xingfushu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadalio.xingfushu.R;

public class HomeInfoAdapter$HomeNoImageViewHolder_ViewBinding implements Unbinder {
  private HomeInfoAdapter.HomeNoImageViewHolder target;

  @UiThread
  public HomeInfoAdapter$HomeNoImageViewHolder_ViewBinding(HomeInfoAdapter.HomeNoImageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the inflated layout lacks that id.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_from = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tv_from'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeInfoAdapter.HomeNoImageViewHolder target = this.target;
    // Throws when unbind has already run once, since target is set to null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.tv_from = null;
    target.tv_time = null;
  }
}
