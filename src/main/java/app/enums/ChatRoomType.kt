package app.enums

/** Kind of a Firestore chat room, as stored in its chatType field. */
enum class ChatRoomType(val value: String) {
    TALK("talk"),
    GROUP("group"),
    FC_CHAT("fc_chat");

    companion object {
        /** The type whose stored value is [value]; unknown values throw. */
        @JvmStatic
        fun from(value: String): ChatRoomType = entries.first { it.value == value }
    }
}
