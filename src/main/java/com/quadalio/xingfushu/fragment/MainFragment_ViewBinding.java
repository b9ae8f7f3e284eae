/*
 * Binds MainFragment's tab container, its radio group and three radio buttons to the views with
 * matching ids under the given root, and clears those fields again when unbind is called. The
 * constructor fills the fields and unbind nulls them, so the fragment can use the fields only
 * between the two calls.
 */
package com.quadalio.xingfushu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.wedgit.AutoRadioGroup;
import com.zhy.autolayout.AutoLinearLayout;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type, and the
    // description string names the failing field in that message.
    target.ll_maintab = Utils.findRequiredViewAsType(source, R.id.ll_maintab, "field 'll_maintab'", AutoLinearLayout.class);
    target.rg_tab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rg_tab'", AutoRadioGroup.class);
    target.rb_home = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rb_home'", RadioButton.class);
    target.rb_public = Utils.findRequiredViewAsType(source, R.id.rb_public, "field 'rb_public'", RadioButton.class);
    target.rb_topic = Utils.findRequiredViewAsType(source, R.id.rb_topic, "field 'rb_topic'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // Unbind works only once, because the target reference is cleared before the fields are, so a
    // second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_maintab = null;
    target.rg_tab = null;
    target.rb_home = null;
    target.rb_public = null;
    target.rb_topic = null;
  }
}
