/*
 * Reacts only to the done action, hiding the keyboard and dropping focus, and never claims the
 * event.
 */
package callbacks

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.quanefen.sight.common.ui.app.TextInput

/** The keyboard's done key closes the keyboard and takes the focus off the field. */
class TextInputEditorActionListener(private val textInput: TextInput) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Other actions, such as next or search, pass through untouched.
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
        textInput.clearFocus()
        // Returning false leaves the done action unconsumed, so the TextView's own default
        // handling still runs.
        return false
    }
}
