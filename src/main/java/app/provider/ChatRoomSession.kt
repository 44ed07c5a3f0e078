/*
 * Keeps one lazily created shared instance, guarded by a synchronized getter. startChatRoom
 * launches its coroutine request through the inherited launchRequest and passes the caller's
 * callbacks on unchanged.
 */
package app.provider

class ChatRoomSession : BaseApiProvider() {
    companion object {
        private var getChatRoomSession: ChatRoomSession? = null

        @Synchronized
        fun getInstance(): ChatRoomSession {
            return getChatRoomSession ?: ChatRoomSession().also { getChatRoomSession = it }
        }
    }

    fun startChatRoom(
        cid: String = "",
        onSuccess: ((result: Any?) -> Unit)? = null,
        onError: ((ex: Exception) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        showLoading: Boolean = false
    ) {
        // An empty cid, which is the default, launches nothing, so none of the callbacks is
        // invoked.
        if (cid.isNotEmpty()) {
            launchRequest(
                ApiRequestData(
                    { getCharacterCoroutine(it, cid, 0L) }, null,
                    onSuccess, onError, onComplete, showLoading
                )
            )
        }
    }
}
