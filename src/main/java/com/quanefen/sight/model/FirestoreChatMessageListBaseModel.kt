package com.quanefen.sight.model

import app.chat.Message

/** Rows of a chat room's message list. */
open class FirestoreChatMessageListBaseModel {

    /** One row: a message or a date line, with [key] the date label of its day (MessageLogManager's entries). */
    class ChatMessageData(var message: Message, val key: String)
}
