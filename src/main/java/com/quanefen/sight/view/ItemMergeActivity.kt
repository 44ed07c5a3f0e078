package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.activity.viewModels
import activity.tracker.GameDataCache
import app.home.InventoryMergeViewModel
import app.image.ScheduleCallback
import app.listeners.ItemMergeLookup
import app.market.BulkMergeAction
import app.market.ItemMergePresenter
import app.market.ReportErrorAction
import app.media.PlaybackQueue
import app.model.InventoryModels.InventoryItem
import app.ui.adapter.ItemMergeAdapter
import app.ui.adapter.ItemMergeStorageData
import app.ui.view.ItemMergeView
import app.ui2.MergeDialogBuilder
import app.ui2.MessageDialog
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ViewClickDispatcher
import util001.framework.init.ResourceKeys

/**
 * Merges the stacks of one storage into the same items held in the other storages. The storage
 * comes from ItemListActivity (or StorageSelectActivity) under "SELECTED_INVENTORY"; the list shows
 * per target storage the items that can take the stacks, and the footer button starts the merge.
 */
class ItemMergeActivity : SightBaseActivity(), ItemMergeView, ItemMergeAdapter.ItemMergeListener {

    var headerView: View? = null
    var listView: ExpandableListView? = null
    var adapter: ItemMergeAdapter? = null
    var loadingLayout: View? = null
    var contentLayout: View? = null
    var footerView: View? = null
    var countText: TextView? = null
    var timeText: TextView? = null
    var mergeButton: Button? = null

    /** The storage whose stacks are merged away. */
    var selectedItem: InventoryItem? = null
    var items: List<InventoryItem> = ArrayList()
    var presenter: ItemMergePresenter? = null

    /** The progress dialog of the running merge. */
    var storageTask: MergeDialogBuilder? = null

    val viewModel: InventoryMergeViewModel by viewModels()

