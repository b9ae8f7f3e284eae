/*
 * Adds only the two constructors to CustomRecyclerView, so it behaves exactly as that class does.
 */
package com.quadalio.xingfushu.wedgit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌套在ScrollView中的RecyclerView，显示全部条目 (the search page's lists, same as CustomRecyclerView)
 */
public class FixRecyclerView extends CustomRecyclerView {

    public FixRecyclerView(Context context) {
        super(context);
    }

    public FixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
