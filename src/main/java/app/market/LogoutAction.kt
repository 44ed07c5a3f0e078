/*
 * Signs the user out and resets in-memory and stored state. It signs out of Firebase auth when
 * available, removes every listener in AppState, and clears AppState and CatalogHolder. It also
 * deletes four settings keys and reschedules alarms, then tells homeView to log out.
 */
package app.market

import app.alarm.AlarmScheduler
import app.memory.CatalogHolder
import app.provider.AppState
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.common.util.SettingUtil

class LogoutAction(private val target: HomeController) : Function1<Void?, Unit> {
    override fun invoke(unused: Void?) {
        FirebaseProvider.getAuth()?.signOut()

        val appState = AppState.instance
        // When AppState is already null, nothing is removed and the loop is skipped.
        val listeners = appState?.listeners ?: linkedMapOf()
        for (entry in listeners) {
            val registration = entry.value
            registration.remove()
        }
        AppState.instance = null
        CatalogHolder.instance = null

        // Clear settings
        SettingUtil.removeKey("address_book_section_status_list")
        SettingUtil.removeKey("is_open_section_fc")
        SettingUtil.removeKey("is_open_section_chat")
        SettingUtil.removeKey("account_blacklist")
        AlarmScheduler()
        // Alarms are rescheduled after the settings above are removed, so the reschedule sees the
        // cleared values.
        AlarmScheduler.rescheduleAll()

        // The view is told last, after all local state has been reset.
        target.homeView.logout()
    }
}
