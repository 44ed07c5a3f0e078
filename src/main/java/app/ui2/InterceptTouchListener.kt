/*
 * A touch listener whose behaviour depends on mode. Every mode except 1 stops the parent from
 * intercepting the gesture and still lets the view handle it. Mode 1 swallows move events and
 * leaves the parent alone.
 */
package app.ui2

import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import app.ui.CharacterDetailSheet
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView
import com.quanefen.sight.common.ui.app.SightSwitch

class InterceptTouchListener(
    val mode: Int
) : OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when(mode) {
            0 -> {
                CommonEmbeddedWebView.DEFAULT_VALUE
                v.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
            1 -> {
                SightSwitch.DEFAULT_FLAGS
                // Returning true consumes ACTION_MOVE, so the view gets downs and ups but no
                // drags.
                return event.actionMasked == MotionEvent.ACTION_MOVE
            }
            else -> {
                CharacterDetailSheet.INITIAL_VALUE
                v.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        }
    }
}
