/*
 * Sends a chat room's group name, plus the no and cid fields of a CidNumber, to the chat service's
 * settings update.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatGroupSettingsUpdateRequest
import app.model.CidNumber

/**
 * A null settings throws NullPointerException before any request is sent.
 */
suspend fun updateChatGroupSettings(headers: Map<String, String>, roomId: String, groupName: String, settings: CidNumber?) =
    settings!!.let { cidNumber ->
        SightApplication.instance.firestoreChatService.updateSettings(headers, roomId, FirestoreChatGroupSettingsUpdateRequest(groupName, cidNumber.no.toInt(), cidNumber.cid))
    }
