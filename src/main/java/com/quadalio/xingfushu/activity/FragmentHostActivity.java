/*
 * Base for screens that show a single fragment: onCreate sets the shared container layout and, on
 * a fresh start only, loads the fragment that the subclass builds.
 */
package com.quadalio.xingfushu.activity;

import android.os.Bundle;

import com.quadalio.xingfushu.R;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * A screen that shows one fragment as its root, the way MainActivity loads MainFragment.
 */
public abstract class FragmentHostActivity extends SupportActivity {

    /**
     * Called once on a fresh start and never after recreation.
     */
    protected abstract SupportFragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // After recreation the fragment manager restores the root fragment itself.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, createFragment());
        }
    }
}
