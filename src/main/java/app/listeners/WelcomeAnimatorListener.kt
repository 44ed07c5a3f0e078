package app.listeners

import android.animation.Animator
import android.os.Handler
import android.os.Looper
import com.quanefen.sight.view.WelcomeActivity

class WelcomeAnimatorListener(private val activity: WelcomeActivity) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        // A main-looper handler starts the layout animator on the UI thread.
        val handler = Handler(Looper.getMainLooper())
        val r = Runnable {
            //アニメーション終了の2秒後に実行される
            // With no animator, nothing is started.
            activity.layoutAnimator?.start()
        }
        handler.postDelayed(r, 2000L)
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
