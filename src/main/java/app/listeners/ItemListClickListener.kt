/*
 * Dispatches item list clicks by tag. Tags 0 and 1 both open the recycle box, and any other tag
 * sets the current page to 2 and, if a count listener is set, switches it to mode 2.
 */
package app.listeners

import com.quanefen.sight.view.ItemListActivity

class ItemListClickListener(
    val host: ItemListActivity,
    val tag: Int,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when (tag) {
            0 -> {
                val host = host
                host.openRecycleBox()
            }
            1 -> {
                val host = host
                host.openRecycleBox()
            }
            else -> {
                val host = host
                host.currentPage = 2
                host.countListener?.applyMode(2)
            }
        }
    }
}
