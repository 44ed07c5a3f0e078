package app.image

import android.widget.ImageView
import oa.u_2

class ResetImageToResource(
    private val imageView: ImageView?,
    private val resourceId: Int
) : () -> Unit {

    override fun invoke() {
        // A null view is a no-op; otherwise resourceId replaces the current image.
        if (imageView == null) return
        u_2.f().b(imageView)
        imageView.setImageResource(resourceId)
    }
}
