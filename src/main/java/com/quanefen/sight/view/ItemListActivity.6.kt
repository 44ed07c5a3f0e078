package com.quanefen.sight.view

import app.ui.adapter.InventoryListAdapter2
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.CurrencyTransferFragment
import app.ui.ItemListFragment
import app.model.CharacterProfile
import app.model.InventoryModels
import app.listeners.InventorySelectionDialog
import app.listeners.ItemListTabView
import util001.framework.init.ResourceKeys
import app.ui.view.ItemListView

class ItemListActivity : ItemListTabView(), ItemListView, ItemListFragment.Callback, ItemGridAdapter.ItemListener, ItemSelectAdapter.ItemActionListener, InventoryListAdapter2.InventoryListener, CurrencyTransferFragment.TransferListener
{
	var selectedSlot: InventoryModels.InventoryItem? = null
	var chocoboBagItem: InventoryModels.InventoryItem? = null

	var container: RelativeLayout? = null
	var countContainer: LinearLayout? = null
	var countListener: InventorySelectionDialog? = null
	var commandButton: CommandButton? = null
	lateinit var myCharacter: CharacterProfile.CharacterSummary

	// Shows the chosen destination in the panel and the dialog and picks the matching command icon.
	fun bindDestination(complete: Boolean) {
		val emptyIcon = container?.findViewById<QUANEFENAppIcon>(R.id.icon_empty)
		val destinationIcon = container?.findViewById<QUANEFENAppIcon>(R.id.icon_destination)
		val destinationText = container?.findViewById<TextView>(R.id.txt_destination)

		// Copied to a local so the smart cast holds for the mutable property.
		val item = chocoboBagItem
		if (item != null) {
			emptyIcon?.visibility = View.GONE
			destinationIcon?.setText(item.icon)
			destinationIcon?.visibility = View.VISIBLE
			// Text is count, separator, capacity: count 12 and capacity 35 give "12", the
			// separator, then "35". A null count shows blank.
			destinationText?.setText(if (item.count != null) "${item.count}${ResourceKeys.COUNT_SEPARATOR}${item.capacity}" else "")
			// Any other type leaves the command icon from the previous binding in place.
			when (item.type) {
				"bag" -> {
					// A bag owned by anyone other than myCharacter gets the retainer icon.
					// myCharacter must be set before a bag destination is bound, or the lateinit
					// access throws.
					if (item.ownerId != myCharacter.id) {
						commandButton?.setCommandIcon(R.string.ICON_item_command_to_retainer)
					} else {
						commandButton?.setCommandIcon(R.string.ICON_item_command_to_bag)
					}
				}
				"chocoboBagFree", "chocoboBagPaid" ->
					commandButton?.setCommandIcon(R.string.ICON_item_command_to_chocobo)
			}
		}
		else {
			emptyIcon?.visibility = View.VISIBLE
			destinationIcon?.visibility = View.GONE
			destinationText?.setText(R.string.blank_message_item_receiver)
			commandButton?.setCommandIcon(R.string.ICON_item_command_to_undefined)
			commandButton?.applyEnabledAppearance(false)
		}
		updateCommandButtons()
		// The open dialog mirrors the panel's destination views, but its command icon is left
		// alone.
		val listener = countListener
		if (listener != null) {
			val currentItem = chocoboBagItem
			if (currentItem != null) {
				listener.emptyIcon?.visibility = View.GONE
				listener.destinationIcon?.setText(currentItem.icon)
				listener.destinationIcon?.visibility = View.VISIBLE
				listener.destinationText?.setText(if (currentItem.count != null) "${currentItem.count}${ResourceKeys.COUNT_SEPARATOR}${currentItem.capacity}" else "")
			}
			else {
				listener.emptyIcon?.visibility = View.VISIBLE
				listener.destinationIcon?.visibility = View.GONE
				listener.destinationText?.setText(R.string.blank_message_item_receiver)
			}
		}

		// The dialog is hidden only after both views are refreshed.
		if (complete) {
			countListener?.dialog?.hide()
		}
	}

	// Shows the selected source slot with its icon, name and count.
	fun bindInventory(complete: Boolean) {
		val item = selectedSlot
		// With no selected slot nothing is refreshed, and the dialog stays open even when complete
		// is true.
		if (item == null) {
			return
		}
		val inventoryIcon = countContainer?.findViewById<QUANEFENAppIcon>(R.id.icon_inventory)
		inventoryIcon?.setText(item.icon)
		val inventoryText = countContainer?.findViewById<TextView>(R.id.txt_inventory)
		inventoryText?.setText(item.name)
		val countText = countContainer?.findViewById<TextView>(R.id.txt_count)
		countText?.setText(if (item.count != null) "${item.count}${ResourceKeys.COUNT_SEPARATOR}${item.capacity}" else "")

		if (complete) {
			countListener?.dialog?.hide()
		}
	}
}
