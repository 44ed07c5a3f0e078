/*
 * Suspends while the application-wide chat service deletes the given talk room.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend fun deleteChatRoomRequest(requestData: Map<String, String>, talkRoomId: String) =
    SightApplication.instance.firestoreChatService.deleteTalkRoom(requestData, talkRoomId)
