package app.panel

/**
 * A panel reset by a tap: it remembers when it was last touched and whether the next tap counts as a repeat.
 */
interface ResettablePanel {
    var lastTouchTime: Long
    var isArmed: Boolean
    fun reset()
}
