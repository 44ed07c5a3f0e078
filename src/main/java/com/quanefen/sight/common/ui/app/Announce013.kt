/*
 * Shows a horizontal strip of item images next to a count. The adapter is created once in the
 * constructor, and each setup call hands it a new list.
 */
package com.quanefen.sight.common.ui.app

import app.ui.adapter.ItemImageAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model.InventoryModels

class Announce013(context: Context?, attrs : AttributeSet?) : LinearLayout(context, attrs) {

    var itemList : RecyclerView? = null
    var adapter : ItemImageAdapter? = null
    var countText: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce013, this)
        itemList = findViewById(R.id.recycler_items)
        itemList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = ItemImageAdapter(this.context)
        itemList?.adapter = adapter

        countText = findViewById(R.id.txt_count)
    }

    fun setup(items: List<InventoryModels.ItemEntry>) {
        // Each call replaces the adapter's items. The count text is the list size, so an empty
        // list shows "0".
        adapter?.setItems(items)

        countText?.text = items.size.toString()
    }
}
