/*
 * Shows the search fragment, which takes no arguments from the intent.
 */
package com.quadalio.xingfushu.activity;

import com.quadalio.xingfushu.fragment.SearchFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Hosts SearchFragment opened from the search bar of the home tab.
 */
public class SearchActivity extends FragmentHostActivity {

    @Override
    protected SupportFragment createFragment() {
        return SearchFragment.newInstance();
    }
}
