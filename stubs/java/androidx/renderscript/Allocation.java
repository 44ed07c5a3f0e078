/*
 * Stand-in for the RenderScript support library's Allocation (not the library): a buffer of
 * ARGB pixels in JVM memory, filled from and copied back to a Bitmap.
 */
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final Type type;
    final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        this.pixels = new int[type.x * type.y];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation a = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        bitmap.getPixels(a.pixels, 0, a.type.x, 0, 0, a.type.x, a.type.y);
        return a;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, type.x, 0, 0, type.x, type.y);
    }

    public void destroy() {
    }
}
