package scroller

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/** Smooth scroll that ends with the target row at the top of the list. */
class PositionSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}
