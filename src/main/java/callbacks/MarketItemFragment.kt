package callbacks

import android.view.View
import com.quanefen.sight.common.ui.app.TextInput

/** The clear icon shows while the field has focus and holds text. */
class MarketItemFragment(private val textInput: TextInput) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val visible = hasFocus && textInput.input.text.isNotEmpty()
        TextInput.setClearVisibility(textInput, if (visible) View.VISIBLE else View.GONE)
    }
}
