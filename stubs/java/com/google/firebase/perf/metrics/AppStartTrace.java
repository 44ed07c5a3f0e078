// Stand-in for Firebase Performance Monitoring (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.v1.TraceMetric;

public final class AppStartTrace {
    public static void a(AppStartTrace trace) { throw new UnsupportedOperationException("AppStartTrace.a: not part of the stand-in"); }
    public static void g(AppStartTrace trace) { throw new UnsupportedOperationException("AppStartTrace.g: not part of the stand-in"); }
    public static void h(AppStartTrace trace, TraceMetric.Builder metric) { throw new UnsupportedOperationException("AppStartTrace.h: not part of the stand-in"); }
}
