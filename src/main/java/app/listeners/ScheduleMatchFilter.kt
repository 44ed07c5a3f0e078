package app.listeners

import app.model2.JobInfo
import com.quanefen.sight.view.ScheduleResponseActivity

class ScheduleMatchFilter(
    private val activity: ScheduleResponseActivity
) : (JobInfo) -> Boolean {
    override fun invoke(job: JobInfo): Boolean {
        val original = activity.originalResponse
        if (original == null) {
            // Without an original response only entries whose level is 0 match
            val level = job.level
            return level != null && level == 0
        }
        // With an original response, only the role is compared and the level is ignored.
        return job.role == original.role
    }
}
