/*
 * Builds the rows of a message's context menu from a MessageMenuStatus and passes them to the
 * CommonMenu constructor. buildRows runs once, while the superclass is being built, so later
 * changes to the status object do not change rows already passed. Rows differ by sender: the
 * user's own messages get a delete row, while others' messages get an optional mute row and an
 * others row.
 */
package app.ui2

import android.content.Context
import android.widget.FrameLayout
import app.chat.Message

class MessageMenu(
    context: Context,
    anchor: FrameLayout,
    status: MessageMenuStatus
) : CommonMenu(
    context = context,
    anchor = anchor,
    rows = buildRows(status)
) {
    /**
     * Every field has a default, so callers can set only the flags and callbacks that apply to a
     * given message.
     */
    data class MessageMenuStatus(
        var uuid: String = "",
        var isSelf: Boolean = false,
        var isBlock: Boolean = false,
        var isBlacklist: Boolean = false,
        var isDelete: Boolean = false,
        var isUnknown: Boolean = false,
        var isFavorite: Boolean = false,
        var isUnknownCharacter: Boolean = false,
        var isCharacterDeleted: Boolean = false,
        var isCopyMessage: Boolean = false,
        var isMute: Boolean = false,
        var viewMessage: String = "",
        var viewName: String? = null,
        var onShowReactionForm: () -> Unit = {},
        var onMute: () -> Unit = {},
        var onConfirmDeleteMessage: () -> Unit = {},
        var onToggleFavoriteStatus: () -> Unit = {},
        var onToggleBlockStatus: () -> Unit = {},
        var onReport: (() -> Unit)? = null,
        var reactions: MutableList<Message.Reaction> = mutableListOf(),
    )
}

private fun buildRows(status: MessageMenu.MessageMenuStatus): MutableList<CommonMenu.CommonMenuRow> {
    val rows = mutableListOf<CommonMenu.CommonMenuRow>()
    // The copy row is always added and its visibility flag hides it, so isCopyMessage true with
    // isDelete true gives a hidden row.
    rows.add(
        CommonMenu.CommonMenuRow(
            iconId = 0,
            stringId = "command_copy_message",
            isVisible = status.isCopyMessage && !status.isBlock && !status.isBlacklist && !status.isDelete && !status.isUnknown,
        )
    )
    if (!status.isSelf) {
        // Mute row is only offered for blocked or blacklisted senders
        if ((status.isBlock || status.isBlacklist) && !status.isDelete && !status.isUnknown){
            // The label follows isMute: false gives command_unmute_message, true gives
            // command_mute_message, and both use icon 1.
            if(!status.isMute)rows.add(
                CommonMenu.CommonMenuRow(
                    iconId = 1,
                    stringId = "command_unmute_message",
                    isVisible = true,
                )
            )
            else rows.add(
                CommonMenu.CommonMenuRow(
                    iconId = 1,
                    stringId = "command_mute_message",
                    isVisible = true,
                )
            )
        }
        // This row is always added for others' messages and is hidden when isUnknownCharacter is
        // set.
        rows.add(
            CommonMenu.CommonMenuRow(
                iconId = 5,
                stringId = "command_others_message",
                isVisible = !status.isUnknownCharacter,
            )
        )
    } else {
        // The delete row is hidden for messages that are already deleted or unknown.
        rows.add(
            CommonMenu.CommonMenuRow(
                iconId = 3,
                stringId = "command_delete_message",
                isVisible = !status.isDelete && !status.isUnknown,
            )
        )
    }
    // Row order is copy, optional mute, others; or copy, delete.
    return rows
}
