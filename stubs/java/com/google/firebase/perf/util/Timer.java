// Stand-in for Firebase Performance Monitoring (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.perf.util;

public final class Timer {
    private final long startNanos = System.nanoTime();

    /** Microseconds since this timer was made. */
    public long getDurationMicros() { return (System.nanoTime() - startNanos) / 1000L; }
}
