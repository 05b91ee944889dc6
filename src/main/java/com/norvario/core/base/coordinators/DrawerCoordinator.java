/*
 * Keeps at most one drawer view in the activity's content frame. addDrawer swaps a drawer in,
 * hidden, and toggleDrawer and setOpen show or hide it. Both do nothing until a drawer has been
 * added.
 */
package com.norvario.core.base.coordinators;

import android.view.View;
import android.view.ViewGroup;

import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.widget.DrawerView;

/**
 * The side drawer, laid over the activity's content; a later drawer replaces the earlier one.
 */
public class DrawerCoordinator {

    private final CoordinatorActivity act;
    private DrawerView drawer;

    public DrawerCoordinator(CoordinatorActivity act) {
        this.act = act;
    }

    public void addDrawer(DrawerView drawerView) {
        // Detaches the previous drawer so that only one stays in the content frame.
        if (drawer != null && drawer.getParent() != null) {
            ((ViewGroup) drawer.getParent()).removeView(drawer);
        }
        drawer = drawerView;
        drawer.setVisibility(View.GONE);
        ((ViewGroup) act.findViewById(android.R.id.content)).addView(drawer);
    }

    public void toggleDrawer() {
        if (drawer != null) {
            setOpen(drawer.getVisibility() != View.VISIBLE);
        }
    }

    public void setOpen(boolean open) {
        if (drawer != null) {
            drawer.setVisibility(open ? View.VISIBLE : View.GONE);
            // Raises the drawer above views added to the frame after it, so it is drawn over them
            // when shown.
            drawer.bringToFront();
        }
    }
}
