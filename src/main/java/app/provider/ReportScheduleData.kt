/*
 * Lets a caller invoke a schedule report with a string map; reportService receives the map, the
 * token and a ReportSchedule built from the name, hour, minute and date range.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ReportRequest

/**
 * スケジュールを報告
 */
class ReportScheduleData(val token: String, val name: String, val hour: Int, val minute: Int, val startDate: String, val endDate: String) {
    /**
     * 実行
     */
    suspend operator fun invoke(value: Map<String, String>): retrofit2.Response<Void> {
        return SightApplication.instance.reportService.reportSchedule(value, token, ReportRequest.ReportSchedule(name, hour, minute, startDate, endDate))
    }
}
