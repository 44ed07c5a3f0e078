package app.market

import com.quanefen.sight.dto.response.ScheduleUpcoming
import com.quanefen.sight.dto.response.ScheduleUpcomingResponse

open class ChatRepository {

    /**
     * The list contents are ignored; any delivery triggers a full view refresh.
     */
    private class ListReloadCallback(private val parent: ChatRepository) : (List<*>) -> Unit {
        override fun invoke(list: List<*>) {
            parent.chatRoomView.refreshList()
        }
    }

    /**
     * With a null listener responses are dropped; a null response gives a null schedule and a
     * count of 0.
     */
    private class ScheduleUpcomingCallback(private val listener: ((ScheduleUpcoming?, Int) -> Unit)?) : (ScheduleUpcomingResponse?) -> Unit {

        override fun invoke(response: ScheduleUpcomingResponse?) {
            if (listener != null) {
                listener.invoke(response?.schedule, response?.waitingReplyCount ?: 0)
            }
        }
    }
}
