/*
 * Builds PublicDetailFragment from the "wid" and "isGoToMain" extras, which default to 0 and false
 * when absent.
 */
package com.quadalio.xingfushu.activity;

import com.quadalio.xingfushu.fragment.PublicDetailFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Hosts PublicDetailFragment for the account given by the "wid" extra.
 */
public class PublicDetailActivity extends FragmentHostActivity {

    @Override
    protected SupportFragment createFragment() {
        return PublicDetailFragment.newInstance(getIntent().getIntExtra("wid", 0), getIntent().getBooleanExtra("isGoToMain", false));
    }
}
