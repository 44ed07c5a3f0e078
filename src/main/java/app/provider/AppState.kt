package app.provider

import com.google.firebase.firestore.ListenerRegistration

/**
 * The signed-in session's live state: the Firestore listeners it keeps open, by name. Sign-in and
 * logout remove each listener and drop the state.
 */
class AppState {
    val listeners: LinkedHashMap<String, ListenerRegistration> = linkedMapOf()

    /** The profile listeners' state; a failure sets it back to wait. */
    var state: ProfileState? = null

    /** The one screen model told of the profile listeners' progress; set and cleared by that model. */
    var listener: ProviderListener? = null

    /** The talk and group rooms as last synced, for the room list. */
    var chatRooms: List<app.chat.data.ChatRoomEntry> = emptyList()

    /** The FC rooms as last synced, for the room list. */
    var fcChatRooms: List<app.chat.data.FcData> = emptyList()

    enum class ProfileState { wait }

    /** Drops the profile state; the listeners build it again when they next report. */
    fun clearCache() {
        state = null
    }

    /** Removes every open listener, so nothing of the old session keeps reporting. */
    fun clearSession() {
        for (registration in listeners.values) {
            registration.remove()
        }
        listeners.clear()
    }

    companion object {
        @JvmField var instance: AppState? = null

        /** The current state, made on first use. */
        @JvmStatic
        fun getInstance(): AppState = instance ?: AppState().also { instance = it }
    }
}
