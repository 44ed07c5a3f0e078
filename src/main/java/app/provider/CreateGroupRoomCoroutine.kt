/*
 * Creates a group room through the Firestore chat service, bundling name, type, comment and
 * members into one request.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatGroupRoomCreateRequest

/**
 * A null comment throws at the !! before any call is made.
 */
public suspend fun createGroupRoomCoroutine(
        requestData: Map<String, String>,
        name: String,
        type: Int,
        comment: String?,
        members: List<String>
) =
        // Firestore chat
        SightApplication.instance.firestoreChatService.createGroupRoom(
                requestData,
                FirestoreChatGroupRoomCreateRequest(name, type, comment!!, members)
        )
