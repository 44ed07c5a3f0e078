/*
 * LinearLayout that inflates its own layout and shows an item move from an origin storage to a
 * destination with an arrow between them; bindStorages fills the icons and destination label and,
 * whatever the input, hides the gil text and the transaction row.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model.InventoryModels

class Announce011(
    ctx: Context, attrs: AttributeSet,
) : LinearLayout(ctx, attrs) {

    var originIcon: QUANEFENAppIcon? = null
    var directionIcon: QUANEFENAppIcon? = null
    var destinationIcon: QUANEFENAppIcon? = null
    var destinationText: TextView? = null
    var gilText: TextView? = null
    var transactionContainer: LinearLayout? = null
    var transactionText: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce011, this)
        originIcon = findViewById(R.id.icon_origin)
        directionIcon = findViewById(R.id.icon_direction)
        destinationIcon = findViewById(R.id.icon_destination)
        destinationText = findViewById(R.id.txt_destination)
        gilText = findViewById(R.id.txt_gil)
        transactionContainer = findViewById(R.id.view_transaction)
        transactionText = findViewById(R.id.txt_transaction)
    }

    fun bindStorages(
        originStorage: String, originItem: InventoryModels.InventoryItem?,
        destinationStorage: String, destinationItem: InventoryModels.InventoryItem?,
    ) {
        // For any storage other than armoryChest the origin shows the item's own icon, but only
        // when both item and icon are non-null, otherwise the previous icon stays; armoryChest
        // always gets the fixed armory icon.
        if (originStorage != "armoryChest") {
            originItem?.icon?.let { originIcon?.setText(it) }
        } else {
            originIcon?.setText(R.string.ICON_item_storage_ac)
        }
        directionIcon?.setText(R.string.ICON_app_action_right)
        if (destinationStorage != "armoryChest") {
            // A null destination item leaves the destination icon and text as they were, for
            // example from an earlier bind of this view.
            if (destinationItem != null) {
                destinationIcon?.visibility = View.VISIBLE
                destinationItem.icon?.let { destinationIcon?.setText(it) }
                destinationText?.text = destinationItem.name
            }
        } else {
            destinationIcon?.visibility = View.GONE
            destinationText?.setText(R.string.storage_name_armory)
        }
        gilText?.visibility = View.GONE
        transactionContainer?.visibility = View.GONE
    }

}
