/*
 * Loads an image URL into an ImageView with Picasso, using one resource as both the placeholder
 * and the error image. The result reaches an optional listener through a LoadResultHandler that
 * wraps success and failure holders.
 */
package app.image

import android.widget.ImageView
import com.squareup.picasso.Picasso

class LoadImageWithFallback(
    private val url: String,
    private val resourceId: Int,
    private val imageView: ImageView,
    private val callback: ImageUtil.ImageLoadListener?
) : () -> Unit {

    override fun invoke() {
        val loader = Picasso.get().load(url)
        loader.placeholder(resourceId)

        // A zero resource id throws here, before error() and into() run, so no request starts.
        if (resourceId == 0) {
            throw IllegalArgumentException("Error image resource invalid.")
        }

        loader.error(resourceId)

        val handler = ImageUtil.Companion.LoadResultHandler(
            SuccessCallbackHolderTwo(callback),
            FailureCallbackHolder(callback)
        )

        loader.into(imageView, handler)
    }
}
