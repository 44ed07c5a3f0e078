// Stand-in for Firebase Performance Monitoring (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.util.Timer;

public final class MemoryGaugeCollector {
    public static void a(MemoryGaugeCollector collector, Timer timer) { throw new UnsupportedOperationException("MemoryGaugeCollector.a: not part of the stand-in"); }
    public static void b(MemoryGaugeCollector collector, Timer timer) { throw new UnsupportedOperationException("MemoryGaugeCollector.b: not part of the stand-in"); }
}
