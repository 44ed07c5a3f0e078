/*
 * A Picasso transformation that keeps only the top of tall images, cropping them to a 9:16
 * width-to-height ratio.
 */
package app.ui.adapter

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

class CropTransformation(private val url: String?) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val originWidth = source.width
        val originHeight = source.height
        // Height that gives a 9:16 aspect ratio for the current width
        val cropHeight = (originWidth / 0.5625f).toInt()
        // For example, a 1080x2400 source gives cropHeight 1920 and is cut to its top 1920 rows,
        // while a source no taller than that is returned untouched.
        if (originHeight <= cropHeight) {
            return source
        }
        val cropped = Bitmap.createBitmap(
            source,
            0,
            0,
            originWidth,
            cropHeight
        )
        // createBitmap can return the source itself, and that bitmap must not be recycled.
        if (cropped == source) {
            return cropped
        }
        source.recycle()
        return cropped
    }

    override fun key(): String {
        return "cropTransformation(url=$url, aspectRatio=9/16, cropPosition=TOP)"
    }
}
