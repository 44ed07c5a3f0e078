/*
 * Shows inventory entries as a grid of 68dp item icons for an AdapterView, with check marks,
 * dimming and click handlers. setItems fills the items list and notifies the view, and getView
 * then builds or reuses one icon per position from that list. selectedItems decides whether an
 * item's check mark is visible, while selectedList decides which arrow image the mark uses.
 * pendingActions is shared state: when getView binds an item that has queued entries of kind 1, it
 * plays an animation, hides the check and removes those entries, so each entry fires once.
 */
package app.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import app.icon.ItemIcon
import app.image.AnimationUtils2
import app.listeners.MultiActionClickListener
import app.model.InventoryModels.ItemEntry
import app.ui2.ItemPopupMenu
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.io.Serializable

class ItemGridAdapter(
    val context: Context?,
    val mode: Int,
    val listener: ItemListener?,
    val selectedItems: List<ItemEntry>
) : BaseAdapter() {

    /**
     * getView only reads this list: its size and its first two entries pick the arrow image.
     */
    val selectedList = ArrayList<ItemEntry>()
    /**
     * getView removes each matching entry after its animation runs.
     */
    val pendingActions = ArrayList<PendingEntry>()
    val items = ArrayList<ItemEntry>()
    /**
     * Read once when the adapter is built, so a later change in premium status is not seen by an
     * existing adapter.
     */
    val allowPaidBag = SightApplication.instance.isPremium

    init {
        GameDataCache.instance.getGameIdByName("ITEM_CATEGORY_STAIN")
    }

    // Finds the index of the item in the list which has the same item id.
    fun indexOfItem(item: ItemEntry): Int {
        // Returns the first position whose id matches, so duplicates resolve to the earliest
        // entry; returns -1 when no entry matches.
        return items.indexOfFirst { it.item.itemId == item.item.itemId }
    }

    /**
     * Replaces the item data set.
     */
    fun setItems(items: List<ItemEntry>?) {
        // The list is cleared before the null check, so passing null empties the grid and still
        // notifies the view.
        this.items.clear()
        if (items == null) {
            notifyDataSetChanged()
            return
        }
        this.items.addAll(items)

        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    /**
     * Ids are positions, so they do not follow an item across calls to setItems.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup) : View? {
        val itemEntry = getItem(position) as? ItemEntry
        // A recycled view is reused as it is; otherwise a new icon is built 68dp square, converted
        // to pixels for this screen's density. With no context and no recycled view the result is
        // null, and the later safe calls do nothing.
        val itemIcon = convertView ?: context?.let { ctx ->
            CommonItemIcon(ctx).apply {
                layoutParams = RelativeLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68f, ctx.resources.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68f, ctx.resources.displayMetrics).toInt())
            }
        }

        if (itemEntry == null) {
            itemIcon?.visibility = View.GONE
            return itemIcon
        } else {
            itemIcon?.visibility = View.VISIBLE
        }

        itemIcon?.tag = itemEntry
        val commonIcon = itemIcon as? CommonItemIcon
        commonIcon?.viewState = ItemIcon.ViewMode.VIEW_MODE_USER_ITEM
        commonIcon?.itemIconData = ItemIcon.ItemIconFactory.create(itemEntry, null)
        val check = itemIcon?.findViewById<ImageView>(R.id.img_check)
        // With exactly two selections, the icon matching the first gets arrow0 and the one
        // matching the second gets arrow1. With any other count, every icon gets the plain arrow.
        val idx = selectedList.size
        if (idx == 2) {
            if (selectedList[0].item.itemId == itemEntry.item.itemId) {
                check?.setImageResource(R.drawable.arrow0)
            } else if (selectedList[1].item.itemId == itemEntry.item.itemId) {
                check?.setImageResource(R.drawable.arrow1)
            }
        } else {
            check?.setImageResource(R.drawable.arrow)
        }

        // The check's visibility follows selectedItems from the constructor, not selectedList.
        val selectionIdx = selectedItems.indexOfFirst { it.item.itemId == itemEntry.item.itemId }
        check?.visibility = if (selectionIdx != -1) View.VISIBLE else View.GONE
        // Alpha is set only in mode 1; in other modes the view keeps its current alpha.
        if (mode == 1 && itemIcon != null) {
            val useCount = itemEntry.itemDetails.tradable
            // In mode 1, items are dimmed to 0.2 when any of these hold: the item has no market category, isEx
            // is set, refine is above zero, durability is under 30000, merchant state is nonzero, the item
            // is in the paid chocobo bag without premium, or it is an HQ copy whose HQ is untradable.
            itemIcon.alpha = if (useCount == 0 || itemEntry.itemDetails.isEx || itemEntry.item.refine > 0 || itemEntry.item.durability < 30000 || itemEntry.item.merchantState != 0 || (itemEntry.item.storageType == "chocoboBagPaid" && !allowPaidBag) || (itemEntry.itemDetails.hqTradable == 0 && itemEntry.item.hq == 1)) {
                0.2f
            } else {
                1.0f
            }
        }
        itemIcon?.setOnClickListener(MultiActionClickListener(this, itemEntry, check, itemIcon, 3))
        val pm =  itemIcon.let {
            ItemPopupMenu(context, it)
        }
        itemIcon?.setOnLongClickListener(ItemLongClickHandler(4, this, pm, itemEntry))
        // The index advances only when nothing is removed, so consecutive matches are all handled.
        // For pending [A, A, B] and item A, index 0 is removed twice, then B shifts to 0 and is
        // skipped, leaving [B].
        var i = 0
        while (i < pendingActions.size) {
            if (pendingActions[i].kind == 1 && pendingActions[i].itemId == itemEntry.item.itemId) {
                AnimationUtils2.animate(itemIcon,null,null,null,false)

                check?.visibility = View.GONE

                pendingActions.removeAt(i)
            } else {
                i += 1
            }
        }
        return itemIcon
    }

    class PendingEntry(val itemId: String?, item: ItemEntry) : Serializable {
        /**
         * Always 1, which is the kind getView looks for; the item constructor argument is not
         * stored.
         */
        val kind: Int = 1
    }

    interface ItemListener {
        fun isSelectionLocked(): Boolean
        fun onItemClick(item: ItemEntry)
        fun onItemMenuRequested2(menu: ItemPopupMenu, item: ItemEntry)
    }

    companion object {
        const val ZERO = 0
    }
}
