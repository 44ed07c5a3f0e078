/*
 * Stand-in for the RenderScript support library's ScriptIntrinsicBlur (not the library): blurs
 * the input allocation into the output on the JVM, with the toolkit stand-in's two box-blur passes
 * of the given radius (horizontal, then vertical) over each ARGB channel.
 */
package androidx.renderscript;

import com.google.android.renderscript.Toolkit;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    /** Like the library, the radius must be in (0, 25]. */
    public void setRadius(float radius) {
        if (radius <= 0f || radius > 25f) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int w = input.type.x;
        int h = input.type.y;
        int r = Math.max(1, Math.round(radius));
        int[] tmp = new int[w * h];
        Toolkit.pass(input.pixels, tmp, w, h, r, 1, w);
        Toolkit.pass(tmp, output.pixels, h, w, r, w, 1);
    }

    public void destroy() {
    }
}
