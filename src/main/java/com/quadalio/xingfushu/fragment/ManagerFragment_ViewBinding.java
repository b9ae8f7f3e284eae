/*
 * Wires a ManagerFragment to its layout. The constructor looks up each view by id under the given
 * root and stores it in the fragment's matching field. It also attaches debounced click listeners
 * that all forward to fragment.onClick. unbind() later nulls those fields and detaches the
 * listeners. The constructor must run on the UI thread after the layout is inflated, and unbind()
 * may be called only once per instance.
 */
package com.quadalio.xingfushu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.wedgit.AutoRadioGroup;
import com.zhy.autolayout.AutoRelativeLayout;

public class ManagerFragment_ViewBinding implements Unbinder {
  /**
   * Target of the bindings. unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private ManagerFragment fragment;

  /**
   * Each view that got a click listener is kept in one of these fields because unbind() must
   * detach that listener. ll_back and btn_confirm are bound to no fragment field, so these
   * references are the only way back to them.
   */
  private View rlTagsView;

  private View rlStartTimeView;

  private View rlEndTimeView;

  private View llPositionView;

  private View llBackView;

  private View btnConfirmView;

  /**
   * Every lookup is required. Butter Knife's Utils throws if an id is absent from source or the
   * view is not of the requested class, and it names the field in the message. A layout change
   * therefore fails here instead of leaving a null field behind.
   */
  @UiThread
  public ManagerFragment_ViewBinding(final ManagerFragment fragment, View source) {
    this.fragment = fragment;

    fragment.tv_content_title = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'tv_content_title'", TextView.class);
    fragment.tv_from = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tv_from'", TextView.class);
    fragment.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    fragment.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    fragment.rg_group = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rg_group'", AutoRadioGroup.class);
    fragment.rb_review = Utils.findRequiredViewAsType(source, R.id.rb_review, "field 'rb_review'", RadioButton.class);
    fragment.rb_pass = Utils.findRequiredViewAsType(source, R.id.rb_pass, "field 'rb_pass'", RadioButton.class);
    fragment.rb_no_pass = Utils.findRequiredViewAsType(source, R.id.rb_no_pass, "field 'rb_no_pass'", RadioButton.class);
    fragment.rb_yes = Utils.findRequiredViewAsType(source, R.id.rb_yes, "field 'rb_yes'", RadioButton.class);
    fragment.rb_no = Utils.findRequiredViewAsType(source, R.id.rb_no, "field 'rb_no'", RadioButton.class);
    fragment.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    fragment.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    fragment.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    View view;
    // A view that is both a field and a click target is fetched untyped first. The same View is
    // then cast for the field and kept for the listener, and the description names both uses for
    // the error message.
    view = Utils.findRequiredView(source, R.id.rl_tags, "field 'rl_tags' and method 'onClick'");
    fragment.rl_tags = Utils.castView(view, R.id.rl_tags, "field 'rl_tags'", RelativeLayout.class);
    rlTagsView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still pending, so a fast double tap reaches onClick once. Each listener captures the
    // fragment, which is why unbind() must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.tv_tag_content = Utils.findRequiredViewAsType(source, R.id.tv_tag_content, "field 'tv_tag_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rl_start_time' and method 'onClick'");
    fragment.rl_start_time = Utils.castView(view, R.id.rl_start_time, "field 'rl_start_time'", AutoRelativeLayout.class);
    rlStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rl_end_time' and method 'onClick'");
    fragment.rl_end_time = Utils.castView(view, R.id.rl_end_time, "field 'rl_end_time'", AutoRelativeLayout.class);
    rlEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.rg_push = Utils.findRequiredViewAsType(source, R.id.rg_push, "field 'rg_push'", AutoRadioGroup.class);
    view = Utils.findRequiredView(source, R.id.ll_position, "field 'll_position' and method 'onClick'");
    fragment.ll_position = Utils.castView(view, R.id.ll_position, "field 'll_position'", AutoRelativeLayout.class);
    llPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.tv_fix_position = Utils.findRequiredViewAsType(source, R.id.tv_fix_position, "field 'tv_fix_position'", TextView.class);
    fragment.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    fragment.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    fragment.iv_forward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'iv_forward'", ImageView.class);
    fragment.iv_forward1 = Utils.findRequiredViewAsType(source, R.id.iv_forward1, "field 'iv_forward1'", ImageView.class);
    fragment.iv_forward2 = Utils.findRequiredViewAsType(source, R.id.iv_forward2, "field 'iv_forward2'", ImageView.class);
    // ll_back and btn_confirm are click targets only. No fragment field is assigned, so the view
    // is held only in this class's own field.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ManagerFragment fragment = this.fragment;
    // A null target means unbind() has already run, so a second call throws instead of passing
    // silently.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the field resets, so the instance already counts as unbound if a later step
    // throws.
    this.fragment = null;

    fragment.tv_content_title = null;
    fragment.tv_from = null;
    fragment.tv_time = null;
    fragment.tv_content = null;
    fragment.rg_group = null;
    fragment.rb_review = null;
    fragment.rb_pass = null;
    fragment.rb_no_pass = null;
    fragment.rb_yes = null;
    fragment.rb_no = null;
    fragment.tv_position = null;
    fragment.tv_start_time = null;
    fragment.tv_end_time = null;
    fragment.rl_tags = null;
    fragment.tv_tag_content = null;
    fragment.rl_start_time = null;
    fragment.rl_end_time = null;
    fragment.rg_push = null;
    fragment.ll_position = null;
    fragment.tv_fix_position = null;
    fragment.tv_start = null;
    fragment.tv_end = null;
    fragment.iv_forward = null;
    fragment.iv_forward1 = null;
    fragment.iv_forward2 = null;

    // Detaching each listener breaks the link from the view to the fragment that the listener
    // captured. A view that outlives this binding then no longer holds the fragment.
    rlTagsView.setOnClickListener(null);
    rlTagsView = null;
    rlStartTimeView.setOnClickListener(null);
    rlStartTimeView = null;
    rlEndTimeView.setOnClickListener(null);
    rlEndTimeView = null;
    llPositionView.setOnClickListener(null);
    llPositionView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
