package unnamed

import android.text.InputFilter
import android.text.Spanned

class MinuteInputFilter(val dialog: MinutePickerDialog): InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Checks the text as it would be after the edit, e.g. "5" then "3" gives 53, rejected as above 59.
        val str = (dest ?: "").toString().replaceRange(dstart, dend, source?.subSequence(start, end) ?: "")
        try {
            val minute = str.toInt()
            return if (minute !in 0..59) "" else null
        } catch (e: NumberFormatException) {
            return "" // nullだと全部通る
        }
    }
}
