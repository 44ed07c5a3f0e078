/*
 * A DataStore corruption handler that replaces unreadable data with whatever the supplied function
 * builds from the CorruptionException.
 */
package app.datastore.handler

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

class ProducingCorruptionHandler<T : Any?>(
    val produceNewData: (CorruptionException) -> T) : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        return this.produceNewData(ex)
    }
}
