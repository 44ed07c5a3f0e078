package androidx.fragment.app

import app.enums.ChatRoomType
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.google.android.gms.common.util.BiConsumer
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.perf.session.gauges.GaugeManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import app.chat.data.ChatRoomEntry
import app.chat.data.FirestoreChatMessageData
import app.chat.data.FirestoreChatRoomData
import app.dto.FirestoreChatRoomDto
import app.ui2.ActionClickListener
import app.sight.ranking.DataRepository
import app.sight.ranking.RankAscComparator
import app.sight.ranking.RankDescComparator
import app.media.SortOrder
import app.ui.CategorySelectFragment
import app.ui.RemoveLayoutListener
import java.util.concurrent.Semaphore

// Runs one of several small tasks, chosen by [a], on the captured values [b], [c] and [d].
public class d_2(@JvmField public val a: Int, @JvmField public val b: Any?, @JvmField public val c: Any?, @JvmField public val d: Any?) : Runnable {
    /**
     * Always selects task 3 and stores entries in b, the repository in c and the order in d, the
     * slots task 3 reads back.
     */
    public constructor(repository: DataRepository, order: SortOrder, entries: ArrayList<ChatRoomEntry>) : this(3, entries, repository, order)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each branch casts b, c and d to the types its creator stored, so a mismatched tag fails
        // with ClassCastException.
        when (this.a) {
            0 -> {
                val awaiting: MutableList<s0_2.b_2> = this.b as MutableList<s0_2.b_2>
                val operation: s0_2.b_2 = this.c as s0_2.b_2
                // The operation is handled only while it is still awaiting. It is removed first,
                // so a repeated run does nothing for it.
                if (awaiting.contains(operation)) {
                    awaiting.remove(operation)
                    val view = operation.c.mView
                    operation.a.a(view)
                }
            }
            1 -> {
                val query: i4.e_2 = this.c as i4.e_2
                query.e()
                throw NullPointerException()
            }
            2 -> {
                val roomData: FirestoreChatRoomData = this.b as FirestoreChatRoomData
                val room: FirestoreChatRoomDto = this.c as FirestoreChatRoomDto
                val repository: DataRepository = this.d as DataRepository
                roomData.room = room
                // Latest message is the first of up to four results fetched newest first, or null
                // when the room has none.
                roomData.latestMessage = DataRepository.findMessages(repository, room.id, room.anchor, SortOrder.DESC, 4)
                    .firstOrNull() as FirestoreChatMessageData?
                val members = repository.memberDao().findMembers(room.id, DataRepository.currentUserId())
                roomData.members = members
                roomData.readState = repository.readStateDao().findReadState(room.id, DataRepository.currentUserId())
            }
            3 -> {
                val repository: DataRepository = this.c as DataRepository
                val order: SortOrder = this.d as SortOrder
                val entries: MutableList<ChatRoomEntry> = this.b as MutableList<ChatRoomEntry>
                // The filtered rooms keep this ascending order until the rank sort below.
                val rooms = repository.roomDao().findRooms(DataRepository.currentUserId(), "ASC")
                // Only group and talk rooms are listed.
                val chatRooms = ArrayList<FirestoreChatRoomDto>()
                for (room in rooms) {
                    if (room.type() == ChatRoomType.GROUP || room.type() == ChatRoomType.TALK) {
                        chatRooms.add(room)
                    }
                }
                // Rooms without an entry are skipped. Results are appended to the list passed in,
                // and items already there stay.
                for (room in chatRooms) {
                    val entry = repository.toEntry(room.id)
                    if (entry != null) {
                        entries.add(entry)
                    }
                }
                // Ordinal 0 sorts by ascending rank and 1 by descending rank. Any other order
                // leaves the list as built, and lists of zero or one entry are never sorted.
                when (order.ordinal) {
                    0 -> if (entries.size > 1) {
                        entries.sortWith(RankAscComparator())
                    }
                    1 -> if (entries.size > 1) {
                        entries.sortWith(RankDescComparator())
                    }
                }
            }
            4 -> {
                val categories: List<*>? = this.b as List<*>?
                val activity: MarketPurchaseCategorySelectActivity = this.c as MarketPurchaseCategorySelectActivity
                val fragment: CategorySelectFragment? = this.d as CategorySelectFragment?
                if (categories == null) {
                    activity.showMessage("Market_Search_Ng", null, ActionClickListener(13, fragment, activity))
                    return
                }
                if (categories.isEmpty()) {
                    activity.showProgress(false)
                    activity.showMessage("Market_Search_Blank", null, null)
                    return
                }
                // The null check comes after the messages, so those still show when there is no
                // fragment.
                if (fragment == null) {
                    return
                }
                // The listener is added only when both holder and anchor view exist. Selection
                // runs either way.
                fragment.holder?.anchorView?.addOnLayoutChangeListener(RemoveLayoutListener(fragment))
                fragment.select(fragment.selectedPosition)
            }
            // Tags 5 to 9 pass the three slots unchanged to static helpers, casting them as
            // nullable.
            5 -> {
                AsyncEventListener.a(this.b as AsyncEventListener<*>?, this.c, this.d as FirebaseFirestoreException?)
            }
            6 -> {
                AsyncQueue.g(this.b as Runnable?, this.c as Array<Throwable?>?, this.d as Semaphore?)
            }
            7 -> {
                GaugeManager.c(this.b as GaugeManager?, this.c as String?, this.d as ApplicationProcessState?)
            }
            8 -> {
                TransportManager.e(this.b as TransportManager?, this.c as NetworkRequestMetric?, this.d as ApplicationProcessState?)
            }
            9 -> {
                TransportManager.a(this.b as TransportManager?, this.c as GaugeMetric?, this.d as ApplicationProcessState?)
            }
            else -> {
                ConfigGetParameterHandler.a(this.b as BiConsumer<*, *>?, this.c as String?, this.d as ConfigContainer?)
            }
        }
    }
}
