/*
 * Acts only on key-down events. If the cursor is at the start of the EditText, the field is
 * emptied before the key's own handling. The listener then replaces itself with a NoOpKeyListener,
 * so the clearing happens at most once.
 */
package unnamed

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

class ClearOnKeyListener(val editText: EditText) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // キーを離す度にこのメソッドが呼ばれる
        if (keyEvent.action != KeyEvent.ACTION_DOWN) {
            return false
        }

        // キーを押した時カーソルが左端にあった場合、最初にキーでクリア
        if (editText.selectionStart == 0) editText.setText("")

        // 一度OnKeyListenerをnullに、さらにNoOpにすることで2回目以降呼ばれなくする
        editText.setOnKeyListener(null)
        editText.setOnKeyListener(NoOpKeyListener())
        // Returning false lets the pressed key still be typed into the field.
        return false
    }
}
