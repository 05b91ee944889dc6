package com.norvario.core.widget;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.norvario.core.base.CoordinatorActivity;

/**
 * The side drawer: its content at the start edge over a dimmed screen; a tap on the dimmed part
 * closes it. DrawerCoordinator shows and hides it.
 */
public class DrawerView extends FrameLayout {

    public DrawerView(final CoordinatorActivity act, ScrollView content) {
        super(act);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.parseColor("#80000000"));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.drawerCoordinator.setOpen(false);
            }
        });
        content.setLayoutParams(new FrameLayout.LayoutParams(act.getDP(280), ViewGroup.LayoutParams.MATCH_PARENT));
        content.setClickable(true);
        addView(content);
    }
}
