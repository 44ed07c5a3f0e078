/*
 * Turns a chat-room creation response into a callback: a non-null response passes its room id to
 * onSuccess, while null goes to onFailure as an ApiException built from the cached
 * SERVER_ERROR_API_CHAT_NOT_MEMBER record.
 */
package app.addressbook

import activity.tracker.GameDataCache
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.FirestoreChatTalkRoomCreateResponse

class RoomCreateResponseHandler(
    private val onFailure: ((Throwable) -> Unit)?,
    private val onSuccess: ((String) -> Unit)?
) : (FirestoreChatTalkRoomCreateResponse?) -> Unit {

    override fun invoke(response: FirestoreChatTalkRoomCreateResponse?) {
        if (response != null) {
            onSuccess?.invoke(response.data.rid)
            return
        }
        val error = GameDataCache.instance
            .findRecordByKey("SERVER_ERROR_API_CHAT_NOT_MEMBER")

        onFailure?.invoke(ApiException(error))
    }
}
