/*
 * Declares one static native int-to-int method, implemented in native code.
 */
package com.facebook.flipper.android.diagnostics;

public class FlipperDiagnosticActivitya {
  public static native int a(int what);
}
