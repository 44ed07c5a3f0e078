/*
 * Operations a chat room screen calls on its presenter: start and release, loading older messages,
 * sending text, reacting, deleting messages or the room, and reading the title, name, member count
 * and cid number. loadSchedules answers through a callback with a nullable result and an Int.
 */
package app.ui.view

import app.model.CidNumber
import app.chat.Message
import app.chat.ReactionEmojiEntry
import com.quanefen.sight.dto.response.ScheduleUpcoming
import app.chat.stamp.Stamp

interface ChatRoomPresenter {
    fun start()
    fun release()
    fun onEnabled(isEnabled: Boolean)
    fun getTitle(): String
    fun loadPrevious()
    fun sendMessage(text: String)
    fun deleteRoom()
    fun loadSchedules(id: String, callback: (ScheduleUpcoming?, Int) -> Unit)
    fun addReaction(uuid: String?, reaction: ReactionEmojiEntry?)
    /**
     * stamp may be null.
     */
    fun onAdd(stamp: Stamp?)
    val name: String
    fun getCidNumber(): CidNumber
    fun deleteMessage(message: Message)
    fun getMemberCount(): Int
    fun refreshAll()
}
