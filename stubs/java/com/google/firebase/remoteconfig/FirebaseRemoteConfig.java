// Stand-in for Firebase Remote Config (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public final class FirebaseRemoteConfig {
    public static Object g(FirebaseRemoteConfig config, Task<?> fetched, Task<?> active, Task<?> task) { throw new UnsupportedOperationException("FirebaseRemoteConfig.g: not part of the stand-in"); }
    public static Task<Void> a(ConfigFetchHandler.FetchResponse response) { throw new UnsupportedOperationException("FirebaseRemoteConfig.a: not part of the stand-in"); }
    public static Task<Void> c(ConfigFetchHandler.FetchResponse response) { throw new UnsupportedOperationException("FirebaseRemoteConfig.c: not part of the stand-in"); }
    public static Task<Void> e(ConfigContainer container) { throw new UnsupportedOperationException("FirebaseRemoteConfig.e: not part of the stand-in"); }
}
