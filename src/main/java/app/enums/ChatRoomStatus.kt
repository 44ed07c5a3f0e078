package app.enums

/** How a chat room shows in the room list, as stored in its displayStatus field. */
enum class ChatRoomStatus(val value: String) {
    NONE("none"),
    PINNED("pinned"),
    HIDDEN("hidden"),
}
