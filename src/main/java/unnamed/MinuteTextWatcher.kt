/*
 * Normalizes the minute field after every edit. Text that parses to 0–59 with no leading zero is
 * left as it is. Other parsable text is rewritten as the plain integer, with the cursor at the
 * end. Unparsable text is ignored.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher

class MinuteTextWatcher(val dialog: MinutePickerDialog) : TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        if (editable == null) return
        if (editable.isEmpty()) return
        try {
            val minute = Integer.parseInt(editable.toString())
            // 0-59分の場合
            if (minute in 0..59) {
                // For example, "07" fails this check. It is rewritten to "7", which re-enters the
                // watcher and then returns here, since its length is 1.
                if (editable.length <= 1 || !editable.startsWith("0"))
                    return // 整数値に変換できる場合で、かつ体裁も良ければそのまま出力
            }

            dialog.apply {
                try {
                    // 0が先頭についてるかもしれないので、更新
                    binding.minuteInput.setText(minute.toString())
                    // カーソルは末尾になる
                    binding.minuteInput.also {
                        it.setSelection(it.text.length)
                    }
                } catch (e: NumberFormatException) {
                    // 変換できない値は無視
                }
            }
        } catch (e: NumberFormatException) {
            return
        }
    }
}
