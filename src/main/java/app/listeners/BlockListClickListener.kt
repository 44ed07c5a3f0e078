/*
 * Handles a click by collecting the cid of every entry in the activity's blocked list and asking
 * its view model to unblock them. Both outcomes dismiss the blocking dialog, and a failure also
 * shows an error dialog that carries a DeferredClickTask wrapping this listener and the clicked
 * view.
 */
package app.listeners

import android.view.View
import app.home.PlainFilterState
import com.quanefen.sight.view.BlockListActivity

class BlockListClickListener(
    val blockListActivity: BlockListActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val blockedIds = blockListActivity.blockedList.map { it.cid }

        blockListActivity.handleResultOnUi(-1, true)
        val state = blockListActivity.viewModel

        state.unblock(
            blockedIds,
            { blockListActivity.dismissBlockingDialog() },
            { error: Throwable ->
                blockListActivity.dismissBlockingDialog()
                blockListActivity.showErrorDialog(error, DeferredClickTask(this, v))
            }
        )
    }
}
