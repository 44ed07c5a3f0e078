/*
 * Requests deletion of roomId through the chat room service, passing a HashMap copy of parameters.
 */
package app.provider

import com.quanefen.sight.SightApplication

class DeleteFcChatRoomRequestData(
    val roomId: String
) {

    suspend fun deleteFcChatRoom(parameters: Map<String, String>): retrofit2.Response<Void?> = SightApplication.instance.chatRoomService.deleteFcChatRoom(HashMap(parameters), roomId)

}
