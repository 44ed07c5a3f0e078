/*
 * Runs one of four operations on an SQLCipher database, chosen by mode, with key as the only
 * argument. The result type differs by mode (a grouped item, a Toggle, the DAO's storage lookup,
 * or true), so callers must cast it. The final branch also keeps the in-memory RetainerStorage
 * cache in step with the table.
 */
package app.database

import app.chat.serial.DatabaseCallback
import app.memory.RetainerStorage
import app.model.InventoryModels
import app.model4.Toggle
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

class ItemDatabaseOp(val key: String, val mode: Int) : DatabaseCallback<Any?> {

	 override fun execute(database: SQLiteDatabase): Any? {
		when (mode) {
			// itemId로 아이템 조회
			0 -> {
				val dao = ItemListDao(database)
				val cursor = database.query("t_item", null, "itemId = ?", arrayOf(key), null, null, null)
				var item: InventoryModels.ItemInstanceInfo? = null
				cursor.use {
					// Only the first matching row is read; further rows with the same itemId are
					// ignored.
					if (it.moveToFirst()) {
						item = dao.baseItemFromCursor(it)
					}
				}
				// A single item is grouped so the result has the same shape as other catalog
				// lookups; with no row the method returns null.
				val grouped = if (item != null) ItemListDao.groupByCatalog(listOf(item!!)) else emptyList()
				return grouped.firstOrNull()
			}

			// 캐릭터의 버디 표시 설정 조회
			1 -> {
				ItemListDao(database)
				val cursor = database.query("t_item_status", null, "characterId = ?", arrayOf(key), null, null, null)
				cursor.use {
					if (it.moveToFirst()) {
						val toggleId = it.getString(it.getColumnIndex("characterId"))
						// Only a stored 1 gives true; 0 or any other value gives false.
						val value = if (it.getInt(it.getColumnIndex("displayBuddy")) == 1) true else false
						return Toggle(toggleId, value)
					}
				}
				return null
			}

			// 리테이너 ID로 조회
			2 -> {
				val dao = ItemListDao(database)
				return dao.getItemsByStorageType(key)
			}

			// 캐릭터의 아이템 삭제
			else -> {
				ItemListDao(database)
				// 캐릭터 ID가 비어 있으면 조건 없이 전체 삭제
				database.delete("t_item", if (key.isNotEmpty()) "characterId = ?" else null,
					if (key.isNotEmpty()) arrayOf(key) else null)
				// The singleton is created here if absent, so removing the character's cache entry
				// never fails.
				var storage = RetainerStorage.instance
				if (storage == null) {
					storage = RetainerStorage()
					RetainerStorage.instance = storage
				}
				storage.itemsByCharacter.remove(key)
				// True is returned whether or not any rows were deleted.
				return true
			}
		}
	}
}
