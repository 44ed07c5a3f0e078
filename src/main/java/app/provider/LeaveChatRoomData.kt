/*
 * Holds a room ID; calling it with request headers asks the chat service to leave that group room.
 */
package app.provider

import com.quanefen.sight.SightApplication

/**
 * チャットルーム退出のSuspend lambda。
 */
class LeaveChatRoomData(private val roomId: String) {
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.firestoreChatService.leaveGroupRoom(headers, roomId)
}
