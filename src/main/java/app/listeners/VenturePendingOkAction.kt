/*
 * A callback that, when invoked, shows the Venture_Pending_Ok dialog on the current activity with
 * its MessageSub placeholder replaced by the given message. It then flags the summary activity for
 * a refresh.
 */
package app.listeners

import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.VentureSummaryActivity
import app.ui2.MessageDialog

internal class VenturePendingOkAction(
    private val message: String,
    private val summaryActivity: VentureSummaryActivity,
) : Function0<Unit> {

    /**
     * 「Venture_Pending_Ok」ダイアログを表示する
     */
    override fun invoke() {
        val dialog = GameDataCache.instance.findDialogByName("Venture_Pending_Ok")
        val replace = HashMap<String, List<String>>()

        // 「MessageSub」値置換
        val messageSub = listOf(message)
        replace["MessageSub"] = messageSub

        // ダイアログ表示
        val messageDialog = MessageDialog(SightApplication.instance.activityTracker.currentActivity, dialog, replace)
        messageDialog.show()

        // This is set right after show() returns, without waiting for the dialog to be dismissed.
        summaryActivity.refreshRequested = true
    }
}
