/*
 * Handles the snapshot of a newly created Fc chat room. It maps the document to a chat room row
 * and to a detail row keyed by the snapshot id, then stores both through the database DAOs. Only
 * then does it tell the view that the room was created and show a toast. A snapshot that maps to
 * null does nothing, so the view is not notified.
 */
package app.market

import app.model.RoomResponse
import app.util.StringUtils
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.response.FcChatRoomResponse
import com.google.firebase.firestore.DocumentSnapshot
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import database.SightDatabaseProvider

internal class FcChatCreateHandler(
        private val owner: FcChatCreator,
        private val chatRoom: RoomResponse
) : (DocumentSnapshot) -> Unit {

    override fun invoke(snapshot: DocumentSnapshot) {
        // Server timestamps that are still pending take their previously known value, where there
        // is one.
        val response = snapshot.toObject(
                FcChatRoomResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS
        )
        if (response != null) {
            val chatRoomDto = response.toFirestoreChatRoomDto()
            val id = snapshot.id
            val detailDto = response.toFcDetailDto(id)
            SightDatabaseProvider.getInstance().database.chatRoomDao()
                    .insertAll(StringUtils.toSingletonList(chatRoomDto))
            SightDatabaseProvider.getInstance().database.fcDetailDao()
                    .insertAll(StringUtils.toSingletonList(detailDto))
            owner.fcChatCreateView.onFcChatRoomCreated(chatRoom)
            ToastUtil.showToast(
                    0, owner.context.getString(R.string.toast_fcchat_create)
            )
        }
    }
}
