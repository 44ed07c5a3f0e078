// Stand-in for Cloud Firestore internals (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.firestore.util;

import java.util.concurrent.Semaphore;

public final class AsyncQueue {
    public enum TimerId { ALL, LISTEN_STREAM_IDLE, WRITE_STREAM_IDLE, ONLINE_STATE_TIMEOUT }

    public static final class DelayedTask {
        public static void a(DelayedTask task) { throw new UnsupportedOperationException("AsyncQueue.DelayedTask.a: not part of the stand-in"); }
    }

    public static void b(AsyncQueue queue, TimerId timerId) { throw new UnsupportedOperationException("AsyncQueue.b: not part of the stand-in"); }

    /** Runs the task, keeps what it threw in errors[0], then lets the waiting caller go on. */
    public static void g(Runnable task, Throwable[] errors, Semaphore done) {
        try {
            task.run();
        } catch (Throwable t) {
            errors[0] = t;
        }
        done.release();
    }
}
