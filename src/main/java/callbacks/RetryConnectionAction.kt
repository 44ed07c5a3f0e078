package callbacks

import android.view.View
import com.quanefen.sight.common.ui.app.TextInput

/** The clear icon empties the field. */
class RetryConnectionAction(private val textInput: TextInput) : View.OnClickListener {
    override fun onClick(view: View) {
        textInput.setText("")
    }
}
