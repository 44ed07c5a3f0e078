/*
 * Reads search history rows and several lookup tables from a SQLCipher database into model
 * objects. Each companion reader maps the current row of a cursor that is already positioned,
 * looking columns up by name. getSearchHistoryByType runs the query, sends every row through
 * readSearchHistory and then closes the cursor. The insert statement uses INSERT OR REPLACE, so a
 * row that conflicts with an existing key replaces it instead of failing.
 */
package com.quanefen.sight.db.dao.app

import dao.BaseDao
import dto.SearchHistoryDto
import app.model2.MasterpieceTitle
import app.model2.SatisfactionNpc
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import app.chat.stamp.ReactionEmoji
import app.chat.stamp.ReactionIcon

class SearchHistoryDao(database: SQLiteDatabase?) : BaseDao(database) {

    companion object {
		const val insertSearchHistorySql =
			//language=sql
			"INSERT OR REPLACE INTO t_search_history(type, searchText, searchedAt)VALUES (?,?,?)"

		const val defaultType = 0

		const val defaultOrder = 0

		const val defaultFlag = 0

		/** The "no code" value (0), read by the reaction category query. */
		const val kNoneCode = 0

		@JvmStatic
		fun readSearchHistory(cursor: Cursor): SearchHistoryDto {
			return SearchHistoryDto(
				cursor.getInt(cursor.getColumnIndex("type")),
				cursor.getString(cursor.getColumnIndex("searchText")),
				cursor.getLong(cursor.getColumnIndex("searchedAt")),
			)
		}

		@JvmStatic
		fun readNameTranslation(cursor: Cursor): SatisfactionNpc {
			return SatisfactionNpc(
				cursor.getInt(cursor.getColumnIndex("Key")),
				cursor.getString(cursor.getColumnIndex("Name_ja")),
				cursor.getString(cursor.getColumnIndex("Name_en")),
				cursor.getString(cursor.getColumnIndex("Name_de")),
				cursor.getString(cursor.getColumnIndex("Name_fr")),
			)
		}

		@JvmStatic
		fun readTag(cursor: Cursor): ReactionEmoji {
			val key = cursor.getInt(cursor.getColumnIndex("Key"))
			val tag = cursor.getString(cursor.getColumnIndex("Tag"))
			// The display order is read but not kept
			cursor.getInt(cursor.getColumnIndex("AlarmDisplayOrder"))
			val image = cursor.getString(cursor.getColumnIndex("Image"))
			// ReactionEmoji takes the tag before the key, the reverse of the order they were read
			// in.
			return ReactionEmoji(tag, key, image)
		}

		@JvmStatic
		fun readDisplayItem(cursor: Cursor): ReactionIcon {
			val key = cursor.getInt(cursor.getColumnIndex("Key"))
			val tag = cursor.getString(cursor.getColumnIndex("Tag"))
			// The display order is read but not kept
			cursor.getInt(cursor.getColumnIndex("DisplayOrder"))
			val image = cursor.getString(cursor.getColumnIndex("Image"))
			// ReactionIcon takes its arguments in the same tag, key, image order as ReactionEmoji.
			return ReactionIcon(tag, key, image)
		}

		@JvmStatic
		fun readGenderName(cursor: Cursor): MasterpieceTitle {
			return MasterpieceTitle(
				cursor.getLong(cursor.getColumnIndex("Key")),
				cursor.getString(cursor.getColumnIndex("Male_ja")),
				cursor.getString(cursor.getColumnIndex("Female_ja")),
				cursor.getString(cursor.getColumnIndex("Male_en")),
				cursor.getString(cursor.getColumnIndex("Female_en")),
				cursor.getString(cursor.getColumnIndex("Male_de")),
				cursor.getString(cursor.getColumnIndex("Female_de")),
				cursor.getString(cursor.getColumnIndex("Male_fr")),
				cursor.getString(cursor.getColumnIndex("Female_fr")),
			)
		}
    }

	fun getSearchHistoryByType(type: Int): ArrayList<SearchHistoryDto> {
		// The type is bound as a string argument, every column is selected, and rows come newest
		// first by searchedAt.
		val cursor = database.query("t_search_history", null, "type = ? ", arrayOf(type.toString()), null, null, " searchedAt DESC")
		val list = ArrayList<SearchHistoryDto>()
		// Because the close is in a finally block, a row that throws while mapping does not leave
		// the cursor open.
		try {
			while (cursor.moveToNext()) {
				list.add(readSearchHistory(cursor))
			}
		} finally {
			cursor.close()
		}
		// When no row matches the type, the result is an empty list rather than null.
		return list
	}
}
