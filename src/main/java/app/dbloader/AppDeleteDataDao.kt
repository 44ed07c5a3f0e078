/*
 * Loads SightAppDeleteData rows sorted by Category and then DisplayOrder, turning each row into a
 * ReactionLabel built from its Category and Message columns, while create returns an empty
 * ArrayList.
 */
package app.dbloader

import app.chat.serial.DatabaseCallback
import app.chat.stamp.ReactionLabel
import net.sqlcipher.database.SQLiteDatabase

class AppDeleteDataDao : DataLoader {
    override fun create(): Any {
        return ArrayList<Any>()
    }

    override fun query(database: SQLiteDatabase): Any {
        val cursor = database.query(
            "SightAppDeleteData",
            null,
            null,
            null,
            null,
            null,
            "Category ASC , DisplayOrder ASC"
        )
        // use closes the cursor when the block finishes normally or throws.
        return cursor.use {
            val list = mutableListOf<ReactionLabel>()
            while (cursor.moveToNext()) {
                val label = try {
                    val key = cursor.getInt(cursor.getColumnIndex("Key"))
                    val category: String = cursor.getString(cursor.getColumnIndex("Category"))
                    val message: String = cursor.getString(cursor.getColumnIndex("Message"))
                    val number = cursor.getInt(cursor.getColumnIndex("DisplayOrder"))
                    ReactionLabel(category, message)
                } catch (t: Exception) {
                    t.toString()
                    cursor.close()
                    return emptyList<ReactionLabel>()
                }
                list.add(label)
            }
            list
        }
    }
}
