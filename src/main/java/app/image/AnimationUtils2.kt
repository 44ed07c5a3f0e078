package app.image

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.TextView
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * View animations of the screens: panels that slide in and out with an animation resource, notice
 * banners ("announce" views) that fade in after a delay, and the short pop of an icon. The callers
 * give one animation several names; each name below is the call that its callers make.
 */
object AnimationUtils2 {

    /** Told when a panel animation starts and when it ends. */
    interface AnimationListener {
        fun onAnimationStart(animation: Animation)
        fun onAnimationEnd(animation: Animation)
    }

    /** How far a colour animation scales its view up and back: from [from] to [to] of its size. */
    class ColorAnimationSpec(@JvmField val from: Float, @JvmField val to: Float)

    private fun play(context: Context, view: View?, animRes: Int, listener: AnimationListener?, hideAtEnd: Boolean) {
        if (view == null) return
        val animation = AnimationUtils.loadAnimation(context, animRes)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(a: Animation) { listener?.onAnimationStart(a) }
            override fun onAnimationEnd(a: Animation) {
                if (hideAtEnd) view.visibility = View.GONE
                listener?.onAnimationEnd(a)
            }
            override fun onAnimationRepeat(a: Animation) {}
        })
        if (!hideAtEnd) view.visibility = View.VISIBLE
        view.startAnimation(animation)
    }

    /** Shows [view] and plays [animRes] on it. */
    @JvmStatic fun animateIn(context: Context, view: View?, animRes: Int, listener: AnimationListener?) =
        play(context, view, animRes, listener, false)

    @JvmStatic fun slideIn(context: Context, view: View?, animRes: Int, listener: AnimationListener?) =
        play(context, view, animRes, listener, false)

    /** Plays [animRes] on [view], then hides it. */
    @JvmStatic fun animateOut(context: Context, view: View?, animRes: Int, listener: AnimationListener?) =
        play(context, view, animRes, listener, true)

    @JvmStatic fun slideOut(context: Context, view: View?, animRes: Int, listener: AnimationListener?) =
        play(context, view, animRes, listener, true)

    /** Plays [animRes] on [view]: an exit animation (a *_to_* one, header_to_top) hides it at its end, an entry one (*_from_*) shows it. */
    @JvmStatic fun startAnimation(context: Context, view: View?, animRes: Int, listener: AnimationListener?) =
        play(context, view, animRes, listener, context.resources.getResourceEntryName(animRes).contains("_to_"))

    @JvmStatic fun playAnimation(context: Context, view: View?, animRes: Int, listener: AnimationListener?) =
        startAnimation(context, view, animRes, listener)

    /** Fades a notice banner in after [delayMillis] (0 = now). */
    @JvmStatic fun startAnimation(context: Context, view: View?, delayMillis: Int) {
        if (view == null) return
        view.clearAnimation()
        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        animation.startOffset = delayMillis.toLong()
        view.visibility = View.VISIBLE
        view.startAnimation(animation)
    }

    @JvmStatic fun show(context: Context, view: View?, delayMillis: Int) = startAnimation(context, view, delayMillis)
    @JvmStatic fun showView(context: Context, view: View?, delayMillis: Int) = startAnimation(context, view, delayMillis)
    @JvmStatic fun showWithAnimation(context: Context, view: View?, delayMillis: Int) = startAnimation(context, view, delayMillis)
    @JvmStatic fun fadeIn(context: Context, view: View?, delayMillis: Int) = startAnimation(context, view, delayMillis)
    @JvmStatic fun animateView(context: Context, view: View?, delayMillis: Int) = startAnimation(context, view, delayMillis)
    @JvmStatic fun updateLayout(context: Context, view: View?, delayMillis: Int) = startAnimation(context, view, delayMillis)
    @JvmStatic fun animate(context: Context, view: View?, delayMillis: Int) = startAnimation(context, view, delayMillis)

    /** Sets [view]'s visibility at once, without an animation. */
    @JvmStatic fun setViewVisibility(context: Context, view: View?, visibility: Int) {
        view?.clearAnimation()
        view?.visibility = visibility
    }

    /** Stops whatever animation [view] plays. */
    @JvmStatic fun stopAnimation(view: View?) { view?.clearAnimation() }
    @JvmStatic fun cancelAnimation(view: View?) { view?.clearAnimation() }

    /** A short pop of an icon: it grows a little and comes back. */
    @JvmStatic fun animate(view: View?) {
        if (view == null) return
        val pop = ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        pop.duration = 150
        pop.repeatCount = 1
        pop.repeatMode = Animation.REVERSE
        view.startAnimation(pop)
    }

    @JvmStatic fun playAnimation(view: View?) = animate(view)
    @JvmStatic fun playReactionAnimation(view: View?) = animate(view)

    /** The pop of a selected item card; [reverse] plays it shrinking instead. */
    @JvmStatic fun animate(view: View?, from: Any?, to: Any?, other: View?, reverse: Boolean) {
        if (view == null) return
        val scale = if (reverse) 0.9f else 1.1f
        val pop = ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        pop.duration = 120
        pop.repeatCount = 1
        pop.repeatMode = Animation.REVERSE
        view.startAnimation(pop)
    }

    @JvmStatic fun applyState(view: View?, from: Any?, to: Any?, other: View?, reverse: Boolean) =
        animate(view, from, to, other, reverse)

    /** Sets [view]'s background to the theme colour named [errorAttr] when [error], else [normalAttr]. */
    @JvmStatic fun applyBackgroundColor(view: View?, context: Context, normalAttr: String, errorAttr: String, error: Boolean) {
        view?.setBackgroundColor(ResourceUtil.getColor(context, if (error) errorAttr else normalAttr))
    }

    @JvmStatic fun animateBackground(view: View?, context: Context, normalAttr: String, errorAttr: String, error: Boolean) =
        applyBackgroundColor(view, context, normalAttr, errorAttr, error)

    /** Turns [view]'s text colour from the theme colour [fromAttr] to [toAttr] in [durationMillis], with a pop of [spec]. */
    @JvmStatic fun animateColor(view: TextView?, context: Context, fromAttr: String, toAttr: String, durationMillis: Int, spec: ColorAnimationSpec) {
        if (view == null) return
        val colors = android.animation.ValueAnimator.ofArgb(ResourceUtil.getColor(context, fromAttr), ResourceUtil.getColor(context, toAttr))
        colors.duration = durationMillis.toLong()
        colors.addUpdateListener { view.setTextColor(it.animatedValue as Int) }
        colors.start()
        val pop = ScaleAnimation(spec.from, spec.to, spec.from, spec.to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        pop.duration = durationMillis.toLong() / 2
        pop.repeatCount = 1
        pop.repeatMode = Animation.REVERSE
        view.startAnimation(pop)
    }
}
