/*
 * Builds SpecialTopicFragment from the "fid" and "isGoToMain" extras, which default to 0 and false
 * when absent.
 */
package com.quadalio.xingfushu.activity;

import com.quadalio.xingfushu.fragment.SpecialTopicFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Hosts SpecialTopicFragment for the forum given by the "fid" extra.
 */
public class SpecialTopicActivity extends FragmentHostActivity {

    @Override
    protected SupportFragment createFragment() {
        return SpecialTopicFragment.newInstance(getIntent().getIntExtra("fid", 0), getIntent().getBooleanExtra("isGoToMain", false));
    }
}
