package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatGroupMemberRequest

suspend fun deleteFirestoreChatMemberRequest(
    headers: Map<String, String>,
    characterId: String,
    groupId: String
): Response<Void> {
    val chatService = SightApplication.instance.firestoreChatService
    val request = FirestoreChatGroupMemberRequest(groupId)
    // The character id is passed on its own while the group id goes in the body.
    return chatService.deleteMember(headers, characterId, request)
}
