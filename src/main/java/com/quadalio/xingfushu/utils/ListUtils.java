package com.quadalio.xingfushu.utils;

import java.util.List;

public class ListUtils {
    /**
     * @param list 列表
     * @return true表示当前列表为空(没有数据)
     */
    public static boolean isEmpty(List list) {
        // A null list counts as empty, so callers need no separate null check.
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * @param list 列表
     * @return true表示当前列表不为空(有数据)
     */
    public static boolean isNotEmpty(List list) {
        return !isEmpty(list);
    }
}
