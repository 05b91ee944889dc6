package com.norvario.core.base.coordinators;

import androidx.fragment.app.Fragment;

import com.norvario.core.base.CoordinatorActivity;

/**
 * Shows pages in place of the home screen; Back returns to it.
 */
public class FragmentCoordinator {

    private final CoordinatorActivity act;

    public FragmentCoordinator(CoordinatorActivity act) {
        this.act = act;
    }

    public void newFragment(Fragment fragment) {
        act.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }
}
