/*
 * Helpers that attach a click handler to a view, load an image from a URL and set a fixed width on
 * an aspect-ratio image view.
 */
@file:JvmName("ViewBindingsKt")

package app.image

import android.view.View
import android.widget.ImageView
import app.ui.adapter.ClickHandler
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

fun bindClickAction(view: View, action: String?) {
    view.setOnClickListener(ClickHandler(8, action, view))
}

fun loadImage(view: ImageView, url: String?) {
    // Only the empty string skips loading. The first attempt bypasses the memory cache for both
    // reading and storing and shows a placeholder until the image arrives.
    when (url) {
        "" -> {}
        else -> {
            Picasso.get()
                .load(url)
                .also { glide ->
                    glide.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    glide.placeholder(R.drawable.common_null)
                }
                .into(view, object : Callback {
                    override fun onSuccess() {}

                    // On failure the load is retried once with default caching and no callback, so
                    // a second failure is not retried.
                    override fun onError(e: Exception) {
                        Picasso.get()
                            .load(url)
                            .into(view, null)
                    }
                })
        }
    }
}

fun setImageWidth(view: AspectRatioImageView, width: Int?) {
    when (width) {
        // A null width leaves the layout parameters unchanged.
        null -> {}
        else -> {
            view.getLayoutParams().width = width
        }
    }
}
