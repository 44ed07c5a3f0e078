/*
 * Turns the button on only when both the typed text, treated as the year, and the activity's month
 * input are non-empty. Otherwise the button is disabled and dimmed to half opacity.
 */
package app.listeners

import android.text.Editable
import android.widget.Button
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.AgeVerificationActivity

class AgeVerificationTextWatcher(
    val activity: AgeVerificationActivity,
    val button: Button
) : TextInput.TextChangedListener {

    override fun onTextChanged(s: String) {
        val yearText: String = s
        // A missing month view and empty month text are handled the same way, so either one keeps
        // the button disabled.
        val monthText = activity.monthInput?.text
        val hasYear = yearText.isNotEmpty()
        val hasMonth = !monthText.isNullOrEmpty()

        val isReady = hasYear && hasMonth
        if (isReady) {
            button.setEnabled(true)
            button.setAlpha(1.0f)
        } else {
            button.setEnabled(false)
            button.setAlpha(0.5f)
        }
    }

    override fun afterTextChanged(editable: Editable) {
        // no-op
    }
}
