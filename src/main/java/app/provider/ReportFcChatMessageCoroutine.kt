package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ChatRoomRequest

// 補足: 依存関係を使用して、報告Chatメッセージ ユースケースを実行します。

public suspend fun reportFcChatMessageCoroutine(
        requestData: Map<String, String>,
        channelId: String,
        fcId: String,
        message: String,
        chatType: Int,
        senderName: String
) =
        // Chat room request
        SightApplication.instance.chatRoomService.reportFcChatMessage(
                HashMap(requestData),
                channelId,
                fcId,
                ChatRoomRequest.ReportFcChatMessage(
                        message,
                        chatType,
                        senderName
                )
        )
