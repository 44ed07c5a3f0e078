/*
 * Adds a list of members to a chat group when invoked with request headers. It wraps the IDs in a
 * request body and returns the raw response.
 */
package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatGroupMembersRequest

class PostGroupMembersRequestData(
    val groupId: String,
    val memberIds: List<String>
) : suspend (Map<String, String>) -> Any? {

    override suspend operator fun invoke(
        managements: Map<String, String>
    ): Response<Void> {
        return SightApplication.instance.firestoreChatService.addMembers(
            managements,
            groupId,
            FirestoreChatGroupMembersRequest(memberIds)
        )
    }
}
