/*
 * Drops the height limit the parent gives, so the full content height is measured.
 */
package com.quadalio.xingfushu.wedgit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 嵌套在ScrollView中的RecyclerView，显示全部条目
 * Measures with a very large AT_MOST height, so every row is laid out and the outer scroll view
 * does the scrolling.
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in the rest, and
        // Integer.MAX_VALUE >> 2 does. With every row laid out, nothing is recycled.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
