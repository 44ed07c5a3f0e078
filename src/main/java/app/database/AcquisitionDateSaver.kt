/*
 * Saves a character's item-acquisition timestamp as a row in t_item_acquisition_date, storing
 * isRetainer as 1 or 0. Only when the insert succeeds does it hand the same DTO to the shared
 * RetainerStorage, creating that instance first if needed. It returns whether the insert
 * succeeded.
 */
package app.database

import android.content.ContentValues
import app.chat.serial.DatabaseCallback
import app.memory.RetainerStorage
import com.quanefen.sight.db.dao.app.ItemAcquisitionDateDto
import net.sqlcipher.database.SQLiteDatabase

class AcquisitionDateSaver(
    val characterId: String,
    val isRetainer: Boolean,
    val updatedTime: Long
) : DatabaseCallback<Any?> {

    override fun execute(
        database: SQLiteDatabase
    ): Any {
        val dto2 = ItemAcquisitionDateDto(characterId, isRetainer, updatedTime)

        val contentValues = ContentValues()
        contentValues.put("characterId", dto2.characterId)
        contentValues.put("isRetainer", if (dto2.isRetainer) 1 else 0)
        contentValues.put("updated", dto2.updatedAt)
        // insertWithOnConflict returns -1 on failure. CONFLICT_REPLACE replaces a row with a
        // clashing key instead of failing.
        val i = database.insertWithOnConflict(
            "t_item_acquisition_date",
            null,
            contentValues,
            SQLiteDatabase.CONFLICT_REPLACE
        ) != -1L
        if (!i) {
            return i
        }
        val storage = RetainerStorage.instance ?: RetainerStorage().also { RetainerStorage.instance = it }
        storage.dao = dto2
        return i
    }
}
