package app.db.dao2

import app.dto.RetainerVentureTaskListSettingDto

interface RetainerSettingsDao {
  /**
   * The result is nullable, so callers must handle a cid with no stored setting.
   */
  public fun getSetting(cid: String): RetainerVentureTaskListSettingDto?

  public fun insertSetting(setting: RetainerVentureTaskListSettingDto): Unit

  public fun deleteSettings(cid: String): Unit

  public fun updateValue(cid: String, `value`: String?): Unit

  public fun updateSetting(cid: String, key: String?): Unit

  public fun setFlag(cid: String, enabled: Boolean): Unit
}
