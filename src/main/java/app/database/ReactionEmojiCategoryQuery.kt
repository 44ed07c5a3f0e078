/*
 * Reads every emoji reaction category row into a list of category objects, sorted by display order
 * ascending.
 */
package app.database

import app.chat.serial.DatabaseCallback
import app.chat.stamp.SightReactionEmojiCategory
import net.sqlcipher.database.SQLiteDatabase

/**
 * 按DisplayOrder升序读取表情分类
 */
class ReactionEmojiCategoryQuery() : DatabaseCallback<List<SightReactionEmojiCategory>>
{
    override fun execute(db: SQLiteDatabase): List<SightReactionEmojiCategory>
    {

        val cursor = db.query(("SightReactionEmojiCategory"), null, null, null, null, null,"DisplayOrder ASC")

        val array = mutableListOf<SightReactionEmojiCategory>()

        // use closes the cursor after the loop even if a read throws; an empty table gives an
        // empty list.
        cursor.use {
            while (it.moveToNext())
            {
                val key = it.getInt(it.getColumnIndex(("Key")))
                val icon = it.getString(it.getColumnIndex(("Icon")))
                val message = it.getString(it.getColumnIndex(("Message")))
                val displayOrder = it.getInt(it.getColumnIndex(("DisplayOrder")))

                // The constructor takes icon, key, display order and message in that order, which
                // differs from the order the columns are read.
                array.add(SightReactionEmojiCategory(icon, key, displayOrder, message))
            }
        }

        return array
    }
}
