/*
 * One shared array of seven ColorDrawables. Every view handed the same instance shares its state,
 * so setting its alpha or colour changes all those views unless mutate() is called first.
 */
package com.quadalio.xingfushu.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class UiConstants {
    /**
     * Light placeholder colours for images still loading or failed; AppUtils.setRandomPlaceholder
     * picks one of these seven.
     */
    public static final Drawable[] colorDrawables = {
            new ColorDrawable(0xFFE8EAF6),
            new ColorDrawable(0xFFE3F2FD),
            new ColorDrawable(0xFFE0F2F1),
            new ColorDrawable(0xFFF1F8E9),
            new ColorDrawable(0xFFFFF8E1),
            new ColorDrawable(0xFFFBE9E7),
            new ColorDrawable(0xFFF3E5F5)
    };
}
