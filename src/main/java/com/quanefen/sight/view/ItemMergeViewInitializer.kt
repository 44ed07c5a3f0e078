/*
 * Binds the item-merge screen's views into the activity's fields and then, as the last step,
 * starts a merge. The header, list and status layouts are found on the activity, but the count,
 * time and button views are found inside footerView. Click listeners go on the header and the
 * merge button, and a new adapter is stored and attached to the list.
 */
package com.quanefen.sight.view

import app.ui.adapter.ItemMergeAdapter

import com.square_enix.android_googleplay.ffxivcomapp_n.R

import unnamed.ActionClickListener
import unnamed.ActionClickListener2

class ItemMergeViewInitializer constructor(activity: ItemMergeActivity) :
    Function0<Unit> {
    var activity: ItemMergeActivity? = null

    override fun invoke() {
        activity!!.headerView = activity!!.findViewById(R.id.header)
        activity!!.headerView?.setOnClickListener(ActionClickListener(activity!!, 24))

        val activity1: ItemMergeActivity = activity!!
        val item = activity1.selectedItem
        // Binds the selected item only when one exists, and this happens before the list and
        // footer fields are set.
        if (item != null) {
            activity1.bindSelectedItem(item)
        }

        activity!!.listView = activity!!.findViewById(R.id.list_item_merge)
        val adapter: ItemMergeAdapter = ItemMergeAdapter(activity!!, activity!!)
        activity!!.adapter = adapter
        activity!!.listView?.setAdapter(adapter)

        activity!!.loadingLayout = activity!!.findViewById(R.id.view_duplicated_item_list)
        activity!!.contentLayout = activity!!.findViewById(R.id.view_available_count)
        activity!!.footerView = activity!!.findViewById(R.id.footer_item_merge)
        // If footerView is null, this field and the two below become null, and the merge button
        // gets no listener.
        activity!!.countText = activity!!.footerView?.findViewById(R.id.txt_count)
        activity!!.timeText = activity!!.footerView?.findViewById(R.id.txt_estimate_time)
        activity!!.mergeButton = activity!!.footerView?.findViewById(R.id.button_item_merge)
        activity!!.mergeButton?.setOnClickListener(ActionClickListener2(activity!!, 22))

        val currentItem = activity!!.selectedItem
        // The merge starts only when a selected item and a presenter both exist; if either is
        // missing, setup ends quietly.
        if (currentItem == null) return

        val presenter = activity!!.presenter
        if (presenter == null) return
        presenter.startMerge(currentItem)
    }

    init {
        this.activity = activity
    }
}
