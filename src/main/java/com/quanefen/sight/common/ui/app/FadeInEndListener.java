/*
 * Chains animations: when the watched animation ends, it starts the stored next animation on the
 * stored view.
 */
package com.quanefen.sight.common.ui.app;

import android.view.View;
import android.view.animation.Animation;

public final class FadeInEndListener implements Animation.AnimationListener {
    public final View view;
    public final Animation nextAnimation;

    public FadeInEndListener(View view, Animation nextAnimation) {
        this.view = view;
        this.nextAnimation = nextAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * This runs on each end, so pairing it with a listener pointing back makes the two animations
     * alternate with no stopping point.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.startAnimation(this.nextAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
