/*
 * When an animation ends, dismisses the recycle box's blocking dialog and then animates its
 * announceView3 with argument 0.
 */
package app.listeners

import android.view.animation.Animation
import app.image.AnimationUtils2
import com.quanefen.sight.view.RecycleBoxActivity

class RecycleBoxAnimationListener(private val activity: RecycleBoxActivity) :
      AnimationUtils2.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        activity.dismissBlockingDialog()
        AnimationUtils2.animateView(activity, activity.announceView3, 0)
    }
}
