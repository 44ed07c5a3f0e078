package app.market

import app.chat.serial.CoroutineTask
import app.provider.AppState
import app.sight.ranking.DataRepository

public class SessionCallback(private val owner: SettingsPresenter) : CoroutineTask.ValueHolder<Any> {
    override fun clear() {
    }

    // Runs in the background: wipes stored data and resets the in-memory state.
    override fun getValue(): Any {
        val user = DataRepository()
        user.clearAll()
        return 0
    }

    /**
     * Receives getValue's result, always 0, then clears cache and session before asking the view
     * to log out.
     */
    override fun setValue(value: Any) {
        (value as Number).toInt()
        AppState.getInstance().clearCache()
        AppState.getInstance().clearSession()
        owner.view.logout()
    }
}
