/*
 * Gathers several tinting entry points. Every one sets a single color on the drawable through
 * DrawableCompat.setTint, and the nested objects differ only in name.
 */
package app.graphics

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Drawable tinting under the names the callers use; every form tints through DrawableCompat.
 */
object DrawableUtils {

    object DrawableTinter {
        @JvmStatic
        fun tint(drawable: Drawable, color: Int) = DrawableCompat.setTint(drawable, color)

        @JvmStatic
        fun setTint(drawable: Drawable, color: Int) = DrawableCompat.setTint(drawable, color)
    }

    object TintHelper {
        @JvmStatic
        fun setTint(drawable: Drawable, color: Int) = DrawableCompat.setTint(drawable, color)
    }

    object Tinting {
        @JvmStatic
        fun setTint(drawable: Drawable, color: Int) = DrawableCompat.setTint(drawable, color)
    }
}
