package app.image

import app.request.ImageRequest

class BitmapLoader(val loader: ImageRequest) {

    /**
     * Any Exception from fetch yields null instead of propagating.
     */
    suspend fun load(): Any? {
        return try {
            loader.fetch()
        } catch (e: Exception) {
            null
        }
    }
}
