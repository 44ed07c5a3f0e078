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
        // Deletes the unlock entry keyed by the current character id, read after clearAll has run.
        user.unlockDao.delete(DataRepository.currentCharacterId)
        val state = AppState.holder.getInstance()
        state.items = ArrayList()
        state.pendingItems = emptyList()
        state.selectedItems = emptyList()
        state.errors = emptyList()
        return 0
    }

    /**
     * Receives getValue's result, always 0, then clears cache and session before asking the view
     * to log out.
     */
    override fun setValue(value: Any) {
        (value as Number).toInt()
        val holder = AppState.holder
        holder.getInstance().clearCache()
        holder.getInstance().clearSession()
        owner.view.logout()
    }
}
