package app.listeners

import app.model2.JobInfo
import com.quanefen.sight.view.ScheduleResponseActivity

class ScheduleMatchFilter(
    private val activity: ScheduleResponseActivity
) : (JobInfo) -> Boolean {
    override fun invoke(job: JobInfo): Boolean {
        val original = activity.originalResponse
        if (original == null) {
            // Without an original response only the unspecified job (id 0) matches
            val level = job.id
            return level != null && level == 0
        }
        // With an original response, only the job key is compared with the answered role.
        return job.key == original.role
    }
}
