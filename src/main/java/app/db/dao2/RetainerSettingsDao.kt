/*
 * Declares per-cid access to a RetainerVentureTaskListSettingDto: a nullable read, insertion,
 * deletion, and in-place updates of single fields such as a boolean flag.
 */
package app.db.dao2

import app.dto.RetainerVentureTaskListSettingDto

interface RetainerSettingsDao {
  public fun getSetting(cid: String): RetainerVentureTaskListSettingDto?

  public fun insertSetting(setting: RetainerVentureTaskListSettingDto): Unit

  public fun deleteSettings(cid: String): Unit

  public fun updateValue(`value`: String, cid: String): Unit

  public fun updateSetting(key: String, cid: String): Unit

  public fun setFlag(cid: String, enabled: Boolean): Unit
}
