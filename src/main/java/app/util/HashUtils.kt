package app.util

import android.widget.ImageView

/**
 * Image view helpers the callers fall back on when an image can't be loaded: each form shows the
 * given drawable resource in the view. joinWithNewline starts the text that the caller appends to.
 */
object HashUtils {

    @JvmStatic
    fun setImageResource(view: ImageView, resId: Int) = view.setImageResource(resId)

    @JvmStatic
    fun setImage(view: ImageView, resId: Int) = view.setImageResource(resId)

    @JvmStatic
    fun setFallback(view: ImageView, resId: Int) = view.setImageResource(resId)

    @JvmStatic
    fun setFallbackImage(view: ImageView, resId: Int) = view.setImageResource(resId)

    @JvmStatic
    fun setErrorImage(view: ImageView, resId: Int) = view.setImageResource(resId)

    @JvmStatic
    fun loadImageResource(view: ImageView, resId: Int) = view.setImageResource(resId)

    @JvmStatic
    fun applyTintColor(view: ImageView, resId: Int) = view.setImageResource(resId)

    @JvmStatic
    fun joinWithNewline(first: String, separator: String): StringBuilder = StringBuilder().append(first).append(separator)
}
