/*
 * Picasso load callback for the preview image. Either outcome hides the holder's loading
 * indicator, and a failure also hides the image view.
 */
package app.ui2

import android.view.View
import app.image.ImageUtil

class PreviewImageCallback(val holder: LinkPreviewView) : ImageUtil.ImageLoadListener {
    override fun onSuccess() {
        holder.hideLoading()
    }

    override fun onFailure() {
        holder.hideLoading()
        val previewImage = holder.previewImage
        if (previewImage != null) previewImage.visibility = View.GONE
    }
}
