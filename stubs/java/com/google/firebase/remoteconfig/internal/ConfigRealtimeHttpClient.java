// Stand-in for Firebase Remote Config (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

public final class ConfigRealtimeHttpClient {
    public static Object a(ConfigRealtimeHttpClient client, Task<Void> previous, Task<?> task) { throw new UnsupportedOperationException("ConfigRealtimeHttpClient.a: not part of the stand-in"); }
    public static Object b(ConfigRealtimeHttpClient client, Task<?> first, Task<?> second, Task<?> task) { throw new UnsupportedOperationException("ConfigRealtimeHttpClient.b: not part of the stand-in"); }
}
