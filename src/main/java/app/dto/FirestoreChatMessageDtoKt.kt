package app.dto

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

// messageArgs holds a JSON array of strings; an empty value means no arguments
fun FirestoreChatMessageDto.parseMessageArgs(): List<String> {
    return if (messageArgs.isNotEmpty()) {
        // Malformed JSON or non-string elements throw instead of yielding an empty list.
        Json.decodeFromString<List<String>>(messageArgs)
    } else {
        listOf()
    }
}

// messageArgsCids holds a JSON array of strings; an empty value means no entries
fun FirestoreChatMessageDto.parseMessageArgsCids(): List<String> {
    return if (messageArgsCids.isNotEmpty()) {
        Json.decodeFromString<List<String>>(messageArgsCids)
    } else {
        listOf()
    }
}

/**
 * Replaces messageArgs; an empty list is stored as "[]", which still parses back to an empty list.
 */
fun FirestoreChatMessageDto.encodeMessageArgs(list: ArrayList<String>) {
    messageArgs = Json.encodeToString<List<String>>(list)
}
