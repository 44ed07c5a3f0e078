/*
 * A DataStore corruption handler that rethrows the CorruptionException unchanged, so the read
 * fails with it.
 */
package app.datastore.handler

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

class RethrowCorruptionHandler<T : Any?>() : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        throw ex
    }
}
