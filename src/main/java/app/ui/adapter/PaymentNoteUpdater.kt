/*
 * Sets a payment panel's note text from character state and a login flag. The note is empty for
 * the own character or when not logged in. Otherwise it is the resource string named by
 * displayName, formatted with displayVersion.
 */
package app.ui.adapter

import app.listeners.WallpaperCategoryData
import app.util.StringUtils
import com.quanefen.sight.common.util.ResourceUtil

/**
 * 状態に応じて注記テキストを設定する。
 */
internal class PaymentNoteUpdater(
    private val state: WallpaperCategoryData,
    private val viewHolder: PaymentPanel.PaymentPanelState,
    private val owner: PaymentPanel
) : (Boolean?) -> Unit {
    override fun invoke(loggedIn: Boolean?) {
        if (!state.isMyCharacter) {
            val noteView = viewHolder.binding.noteView
            // For a character that is not the player's own, a null loggedIn throws here, so
            // callers must pass a value.
            if (!loggedIn!!) {
                noteView.text = ""
            } else {
                val fmt = state.displayName
                noteView.text = ResourceUtil.ResourceHelper.resolveString(owner.context, fmt, StringUtils.formatArgs(state.displayVersion))
            }
        } else {
            viewHolder.binding.noteView.text = ""
        }
    }
}
