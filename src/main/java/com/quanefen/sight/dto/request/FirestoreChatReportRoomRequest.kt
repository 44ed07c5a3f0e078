package com.quanefen.sight.dto.request

/**
 * Same fields as the message report, plus originalText of the reported message.
 */
data class FirestoreChatReportRoomRequest(
    var language: String = "",  // 신고 언어
    var category: Int = 0,  // 신고 카테고리
    var reason: String = "",  // 신고 이유
    var originalText: String = ""  // 신고 대상의 메시지 내용
)
