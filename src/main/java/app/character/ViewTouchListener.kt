/*
 * Handles touches for two kinds of owner, chosen by `kind`. Kind 0, a chat message row, calls
 * `onRetryClick` with the sender on every touch event, not just the lift, and never consumes the
 * event. Any other kind, an `EorzeaAlarmSheet`, hides the soft keyboard on every event and turns
 * only the lift into a click.
 */
package app.character

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.ui.EorzeaAlarmSheet

class ViewTouchListener(
    val owner: Any,
    val kind: Int,
) : View.OnTouchListener {
    override fun onTouch(
        view: View?,
        event: MotionEvent?,
    ): Boolean = when (kind) {
        0 -> {
            val holder = owner as ChatMessageViewHolder
            // With no sender, nothing happens; false is returned either way.
            val character = holder.sender ?: return false
            holder.listRowListener.onRetryClick(character)
            false
        }
        else -> {
            val thisObj =
                owner as EorzeaAlarmSheet
            val inputMethodManager =
                thisObj.appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            if (inputMethodManager != null) {
                // A null view gives a null window token.
                val windowToken = view?.windowToken
                inputMethodManager.hideSoftInputFromWindow(
                    windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS,
                )
            }
            // Only the lift clicks; other events stay unhandled, so the scroll view still
            // scrolls. With no view the lift is reported as consumed.
            if (event?.action == MotionEvent.ACTION_UP) view?.performClick() ?: true else false
        }
    }
}
