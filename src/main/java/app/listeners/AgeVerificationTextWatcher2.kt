/*
 * Enables the button at full opacity only when this input and the activity's year input both hold
 * text, and otherwise disables it at half opacity.
 */
package app.listeners

import android.text.Editable
import android.widget.Button
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.AgeVerificationActivity

class AgeVerificationTextWatcher2(
    private val activity: AgeVerificationActivity,
    private val buttonView: Button
) : TextInput.TextChangedListener {

    override fun onTextChanged(text: String) {
        // A missing year input counts as empty, because the safe-call chain yields null and null
        // is not equal to true.
        if (text.isNotEmpty() && activity.yearInput?.text?.isNotEmpty() == true) {
            buttonView.isEnabled = true
            buttonView.alpha = 1.0f
        } else {
            buttonView.isEnabled = false
            buttonView.alpha = 0.5f
        }
    }

    override fun afterTextChanged(editable: Editable) = Unit
}
