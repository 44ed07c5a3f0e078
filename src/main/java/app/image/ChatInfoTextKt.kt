/*
 * Turns a chat message into its display text from its type, subtype and arguments and from the
 * sender's address book entry. buildChatInfo branches on the type and passes group log messages to
 * buildGroupLog. buildGroupLog maps the subtype to a string resource name and fills it with the
 * arguments. Both functions read strings through the current activity and return an empty string
 * when no activity is tracked or the case is not handled.
 */
package app.image

import app.dto.AddressBookCharacterDto
import app.dto.FirestoreChatMessageDto
import app.dto.parseMessageArgs
import app.util.StringUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.chat.GroupLogType
import app.chat.MessageType

fun buildChatInfo(msg: FirestoreChatMessageDto, addressBook: AddressBookCharacterDto?): String {
    val msgType = MessageType.fromString(msg.type)
    var command = msg.text
    val subtype = msg.subType
    val args = msg.parseMessageArgs()

    // With no current activity there is nothing to read resources from, so the whole result is
    // empty.
    val context = SightApplication.instance.activityTracker.currentActivity ?: return ""

    return when (msgType) {
        MessageType.TEXT -> {
            val entry = addressBook
            // A blocked or blacklisted sender's text is replaced by the muted notice; otherwise
            // the message text is shown unchanged.
            if (entry != null && entry.isBlockedOrBlackList()) {
                context.getString(R.string.chat_info_muted)
            } else {
                null
            } ?: command
        }
        MessageType.STAMP -> {
            val entry = addressBook
            when {
                // A missing address book entry counts as not blocked, so stamps from senders not
                // in the address book are still announced.
                entry == null || !entry.isBlockedOrBlackList() -> {
                    val application = SightApplication.instance
                    val current = application.activityTracker.currentActivity
                    val activity = current ?: return ""
                    if (entry != null) {
                        // Comparing the sender's cid with the signed-in character id picks between
                        // naming the sender and the own-stamp wording.
                        if (entry.cid != application.characterId) {
                            ResourceUtil.resolveString(activity, "chat_info_stamp", StringUtils.listOf(entry.characterName))
                        } else {
                            ResourceUtil.resolveString(activity, "chat_info_stamp_own", null)
                        }
                    } else {
                        ResourceUtil.resolveString(activity, "chat_info_stamp", StringUtils.listOf(ResourceUtil.resolveString(activity, "format_name_unknown", null)))
                    }
                }
                else -> context.getString(R.string.chat_info_muted)
            }
        }
        MessageType.GROUP_LOG -> {
            buildGroupLog(subtype, args)
        }
        MessageType.DELETED_OWNER -> {
            ResourceUtil.resolveString(context, "chat_info_deleted_owner", null)
        }
        MessageType.DELETED_ADMIN -> {
            ResourceUtil.resolveString(context, "chat_info_deleted_admin", null)
        }
        MessageType.INVALID_QUOTE_MESSAGE -> {
            ResourceUtil.resolveString(context, "chat_info_quote_invalid", null)
        }
        else -> ""
    }
}

fun buildGroupLog(subtype: String?, args: List<String>?): String {
    // A null or unrecognised subtype matches no enum value and yields an empty string.
    val logType = GroupLogType.values().find { it.value == subtype } ?: return ""
    val ctx = SightApplication.instance.activityTracker.currentActivity ?: return ""

    // This when has no else branch, so every new GroupLogType constant needs a resource name here
    // before the code compiles.
    val resId = when (logType) {
        GroupLogType.GROUP_CREATED -> "log_message_chat_group_start"
        GroupLogType.MEMBER_ADDED -> "log_message_chat_group_add"
        GroupLogType.MEMBER_LEFT -> "log_message_chat_group_leave"
        GroupLogType.ROOM_NAME_CHANGED -> "log_message_chat_group_rename"
        GroupLogType.ICON_CHANGED -> "log_message_chat_group_icon"
        GroupLogType.BACKGROUND_CHANGED -> "log_message_chat_group_bg"
        GroupLogType.MEMBER_KICKED -> "log_message_chat_member_delete"
        GroupLogType.FREE_COMPANY_CHAT_CREATED -> "log_message_fc_chat_create"
        GroupLogType.FREE_COMPANY_MEMBER_ADDED -> "log_message_fc_member_add"
        GroupLogType.FREE_COMPANY_MEMBER_LEFT -> "log_message_fc_member_leave"
        GroupLogType.FREE_COMPANY_CHAT_DELETED -> "log_message_fc_chat_delete"
    }
    return ResourceUtil.resolveString(ctx, resId, args)
}
