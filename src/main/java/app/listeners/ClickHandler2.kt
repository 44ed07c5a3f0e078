/*
 * One click listener serves three unrelated views. It picks a branch by mode and casts the untyped
 * target, holder and payload to that branch's types, so callers must pass objects that match the
 * mode or onClick throws ClassCastException. Mode 1 passes an alarm's switch state to the
 * adapter's listener. Mode 0 checks a chat group name, then sends a settings update request. Any
 * other mode applies an unlocked wallpaper in a Main-dispatcher coroutine.
 */
package app.listeners

import android.view.View
import app.chat.data.FirestoreChatRoomData
import app.dto.EorzeaAlarm
import app.provider.ChatRoomRequestDispatcher
import app.provider.updateChatGroupSettings
import app.provider.BaseApiProvider.ApiRequestData
import app.market.RequestCompletionHandler
import app.market.RetainerRefreshAction
import app.ui.adapter.AlarmListAdapter
import app.ui.adapter.BackgroundApplyCoroutine
import app.ui.adapter.WallpaperAdapter
import app.view.homebackground.HomeBackgroundImageConfig
import app.ui2.MessageDialog
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.ChatGroupSettingsActivity
import activity.tracker.GameDataCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClickHandler2(
    val mode: Int,
    val target: Any,
    val holder: Any,
    val payload: Any,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            1 -> {
                val alarm = this.target as AlarmListAdapter
                val listener = alarm.listener ?: return
                // The switch state is read from the holder passed as payload, while the alarm
                // itself arrives as holder.
                val dataObj = (this.payload as AlarmListAdapter.Holder).binding.alarmSwitch.isChecked
                listener.onAlarmToggled(this.holder as EorzeaAlarm, dataObj)
            }
            0 -> {
                val input = this.target as TextInput
                val activity = this.holder as ChatGroupSettingsActivity
                val data = this.payload as FirestoreChatRoomData
                var obj = input.text
                // An empty name shows an error dialog looked up by name and returns before the
                // loading overlay or any request.
                if (obj.length == 0) {
                    val dialog = MessageDialog(
                        activity,
                        GameDataCache.instance.findDialogByName("Chat_Make_Ng_Empty"),
                        null
                    )
                    dialog.show()
                    return
                }
                val presenter = activity.chatGroupRoomPresenter
                val roomId = data.room.rid
                val text = input.text
                val icon = activity.defaultIconValue
                activity.setLoadingOverlayVisible(true)
                // The lambda captures roomId, text and icon now, so later edits to the input don't
                // change the request; it gets its map only when invoked.
                val request: suspend (Map<String, String>) -> retrofit2.Response<Void> = { updateChatGroupSettings(it, roomId, text, icon) }
                val onSuccess = RequestCompletionHandler(roomId, presenter)
                val onError = RetainerRefreshAction(presenter)
                // Both completion handlers get the same presenter; the remaining ApiRequestData
                // slots stay null or false.
                ChatRoomRequestDispatcher.getInstance().launchRequest(
                    ApiRequestData(request, null, onSuccess, null, onError, false, false, null)
                )
            }
            else -> {
                val adapter = this.target as WallpaperAdapter
                val wallpaper = this.holder as WallpaperAdapter.WallpaperHolder
                val item = this.payload as String
                // The model is found by the holder's current adapter position, while the payload
                // string is what gets applied.
                val model = adapter.wallpapers[wallpaper.bindingAdapterPosition]
                // Clicks on locked wallpapers are ignored.
                if (!model.unLocked) {
                    return
                }
                val config = HomeBackgroundImageConfig(adapter.context)
                // Each click builds its own Main-dispatcher scope and launches the apply block
                // there.
                CoroutineScope(Dispatchers.Main).launch(
                    block = BackgroundApplyCoroutine(config, item, adapter, model)
                )
            }
        }
    }
}
