// Stand-in for Cloud Firestore internals (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.Task;

public final class TransactionRunner<TResult> {
    public static void b(TransactionRunner<?> runner, Task<?> userTask, Task<?> commitTask) { throw new UnsupportedOperationException("TransactionRunner.b: not part of the stand-in"); }
    public static void c(TransactionRunner<?> runner) { throw new UnsupportedOperationException("TransactionRunner.c: not part of the stand-in"); }
}
