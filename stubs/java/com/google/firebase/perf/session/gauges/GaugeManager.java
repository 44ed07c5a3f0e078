// Stand-in for Firebase Performance Monitoring (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.v1.ApplicationProcessState;

public final class GaugeManager {
    public static void c(GaugeManager manager, String sessionId, ApplicationProcessState state) { throw new UnsupportedOperationException("GaugeManager.c: not part of the stand-in"); }
}
