package app.frame

/**
 * A frame over one value of a FrameSource, with the two shares it was built with.
 */
class FrameImpl(val percentOfNecessary: Float, val percentOfSource: Float, val source: Any?) : Frame
