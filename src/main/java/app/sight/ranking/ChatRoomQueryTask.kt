package app.sight.ranking

import app.enums.ChatRoomType
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import app.chat.data.ChatRoomEntry
import app.chat.data.FirestoreChatMessageData
import app.chat.data.FirestoreChatRoomData
import app.dto.FirestoreChatRoomDto
import app.ui2.ActionClickListener
import app.media.SortOrder
import app.ui.CategorySelectFragment
import app.ui.RemoveLayoutListener

// Runs one of several small tasks, chosen by [kind], on the captured values [target], [arg] and
// [extra]. The library tasks (fragment special effects, Firestore, perf, remote config internals)
// are left to the served libraries; a tag not listed does nothing.
public class ChatRoomQueryTask(@JvmField public val kind: Int, @JvmField public val target: Any?, @JvmField public val arg: Any?, @JvmField public val extra: Any?) : Runnable {
    /**
     * Always selects task 3 and stores entries in target, the repository in arg and the order in extra, the
     * slots task 3 reads back.
     */
    public constructor(repository: DataRepository, order: SortOrder, entries: ArrayList<ChatRoomEntry>) : this(3, entries, repository, order)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each branch casts target, arg and extra to the types its creator stored, so a mismatched tag fails
        // with ClassCastException.
        when (this.kind) {
            2 -> {
                val roomData: FirestoreChatRoomData = this.target as FirestoreChatRoomData
                val room: FirestoreChatRoomDto = this.arg as FirestoreChatRoomDto
                val repository: DataRepository = this.extra as DataRepository
                roomData.room = room
                // Latest message is the first of up to four results fetched newest first, or null
                // when the room has none.
                roomData.currentMessage = repository.queryRecords(room.rid, 0L, 4, SortOrder.DESC)
                    .firstOrNull() as FirestoreChatMessageData?
                val members = repository.roomStateDao().getAllByCidAndNpc(room.rid, repository.currentCharacterId)
                roomData.members = members
                roomData.localValue = repository.localValueDao().getPair(room.rid, repository.currentCharacterId)
            }
            3 -> {
                val repository: DataRepository = this.arg as DataRepository
                val order: SortOrder = this.extra as SortOrder
                val entries: MutableList<ChatRoomEntry> = this.target as MutableList<ChatRoomEntry>
                // The filtered rooms keep this ascending order until the rank sort below.
                val rooms = repository.roomDao().getRelations(repository.currentCharacterId, "ASC")
                // Only group and talk rooms are listed.
                val chatRooms = ArrayList<FirestoreChatRoomDto>()
                for (room in rooms) {
                    if (room.getChatType() == ChatRoomType.GROUP || room.getChatType() == ChatRoomType.TALK) {
                        chatRooms.add(room)
                    }
                }
                // Rooms without an entry are skipped. Results are appended to the list passed in,
                // and items already there stay.
                for (room in chatRooms) {
                    val entry = repository.findEntry(room.rid)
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
                val categories: List<*>? = this.target as List<*>?
                val activity: MarketPurchaseCategorySelectActivity = this.arg as MarketPurchaseCategorySelectActivity
                val fragment: CategorySelectFragment? = this.extra as CategorySelectFragment?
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
                // The listener is added only when both views and item list exist. The refresh
                // runs either way.
                fragment.categoryViews?.itemsRecycler?.addOnLayoutChangeListener(RemoveLayoutListener(fragment))
                fragment.refreshItems(fragment.isFilterActive)
            }
        }
    }
}
