/*
 * Waits for the welcome animation to finish, then makes the command layout start the start screen
 * with a fade-in.
 */
package app.listeners

import android.animation.Animator
import android.content.Intent
import com.quanefen.sight.view.StartActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import com.quanefen.sight.view.WelcomeActivity

/**
 * 开屏欢迎界面动画监听器
 */
class WelcomeAnimationListener(private val activity: WelcomeActivity) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    /**
     * The click listener is set only at animation end, so taps during the animation do nothing. A
     * cancelled animation never sets it. If commandLayout is null, no listener is set.
     */
    override fun onAnimationEnd(animation: Animator) {
        activity.commandLayout?.setOnClickListener {
            activity.startActivity(Intent(activity, StartActivity::class.java))
            activity.overrideBackTransition(R.anim.fade_in)
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
