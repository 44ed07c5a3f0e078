/*
 * Saves a schedule snapshot through ScheduleStore only when both the snapshot and its schedule are
 * non-null.
 */
package app.market

import app.database.ScheduleStore
import app.model.ScheduleSnapshot

object CleanupAction : (ScheduleSnapshot?) -> Unit {

    override fun invoke(snapshot: ScheduleSnapshot?) {
        if (snapshot == null) return
        if (snapshot.schedule == null) return
        ScheduleStore.saveSchedule(snapshot)
    }
}
