package callbacks

import android.view.MotionEvent
import android.view.View

/**
 * Touches on a text field inside a scrolling screen: the parents may not take the gesture over, so
 * the field's own text scrolls; the field still handles the event.
 */
class ListenerRegistry : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        view.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
