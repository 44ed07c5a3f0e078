/*
 * When invoked, cancels any pending Picasso request for the view and shows the fixed face
 * placeholder drawable. A null view makes the call do nothing.
 */
package app.image

import android.widget.ImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ResetImageOnError(private val imageView: ImageView?) : () -> Unit {

    private val placeholderResId = R.drawable.ic_face_none

    override fun invoke() {
        if (imageView == null) return
        // Cancelling first stops a request that is still running from later overwriting the
        // placeholder.
        Picasso.get().cancelRequest(imageView)
        imageView.setImageResource(placeholderResId)
    }
}
