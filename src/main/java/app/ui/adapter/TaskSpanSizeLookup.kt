/*
 * Reads the adapter's items on every lookup, so span sizes follow the adapter's current list.
 */
package app.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Looks up span size
 */
class TaskSpanSizeLookup(val section:HomeWidgetAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return section.items[position].columnSpanSize
    }
}
