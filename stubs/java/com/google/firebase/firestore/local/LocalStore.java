// Stand-in for Cloud Firestore internals (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.firestore.local;

public final class LocalStore {
    public static void i(LocalStore store, int value) { throw new UnsupportedOperationException("LocalStore.i: not part of the stand-in"); }
}
