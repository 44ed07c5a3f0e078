package app.listeners

import android.view.View
import app.ui.CategorySelectFragment
import com.quanefen.sight.view.FirestoreChatRoomActivity
import widget.EditTextFragment
import widget.ResettablePanel

class DispatchFocusListener(val target: Any, val mode: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (mode) {
            0 -> {
                val summaryPipeline = target as FirestoreChatRoomActivity
                // Only losing focus matters here.
                if (hasFocus) return

                val apiWrapper = summaryPipeline.stampPreviewImage
                if (apiWrapper == null) {
                    summaryPipeline.hideStampSelector()
                    return
                }

                // The selector stays open while focus has moved to the stamp preview.
                val taskModel = apiWrapper.hasFocus()
                if (taskModel) return

                summaryPipeline.hideStampSelector()
            }
            1 -> {
                val payload = target as CategorySelectFragment
                // Panel state 1 uses the search overlay and any other state uses the item overlay.
                // The chosen overlay is visible only while focused.
                val creator = if (payload.mPanelState != 1) {
                    payload.mViews?.mSearchItemOverlay
                } else {
                    payload.mViews?.mSearchOverlay
                }
                creator?.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
            2 -> {
                val state = target as EditTextFragment
                state.updateIconVisibility(state.isIconVisible())
            }
            else -> {
                val overlay = target as ResettablePanel
                // The keyboard flag follows focus before updateState runs. On focus loss the
                // keyboard is also hidden and marked not shown.
                overlay.mKeyboardVisible = hasFocus
                overlay.updateState()

                if (hasFocus) return

                overlay.hideKeyboard(false)
                overlay.mKeyboardShown = false
            }
        }
    }
}
