/*
 * Stand-in for the RenderScript support library's ScriptIntrinsicBlur (not the library): blurs
 * the input allocation into the output on the JVM, with two passes of a box blur of the given
 * radius (horizontal, then vertical) over each ARGB channel.
 */
package androidx.renderscript;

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
        pass(input.pixels, tmp, w, h, r, 1, w);
        pass(tmp, output.pixels, h, w, r, w, 1);
    }

    /** Box blur along lines of length n; step moves along a line, lineStep to the next line. */
    private static void pass(int[] src, int[] dst, int n, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                int a = 0, red = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++) {
                    int p = src[base + k * step];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                dst[base + i * step] = ((a / count) << 24) | ((red / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }

    public void destroy() {
    }
}
