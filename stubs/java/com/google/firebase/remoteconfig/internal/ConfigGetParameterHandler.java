// Stand-in for Firebase Remote Config (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.remoteconfig.internal;

import java.util.function.BiConsumer;

public final class ConfigGetParameterHandler {
    /** Hands the parameter key and the container it was read from to the listener. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void a(BiConsumer listener, String key, ConfigContainer container) { listener.accept(key, container); }
}
