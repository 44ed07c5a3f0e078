/*
 * Builds one AnimatorSet that animates a view's scale, translation, alpha and rotation in parallel
 * from a list of keyframe specs, with an optional background colour sweep. Each spec adds one
 * keyframe to every property track. Percentage values are divided by 100, so spec time becomes a
 * 0–1 fraction of the duration and scale and alpha become factors. Every animator shares the
 * spec's duration and repeats forever only when its repeat flag is exactly 1.
 */
package app.media

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.chat.stamp.AnimationSpec
import app.chat.stamp.KeyframeSpec
import app.sight.callback.BackgroundTintListener
import com.quanefen.sight.common.util.ResourceUtil

object AnimationFactory {
    fun createAnimatorSet(
        context: Context,
        view: View,
        animationSpec: AnimationSpec,
        keyframeSpecs: List<KeyframeSpec>,
        effectSpecStr: String?
    ): AnimatorSet {
        // With no specs, an empty set is returned and no animators are created.
        if (keyframeSpecs.isEmpty()) return AnimatorSet()

        val scaleXKeyframes = ArrayList<Keyframe>()
        val scaleYKeyframes = ArrayList<Keyframe>()
        val transXKeyframes = ArrayList<Keyframe>()
        val transYKeyframes = ArrayList<Keyframe>()
        val alphaKeyframes = ArrayList<Keyframe>()
        val rotateKeyframes = ArrayList<Keyframe>()
        // Stays non-null only while every spec so far has resolved a colour, holding one colour
        // per spec in order.
        var colors: MutableList<Int>? = ArrayList()
        // For example, a spec with time 50 and scaleX 150 yields a keyframe at fraction 0.5 with
        // scale 1.5.
        keyframeSpecs.forEach { spec ->
            val time = spec.time / 100f
            scaleXKeyframes.add(Keyframe.ofFloat(time, spec.scaleX / 100f))
            scaleYKeyframes.add(Keyframe.ofFloat(time, spec.scaleY / 100f))
            // Translation is divided by 100 as well, so a value of 250 moves the view 2.5 pixels.
            transXKeyframes.add(Keyframe.ofFloat(time, spec.translationX / 100f))
            transYKeyframes.add(Keyframe.ofFloat(time, spec.translationY / 100f))
            alphaKeyframes.add(Keyframe.ofFloat(time, spec.alpha / 100f))
            // Rotation is used unscaled, in degrees.
            rotateKeyframes.add(Keyframe.ofFloat(time, spec.rotation))

            val colorAttr = spec.color
            val colorResId = if (colorAttr.isEmpty()) -1 else ResourceUtil.getAttrResourceId(context, colorAttr)
            // An empty attribute, or a resolved id of -1, discards the whole colour list. The `?.`
            // then makes every later add a no-op, so one uncoloured spec disables the colour
            // sweep.
            if (colorResId == -1) colors = null else colors?.add(ContextCompat.getColor(context, colorResId))

        }

        val animatorX = ObjectAnimator.ofPropertyValuesHolder(
            view, PropertyValuesHolder.ofKeyframe(
                "scaleX", *scaleXKeyframes.toTypedArray()
            ), PropertyValuesHolder.ofKeyframe(
                "scaleY", *scaleYKeyframes.toTypedArray()
            )
        )

        val animatorY = ObjectAnimator.ofPropertyValuesHolder(
            view, PropertyValuesHolder.ofKeyframe(
                "translationX", *transXKeyframes.toTypedArray()
            ), PropertyValuesHolder.ofKeyframe(
                "translationY", *transYKeyframes.toTypedArray()
            )
        )

        val animatorAlpha = ObjectAnimator.ofPropertyValuesHolder(
            view, PropertyValuesHolder.ofKeyframe(
                "alpha", *alphaKeyframes.toTypedArray()
            )
        )

        val animatorRotate = ObjectAnimator.ofPropertyValuesHolder(
            view, PropertyValuesHolder.ofKeyframe(
                "rotation", *rotateKeyframes.toTypedArray()
            )
        )

        val repeat = animationSpec.repeat == 1
        val time = animationSpec.duration.toLong()

        // The colour animator exists only when every spec had a colour and effectSpecStr is
        // non-null; the effect string's content is not read. ofArgb spaces the colours evenly over
        // the duration, regardless of the spec times.
        val animatorColor = colors?.let { colors ->
            effectSpecStr?.let { effect ->
                ValueAnimator.ofArgb(*colors.toIntArray()).apply {
                    addUpdateListener(BackgroundTintListener(1, view, context))
                    duration = time
                    if (repeat) repeatCount = ValueAnimator.INFINITE
                }
            }
        }
        val animatorSet = AnimatorSet()

        if (repeat) {
            animatorX.repeatCount = ObjectAnimator.INFINITE
            animatorY.repeatCount = ObjectAnimator.INFINITE
            animatorAlpha.repeatCount = ObjectAnimator.INFINITE
            animatorRotate.repeatCount = ObjectAnimator.INFINITE
        }

        animatorX.duration = time
        animatorY.duration = time
        animatorAlpha.duration = time
        animatorRotate.duration = time

        // All animators start together. The colour animator joins the same builder only when it
        // was created.
        animatorSet.play(animatorX).with(animatorY).with(animatorAlpha).with(animatorRotate).apply {
            animatorColor?.let {
                with(it)
            }
        }

        return animatorSet
    }
}
