package scroller

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/** Smooth scroll that ends with the target row aligned as [snap] says (1: bottom edge, -1: top edge). */
class AlignedSmoothScroller(private val snap: Int, context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = snap
}
