package activity

import android.view.MotionEvent
import android.view.View

/** The notification switch changes by taps only: drags on it are consumed. */
class NotificationSwitchTouchListener(private val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean = event.actionMasked == MotionEvent.ACTION_MOVE
}
