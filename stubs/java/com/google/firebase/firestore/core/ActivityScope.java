// Stand-in for Cloud Firestore internals (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.firestore.core;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;

public final class ActivityScope {
    public static void a(Activity activity, Runnable callback) { throw new UnsupportedOperationException("ActivityScope.a: not part of the stand-in"); }
    public static void b(FragmentActivity activity, Runnable callback) { throw new UnsupportedOperationException("ActivityScope.b: not part of the stand-in"); }
}
