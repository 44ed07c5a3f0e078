/*
 * Holds the views of the dialog_minute_picker layout as a plain ViewBinding. The inflate function
 * builds the view tree and looks up each view by its id once, and callers then read the public
 * fields.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/** Views of the alarm minutes picker (layout dialog_minute_picker). */
class AlarmSettingView private constructor(
    private val rootView: View,
    val titleView: TextView,
    val minuteInput: EditText,
    val minutePicker: NumberPicker,
    val cancelButton: View,
    val resetButton: View,
    val deleteButton: View,
    val saveButton: View,
) : ViewBinding {

    /**
     * Returns the root that inflate created, which is the view a dialog or container should show.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AlarmSettingView {
            // Inflating with a null parent and attachToRoot false leaves the root detached, so the
            // caller must add it somewhere, and the root element's layout_ attributes are not
            // applied.
            val root = inflater.inflate(R.layout.dialog_minute_picker, null, false)
            // Arguments must follow the constructor's order; the four buttons are all typed View,
            // so a swapped pair still compiles but wires the wrong button.
            return AlarmSettingView(
                root,
                root.findViewById(R.id.txt_title),
                root.findViewById(R.id.input_minute),
                root.findViewById(R.id.picker_minute),
                root.findViewById(R.id.btn_cancel),
                root.findViewById(R.id.btn_reset),
                root.findViewById(R.id.btn_delete),
                root.findViewById(R.id.btn_save),
            )
        }
    }
}
