/*
 * Animates a view's background color: on each animator frame it tints the background, or only its
 * item_tint layer when the background is a layer list, and then redraws the view.
 */
package app.sight.callback

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat

import com.square_enix.android_googleplay.ffxivcomapp_n.R

class BackgroundTintListener(val mode: Int, val view: View?, val context: Any?)
	: ValueAnimator.AnimatorUpdateListener {
	/**
	 * Tints the background with the animated value.
	 */
	override fun onAnimationUpdate(animation: ValueAnimator) {
		val ctx = context as Context?
		val color = animation.animatedValue as Int
		val view = view ?: return@onAnimationUpdate
		val background = view.background ?: return@onAnimationUpdate
		// mutate() gives this view its own drawable state, so the tint does not spread to other
		// views that share the same drawable.
		var target = background.mutate()
		// A layer list only gets its item_tint layer tinted
		if (background is LayerDrawable) {
			val layer = (target as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
			if (layer != null) target = layer
		}
		// The tint is applied only when a context was given, but the view is invalidated either
		// way.
		if (ctx != null) {
			DrawableCompat.setTint(target, color)
		}
		view.invalidate()
	}
}
