// Stand-in for Cloud Firestore internals (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.FirebaseFirestoreException;

public final class AsyncEventListener<T> {
    public static void a(AsyncEventListener<?> listener, Object value, FirebaseFirestoreException error) { throw new UnsupportedOperationException("AsyncEventListener.a: not part of the stand-in"); }
}
