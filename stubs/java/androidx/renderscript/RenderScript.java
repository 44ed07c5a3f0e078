/*
 * Stand-in for the RenderScript support library's RenderScript (not the library; it ships with the
 * SDK build tools, not Maven, and needs native code). Only the members the app calls: a context
 * handle for the Allocation / ScriptIntrinsicBlur stand-ins, which compute on the JVM.
 */
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
