package app.frame

/**
 * One entry of a FrameList.
 */
interface Frame
