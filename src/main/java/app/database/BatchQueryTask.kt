/*
 * Runs one batched lookup against the SQLCipher database, and the kind value picks which query
 * runs and what kind of list or result comes back. Kind 1 reads item sort keys in chunks, kind 2
 * and other non-zero kinds pass the whole key list to a DAO, and kind 0 reads materia rows with
 * their item and parameter names. Each raw cursor is closed in a finally block, so it is released
 * even when a read throws.
 */
package app.database

import app.chat.serial.DatabaseCallback
import app.db.dao.ItemRepository
import app.db.dao.MateriaDao
import app.model.Catalog
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

class BatchQueryTask(val keys: List<Int>, val kind: Int) : DatabaseCallback<Any?> {
    override fun execute(db: SQLiteDatabase): Any? {
        // Branch order matters: the kind != 0 case comes after 1 and 2, so it only catches the
        // other non-zero values, such as 3 or -1.
        when {
            kind == 1 -> {
                val itemDao = ItemRepository(db)
                val itemKeys: ArrayList<Any?> = arrayListOf()
                // Keys are queried in chunks of 999
                for (chunk in keys.chunked(999)) {
                    var query: String
                    // Keys are joined straight into the IN list as integers, not bound as
                    // arguments. Under the Japanese setting the query adds a Reading_ column named
                    // from the DAO's language, so the cursor carries one extra leading column.
                    if (SettingUtil.getAppLanguage() != "ja") {
                        query = "SELECT t3.Key as ItemKindKey, t2.Priority as ItemCategoryPriority, SortId, t1.Key FROM Item t1 INNER JOIN ItemUICategory t2 ON t1.UICategory = t2.Key INNER JOIN ItemUIKind t3 ON t3.Key = t2.Kind WHERE t1.Key IN (" + chunk.joinToString(",") + ")"
                    } else {
                        query = "SELECT Reading_" + itemDao.language + ", t3.Key as ItemKindKey, t2.Priority as ItemCategoryPriority, SortId, t1.Key FROM Item t1 INNER JOIN ItemUICategory t2 ON t1.UICategory = t2.Key INNER JOIN ItemUIKind t3 ON t3.Key = t2.Kind WHERE t1.Key IN (" + chunk.joinToString(",") + ")"
                    }
                    val itemCursor = itemDao.db.rawQuery(query, null)
                    try {
                        while (itemCursor.moveToNext()) {
                            itemKeys.add(itemDao.readItemSortKey(itemCursor))
                        }
                    } finally {
                        itemCursor.close()
                    }
                }
                // Rows from all chunks are appended in chunk order. There is no ORDER BY, so the
                // order within a chunk is whatever the join returns. An empty key list runs no
                // query and returns an empty list.
                return itemKeys
            }
            kind == 2 -> {
                return ItemRepository(db).queryItemsByKeys(keys.map { Catalog.EntryKey(it) })
            }
            kind != 0 -> {
                return ItemListDao(db).queryItemsByIds(keys.map { it.toString() })
            }
            else -> {
                val materiaDao = MateriaDao(db)
                val placeholders: ArrayList<String> = arrayListOf()
                val args = arrayOfNulls<String>(keys.size)
                // Each key gets its own placeholder and bound string argument, so keys [5, 9, 12]
                // give IN (?,?,?) with the args "5", "9" and "12".
                for (i in keys.indices) {
                    placeholders.add("?")
                    args[i] = keys[i].toString()
                }
                // The twelve item slots use LEFT JOIN, so an empty slot gives a null materiaNN
                // name. The INNER JOIN on BaseParam drops any materia whose Param has no matching
                // row.
                var query =
                    (
                            "SELECT t1.*, t2.Name_" + SettingUtil.getAppLanguage() +
                                    " as materia00, t3.Name_" + SettingUtil.getAppLanguage() +
                                    " as materia01, t4.Name_" + SettingUtil.getAppLanguage() +
                                    " as materia02, t5.Name_" + SettingUtil.getAppLanguage() +
                                    " as materia03, t6.Name_" + SettingUtil.getAppLanguage() +
                                    " as materia04, t7.Name_" + SettingUtil.getAppLanguage() +
                                    " as materia05, t8.Name_" + SettingUtil.getAppLanguage() +
                                    " as materia06, t9.Name_" + SettingUtil.getAppLanguage() +
                                    " as materia07, t10.Name_" + SettingUtil.getAppLanguage() +
                                    " as materia08, t11.Name_" + SettingUtil.getAppLanguage() +
                                    " as materia09, t12.Name_" + SettingUtil.getAppLanguage() +
                                    " as materia10, t13.Name_" + SettingUtil.getAppLanguage() +
                                    " as materia11, t14.Key as paramKey, t14.Name_" + SettingUtil.getAppLanguage() +
                                    " as paramName FROM Materia t1 LEFT JOIN Item t2 ON t1.Item00 = t2.Key LEFT JOIN Item t3 ON t1.Item01 = t3.Key LEFT JOIN Item t4 ON t1.Item02 = t4.Key LEFT JOIN Item t5 ON t1.Item03 = t5.Key LEFT JOIN Item t6 ON t1.Item04 = t6.Key LEFT JOIN Item t7 ON t1.Item05 = t7.Key LEFT JOIN Item t8 ON t1.Item06 = t8.Key LEFT JOIN Item t9 ON t1.Item07 = t9.Key LEFT JOIN Item t10 ON t1.Item08 = t10.Key LEFT JOIN Item t11 ON t1.Item09 = t11.Key LEFT JOIN Item t12 ON t1.Item10 = t12.Key LEFT JOIN Item t13 ON t1.Item11 = t13.Key INNER JOIN BaseParam t14 ON t1.Param = t14.Key"
                            ) + " WHERE t1.Key IN ("
                query += placeholders.joinToString(",")
                query += ")"
                val materiaCursor = materiaDao.database.rawQuery(query, args)
                val materiaList: ArrayList<Any?> = arrayListOf()
                try {
                    while (materiaCursor.moveToNext()) {
                        // Each row is parsed into a collection whose elements are appended, so the
                        // result is one flat list rather than one entry per row.
                        materiaList.addAll(
                            MateriaDao.parseMateriaList(
                                materiaCursor
                            )
                        )
                    }
                    return materiaList
                } finally {
                    materiaCursor.close()
                }
            }
        }
    }
}
