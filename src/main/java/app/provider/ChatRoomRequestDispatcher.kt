/*
 * Sends chat-room requests through launchRequest, each wrapped in an ApiRequestData with the
 * caller's success, failure and completed callbacks and a null second argument. The two room loads
 * pass false as the final flag, and the two setting calls pass true. Callers reach the methods
 * through the shared instance that getInstance creates on first use.
 */
package app.provider

import com.quanefen.sight.dto.response.FirestoreChatSetPushNotificationResponse

/**
 * チャットルームの各種取得請求
 */
class ChatRoomRequestDispatcher private constructor() : BaseApiProvider() {
    /**
     * ルームに対するリクエストを送信
     */
    fun loadRoom(rid: String = "", success: ((Any?) -> Unit)? = null, failure: ((Exception) -> Unit)? = null, completed: (() -> Unit)? = null) {
        // The request object is built once here from rid, then invoked with whatever argument
        // launchRequest supplies to the lambda.
        val request = LeaveChatRoomData(rid)
        launchRequest(ApiRequestData({ request(it) }, null, success, failure, completed, false))
    }

    /**
     * ルームに対するリクエストを送信
     */
    fun loadRoomDetail(rid: String = "", success: ((Any?) -> Unit)? = null, failure: ((Exception) -> Unit)? = null, completed: (() -> Unit)? = null) {
        launchRequest(ApiRequestData({ deleteChatRoomRequest(it, rid) }, null, success, failure, completed, false))
    }

    /**
     * グループチャンネルの通知設定を変更
     */
    fun setRoomNotification(rid: String, completed: (() -> Unit)?, success: ((FirestoreChatSetPushNotificationResponse?) -> Unit)?, failure: ((Exception) -> Unit)?, isEnable: Boolean) {
        val request = GroupPushNotificationRequest(rid, isEnable)
        launchRequest(ApiRequestData({ request(it) }, null, success, failure, completed, true))
    }

    /**
     * グループチャンネルの設定を変更
     */
    fun setRoomPinned(rid: String, completed: (() -> Unit)?, success: ((FirestoreChatSetPushNotificationResponse?) -> Unit)?, failure: ((Exception) -> Unit)?, isEnable: Boolean) {
        launchRequest(ApiRequestData({ setPushNotificationData(it, rid, isEnable) }, null, success, failure, completed, true))
    }

    companion object {
        /**
         * Singleton
         */
        @JvmField
        @Volatile
        var instance: ChatRoomRequestDispatcher? = null

        fun getInstance(): ChatRoomRequestDispatcher {
            instance?.let {
                return it
            }

            // Checking instance again inside the lock stops two threads that both missed the fast
            // path from each creating a dispatcher. @Volatile lets the unlocked read see an
            // instance another thread has published.
            return synchronized(this) {
                instance ?: ChatRoomRequestDispatcher().also {
                    instance = it
                }
            }
        }
    }
}
