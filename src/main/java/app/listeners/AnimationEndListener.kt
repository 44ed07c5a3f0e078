/*
 * Once an animation ends, AnimationUtils2 makes the activity's announceView2 visible; the start
 * callback does nothing.
 */
package app.listeners

import android.view.View
import android.view.animation.Animation
import app.image.AnimationUtils2
import com.quanefen.sight.view.MarketListingRetainerItemsActivity

/**
 * アニメーション終了時に通知ビューの表示状態を設定するリスナー。
 */
class AnimationEndListener(
    private val activity: MarketListingRetainerItemsActivity
) : AnimationUtils2.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        // なにもしない。
    }

    override fun onAnimationEnd(animation: Animation) {
        // Runs only at the end, so this listener leaves the view as it was while the animation
        // plays.
        AnimationUtils2.setViewVisibility(activity, activity.announceView2, View.VISIBLE)
    }
}
