/*
 * Maps the raw offset of an AppBarLayout to one of three states and hands both to the subclass.
 * onOffsetChanged is final, so subclasses only implement onStateChanged.
 */
package com.quadalio.xingfushu.wedgit;

import android.support.design.widget.AppBarLayout;

/**
 * 监听AppBarLayout的展开/折叠状态
 * Tells every offset change together with the state it stands for.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offsets run from 0 (fully open) down to minus the scroll range; e.g. with range 300,
        // -150 is IDLE and -300 is COLLAPSED.
        if (verticalOffset == 0) {
            onStateChanged(appBarLayout, State.EXPANDED, verticalOffset);
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            onStateChanged(appBarLayout, State.COLLAPSED, verticalOffset);
        } else {
            onStateChanged(appBarLayout, State.IDLE, verticalOffset);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);
}
