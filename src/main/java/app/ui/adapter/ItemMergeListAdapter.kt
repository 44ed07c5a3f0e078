/*
 * Feeds a RecyclerView with a flat list of three kinds of row: a storage title header, a storage
 * section row and an item row. Each row is an ItemMergeDialogListData whose viewType picks both
 * the layout inflated in onCreateViewHolder and the branch run in onBindViewHolder. Title and
 * section rows show a storage's name and icon glyph. Item rows show the item title with an
 * optional HQ mark and the stack count. Unless hideIcons is set, they also show a status glyph and
 * text colors chosen by the merge status.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.MiscUtils
import app.model.InventoryModels
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

/**
 * hideIcons is fixed at construction and applies to every item row. Every entry in items must be
 * an ItemMergeDialogListData, or the casts in getItemViewType and onBindViewHolder throw
 * ClassCastException.
 */
class ItemMergeListAdapter(
    val context: Context,
    val hideIcons: Boolean
) : BaseItemAdapter(MiscUtils.newEmptyList(context, "context")) {

    /**
     * These values must match the viewType stored in each list entry, because the layout choice
     * and the binding branch both switch on them.
     */
    companion object {
        const val VIEW_TYPE_TITLE = 0
        const val VIEW_TYPE_SECTION = 1
        const val VIEW_TYPE_ITEM = 2
    }

    override fun getItemViewType(position: Int): Int {
        // The view type comes from the entry itself, so one list can mix headers, sections and
        // items in any order.
        return (items[position] as ItemMergeDialogListData).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An unknown view type falls back to the item layout. No bind branch matches it, though,
        // so such a row is inflated but never filled.
        val layoutResId = when (viewType) {
            VIEW_TYPE_TITLE -> R.layout.header_dialog_item_merge_list
            VIEW_TYPE_SECTION -> R.layout.row_dialog_item_merge_list_section
            VIEW_TYPE_ITEM -> R.layout.row_dialog_item_merge_list_element
            else -> R.layout.row_dialog_item_merge_list_element
        }

        // attachToRoot is false because the RecyclerView attaches the row itself. parent is still
        // passed so the root's layout params are resolved.
        return ItemMergeViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ItemMergeViewHolder
        val data = items[position] as ItemMergeDialogListData

        // This rereads the same entry's viewType, so the branch taken always matches the layout
        // created for this holder.
        val viewType = getItemViewType(position)
        val rowView = viewHolder.rowView
        val storage = data.storage

        when (viewType) {
            VIEW_TYPE_TITLE -> {
                if (storage == null) {
                    return
                }

                // The nullable lookups let a layout that lacks one of these views skip that field
                // instead of failing.
                val textHeader = rowView.findViewById<TextView?>(R.id.text_header_storage)
                val iconHeader = rowView.findViewById<QUANEFENAppIcon?>(R.id.icon_header_storage)

                // The name is set before the icon check, so a storage without an icon still
                // shows its name.
                textHeader?.text = storage.name

                // icon is a string resource holding the icon glyph
                val iconId = storage.icon ?: return
                iconHeader?.setText(iconId)
            }
            // Binds the same storage fields as the title row, but into plain TextViews of the
            // section layout.
            VIEW_TYPE_SECTION -> {
                if (storage == null) {
                    return
                }

                val textName = rowView.findViewById<TextView?>(R.id.text_storage_name)
                val textIcon = rowView.findViewById<TextView?>(R.id.text_storage_icon)

                textName?.text = storage.name

                val iconId = storage.icon ?: return
                textIcon?.setText(iconId)
            }
            VIEW_TYPE_ITEM -> {
                // An item row without merge data is left unbound.
                val mergeItem = data.item ?: return

                val textName = rowView.findViewById<QUANEFENTextView>(R.id.text_item_name)
                val textCount = rowView.findViewById<QUANEFENTextView>(R.id.text_item_count)
                val icon = rowView.findViewById<QUANEFENAppIcon>(R.id.text_item_icon)

                val item = mergeItem.item
                // Only hq == 1 adds the mark. For example, hq 1 gives title + SEPARATOR + HQ
                // glyph, while hq 0 gives title + SEPARATOR + "", so the separator is present
                // either way.
                val hq = item.item.hq

                val hqIcon = if (hq == 1) {
                    context.getString(R.string.ICON_hq)
                } else {
                    ""
                }

                textName.text = item.config?.title + ResourceKeys.SEPARATOR + hqIcon
                // The stack count is shown as a plain decimal, e.g. 99 becomes "99".
                textCount.text = item.item.stack.toString()

                // When icons are hidden, the else branch removes the icon view, and the text
                // colors are not set by this method.
                if (!hideIcons) {
                    icon.visibility = View.VISIBLE

                    // Status icon and dimmed text per merge state
                    when (mergeItem.mergeStatus) {
                        // Status 0 clears the glyph and keeps full-strength white text, so pending
                        // items stand out from finished ones.
                        0 -> {
                            icon.text = ""
                            textName.setTextColor(
                                ResourceUtil.getColor(
                                    context,
                                    "ThemeWhiteColor"
                                )
                            )
                            textCount.setTextColor(
                                ResourceUtil.getColor(
                                    context,
                                    "ThemeWhiteColor"
                                )
                            )
                        }
                        // Status 1 shows the finished glyph in the success color and dims the name
                        // and count to the 30% white color.
                        1 -> {
                            icon.setText(R.string.ICON_app_progress_finished)
                            icon.setTextColor(
                                ResourceUtil.getColor(
                                    context,
                                    "Dialog110StatusSuccessColor"
                                )
                            )
                            textName.setTextColor(
                                ResourceUtil.getColor(
                                    context,
                                    "ThemeWhitePer30Color"
                                )
                            )
                            textCount.setTextColor(
                                ResourceUtil.getColor(
                                    context,
                                    "ThemeWhitePer30Color"
                                )
                            )
                        }

                        // Statuses 2 and 3 are shown the same way: the failed glyph in the error
                        // color, with dimmed text.
                        2, 3 -> {
                            icon.setText(R.string.ICON_app_progress_failed)
                            icon.setTextColor(
                                ResourceUtil.getColor(
                                    context,
                                    "Dialog110StatusErrorColor"
                                )
                            )
                            textName.setTextColor(
                                ResourceUtil.getColor(
                                    context,
                                    "ThemeWhitePer30Color"
                                )
                            )
                            textCount.setTextColor(
                                ResourceUtil.getColor(
                                    context,
                                    "ThemeWhitePer30Color"
                                )
                            )
                        }

                        // Status 4 shows the cancelled glyph in the abort color, with the same
                        // dimmed text as the other finished states.
                        4 -> {
                            icon.setText(R.string.ICON_app_progress_cancelled)
                            icon.setTextColor(
                                ResourceUtil.getColor(
                                    context,
                                    "Dialog110StatusAbortColor"
                                )
                            )
                            textName.setTextColor(
                                ResourceUtil.getColor(
                                    context,
                                    "ThemeWhitePer30Color"
                                )
                            )
                            textCount.setTextColor(
                                ResourceUtil.getColor(
                                    context,
                                    "ThemeWhitePer30Color"
                                )
                            )
                        }
                    }
                } else {
                    // GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
                    icon.visibility = View.GONE
                }
            }
        }
    }

    /**
     * storage is read only by title and section rows, and item only by item rows. Both default to
     * null, so each entry sets just the field its type uses.
     */
    data class ItemMergeDialogListData(
        val viewType: Int,
        val storage: InventoryModels.InventoryItem? = null,
        val item: MergeItemData? = null
    )

    class ItemMergeViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Every one of the three layouts must contain a view with id layout_row. Assigning a
         * missing view to this non-null property throws when the holder is built.
         */
        val rowView: View = v.findViewById(R.id.layout_row)
    }
}
