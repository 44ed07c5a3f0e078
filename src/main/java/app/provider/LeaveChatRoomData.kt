package app.provider

import com.quanefen.sight.SightApplication

/**
 * チャットルーム退出のSuspend lambda。
 */
class LeaveChatRoomData(private val roomId: String) {
    /**
     * Leaves by room ID alone; no auth token is passed.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.firestoreChatService.leaveGroupRoom(headers, roomId)
}
