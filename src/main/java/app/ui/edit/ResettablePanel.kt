package app.ui.edit

/** A panel whose button puts it back to its first state. */
interface ResettablePanel {
    fun reset()
}
