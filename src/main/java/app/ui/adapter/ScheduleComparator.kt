/*
 * Orders JobInfo by scheduleX, then by scheduleY, after converting both to Int.
 */
package app.ui.adapter

import app.model2.JobInfo

object ScheduleComparator : Comparator<JobInfo> {

    override fun compare(c1: JobInfo, c2: JobInfo): Int {
        val f1 = c1.scheduleX.toInt()
        val f2 = c2.scheduleX.toInt()

        var returnValue = f1.compareTo(f2)
        val t1 = c1.scheduleY.toInt()
        val t2 = c2.scheduleY.toInt()

        // scheduleY decides only when the converted scheduleX values tie.
        if (returnValue == 0) {
            returnValue = t1.compareTo(t2)
        }

        return returnValue
    }
}
