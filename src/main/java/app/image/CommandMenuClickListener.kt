/*
 * Handles a tap in a message's command menu by matching the chosen label against localized command
 * strings and running the matching action on the message menu status. Each add/remove and
 * block/unblock pair shares one toggle call.
 */
package app.image

import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.widget.Toast
import app.ui2.MessageMenu.MessageMenuStatus
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class CommandMenuClickListener(
    val owner: ReactionSubmenuController,
    val status: MessageMenuStatus
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The tapped index is read from the owner's pendingReactions, so that list must be in the
        // same order as the items shown.
        val command = owner.pendingReactions[which]
        val context = owner.context

        // Labels are compared as text, so the menu must be built from these same string resources;
        // a label that matches none of them does nothing.
        when {
            command == context.getString(R.string.command_address_copy) -> {
                val clipboard = context.getSystemService("clipboard") as ClipboardManager
                val clip = ClipData.newPlainText("Copied Text", status.viewName)
                clipboard.setPrimaryClip(clip)
                ToastUtil.showToast(Toast.LENGTH_SHORT, context.getString(R.string.popup_message_copy_clipboard))
            }

            command == context.getString(R.string.command_address_favorite_remove) ||
            command == context.getString(R.string.command_address_favorite_add) -> {
                status.onToggleFavoriteStatus()
            }

            command == context.getString(R.string.command_unblock) ||
            command == context.getString(R.string.command_block) -> {
                status.onToggleBlockStatus()
            }

            command == context.getString(R.string.command_report_message) -> {
                status.onReport?.invoke()
            }
        }
    }
}
