/*
 * Reads either the class-job master list or one character's item acquisition record. The value
 * field acts as a filter mode in the first case and as a character id in the second.
 */
package app.database

import app.chat.serial.DatabaseCallback
import com.quanefen.sight.db.dao.app.ItemAcquisitionDateDto
import com.quanefen.sight.db.dao.app.SightMasterDao
import net.sqlcipher.database.SQLiteDatabase

class ReadTask(val value: String, val kind: Int) : DatabaseCallback<Any?> {

    override fun execute(db: SQLiteDatabase): Any? {
        when (kind) {
            0 -> {
                // A value of exactly "schedule" keeps jobs with both schedule coordinates and
                // applies no ordering. Any other value keeps jobs with both detail coordinates,
                // sorted by UIPriority. The LEFT JOIN keeps jobs that have no Role row, leaving
                // their role columns null.
                val cursor = db.rawQuery(
                    
                        "SELECT t1.*, t2.Key as RoleKey, t2.SightRoleBgColor as RoleBgColor, t2.SightRoleTextColor as RoleTextColor FROM ClassJob t1 LEFT JOIN Role t2 ON t1.Role = t2.Key" +
                                (if (value == "schedule") " WHERE SightScheduleX IS NOT NULL AND SightScheduleY IS NOT NULL" else " WHERE SightDetailX IS NOT NULL AND SightDetailY IS NOT NULL ORDER BY UIPriority"),
                    null
                )
                val masterList: ArrayList<Any?> = arrayListOf()
                try {
                    while (cursor.moveToNext()) {
                        masterList.add(SightMasterDao.readMaster(cursor))
                    }
                } finally {
                    cursor.close()
                }
                return masterList
            }
            else -> {
                val cursor = db.query("t_item_acquisition_date", null, "characterId = ?", arrayOf(value), null, null, null)
                try {
                    // Only the first matching row is mapped. IsRetainer is true only when the
                    // stored integer is 1, so 0 and 2 both read as false.
                    if (cursor.moveToFirst()) {
                        var dto = ItemAcquisitionDateDto()
                        dto.characterId = cursor.getString(cursor.getColumnIndex("characterId"))
                        dto.isRetainer = cursor.getInt(cursor.getColumnIndex("isRetainer")) == 1
                        dto.updatedAt = cursor.getLong(cursor.getColumnIndex("updated"))
                        return dto
                    }
                    return null
                } finally {
                    cursor.close()
                }
            }
        }
    }
}
