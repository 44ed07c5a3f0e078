package app.frame

/**
 * Where the frames of a list come from: a count and the value at each index.
 */
interface FrameSource {
    fun size(): Int

    fun get(index: Int): Any?
}
