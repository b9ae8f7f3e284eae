/*
 * A LinearLayoutManager that never scrolls vertically itself, so vertical drags are left to an
 * enclosing scrolling view.
 */
package com.quadalio.xingfushu.wedgit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 不可纵向滑动的LinearLayoutManager，用于嵌套在滑动控件中的列表
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
