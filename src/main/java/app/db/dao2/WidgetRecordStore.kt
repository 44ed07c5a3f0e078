/*
 * Declares a storage contract for widget records, written and fetched one at a time as
 * ScripWidgetDto, while getAll returns ScripResponse objects instead.
 */
package app.db.dao2

import app.dto.ScripWidgetDto
import com.quanefen.sight.dto.response.ScripResponse

interface WidgetRecordStore {
    fun insertRecords(vararg records: ScripWidgetDto)
    fun deleteByKey(key: String)
    fun removeByPair(key: String, mid: String)
    fun deleteByPair(key: String, mid: String)
    fun getRecord(key: String) : ScripWidgetDto?
    fun getAll() : ArrayList<ScripResponse>
}
