/*
 * When a back animation ends, resets the view's vertical translation and re-applies back progress
 * zero to restore its resting scale.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final BottomContainerBackAnimation m;

    public AnimationEndListener(BottomContainerBackAnimation m) {
        this.m = m;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        BottomContainerBackAnimation m = this.m;
        m.view.setTranslationY(0.0F);
        m.applyBackProgress(0.0F);
    }
}
