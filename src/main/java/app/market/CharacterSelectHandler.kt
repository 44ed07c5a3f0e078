/*
 * Success handler that saves a fetched snapshot to ScheduleStore only when both the snapshot and
 * its schedule are non-null.
 */
package app.market

import app.database.ScheduleStore
import app.model.ScheduleSnapshot

object CharacterSelectHandler : (ScheduleSnapshot?) -> Unit {
    override fun invoke(snapshot: ScheduleSnapshot?) {
        snapshot?.let { x -> x.schedule?.let {
            ScheduleStore.saveSchedule(
                snapshot
            )
        } }
    }
}
