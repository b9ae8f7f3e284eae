/*
 * Opens the admin panel fragment for the news id in the "id" extra; a missing extra gives id 0.
 */
package com.quadalio.xingfushu.activity;

import com.quadalio.xingfushu.fragment.ManagerFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Hosts ManagerFragment (the admin panel) for the news item given by the "id" extra.
 */
public class ManagerActivity extends FragmentHostActivity {

    @Override
    protected SupportFragment createFragment() {
        return ManagerFragment.newInstance(getIntent().getIntExtra("id", 0));
    }
}
