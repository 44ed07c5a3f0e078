package app.ui.adapter

import android.view.View
import app.image.ReactionSubmenuController
import app.ui2.MessageMenu

/** The reaction icon of a message's menu: the menu closes and the message's reaction form opens. */
class ReactionClickListener(
    private val kind: Int,
    private val controller: ReactionSubmenuController,
    private val status: MessageMenu.MessageMenuStatus,
) : View.OnClickListener {
    override fun onClick(view: View) {
        controller.popup.dismiss()
        status.onShowReactionForm()
    }
}
