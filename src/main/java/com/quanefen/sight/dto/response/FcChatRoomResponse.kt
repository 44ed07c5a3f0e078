/*
 * Turns a chat room document, read into mutable fields that all have defaults, into two app DTOs:
 * a detail record for a registered group and a chat room list entry. Both read the current
 * character ID from SightApplication, take the room ID from the chatRoom reference and use empty
 * strings when the reference or crest is null.
 */
package com.quanefen.sight.dto.response

import app.util.toNanos
import com.quanefen.sight.SightApplication
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import app.dto.FcDetailDto
import app.dto.FirestoreChatRoomDto

/**
 * FCのチャットルームのドキュメント
 */
data class FcChatRoomResponse(
    //ルーム内の運用状態
    var chatRoomOperateStatus: String = "",
    //チャットルームのオーナー
    var masterCid: String = "",
    //グループ名称（FC名前
    var name: String = "",
    //FCルストパス
    var lodestonePath: String = "",
    //プッシュステータス
    var pushStatus: Boolean = false,
    //対象ユーザがチャットルームにきゃっこしたタイミング
    var joinedAt: Timestamp = Timestamp.now(),
    //対会社ユーザーがチャットルームを最後に読み込んだタイミング
    var lastReadAt: Timestamp = Timestamp.now(),
    //対象ユーザが最後にグループ名を変更したタイミング
    var updatedAt: Timestamp = Timestamp.now(),
    //チャットルームに最後にメッセージが送られたタイミング
    var lastMessageAt: Timestamp = Timestamp.now(),


    //クレストパス
    var crest: FirestoreChatRoomCrestResponse? = null,
    //このログからのルームにたいするしょーとカット
    var chatRoom: DocumentReference? = null
) {
    //fcid=登録しているグループID
    fun toFcDetailDto(fcid: String): FcDetailDto{
        var dto = FcDetailDto()
        // fcid comes from the caller, not from the document.
        dto.fcid = fcid
        dto.rid = chatRoom?.id ?: ""
        dto.myCID = SightApplication.getMyCharacterId()
        dto.name = name
        dto.chatRoomOperateStatus = chatRoomOperateStatus
        dto.masterCID = masterCid

        dto.lodestonePath = lodestonePath
        // With no crest, all three crest paths become empty strings.
        dto.crestBasePath = crest?.base ?: ""
        dto.crestFramePath = crest?.frame ?: ""
        dto.crestSymbolPath = crest?.symbol ?: ""

        return dto
    }

    fun toFirestoreChatRoomDto(): FirestoreChatRoomDto{
        var dto = FirestoreChatRoomDto()

        dto.myCID = SightApplication.getMyCharacterId()
        dto.rid = chatRoom?.id ?: ""
        // The two IDs are joined with no separator, so "c1" and "r9" give "c1r9"; with no
        // reference, only the character ID is left.
        dto.relationID = SightApplication.getMyCharacterId() + (chatRoom?.id ?: "")

        dto.chatType = "fc_chat"
        dto.groupName = name
        dto.pushStatus = pushStatus
        // A timestamp missing from the document keeps its default, which is the time the object
        // was built.
        dto.joinedAtNS = joinedAt.toNanos()
        dto.updatedAtNS = updatedAt.toNanos()
        dto.lastReadAtNS = lastReadAt.toNanos()
        dto.lastMessageAtNS = lastMessageAt.toNanos()

        return dto
    }

}
