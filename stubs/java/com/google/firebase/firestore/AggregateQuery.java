// Stand-in for Cloud Firestore internals (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AggregateQuery {
    public static Object b(AggregateQuery query, TaskCompletionSource<?> source, Task<?> task) { throw new UnsupportedOperationException("AggregateQuery.b: not part of the stand-in"); }
}
