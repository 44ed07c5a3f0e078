package app.request

/**
 * One image to fetch; fetch suspends until the image (or whatever the request yields) is there.
 */
fun interface ImageRequest {
    suspend fun fetch(): Any?
}