    companion object {
        /**
         * Tells that the merge was stopped; its button goes back to Home.
         */
        @JvmStatic
        fun showMergeAbortDialog(activity: ItemMergeActivity) {
            val dialog = MessageDialog(activity, GameDataCache.instance.findDialogByName("Item_Merge_Duplicate_Abort"), null)
            dialog.setMainButton(R.string.common_button_ok, ViewClickDispatcher(activity, 21))
            dialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base class may already have finished the activity; skip all setup then.
        if (isFinishing) return
        setContentView(R.layout.activity_item_merge)
        setTitleRes(R.string.item_merge_title)
        selectedItem = intent.getSerializableExtra("SELECTED_INVENTORY") as InventoryItem?
        presenter = ItemMergePresenter(this, PlaybackQueue(), viewModel)
        // A storage chosen in StorageSelectActivity comes back under the same key and replaces the
        // selected one.
        registerResultCallback { data ->
            val chosen = data?.getSerializableExtra("SELECTED_INVENTORY") as InventoryItem?
            if (chosen != null) {
                ItemMergeLookup(this, chosen).invoke()
                presenter?.startMerge(chosen)
            }
        }
        handleResultOnUi(-1, true)
        ItemMergeViewInitializer(this).invoke()
    }

    override fun showMessageDialog(key: String, callback: ScheduleCallback?) {
        showMessageOnUi(key, callback)
    }

    override fun showLoading() {
        handleResultOnUi(-1, true)
    }

    /**
     * Shows the selected storage in the header: its icon, its name and the used slots out of the
     * capacity.
     */
    fun bindSelectedItem(item: InventoryItem) {
        selectedItem = item
        val header = headerView ?: return
        header.findViewById<QUANEFENAppIcon>(R.id.icon_inventory)?.setText(item.icon ?: 0)
        header.findViewById<TextView>(R.id.txt_inventory)?.text = item.name
        header.findViewById<TextView>(R.id.txt_count)?.text =
            if (item.count != null) "${item.count}${ResourceKeys.COUNT_SEPARATOR}${item.capacity}" else ""
    }

    /**
     * Shows the target storages and how many items can be merged; empty shows the notice that
     * nothing can be merged instead of the list.
     */
    override fun showMergeableCount(count: Int, empty: Boolean) {
        adapter?.groups = viewModel.groups
        adapter?.notifyDataSetChanged()
        loadingLayout?.visibility = if (empty) View.GONE else View.VISIBLE
        contentLayout?.visibility = if (empty) View.VISIBLE else View.GONE
        countText?.text = count.toString()
        updateMergeButton()
        dismissBlockingDialog()
    }

    /**
     * The footer counts the checked items and the time the requests are expected to take; the
     * button needs at least one checked item.
     */
    fun updateMergeButton() {
        val checked = viewModel.checkValues.size
        countText?.text = checked.toString()
        val item = selectedItem
        if (item != null) presenter?.planMerges(item)
        val seconds = if (item != null) presenter?.computeEstimatedTime(item) ?: 0 else 0
        timeText?.text = seconds.toString()
        mergeButton?.isEnabled = checked > 0
    }

    override fun onMergeSuccess() {
        storageTask?.updateState(0, viewModel.groups)
        adapter?.notifyDataSetChanged()
    }

    override fun onMergeFinished() {
        storageTask?.updateState(1, viewModel.groups)
        viewModel.hideProgress()
        viewModel.checkValues.clear()
        // The storages changed, so the list is planned again from the refreshed items.
        selectedItem?.let { presenter?.startMerge(it) }
    }

    /** The abort button was pressed: the running request ends, then the merge stops. */
    override fun onRefreshRequested() {
        storageTask?.updateState(2, viewModel.groups)
    }

    override fun onMergeCancelled() {
        storageTask?.updateState(3, viewModel.groups)
        adapter?.notifyDataSetChanged()
    }

    override fun showRetryDialog(action: BulkMergeAction) {
        storageTask?.updateState(5, viewModel.groups, action, { presenter?.apply { inProgress = true; processNextMerge() } })
    }

    override fun showReportDialog(action: ReportErrorAction) {
        storageTask?.updateState(4, viewModel.groups, action)
    }

    override fun onGroupCheckChanged(groupPosition: Int, checked: Boolean) {
        val group = viewModel.groups.getOrNull(groupPosition) ?: return
        group.mergeItemList.forEachIndexed { childPosition, _ ->
            setChecked(group, groupPosition, childPosition, checked)
        }
        viewModel.refreshStatus()
        adapter?.notifyDataSetChanged()
        updateMergeButton()
    }

    override fun onChildCheckChanged(groupPosition: Int, childPosition: Int, checked: Boolean) {
        val group = viewModel.groups.getOrNull(groupPosition) ?: return
        setChecked(group, groupPosition, childPosition, checked)
        viewModel.refreshStatus()
        adapter?.notifyDataSetChanged()
        updateMergeButton()
    }

    /** An item can be checked for one target storage only; checking it again moves the check. */
    private fun setChecked(group: ItemMergeStorageData, groupPosition: Int, childPosition: Int, checked: Boolean) {
        val id = group.mergeItemList.getOrNull(childPosition)?.item?.item?.itemId ?: return
        if (checked) {
            viewModel.checkValues[id] = InventoryMergeViewModel.CheckMergeItemValue(group.storage, groupPosition, childPosition)
        } else if (viewModel.checkValues[id]?.groupPosition == groupPosition) {
            viewModel.checkValues.remove(id)
        }
    }

    override fun onGroupDataUpdated(storageUpdated: ItemMergeStorageData) {
        // A storage whose items were not loaded yet has been fetched: plan again with it.
        selectedItem?.let { presenter?.startMerge(it) }
    }

    override fun onGroupExpandChanged(groupPosition: Int, isExpanded: Boolean) {
        if (isExpanded) listView?.expandGroup(groupPosition) else listView?.collapseGroup(groupPosition)
    }
}
