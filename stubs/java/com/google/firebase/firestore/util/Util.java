// Stand-in for Cloud Firestore internals (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.firestore.util;

import com.google.android.gms.tasks.Task;

public final class Util {
    /** Natural order of two values of one comparable type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int b(Comparable a, Comparable b) { return a.compareTo(b); }
    public static Object e(Task<?> task) { throw new UnsupportedOperationException("Util.e: not part of the stand-in"); }
}
