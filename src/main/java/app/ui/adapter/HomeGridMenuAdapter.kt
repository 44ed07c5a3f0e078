/*
 * Drives a paged home menu: each row of this outer list hosts a nested grid list with its own
 * HomeWidgetAdapter and ItemTouchHelper, and the pair is cached in items by page index. The page
 * count comes from the highest key in the view model's favoriteMap. Whenever pages are inserted or
 * removed, refreshPositions realigns each cached adapter's groupId and widget list with its new
 * index. removeItem detaches a page's touch helper before dropping it.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.alarm.HomeMenuLayout
import app.home.CharacterDetailViewModel
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import androidx.recyclerview.widget.GridLayoutManager
import com.square_enix.android_googleplay.ffxivcomapp_n.R

internal class HomeGridMenuAdapter(
    private val context: Context,
    private val itemClickListener: BaseCustomHomeWidget.OnEditMenuButtonClickListener,
    val itemSwapListener: ItemSwapListener,
    val viewModel: CharacterDetailViewModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val spanHelper = HomeMenuLayout()
    val items = ArrayList<Pair<HomeWidgetAdapter?, ItemTouchHelper>>()

    override fun getItemCount(): Int {
        val keys = viewModel.favoriteMap.keys
        // Gaps still count as pages: keys {0, 2} give 2 + 1 = 3 rows, and an empty map still shows
        // one.
        return if (keys.isEmpty()) 1 else (keys.max() as Number).toInt() + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as GridMenuViewHolder
        val holderPosition = itemHolder.bindingAdapterPosition
        // getOrNull returns null when the index is past the cache, which sends binding down the
        // build path below.
        @Suppress("UNCHECKED_CAST")
        val currentItem = items.getOrNull(holderPosition) as Pair<HomeWidgetAdapter?, ItemTouchHelper>?
        val isConsistent = itemCount <= items.size

        // Reuse the page adapter built earlier while every page already has one
        if (isConsistent && currentItem != null) {
            itemHolder.recyclerView?.adapter = currentItem.first
            // A reused holder's grid was laid out for the page it was built with: its span lookup follows the page shown now.
            currentItem.first?.let { (itemHolder.recyclerView?.layoutManager as? GridLayoutManager)?.spanSizeLookup = TaskSpanSizeLookup(it) }
            return
        }

        // Runs when this index has no cached adapter, or when the cache holds fewer pages than
        // getItemCount reports.
        val adapter = HomeWidgetAdapter(context, position, itemClickListener, viewModel)

        itemHolder.recyclerView?.run {
            layoutManager = GridLayoutManager(context, spanHelper.rowCount).apply {
                spanSizeLookup = TaskSpanSizeLookup(adapter)
            }
            val itemDragCallback = ItemDragCallback(adapter, this@HomeGridMenuAdapter)
            val itemTouchHelper = ItemTouchHelper(itemDragCallback)

            // Releases the helper stored for this slot before the slot is overwritten.
            currentItem?.second?.attachToRecyclerView(null)
            itemTouchHelper.attachToRecyclerView(this)

            // Inserting at holderPosition needs it to be no greater than items.size.
            if (currentItem != null) items[holderPosition] = Pair(adapter, itemTouchHelper)
            else items.add(holderPosition, Pair(adapter, itemTouchHelper))
            // Refreshing right after an insert shifts the groupId of every later page up by one,
            // so it matches its index again.
            this@HomeGridMenuAdapter.refreshPositions()
            this.adapter = adapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        GridMenuViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_home_grid_menu, parent, false))

    /**
     * Removing page 1 of 3 makes the old page 2 take groupId 1 and load favoriteMap[1].
     */
    fun removeItem(position: Int) {
        items[position].second.attachToRecyclerView(null)
        items.removeAt(position)
        notifyItemRangeRemoved(position, 1)
        refreshPositions()
    }

    fun refreshPositions() {
        items.forEachIndexed { idx, item ->
            val adapter = item.first ?: return@forEachIndexed
            adapter.groupId = idx
            // An index with no favorites gets an empty list.
            adapter.items = viewModel.favoriteMap[idx] ?: arrayListOf()
        }
    }

    internal interface ItemSwapListener {
        fun onItemMoved(fromPosition: Int, toPosition: Int)
    }

    private class GridMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable because the inflated row may lack this id, so every use goes through a safe
         * call.
         */
        val recyclerView: RecyclerView? = itemView.findViewById(R.id.recycler_home_grid_menu)

        init {
            recyclerView?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
    }
}
