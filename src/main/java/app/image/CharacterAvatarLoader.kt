/*
 * When invoked, loads the image at the URL into the view with Picasso, fit and center-cropped,
 * showing the placeholder drawable meanwhile and handing ResetImageToResource with that same
 * drawable to the result handler.
 */
package app.image

import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class CharacterAvatarLoader(
    private val imageUrl: String,
    private val imageView: ImageView
) : () -> Unit {

    /**
     * Picasso groups requests by tag, so all loads from this class share this one.
     */
    private val type = "character"
    private val placeholderRes = R.drawable.default_image_male

    /**
     * Each call starts a new load.
     */
    override fun invoke() {
        Picasso.get().load(imageUrl)
            .tag(type)
            .fit()
            .centerCrop()
            .placeholder(placeholderRes)
            .into(imageView, ImageUtil.Companion.LoadResultHandler(null, ResetImageToResource(imageView, placeholderRes)))
    }
}
