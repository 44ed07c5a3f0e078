package app.ui.edit

import android.widget.EditText

/** A screen part with one text input whose clear button empties it. */
interface EditTextFragment {
    val input: EditText?
    /** Redraws the buttons that depend on the input (clear, submit). */
    fun updateState()
}
