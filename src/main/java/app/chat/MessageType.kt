package app.chat

/**
 * Kind of a chat message, stored in its "type" field. The other names in the companion are the
 * names some screens use for the same kinds.
 */
enum class MessageType(val value: String) {
    TEXT("chat"),
    STAMP("stamp"),
    QUOTE("quote"),
    DELETE("deleted"),
    CENSOR("censored"),
    SYSTEM("system"),
    DATELINE("dateline"),
    UNKNOWN("");

    /** Finds the kind of a stored type value; an unknown or null value gives UNKNOWN. */
    object ChatRoomTypeLookup {
        @JvmStatic fun find(value: String?): MessageType = entries.firstOrNull { it.value == value } ?: UNKNOWN
        @JvmStatic fun fromValue(value: String?): MessageType = find(value)
        @JvmStatic fun fromName(value: String?): MessageType = find(value)
        @JvmStatic fun fromString(value: String?): MessageType = find(value)
        @JvmStatic fun lookup(value: String?): MessageType = find(value)
    }

    companion object {
        @JvmField val LOOKUP = ChatRoomTypeLookup
        @JvmStatic fun fromString(value: String?): MessageType = ChatRoomTypeLookup.find(value)
        @JvmStatic fun find(value: String?): MessageType = ChatRoomTypeLookup.find(value)

        @JvmField val NORMAL = TEXT
        @JvmField val STRING = TEXT
        @JvmField val SimpleText = TEXT
        @JvmField val CONTENT = TEXT
        @JvmField val RemoteImage = TEXT
        @JvmField val EMOTION = STAMP
        @JvmField val PHOTO = QUOTE
        @JvmField val SHOW_CREST_TRANSFER = STAMP
        @JvmField val RaidImage = STAMP
        @JvmField val INVALID_QUOTE_MESSAGE = QUOTE
        @JvmField val ITEM_TRANSACTION_CARD = QUOTE
        @JvmField val Hidden = QUOTE
        @JvmField val DELETE_OWNER = DELETE
        @JvmField val DELETED_OWNER = DELETE
        @JvmField val IMV_MESSENGER = DELETE
        @JvmField val ACTION_HISTORY = DELETE
        @JvmField val DELETED_ADMIN = CENSOR
        @JvmField val CROSS_WORLD = CENSOR
        @JvmField val LOG_EVENT = CENSOR
        @JvmField val GROUP_LOG = SYSTEM
        @JvmField val MESSENGER_INFOMATION = SYSTEM
    }
}
