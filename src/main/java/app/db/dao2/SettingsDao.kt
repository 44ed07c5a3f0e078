package app.db.dao2

import app.dto.HomeGridMenu

/**
 * HomeGridMenu rows grouped by a string key. countByKey returns a nullable result, so callers must
 * handle null.
 */
interface SettingsDao {
    fun upsert(id: Int, key: String, value: String)
    fun countByKey(key: String): Int?
    fun deleteByKey(key: String)
    fun deleteByIdAndKey(id: Int,key: String)
    fun getByKey(key: String): ArrayList<HomeGridMenu>
    fun insert(value: HomeGridMenu)
    fun insertAll(value: ArrayList<HomeGridMenu>)
    fun updateByIdAndKey(id: Int,key: String)
    fun updateValueByIdAndKey(id: Int, value: String)
    fun updateRange(startIndex: Int, endIndex: Int, direction: Int, key: String)
}
