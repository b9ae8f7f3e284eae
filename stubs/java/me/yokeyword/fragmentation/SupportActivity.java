// Stand-in for Fragmentation's SupportActivity: loads the root fragment and routes back presses,
// using the support FragmentManager.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private FragmentAnimator fragmentAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The animator is only kept here; Fragmentation applies it to fragment transitions.
        fragmentAnimator = onCreateFragmentAnimator();
    }

    /**
     * Asked once in onCreate; the result is kept and returned by getFragmentAnimator().
     */
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        return fragmentAnimator;
    }

    /**
     * Adds the fragment to the container as its root, tagged with its class name.
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commit();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * Pops the fragment back stack when it has entries, otherwise finishes the activity.
     */
    public void onBackPressedSupport() {
        // The top fragment is not offered the press first, as Fragmentation does.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }
}
