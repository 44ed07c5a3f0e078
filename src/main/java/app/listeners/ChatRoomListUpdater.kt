/*
 * Takes a chat room list, keeps only rooms with a positive update time, and hands them to the
 * fragment's room adapter. First it switches between the room list and a blank-list warning, and
 * rooms counted as pending in the view model also count as content. After submitting, it redraws
 * the whole list when the activity has a refresh pending. It then shows or hides the hidden-room
 * row with its count. Every view is reached through the activity's nullable fragment, so any view
 * that is absent is skipped.
 */
package app.listeners

import android.view.View
import android.widget.TextView
import app.chat.data.ChatRoomEntry
import activity.tracker.GameDataCache
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.ChatRoomListActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.DispatchRunnable
import util001.framework.init.ResourceKeys

/**
 * データを取得したらそれをRecyclerViewのadapterにセットします。表示件数が0の場合の分岐などもあります。
 */
class ChatRoomListUpdater(private val activity: ChatRoomListActivity) : Function1<List<ChatRoomEntry>, Unit> {
    override operator fun invoke(chatRoomList: List<ChatRoomEntry>) {
       val filtered = mutableListOf<ChatRoomEntry>()
       // Rooms whose updatedAtNS is zero or negative are dropped and never reach the adapter.
       chatRoomList.forEach { if(it.room.updatedAtNS > 0) filtered.add(it)}

       //レイアウトの分岐
       val showList = filtered.isNotEmpty() || activity.chatRoomViewModel.pendingCount > 0
       if (showList) {
           activity.fcFragment?.roomRecycler?.visibility = View.VISIBLE
           activity.fcFragment?.warning?.visibility = View.GONE
       } else {
           val fragment = activity.fcFragment
           if (fragment != null) {
               //データが存在しない場合はロダストへ誘導する警告を表示します。
               fragment.roomRecycler?.visibility = View.GONE
               //ロダストへ誘導
               var params = hashMapOf<String, List<String>>()
               // The warning gets one parameter: a single-element list holding a string resource
               // resolved from the fragment.
               params.put(ResourceKeys.WARNING_PARAM_KEY, listOf(fragment.getString(R.string.LANG_lodestone)))
               if (fragment.warning != null) {
                   fragment.loadingIcon?.visibility = View.GONE
                   // If no linked item is found for this key, the loading icon is still hidden but
                   // the warning is neither filled nor made visible.
                   val warningInfo = GameDataCache.instance.findLinkedItem("Chat_List_Blank")
                   if (warningInfo != null) {
                       fragment.warning!!.showWarning(warningInfo, params, null)
                       fragment.warning!!.visibility = View.VISIBLE
                   }
               }

               //チャットが何も無い時は中途半端に余る領域を減らす
               fragment.warning?.let {
                   // The warning takes the scroll area's height minus the other sections and a
                   // 10-pixel margin, with absent views counted as 0; for example, 1000 - (200 +
                   // 100 + 50 + 10) = 640.
                   it.layoutParams.height = (fragment.chatScroll?.height ?: 0) -
                           ((fragment.fcChatList?.height ?: 0) +
                                   (fragment.fcSection?.height ?: 0) +
                                   (fragment.chatSection?.height ?: 0) + 10)
               }
           }
       }


        // Without a fragment, nothing is submitted and the hidden-room row is left as it was.
        val fragment = activity.fcFragment ?: return
        val isNotifyOn = activity.pendingRefresh
        // The filtered list is submitted, not the list that was passed in.
        fragment.chatRoomAdapter?.submitList(filtered, DispatchRunnable(fragment, 13))
        //更新保留中の場合はリスト全体を再描画
        if (isNotifyOn) {
            fragment.chatRoomAdapter?.notifyDataSetChanged()
        }


        //非表示ルームが存在する場合のサブ表示
        if (activity.chatRoomViewModel.pendingCount > 0 && fragment.context != null) {
            val txtCount = fragment.hiddenRoomsRow?.findViewById<TextView>(R.id.txt_count)
            txtCount?.text = ResourceUtil.resolveString(fragment.requireContext(), "label_chatroom_hide_count", listOf(activity.chatRoomViewModel.pendingCount.toString()))
            fragment.hiddenRooms?.visibility = View.VISIBLE
        } else {
            fragment.hiddenRooms?.visibility = View.GONE
        }
    }
}
