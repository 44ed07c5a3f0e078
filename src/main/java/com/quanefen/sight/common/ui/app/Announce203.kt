/*
 * Inflates its layout, keeps the one child view, and passes an ItemEntry on to it through setup.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model.InventoryModels

class Announce203(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var itemView: Announce022? = null

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.announce203, this)

        this.itemView = findViewById<Announce022>(R.id.announce022)
    }

    /**
     * If the child view is missing, the safe call means the item is ignored.
     */
    fun setup(item: InventoryModels.ItemEntry) {
        this.itemView?.setup(item)
    }
}
