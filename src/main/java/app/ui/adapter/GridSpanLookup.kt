/*
 * Makes each grid position span the columnSpanSize of the HomeMenuButtonLayoutParam at the same
 * index.
 */
package app.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager
import app.menu.HomeMenuButtonLayoutParam

class GridSpanLookup(private val spanItems: List<HomeMenuButtonLayoutParam>) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return spanItems[position].columnSpanSize
    }
}
