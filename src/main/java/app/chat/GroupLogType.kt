package app.chat

/**
 * Kind of a group log message, stored in the message's subType. Each value is the tail of the
 * log_message_* text that shows it.
 */
enum class GroupLogType(val value: String) {
    GROUP_CREATED("chat_group_start"),
    MEMBER_ADDED("chat_group_add"),
    MEMBER_LEFT("chat_group_leave"),
    ROOM_NAME_CHANGED("chat_group_rename"),
    ICON_CHANGED("chat_group_icon"),
    BACKGROUND_CHANGED("chat_group_bg"),
    MEMBER_KICKED("chat_member_delete"),
    FREE_COMPANY_CHAT_CREATED("fc_chat_create"),
    FREE_COMPANY_MEMBER_ADDED("fc_member_add"),
    FREE_COMPANY_MEMBER_LEFT("fc_member_leave"),
    FREE_COMPANY_CHAT_DELETED("fc_chat_delete")
}
