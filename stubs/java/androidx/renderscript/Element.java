/*
 * Stand-in for the RenderScript support library's Element (not the library): only U8_4, the
 * four 8-bit channels of an ARGB_8888 bitmap, which is what the app uses.
 */
package androidx.renderscript;

public class Element {
    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
