/*
 * Loads view animations from resources in the activity's context and plays them on a view,
 * optionally hiding the view once the animation ends.
 */
package com.norvario.core.base.coordinators;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norvario.core.base.CoordinatorActivity;

public class AnimationCoordinator {

    private final CoordinatorActivity act;

    public AnimationCoordinator(CoordinatorActivity act) {
        this.act = act;
    }

    public Animation getAnimation(int animRes) {
        return AnimationUtils.loadAnimation(act, animRes);
    }

    /**
     * Runs the animation on the view; with hide, the view is gone at the end.
     */
    public void animate(Animation animation, final View view, final boolean hide) {
        // This replaces any listener already on this Animation, so if one Animation is reused for
        // two views, only the last view's hide behaviour remains.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (hide) {
                    // GONE rather than INVISIBLE, so the view also gives up its layout space.
                    // Without hide, the view keeps whatever visibility it had.
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
