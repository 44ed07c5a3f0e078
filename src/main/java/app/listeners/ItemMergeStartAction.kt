/*
 * Starts an item merge. It builds a progress dialog, stores it as the activity's storage task, and
 * sets it up with the merge groups, an ongoing status text, a progress bar at zero, and a single
 * abort button tied to an ItemMergeRunnable. After showing the dialog, it clears the presenter's
 * in-progress flag, asks the presenter for the next merge, and makes the merge button clickable
 * again.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.ItemMergeActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model.InventoryModels
import app.ui2.MergeDialogBuilder
import app.ui2.SwitchClickListener

class ItemMergeStartAction(
    private val activity: ItemMergeActivity,
    private val itemToMerge: InventoryModels.InventoryItem
) : () -> Unit {

    override fun invoke() {
        val task = MergeDialogBuilder(
            activity, 0, 0, "Item_Merge_Duplicate_Progress"
        )
        activity.storageTask = task

        val mergeItemList = activity.viewModel.groups

        val mergeRunnable = ItemMergeRunnable(activity)

        task.run {
            mergeInfo = itemToMerge
            // The dialog is not cancelable, so back presses and outside taps cannot dismiss it
            // mid-merge, and abort is the only way out.
            dialog.dialog.setCancelable(false)

            statusText?.visibility = View.VISIBLE
            alertLayout?.visibility = View.GONE
            progressBar?.visibility = View.VISIBLE
            statusIcon?.visibility = View.VISIBLE
            progressBar?.progress = 0

            statusText?.text = ResourceUtil.ResourceHelper.resolveString(activity,
                "item_merge_progress_ongoing",
                null
            )

            // The dialog is read once and reused for the whole setup
            val dialog = this.dialog

            dialog?.mainMessageView?.visibility = View.GONE
            dialog?.subMessageView?.visibility = View.GONE

            // inflateViews(false) is called before refreshItems hands over the merge groups.
            inflateViews(false)
            refreshItems(mergeItemList)

            dialog?.bindButtons(true)
            dialog?.setMainButton(
                R.string.common_button_abort,
                SwitchClickListener(mergeRunnable, 3)
            )
            // The sub button is hidden after bindButtons runs, which leaves abort as the only
            // visible button.
            dialog?.subButton?.visibility = View.GONE
        }

        // The dialog is shown through the activity field, which holds the task stored above.
        activity.storageTask?.dialog?.show()

        activity.presenter?.apply {
            // inProgress is reset to false before processNextMerge is called.
            inProgress = false
            processNextMerge()
        }

        activity.mergeButton?.isClickable = true
    }
}
