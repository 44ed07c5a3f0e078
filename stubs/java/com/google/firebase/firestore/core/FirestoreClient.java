// Stand-in for Cloud Firestore internals (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.firestore.core;

import java.util.List;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.LoadBundleTask;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.bundle.BundleReader;

public final class FirestoreClient {
    public static Object a(Task<?> task) { throw new UnsupportedOperationException("FirestoreClient.a: not part of the stand-in"); }
    public static void n(String value) { throw new UnsupportedOperationException("FirestoreClient.n: not part of the stand-in"); }
    public static void y(FirestoreClient client, TaskCompletionSource<?> source) { throw new UnsupportedOperationException("FirestoreClient.y: not part of the stand-in"); }
    public static void o(FirestoreClient client, EventListener<?> listener) { throw new UnsupportedOperationException("FirestoreClient.o: not part of the stand-in"); }
    public static void f(FirestoreClient client, User user) { throw new UnsupportedOperationException("FirestoreClient.f: not part of the stand-in"); }
    public static void p(FirestoreClient client, Query query, List<?> values, TaskCompletionSource<?> source) { throw new UnsupportedOperationException("FirestoreClient.p: not part of the stand-in"); }
    public static void t(FirestoreClient client) { throw new UnsupportedOperationException("FirestoreClient.t: not part of the stand-in"); }
    public static void i(List<?> values, FirestoreClient client) { throw new UnsupportedOperationException("FirestoreClient.i: not part of the stand-in"); }
    public static void x(FirestoreClient client, BundleReader reader, LoadBundleTask task) { throw new UnsupportedOperationException("FirestoreClient.x: not part of the stand-in"); }
}
