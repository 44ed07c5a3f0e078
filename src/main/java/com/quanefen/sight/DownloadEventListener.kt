/*
 * Picasso failure listener whose callback does nothing, so failed image loads pass silently.
 */
package com.quanefen.sight

import android.net.Uri
import com.squareup.picasso.Picasso

class DownloadEventListener : Picasso.Listener {
    override fun onImageLoadFailed(picasso: Picasso, uri: Uri, exception: Exception) {
    }
}
