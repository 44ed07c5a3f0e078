/*
 * Stand-in for the RenderScript support library's Type (not the library): the size of a 2D
 * allocation.
 */
package androidx.renderscript;

public class Type {
    final int x;
    final int y;

    Type(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
