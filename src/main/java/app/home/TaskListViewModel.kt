/*
 * Loads the current character's retainer task-list setting once and caches it in taskList,
 * creating and inserting a default setting when the database has none. setting and pendingSettings
 * only read that cache, so they stay null until getTaskList or settings has run.
 */
package app.home

import androidx.lifecycle.ViewModel
import app.dto.RetainerVentureTaskListSettingDto
import com.quanefen.sight.SightApplication
import database.SightDatabaseProvider

class TaskListViewModel : ViewModel() {
    @JvmField
    var taskList: RetainerVentureTaskListSettingDto? = null

    /** The setting as read so far (null before the first getTaskList), under the names its users read it by. */
    val setting: RetainerVentureTaskListSettingDto? get() = taskList
    val pendingSettings: RetainerVentureTaskListSettingDto? get() = taskList

    fun settings(): RetainerVentureTaskListSettingDto = getTaskList()

    fun getTaskList(): RetainerVentureTaskListSettingDto {
        // A cached value skips the database, so later changes to the stored row aren't seen here.
        if(taskList != null) return taskList!!
        val retainerSettingsDao = SightDatabaseProvider.getInstance().getDatabase().retainerSettingsDao()
        val setting = retainerSettingsDao.getSetting(SightApplication.getMyCharacterId())
        taskList = setting
        if(setting != null) {
            return setting
        }
        val new = RetainerVentureTaskListSettingDto(
            SightApplication.getMyCharacterId(),
            "task_list",
            "lv_asc",
            true
        )
        taskList = new
        SightDatabaseProvider.getInstance().getDatabase().retainerSettingsDao().insertSetting(new)
        return new
    }
}
