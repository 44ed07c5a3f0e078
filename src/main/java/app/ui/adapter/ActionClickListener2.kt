/*
 * Routes a tap to one of five actions chosen by the integer id, casting the two untyped payloads
 * to the types that branch expects. A caller must pair each id with matching payload types, or the
 * cast throws ClassCastException when the view is tapped. Ids 0 and 2 pass the selected task, or
 * the room's fcid, to a listener held by the adapter or fragment, and skip the call silently when
 * that listener is null. Id 1 opens a URL, id 3 shows the favorite popup menu, and any other id
 * closes a menu and then opens the reaction form.
 */
package app.ui.adapter

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.dto.FcDetailDto
import app.image.ReactionSubmenuController
import app.listeners.CallbackDispatcher
import app.model.FavoriteMarketItem
import app.ui.ChatRoomListFragment
import app.ui.CharacterWebViewSheet
import app.ui.MarketListingFragment
import app.ui2.MarketFavoriteMenu
import app.ui2.MessageMenu
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.response.RetainerVentureTask

class ActionClickListener2 (
    val id: Int,
    val obj: Any?,
    val obj2: Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (id) {
            0 -> {
                val adapter = this.obj as VentureTaskAdapter
                val task = this.obj2 as RetainerVentureTask
                adapter.listener?.onTaskSelected(task)
            }
            1 -> {
                val url = this.obj as String
                val sheet = this.obj2 as CharacterWebViewSheet
                // The VIEW intent is wrapped in a chooser, and the chooser intent is the one that
                // is checked and started below.
                val intent = Intent.createChooser(Intent("android.intent.action.VIEW", Uri.parse(url)), null)
                // A null result means no activity can handle the chooser intent, so calling
                // startActivity would fail.
                val name: ComponentName? = intent.resolveActivity(sheet.requireContext().packageManager)
                if (name == null) {
                    // 開けるアプリがない
                    ToastUtil.show("toast_browse_open_invalid", 1, null)
                    return
                }
                sheet.requireContext().startActivity(intent)
            }
            2 -> {
                val fragment = this.obj as ChatRoomListFragment
                val item = this.obj2 as FcDetailDto
                fragment.listener2?.onRoomSelected(item.fcid)
            }
            3 -> {
                val fragment = this.obj as MarketListingFragment
                // The nullable cast lets a null payload through, and the dispatcher receives it
                // unchanged.
                val item = this.obj2 as FavoriteMarketItem?
                val popup: PopupMenu = MarketFavoriteMenu(fragment.requireContext(), v)
                popup.setOnMenuItemClickListener(CallbackDispatcher(13, fragment, item))
                popup.show()
            }
            else -> {
                // This branch handles every id other than 0 to 3, including negative ones.
                val controller = this.obj as ReactionSubmenuController
                val status = this.obj2 as MessageMenu.MessageMenuStatus
                // The menu is dismissed before the reaction form opens.
                controller.menu?.dismiss()
                status.onShowReactionForm.invoke()
            }
        }
    }
}
