/*
 * When an EditText loses focus while empty, it is filled with "0". The view is cast to EditText
 * without a check.
 */
package unnamed

import android.view.View
import android.widget.EditText

class FocusClearListener : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // フォーカス外れた時、何も入力されてなければ"0"表示
        if (!hasFocus && (view as EditText).text.isNullOrEmpty()) {
            (view).setText("0")
        }
    }
}
