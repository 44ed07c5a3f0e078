// Stand-in for Firebase Performance Monitoring (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.TraceMetric;

public final class TransportManager {
    public static void d(TransportManager manager) { throw new UnsupportedOperationException("TransportManager.d: not part of the stand-in"); }
    public static void b(TransportManager manager) { throw new UnsupportedOperationException("TransportManager.b: not part of the stand-in"); }
    public static void f(TransportManager manager, TraceMetric metric, ApplicationProcessState state) { throw new UnsupportedOperationException("TransportManager.f: not part of the stand-in"); }
    public static void e(TransportManager manager, NetworkRequestMetric metric, ApplicationProcessState state) { throw new UnsupportedOperationException("TransportManager.e: not part of the stand-in"); }
    public static void a(TransportManager manager, GaugeMetric metric, ApplicationProcessState state) { throw new UnsupportedOperationException("TransportManager.a: not part of the stand-in"); }
}
