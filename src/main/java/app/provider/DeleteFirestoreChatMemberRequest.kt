package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatGroupMemberRequest

suspend fun deleteFirestoreChatMemberRequest(
    headers: Map<String, String>,
    rid: String,
    memberCid: String
): Response<Void> {
    val chatService = SightApplication.instance.firestoreChatService
    val request = FirestoreChatGroupMemberRequest(memberCid)
    // The room id goes in the path while the member's id goes in the body.
    return chatService.deleteMember(headers, rid, request)
}
