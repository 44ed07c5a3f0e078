/*
 * Discards every message, so an HttpLoggingInterceptor using it writes nothing.
 */
package app.provider;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NoOpHttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public final void log(String message) {
    }
}
