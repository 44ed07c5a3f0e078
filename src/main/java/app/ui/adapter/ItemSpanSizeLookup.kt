/*
 * Supplies a GridLayoutManager with per-position span sizes taken from each item's columnSpanSize;
 * positions must index into items.
 */
package app.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager
import app.menu.HomeMenuButtonLayoutParam

/**
 * Looks up span size
 */
class ItemSpanSizeLookup(items:List<HomeMenuButtonLayoutParam>) : GridLayoutManager.SpanSizeLookup() {
    val items = items

    override fun getSpanSize(position: Int): Int {
        return items[position].columnSpanSize
    }
}
