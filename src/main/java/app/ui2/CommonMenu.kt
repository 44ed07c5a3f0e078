/*
 * Builds a popup menu from a list of row descriptions, after inflating a base menu resource. A row
 * with type 1 becomes a submenu holding its visible children, and any other type becomes a plain
 * item. Each row uses its id as group, item id and order. Every added row is recorded in rowsById,
 * keyed by id and kept in insertion order. Titles pass through formatTitle first.
 */
package app.ui2

import android.content.Context
import android.widget.FrameLayout
import androidx.appcompat.widget.PopupMenu
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

open class CommonMenu(context: Context, anchor: FrameLayout, rows: List<CommonMenuRow>) : PopupMenu(context, anchor) {
    val context = context
    /**
     * Duplicate ids overwrite earlier entries. Hidden submenu children never get an entry.
     */
    val rowsById: LinkedHashMap<Int, CommonMenuRow> = LinkedHashMap()

    init {
        this.menuInflater.inflate(R.menu.common_menu, this.menu)
        for (row in rows) {
            if (row.type == 1) {
                val submenu = this.menu.addSubMenu(row.id, row.id, row.id, formatTitle(row.titleType, row.title))
                submenu.item.isVisible = row.visible
                // An icon of -1 means the row shows no icon.
                if (row.icon != -1) {
                    submenu.item.setIcon(row.icon)
                }
                for (subRow in row.subMenu) {
                    // Hidden children are skipped entirely, whereas hidden top-level rows are
                    // added and then made invisible.
                    if (subRow.visible) {
                        val submenuItem = submenu.add(subRow.id, subRow.id, subRow.id, formatTitle(subRow.titleType, subRow.title))
                        rowsById[subRow.id] = subRow
                        if (subRow.icon != -1) {
                            submenuItem.setIcon(subRow.icon)
                        }
                    }
                }
            } else {
                val item = this.menu.add(row.id, row.id, row.id, formatTitle(row.titleType, row.title))
                item.isVisible = row.visible
                if (row.icon != -1) {
                    item.setIcon(row.icon)
                }
            }
            // The parent is stored after its children, so a child sharing its parent's id is
            // replaced here.
            rowsById[row.id] = row
        }
    }

    fun formatTitle(titleType: Int, title: String): String {
        // Only titleType 0 sends the title to resolveString; any other value shows the text as
        // given.
        return if (titleType == 0) ResourceUtil.ResourceHelper.resolveString(context, title, null) else title
    }

    data class CommonMenuRow(
        val type: Int,
        val id: Int,
        val title: String,
        val visible: Boolean,
        val titleType: Int,
        val event: ((CommonMenuRow) -> Unit)?,
        val icon: Int,
        val subMenu: List<CommonMenuRow>
    ) {
        /**
         * The first argument becomes the row id and the second the title, with title type 0 and no
         * icon.
         */
        constructor(iconId: Int, stringId: String, isVisible: Boolean) : this(0, iconId, stringId, isVisible, 0, null, -1, ArrayList())
    }
}
