/*
 * Converts a Drawable into a Bitmap at the drawable's intrinsic size. It reuses or scales the
 * bitmap of a BitmapDrawable, and otherwise renders the drawable onto a new ARGB_8888 bitmap.
 */
package app.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object DrawableBitmaps {
    fun toBitmap(drawable: Drawable): Bitmap {
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        if (drawable is BitmapDrawable) {
            if (drawable.bitmap == null) {
                throw IllegalArgumentException("bitmap is null")
            } else {
                // The bitmap is returned as is only when both dimensions match the intrinsic size.
                // A mismatch in either dimension gives a filtered, scaled copy.
                return if (width != drawable.bitmap.width)
                    Bitmap.createScaledBitmap(drawable.bitmap, width, height, true)
                else if (height != drawable.bitmap.height)
                    Bitmap.createScaledBitmap(drawable.bitmap, width, height, true)
                else
                    drawable.bitmap
            }
        }
        val bounds = drawable.bounds

        val left = bounds.left
        val top = bounds.top
        val right = bounds.right
        val bottom = bounds.bottom

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Bounds are moved to the origin for drawing and restored afterwards, so the caller's
        // layout bounds stay unchanged.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        drawable.setBounds(left, top, right, bottom)
        return bitmap
    }
}
