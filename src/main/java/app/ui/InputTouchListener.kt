package app.ui

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.panel.ResettablePanel

/**
 * Mode 0 expects an EorzeaAlarmImportSheet target and any other mode a ResettablePanel; a
 * mismatched target throws ClassCastException.
 */
class InputTouchListener(private val target: Any, private val mode: Int) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (mode) {
            0 -> {
                val owner = target as EorzeaAlarmImportSheet

                val imm = owner.lazyContext.value.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(v?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // Only the lift clicks; other events stay unhandled, so the scroll view still
                // scrolls. With no view the lift counts as handled.
                return if (event.action == MotionEvent.ACTION_UP) v?.performClick() ?: true else false
            }
            else -> {
                val sheet = target as ResettablePanel
                return when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        // A negative gap, from the wall clock moving back, also falls outside
                        // 0..300.
                        val now = System.currentTimeMillis() - sheet.lastTouchTime
                        // Taps further apart than 300 ms disarm the panel before it is reset
                        if (now !in 0..300) {
                            sheet.isArmed = false
                        }
                        sheet.reset()
                        sheet.isArmed = true
                        sheet.lastTouchTime = System.currentTimeMillis()
                        // Returning false leaves the event unconsumed for other handlers.
                        false
                    }
                    else -> false
                }
            }
        }
    }
}
