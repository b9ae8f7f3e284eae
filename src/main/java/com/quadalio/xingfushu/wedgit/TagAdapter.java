/*
 * Holds a list of items and makes one tag view per item for FlowTagLayout; a null list counts as
 * empty.
 */
package com.quadalio.xingfushu.wedgit;

import android.view.View;

import java.util.List;

/**
 * FlowTagLayout的适配器：为每个数据项提供一个标签View
 */
public abstract class TagAdapter<T> {

    private List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        // FlowTagLayout asks only for positions below getCount, so a null list is never read.
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
