package com.quanefen.sight.model

import app.chat.Message

/** Rows of a chat room's message list. */
open class FirestoreChatMessageListBaseModel {

    /** One row: a message, known by [key] (its uuid; date lines have none). */
    class ChatMessageData(var message: Message) {
        val key: String get() = message.uuid
    }
}
