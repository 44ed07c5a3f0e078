/*
 * Applies a loaded online status. A null status is ignored, a visibility value of 2 opens the
 * online status dialog, and any other value is saved under visible_online_status and shown as
 * visible.
 */
package app.market

import app.model.OnlineStatus
import com.quanefen.sight.common.util.SettingUtil

internal class VisibilityHandler(
        private val owner: HomeController
) : (OnlineStatus?) -> Unit {

    override fun invoke(status: OnlineStatus?) {
        val state = status ?: return
        if (state.visibleOnlineStatus != 2) {
            SettingUtil.saveInt(state.visibleOnlineStatus, "visible_online_status")
            owner.homeView.setOnlineStatusVisible(true)
        } else {
            owner.homeView.showOnlineStatusDialog()
        }
    }
}
