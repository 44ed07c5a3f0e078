/*
 * Runs one of four master-table queries on an open database, chosen by the constructor's type, and
 * turns each cursor row into a model object. queryRows returns the list typed as Any, so callers
 * must cast it according to the same type code.
 */
package app.sight.callback

import app.db.dao.ItemRepository
import app.model2.ProviderKey
import app.model2.ResourceEntry
import app.model2.RankedRecord
import app.model2.TaggedId

import com.google.android.gms.tasks.OnFailureListener

import net.sqlcipher.database.SQLiteDatabase

/**
 * Reads one master table, chosen by type, from the game database; also serves as a failure
 * listener that ignores the error. (The library callbacks merged into this class in the build it
 * was taken from are left to their libraries.)
 */
class CallbackDispatcher(val type: Int) : OnFailureListener {

	override fun onFailure(exception: Exception) {
		exception.toString()
	}

	fun queryRows(db: SQLiteDatabase): Any {
		// Types 5, 6 and 7 each pick a fixed table, and any other value falls through to the
		// equipment slot table.
		when (type) {
			5 -> {
				ItemRepository(db)
				val query = db.query("SightElement", null,
						"SightElementImage IS NOT NULL AND SightElementImage != ''",
						null, null, null, null)
				// use closes the cursor once the rows are read, and also when reading throws.
				return query.use { c ->
					val results = mutableListOf<Any?>()
					while (c.moveToNext()) results.add(ItemRepository.readElementInfo(c))
					results
				}
			}
			6 -> {
				val repo = ItemRepository(db)
				// Each category is joined with its kind. Rows with display order -1 are left out,
				// and the rest come back grouped by SightBlock, then ordered by SightDisplayOrder
				// within each block.
				val sql = "SELECT t1.*, t2.`Key` as KindKey, t2.SightTextTag as KindTag, t2.BgTopColor as KindBgTopColor, t2.BgBottomColor as KindBgBottomColor FROM ItemSearchCategory t1 INNER JOIN SightItemSearchKind t2 ON t1.SightBlock = t2.`Key` WHERE t1.SightDisplayOrder != -1 ORDER BY t1.SightBlock, t1.SightDisplayOrder"
				val c = db.rawQuery(sql, null)
				return c.use { cur ->
					val results = mutableListOf<ResourceEntry>()
					while (cur.moveToNext()) {
						val key = cur.getInt(cur.getColumnIndex("Key"))
						val level = cur.getInt(cur.getColumnIndex("ClassLevel"))
						// The name column depends on the repository's language; for example, a
						// language value of en reads the column Name_en.
						val name = cur.getString(cur.getColumnIndex("Name_" + repo.language))
						val icon = cur.getString(cur.getColumnIndex("SightFontIcon"))
						val provider = ProviderKey(
								cur.getInt(cur.getColumnIndex("KindKey")),
								cur.getString(cur.getColumnIndex("KindTag")),
								cur.getString(cur.getColumnIndex("KindBgTopColor")),
								cur.getString(cur.getColumnIndex("KindBgBottomColor"))
						)
						cur.getInt(cur.getColumnIndex("SightDisplayOrder"))
						results.add(ResourceEntry(key, level, name, icon, provider))
					}
					results
				}
			}
			7 -> {
				val repo = ItemRepository(db)
				// Only kinds with a non-empty font icon are kept, in the same way that type 5
				// keeps only elements with an image.
				val query = db.query("ItemUIKind", null,
						"SightFontIcon IS NOT NULL AND SightFontIcon != ''",
						null,null,null,null)
				query.use {
					val results = mutableListOf<TaggedId>()
					while (query.moveToNext()) {
						val key = query.getInt(query.getColumnIndex("Key"))
						val name = query.getString(query.getColumnIndex("Name_" + repo.language))
						val icon = query.getString(query.getColumnIndex("SightFontIcon"))
						results.add(
								TaggedId(name, key, icon)
						)
					}
					// Returning from inside use still closes the cursor, because use is inline and
					// closes it in a finally block.
					return results
				}
			}
			else -> {
				ItemRepository(db)
				// With no selection, every equipment slot category row is mapped, and there is no
				// ORDER BY.
				val query = db.query("EquipSlotCategory", null, null,
						null, null, null, null)
				query.use {
					val results = mutableListOf<RankedRecord>()
					while (query.moveToNext()) {
						val key = query.getInt(query.getColumnIndex("Key"))
						val block = query.getInt(query.getColumnIndex("SightEquipBlock"))
						val equipSlot = query.getInt(query.getColumnIndex("SightEquipSlot"))
						val icon = query.getString(query.getColumnIndex("SightFontIcon"))
						results.add(
								RankedRecord(key, block, equipSlot, icon)
						)
					}
					return results
				}
			}
		}
	}
}
