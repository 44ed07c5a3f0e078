/*
 * Requests deletion of scheduleId through the schedule service; a null service throws
 * NullPointerException.
 */
package app.provider

import retrofit2.Response

import com.quanefen.sight.SightApplication

class DeleteScheduleRequestData(
    val scheduleId: String
) {

    suspend fun deleteSchedule(parameters: Map<String, String>): Response<Void> = SightApplication.instance.scheduleService!!.deleteSchedule(parameters, scheduleId)

}
