package app.image

import app.request.ImageRequest
import kotlin.coroutines.cancellation.CancellationException

class BitmapLoader(val loader: ImageRequest) {

    /**
     * Any Exception from fetch, other than cancellation, yields null instead of propagating.
     */
    suspend fun load(): Any? {
        return try {
            loader.fetch()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }
}
