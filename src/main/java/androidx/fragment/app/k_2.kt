/*
 * Listens to an Animation and, once it ends, hands the owner, view and animation info to a j_2
 * task that it posts through owner.a.
 */
package androidx.fragment.app

import android.view.View
import android.view.animation.Animation
import java.util.Objects

class k_2(
    @JvmField val view: View?,
    @JvmField val animationInfo: g_2.a_2?,
    @JvmField val owner: g_2,
    @JvmField val operation: s0_2.b_2?
) : android.view.animation.Animation.AnimationListener {

    override fun onAnimationStart(animation: android.view.animation.Animation) {
        if (y_2.I(2)) {
            Objects.toString(operation)
        }
    }

    override fun onAnimationEnd(animation: android.view.animation.Animation) {
        val containerView = owner.a
        val task = j_2(0, owner, view, animationInfo)
        // Posting defers the task to a later pass of the message queue instead of running it
        // inside the animation's end callback.
        containerView.post(task)

        if (y_2.I(2)) {
            Objects.toString(operation)
        }
    }

    override fun onAnimationRepeat(animation: android.view.animation.Animation) {
    }
}
