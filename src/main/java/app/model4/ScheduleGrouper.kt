/*
 * Groups schedules by the day their start time falls on and builds one labelled DateGroup per day.
 * The constructor does all the work. It first fills schedulesByDate in the order the days are
 * first seen. It then turns each entry into a DateGroup whose label uses one format string for the
 * current year and another for other years.
 */
package app.model4

import android.content.Context
import app.model.ScheduleAnswerSummary.ScheduleDetail
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil
import java.io.Serializable
import java.util.Calendar

class ScheduleGrouper(
    val context: Context,
    val schedules: List<ScheduleDetail>
) {
    class DateGroup(
        val dateLabel: String,
        val schedules: List<ScheduleDetail>
    ) : Serializable

    /**
     * Keys are day starts from DateUtil; insertion order keeps the groups in input order rather
     * than sorting them by date.
     */
    val schedulesByDate = LinkedHashMap<Long, MutableList<ScheduleDetail>>()

    val groups = ArrayList<DateGroup>()

    init {
        for (item in schedules) {
            // 按开始时间所在的日期分组
            val ref = DateUtil.getStartOfDay(item.startTime.toLong())

            if (schedulesByDate.containsKey(ref)) {
                val list = schedulesByDate[ref]
                list?.add(item)
            } else {
                schedulesByDate[ref] = mutableListOf(item)
            }
        }

        groups.clear()

        for ((ref, item) in schedulesByDate) {
            // A fresh Calendar reads the current year before it is moved to the group's day to
            // read that day's year.
            val now = Calendar.getInstance()
            val today = now.get(Calendar.YEAR)
            now.timeInMillis = ref
            val year = now.get(Calendar.YEAR)

            val dateLabel = if (year == today) {
                ResourceUtil.ResourceHelper.resolveTextWithDates(
                    context,
                    "format_schedule_list_date",
                    null,
                    listOf(ref)
                )
            } else {
                ResourceUtil.ResourceHelper.resolveTextWithDates(
                    context,
                    "format_schedule_list_date_not_this_year",
                    null,
                    listOf(ref)
                )
            }
            groups.add(DateGroup(dateLabel, item))
        }
    }
}
