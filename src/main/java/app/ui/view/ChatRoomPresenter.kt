package app.ui.view

import app.model.CidNumber
import app.chat.Message
import app.chat.MessageBody
import com.quanefen.sight.dto.response.ScheduleUpcoming
import app.chat.stamp.Stamp

interface ChatRoomPresenter {
    fun onInit()
    fun onCancel()
    fun onEnabled(isEnabled: Boolean)
    fun getCode(): String
    fun onSelect()
    fun onSend(text: String, body: MessageBody)
    fun onDone()
    /**
     * The callback receives the result and an Int, in that order.
     */
    fun onLoadSchedule(id: String, callback: (ScheduleUpcoming, Int) -> Unit)
    fun onSync()
    /**
     * stamp may be null, as may message in onMessage.
     */
    fun onAdd(stamp: Stamp?)
    fun getCid(): String
    fun getCidNumber(): CidNumber
    fun onMessage(message: Message?)
    fun onCode(code: String)
    fun onLog(code: String?)
    fun getIndex(): Int
    fun onRefresh()
}
