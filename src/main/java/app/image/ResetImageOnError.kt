package app.image

import android.widget.ImageView
import oa.u_2

class ResetImageOnError(private val imageView: ImageView?) : () -> Unit {

    private val placeholderResId = 2131231498

    override fun invoke() {
        // A null view is a no-op; otherwise the fixed placeholder is shown.
        if (imageView == null) return
        u_2.f().b(imageView)
        imageView.setImageResource(placeholderResId)
    }
}
