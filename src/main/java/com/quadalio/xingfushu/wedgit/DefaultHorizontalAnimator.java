/*
 * Gives fragment transitions the four h_fragment enter, exit, pop-enter and pop-exit animation
 * resources.
 */
package com.quadalio.xingfushu.wedgit;

import com.quadalio.xingfushu.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 横向滑动的Fragment切换动画
 */
public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        super(R.anim.h_fragment_enter, R.anim.h_fragment_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_pop_exit);
    }
}
