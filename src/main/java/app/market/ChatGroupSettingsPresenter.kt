/*
 * Fills the group settings screen from a stored room when a room id is given, and otherwise from a
 * list of member character ids. loadGroup keeps that list in members and then calls the view. For
 * an existing room it passes the room and its icon; otherwise it passes the members, with the
 * local user's id added when absent. Both paths end in showContent.
 */
package app.market

import app.sight.ranking.DataRepository
import app.ui.view.ChatGroupSettingsView
import collections.CollectionUtils2
import com.quanefen.sight.SightApplication

class ChatGroupSettingsPresenter(chatGroupSettingsView: ChatGroupSettingsView) {
    var members: List<String>? = null
    val view: ChatGroupSettingsView = chatGroupSettingsView

    fun loadGroup(rid: String?, memberCidList: List<String>?) {
        members = memberCidList
        if (rid != null && rid.length > 0) {
            val room = DataRepository().getRoomRecord(rid)
            if (room != null) {
                view.onRoomLoaded(room)
                // A non-empty character icon id wins over the numbered icon.
                if (room.room.groupIconCID.length > 0) {
                    view.showCharacterIcon(room.room.groupIconCID)
                } else {
                    view.showSelectedIcon(room.room.groupIconNo)
                }
            }
            view.showContent()
        } else {
            if (memberCidList != null && !memberCidList.isEmpty()) {
                val found = memberCidList.firstOrNull { it == SightApplication.R.myCharacterId }
                var cids: List<String> = memberCidList
                // Example: members [a, b] without the user's id become [a, b, me]; a list that
                // already holds the id is passed on unchanged.
                if (found == null) {
                    val mutableCids = CollectionUtils2.toArrayList(memberCidList)
                    mutableCids.add(SightApplication.R.myCharacterId)
                    cids = mutableCids
                }
                view.loadCharacters(cids)
            } else {
                view.updateFooter()
            }
            view.showContent()
        }
    }
}
