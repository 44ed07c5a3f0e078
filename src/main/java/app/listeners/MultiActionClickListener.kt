/*
 * Packs four unrelated click actions into one listener. Its four untyped slots are cast on each
 * click according to the tag, so a slot of the wrong type throws ClassCastException. Tag 0 opens
 * the chat group icon settings with a portrait item built from the slots. Tag 1 checks only the
 * second of three radio buttons and sets attendance to 2. Tag 2 launches the venture confirmation
 * screen. Any other tag toggles an item's checkbox in the inventory grid, capped at ten selected
 * items.
 */
package app.listeners

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import app.image.AnimationUtils2
import app.model.InventoryModels
import app.model4.PortraitListItem
import app.ui.adapter.ItemGridAdapter
import app.ui2.MessageDialog
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.ScheduleResponseActivity
import com.quanefen.sight.view.VentureRequestConfirmActivity
import com.quanefen.sight.view.VentureSummaryActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import kotlin.jvm.internal.Ref.ObjectRef

class MultiActionClickListener(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val tag: Int
) : View.OnClickListener {

    /**
     * Maps its arguments to first = taskId, second = pushStatus, third = dialog and fourth = host
     * with tag 2, which is the slot order that branch 2 reads.
     */
    constructor(
        taskId: Int?,
        dialog: MessageDialog,
        host: VentureSummaryActivity,
        pushStatus: String
    ) : this(taskId, pushStatus, dialog, host, 2)

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (tag) {
            0 -> {
                val host = first as ChatGroupSettingsActivity
                host.openIconSettings(
                    PortraitListItem(
                        second as String,
                        (third as ObjectRef<String?>).element ?: "",
                        (fourth as ObjectRef<String?>).element ?: ""
                    )
                )
            }

            1 -> {
                val host = fourth as ScheduleResponseActivity
                (first as RadioButton).isChecked = false
                (second as RadioButton).isChecked = true
                (third as RadioButton).isChecked = false
                // Set before updateButtonState is called, after the three buttons have been put
                // into their new states.
                host.attendance = 2
                host.updateButtonState()
            }

            2 -> {
                val taskId = first as Int?
                val dialog = third as MessageDialog
                val host = fourth as VentureSummaryActivity
                val pushStatus = second as String
                // With no task id, both dialogs are closed and nothing is launched.
                if (taskId == null) {
                    dialog.dismiss()
                    host.dismissBlockingDialog()
                    return
                }
                val intent = Intent(host, VentureRequestConfirmActivity::class.java)
                intent.putExtra("RETAINER_ID", host.retainerId)
                intent.putExtra("TASK_ID", taskId)
                intent.putExtra("PUSH_STATUS", pushStatus)
                host.activityResultLauncher?.launch(intent)
                host.overrideBackTransition(R.anim.slide_from_right)

                dialog.dismiss()
                host.dismissBlockingDialog()
            }

            else -> {
                val adapter = first as ItemGridAdapter
                val item = second as InventoryModels.ItemEntry
                val checkbox = third as ImageView?
                val card = fourth as View

                val listener = adapter.listener ?: return
                // A locked selection ignores the click entirely, with no visual change and no
                // callback.
                if (listener.isSelectionLocked()) return

                val selection = adapter.selectedItems
                // An item already selected can always be toggled, so deselecting still works at
                // the limit. Example: with 10 items selected and this item not among them,
                // newState is false, the checkbox is left as it is, and showChecked is false.
                val newState = (item in selection || selection.size < 10)
                if (newState && checkbox != null) {
                    checkbox.visibility =
                        if (checkbox.visibility == View.GONE) View.VISIBLE else View.GONE
                }
                // True only when the toggle was allowed and the checkbox is now GONE. For example,
                // a VISIBLE checkbox on an allowed click becomes GONE and yields true.
                val showChecked = (newState && checkbox != null && checkbox.visibility == View.GONE)
                AnimationUtils2.applyState(card, null, null, null, showChecked)
                // The listener is notified even when the cap blocked the toggle.
                listener.onItemClick(item)
            }
        }
    }
}
