/*
 * Loads a character portrait into an ImageView with Picasso and reports the outcome to an optional
 * callback. load() first fetches the bitmap with a blocking call on the IO dispatcher. It rejects
 * a null result and a bitmap that matches the given resource image pixel for pixel. It reports
 * success without reloading when the view already shows identical pixels. Otherwise the same
 * request builder is sent into the view, and its handler forwards to the callback. Every exception
 * along the way becomes onFailure.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import app.graphics.DrawableBitmaps
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class PortraitLoadTask(
    private val url: String,
    private val context: Context,
    private val resourceId: Int,
    private val imageView: ImageView,
    private val callback: ImageUtil.ImageLoadCallback?
) {

    suspend fun load() {
        try {

            val loader = Picasso.get().load(url)
            // NO_STORE keeps the fetched bitmap out of Picasso's memory cache.
            loader.memoryPolicy(MemoryPolicy.NO_STORE)
            loader.noFade()

            // The blocking fetch runs off the main thread.
            val scope = CoroutineScope(Dispatchers.IO)
            val bitmap = scope.async {
                // get() blocks until the image is fetched and decoded, which is why it runs inside
                // the IO scope.
                loader.get()
            }.await()

            val portraitBitmap = bitmap as Bitmap?

            val resourceBitmap = BitmapFactory.decodeResource(
                context.resources,
                resourceId,
                BitmapFactory.Options().apply { inScaled = false }
            )

            if (portraitBitmap == null) {
                throw Exception("No image. getBitmap() is null.")
            }

            // A portrait equal to the given resource image is the placeholder silhouette
            if (resourceBitmap != null && portraitBitmap.sameAs(resourceBitmap)) {
                throw Exception("No image. Character image is silhouette.")
            }

            val currentDrawable = imageView.drawable
            val currentBitmap = currentDrawable?.let { DrawableBitmaps.toBitmap(it) }

            // The view already shows this portrait, so it is not loaded again
            if (currentBitmap != null && currentBitmap.sameAs(portraitBitmap)) {
                callback?.onSuccess()
                return
            }

            // The request is reused to show the image, and the callback fires only when this
            // request completes.
            loader.into(
                imageView,
                ImageUtil.Companion.LoadResultHandler(
                    { callback?.onSuccess() },
                    { callback?.onFailure() }
                )
            )

        } catch (e: Exception) {
            // This catch also reports the null-image and silhouette cases above, which are raised
            // as exceptions.
            callback?.onFailure()
        }
    }
}
