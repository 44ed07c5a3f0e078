/*
 * Pairs optional FC details with an optional chat room entry.
 */
package app.chat.data

import app.dto.FcDetailDto

data class FcData(
    var fcDetailDto: FcDetailDto? = null,
    var fcChatRoomListData: ChatRoomEntry? = null
)
