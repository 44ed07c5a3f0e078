package app.frame

/**
 * A list read by index, whose entries are frames.
 */
interface FrameList {
    fun get(index: Int): Frame
}
