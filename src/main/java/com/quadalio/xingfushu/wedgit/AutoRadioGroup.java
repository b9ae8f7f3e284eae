/*
 * Adds nothing to RadioGroup; its two constructors let it be created from code and inflated from
 * XML layouts.
 */
package com.quadalio.xingfushu.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 布局中使用的RadioGroup
 */
public class AutoRadioGroup extends RadioGroup {

    public AutoRadioGroup(Context context) {
        super(context);
    }

    public AutoRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
