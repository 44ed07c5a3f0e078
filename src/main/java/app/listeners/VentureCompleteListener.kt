/*
 * Called with a retainer id when a venture completes. It flags the activity for refresh, then
 * shows the Venture_Complete_Ok dialog with messageSub passed under the MessageSub key.
 */
package app.listeners

import activity.tracker.GameDataCache
import app.ui2.MessageDialog
import com.quanefen.sight.view.VentureSummaryActivity

/**
 * 任務完了後に確認メッセージを表示するリスナー。
 */
class VentureCompleteListener(
    private val activity: VentureSummaryActivity,
    private val messageSub: String,
    private val detail: String
) : (Int) ->  Unit
{
    override fun invoke(retainerId: Int) {
        // Set before the dialog shows, so a refresh is requested whichever button is chosen.
        activity.refreshRequested = true

        val message = GameDataCache.instance.findDialogByName("Venture_Complete_Ok")

        val arg = HashMap<String, List<String>>().apply {
            put("MessageSub", listOf(messageSub))
        }

        MessageDialog(activity, message, arg).apply {
            // Cancel goes to ActionClickListener2 with 8. Confirm carries the retainer id, this
            // dialog and detail.
            onCancelListener = ActionClickListener2(activity, 8)
            onConfirmListener = MultiActionClickListener(retainerId, this, activity, detail)
        }.show()
    }
}
