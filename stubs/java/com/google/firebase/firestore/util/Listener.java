// Stand-in for Cloud Firestore internals (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.firestore.util;

public interface Listener<T> {
    void onValue(T value);
}
