/*
 * When invoked, cancels any pending Picasso request for the view and shows the given resource. A
 * null view does nothing.
 */
package app.image

import android.widget.ImageView
import com.squareup.picasso.Picasso

class ResetImageToResource(
    private val imageView: ImageView?,
    private val resourceId: Int
) : () -> Unit {

    override fun invoke() {
        if (imageView == null) return
        Picasso.get().cancelRequest(imageView)
        imageView.setImageResource(resourceId)
    }
}
