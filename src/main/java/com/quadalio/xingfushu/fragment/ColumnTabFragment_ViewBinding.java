/*
 * Binds the fragment's rv_tab_content field to the RecyclerView with that id under the source
 * view, and fails if the view is missing. unbind clears the field and the target, and throws
 * IllegalStateException when called a second time.
 */
package com.quadalio.xingfushu.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadalio.xingfushu.R;

public class ColumnTabFragment_ViewBinding implements Unbinder {
    private ColumnTabFragment target;

    @UiThread
    public ColumnTabFragment_ViewBinding(ColumnTabFragment target, View source) {
        this.target = target;

        target.rv_tab_content = Utils.findRequiredViewAsType(source, R.id.rv_tab_content, "field 'rv_tab_content'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColumnTabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_tab_content = null;
    }
}
