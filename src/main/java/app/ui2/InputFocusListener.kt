package app.ui2

import android.view.View
import com.quanefen.sight.common.ui.app.MessageInputArea

/** Hands focus changes of the area's text field on to the listener set on the area. */
class InputFocusListener(private val area: MessageInputArea) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        area.focusChangeListener?.onFocusChange(view, hasFocus)
    }
}
