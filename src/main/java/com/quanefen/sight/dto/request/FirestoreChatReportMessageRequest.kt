package com.quanefen.sight.dto.request

/**
 * All fields have defaults, so Kotlin also generates a no-argument constructor.
 */
data class FirestoreChatReportMessageRequest(
    var language: String = "",  // 신고 언어
    var category: Int = 0,  // 신고 카테고리
    var reason: String = ""  // 신고 이유
)
