/*
 * Loads talk group messages into the owner's state, then clears the messages, signals completion,
 * unregisters listeners, resets and refreshes.
 */
package app.provider

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class TalkGroupMessageLoader(owner: AppState) {
    val owner = owner

    suspend operator fun invoke() {
        // Exceptions are recorded to Crashlytics and swallowed, so the cleanup below still runs
        // when loading fails.
        try {
            owner.loadTalkGroupMessages(owner.messages,owner.entries)
        } catch (e: Exception) {
            Firebase.crashlytics.recordException(e)
            Firebase.crashlytics.log("getTalkGroupChatRoomMessages: ${e.message}")
        }

        owner.messages.clear()

        owner.listener?.onComplete()

        owner.unregisterListeners()
        owner.reset()

        owner.refreshable?.refresh()
    }
}
