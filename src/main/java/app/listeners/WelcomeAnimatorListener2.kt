/*
 * Chains animations on the welcome screen: when the observed animator ends, the activity's command
 * animator starts, if it is set. Android also calls onAnimationEnd after a cancel, so a cancelled
 * animation starts it too.
 */
package app.listeners

import android.animation.Animator
import com.quanefen.sight.view.WelcomeActivity

class WelcomeAnimatorListener2(
    val activity: WelcomeActivity
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        activity.commandAnimator?.start()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
