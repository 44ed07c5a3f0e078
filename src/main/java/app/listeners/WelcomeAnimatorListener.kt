package app.listeners

import android.animation.Animator
import android.os.Handler
import android.os.Looper
import com.quanefen.sight.view.WelcomeActivity

class WelcomeAnimatorListener(private val activity: WelcomeActivity) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        // A main-looper handler runs onBackPressed on the UI thread.
        val handler = Handler(Looper.getMainLooper())
        val r = Runnable {
            //アニメーション終了の2秒後に実行される
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.onBackPressed()
            }
        }
        handler.postDelayed(r, 2000L)
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
