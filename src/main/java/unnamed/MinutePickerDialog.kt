/*
 * Builds a dialog that lets the user enter an alarm minute from 0 to 59. It stacks several helpers
 * on one text field: an input filter, a focus listener, a text watcher and a one-shot key
 * listener. Each helper that receives the dialog reaches the field through the shared binding. A
 * NumberPicker is set to the same 0–59 range and starting value. Saving passes a non-zero minute
 * to the callback.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.Window
import android.view.inputmethod.InputMethodManager

import app.databinding.AlarmSettingView
import com.quanefen.sight.view.EorzeaAlarmSettingActivity

class MinutePickerDialog(
    _activity: EorzeaAlarmSettingActivity,
    _title: String,
    _alarmMinute: Int,
    _setAlarm: (Int) -> Unit
) : Dialog(_activity) {
    companion object {
        // 分の初期値
        const val INIT_MINUTE_VALUE = 0
    }

    val binding: AlarmSettingView
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = AlarmSettingView.inflate(layoutInflater)
        setContentView(binding.root)

        // タイトル設定
        binding.titleView.setText(_title)

        // 分入力欄
        binding.minuteInput.setText(_alarmMinute.toString())
        // Assigning the array replaces any filters set by the layout. MinuteInputFilter rejects
        // any edit whose resulting text is outside 0–59.
        binding.minuteInput.filters = arrayOf<InputFilter>(MinuteInputFilter(this))

        // フォーカス外されたときに何も入力されてなければ0を設定
        binding.minuteInput.onFocusChangeListener = FocusClearListener()

        // 先頭の0を取り除くTextWatcherを適用
        binding.minuteInput.addTextChangedListener(MinuteTextWatcher(this))

        // カーソルが先頭にあるときのキー入力で入力欄をクリア
        binding.minuteInput.setOnKeyListener(ClearOnKeyListener(binding.minuteInput))

        binding.minutePicker.apply {
            minValue = 0
            maxValue = 59
            value = _alarmMinute
            // Keeps scrolling from wrapping between 59 and 0.
            wrapSelectorWheel = false
        }

        // ほかのボタン設定
        binding.cancelButton.setOnClickListener {
            dismiss() // cancelがクリック時
        }
        // Reset and delete both write INIT_MINUTE_VALUE, so the field shows "0".
        binding.resetButton.setOnClickListener {
            binding.minuteInput.setText("$INIT_MINUTE_VALUE")
        }
        binding.deleteButton.setOnClickListener {
            with (binding.minuteInput) {
                setText("$INIT_MINUTE_VALUE")
            }
        }
        binding.saveButton.setOnClickListener {
            // Blank text is treated as the initial minute value.
            with (binding.minuteInput.text.toString().trim().toIntOrNull() ?: INIT_MINUTE_VALUE) {
                // A result of 0, including blank input, cancels without calling _setAlarm. For
                // example, "15" calls _setAlarm(15) and then dismisses.
                when {
                    0 != this -> _setAlarm(this).also { dismiss() }
                    else -> cancel()
                }
            }

        }
    }

    // ソフトキーボードの表示/非表示を切り替える
    fun setKeyboardVisible(isVisible: Boolean) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (! isVisible) {
            inputMethodManager.hideSoftInputFromWindow(binding.minuteInput.windowToken, 0)
        } else {
            // Focus is requested first, since showSoftInput works on the view that holds focus.
            binding.minuteInput.requestFocus()
            inputMethodManager.showSoftInput(binding.minuteInput, InputMethodManager.SHOW_IMPLICIT)
        }
    }
    override fun onStart() {
        super.onStart()
        // Hides the keyboard 200 ms after start on the main thread, rather than synchronously
        // inside onStart.
        Handler(Looper.getMainLooper()).postDelayed({ setKeyboardVisible(false) }, 200)
    }
}
