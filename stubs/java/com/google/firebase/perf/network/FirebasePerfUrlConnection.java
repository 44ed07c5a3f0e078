/*
 * Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection, not the library (it is
 * not served): no network metrics are collected here, so instrument hands back the connection it
 * was given, which the caller then uses as usual.
 */
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    public static Object instrument(Object connection) {
        return connection;
    }
}
