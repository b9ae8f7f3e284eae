/*
 * Builds SpecialColumnFragment from the "fid" and "isGoToMain" extras, which default to 0 and
 * false when absent.
 */
package com.quadalio.xingfushu.activity;

import com.quadalio.xingfushu.fragment.SpecialColumnFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Hosts SpecialColumnFragment for the forum given by the "fid" extra.
 */
public class SpecialColumnActivity extends FragmentHostActivity {

    @Override
    protected SupportFragment createFragment() {
        return SpecialColumnFragment.newInstance(getIntent().getIntExtra("fid", 0), getIntent().getBooleanExtra("isGoToMain", false));
    }
}
