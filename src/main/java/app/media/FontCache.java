/*
 * Loads typefaces from the assets font folder and keeps them in a static synchronized Hashtable
 * keyed by file name, so later calls with the same name reuse the loaded Typeface.
 */
package app.media;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class FontCache {
    public static final Hashtable<String, Typeface> cache = new Hashtable();

    public static Typeface loadFont(Context context, String fileName) {
        Hashtable<String, Typeface> hashtable = cache;
        Typeface typeface = hashtable.get(fileName);
        if (typeface != null) {
            return typeface;
        }
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "font/" + fileName);
        } catch (Exception e) {
            // A failed load returns null and is not cached, so the next call tries again.
            return null;
        }
        hashtable.put(fileName, typeface);
        return typeface;
    }
}
