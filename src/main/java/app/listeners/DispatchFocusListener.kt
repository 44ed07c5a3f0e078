/*
 * Routes focus changes to one of two screens picked by `mode`, casting `target` to match. Mode 0
 * hides a chat room's stamp views when focus is lost, unless the stamp preview holds focus. Mode 1
 * shows a search overlay while the view is focused and hides it otherwise; other modes do nothing.
 */
package app.listeners

import android.view.View
import app.ui.CategorySelectFragment
import com.quanefen.sight.view.FirestoreChatRoomActivity

class DispatchFocusListener(val target: Any, val mode: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (mode) {
            0 -> {
                val summaryPipeline = target as FirestoreChatRoomActivity
                // Gaining focus changes nothing; only losing focus can hide the stamps.
                if (hasFocus) return

                val apiWrapper = summaryPipeline.stampPreviewImage
                if (apiWrapper == null) {
                    summaryPipeline.hideStampViews()
                    return
                }

                val taskModel = apiWrapper.hasFocus()
                if (taskModel) return

                summaryPipeline.hideStampViews()
            }
            1 -> {
                val payload = target as CategorySelectFragment
                // A `panelState` of 1 picks `searchOverlay` and any other value picks
                // `searchItemOverlay`. Null `categoryViews` leaves both untouched.
                val creator = if (payload.panelState != 1) {
                    payload.categoryViews?.searchItemOverlay
                } else {
                    payload.categoryViews?.searchOverlay
                }
                creator?.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }

        }
    }
}
