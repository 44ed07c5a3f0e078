package com.quanefen.sight.view.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;

/** Loads a notification's image on the calling (background) thread. */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Returns the image at url, or null when url is empty or loading fails. For an animated
     * image (isAnimation) Picasso decodes its first frame, which is what a notification shows.
     */
    public static Bitmap loadBitmap(Context context, String url, boolean isAnimation) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            return Picasso.get().load(url).get();
        } catch (Exception e) {
            return null;
        }
    }
}
