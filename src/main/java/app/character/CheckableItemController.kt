package app.character

import android.content.Context
import app.chat.binding.StorageViewHolder
import app.ui.adapter.ItemMergeAdapter
import app.ui.adapter.MergeItemData

/**
 * One item row of the merge list: whether its checkbox is offered (only in an enabled storage
 * group), whether a separator line goes above it (every row but the first), and where a tap on
 * the row is reported.
 */
internal class CheckableItemController(
    val context: Context,
    val listener: ItemMergeAdapter.ItemMergeListener?,
    val data: MergeItemData,
    val childPosition: Int,
    val groupPosition: Int,
    val itemBinding: StorageViewHolder,
    enabled: Boolean
) {
    val showCheckbox: Boolean = enabled
    val showSeparator: Int = if (childPosition > 0) 1 else 0
}
