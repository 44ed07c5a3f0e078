/*
 * Loads a schedule's members into the view, preferring a fresh fetch and falling back to the
 * stored copy. The fetch saves its result through CharacterSelectHandler, and every outcome
 * renders from ScheduleStore via addToSchedule.
 */
package app.market

import activity.tracker.GameDataCache
import app.database.ScheduleStore
import app.provider.ScheduleProvider
import app.ui.view.ScheduleMemberListView

class ScheduleMemberController(private val scheduleMemberListView: ScheduleMemberListView) {
    /**
     * Returns false without touching the view when no schedule is stored for sid; null character
     * ids are dropped before display.
     */
    private fun addToSchedule(sid: String): Boolean {
        val schedule = ScheduleStore.findSchedule(sid) ?: return false

        val cids: MutableList<String?> = ArrayList(
            schedule.characters.size
        )
        for (characterMin in schedule.characters) {
            cids.add(characterMin.cid)
        }

        val scheduleType = GameDataCache.instance.getTypes()?.firstOrNull { it.key == schedule.category }
        scheduleMemberListView.showMembers(
            cids.filterNotNull(),
            schedule,
            scheduleType
        )
        return true
    }

    fun loadCharacter(sid: String) {
        scheduleMemberListView.showLoading()

        // On failure, the error and a retry callback are shown only when no stored copy exists.
        ScheduleProvider.getInstance().fetchSchedule(
            sid,
            null,
            CharacterSelectHandler,
            { exception: Exception -> if(!addToSchedule(sid)) scheduleMemberListView.showError(exception, DeferredCallback(this, sid)) } ,
            { addToSchedule(sid) },
            true
        )
    }
}
