package app.ui.edit

import android.widget.EditText

/** A password input whose eye button shows or hides the text. */
interface PasswordVisibilityPanel {
    val editText: EditText?
    /** Redraws the eye button for the current state. */
    fun updateState()
}
