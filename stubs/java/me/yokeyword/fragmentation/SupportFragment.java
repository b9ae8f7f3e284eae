// Stand-in for Fragmentation's SupportFragment: child fragment loading, show/hide and lookup by
// class, using the child FragmentManager.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class SupportFragment extends Fragment {

    /**
     * Adds all fragments to the container, each tagged with its class name; only the one at
     * showPosition stays shown.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment fragment = toFragments[i];
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }

    /**
     * Hides one child and shows the other; the show runs last, so passing the same fragment twice
     * leaves it shown.
     */
    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        getChildFragmentManager().beginTransaction()
                .hide(hideFragment)
                .show(showFragment)
                .commit();
    }

    /**
     * Finds a child fragment by its class-name tag, so it also works after recreation; null when
     * absent.
     */
    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return fragmentClass.cast(getChildFragmentManager().findFragmentByTag(fragmentClass.getName()));
    }

    /**
     * Nothing here calls this; Fragmentation calls it when a fragment started for a result closes.
     */
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }
}
