/*
 * Maps one row of a code table to a SightReactionEmoji by column name. The class itself can only
 * be built through its protected constructor, which hands BaseDao a null database.
 */
package com.quanefen.sight.db.dao.app

import dao.BaseDao
import net.sqlcipher.Cursor
import app.chat.stamp.SightReactionEmoji

class CodeDao protected constructor() : BaseDao(null) {

	companion object {
		const val defaultCategory = 0

		@JvmStatic
		fun readCodeEntry(cursor: Cursor): SightReactionEmoji {
			val key = cursor.getInt(cursor.getColumnIndex("Key"))
			val code = cursor.getString(cursor.getColumnIndex("Code"))
			val tag = cursor.getString(cursor.getColumnIndex("Tag"))
			val displayOrder = cursor.getInt(cursor.getColumnIndex("DisplayOrder"))
			val category = cursor.getInt(cursor.getColumnIndex("Category"))
			// Arguments go as key, displayOrder, code, tag, category, which is not the order the
			// columns were read.
			return SightReactionEmoji(key, displayOrder, code, tag, category)
		}
	}
}
