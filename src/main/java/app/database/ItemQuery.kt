/*
 * Runs one of two read queries on the database, selected by mode. Mode 0 searches the Item table
 * by name, joins each hit to its search category and display kind, and builds an ItemConfig
 * holding a nested ResourceEntry and ProviderKey. When the app language is Japanese, the search
 * also matches a katakana form of the text against Reading_ja. Every other mode treats text as a
 * character id and limit as a catalog id. In that case it returns that character's t_item rows
 * grouped by catalog through ItemListDao.
 */
package app.database

import app.model.InventoryModels
import app.model2.ItemConfig
import app.model2.ProviderKey
import app.model2.ResourceEntry
import app.db.dao.ItemRepository
import app.chat.serial.DatabaseCallback
import app.text.KanaConverter
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * The meaning of text and limit depends on mode: a search term and a row cap in mode 0, otherwise
 * a character id and a catalog id.
 */
class ItemQuery(val text: String, val limit: Int, val mode: Int) : DatabaseCallback<Any?> {


    override fun execute(database: SQLiteDatabase): Any {
        when (mode) {
            // 아이템 이름 검색
            0 -> {
                val repo = ItemRepository(database)
                val results = mutableListOf<ItemConfig>()
                // The Japanese branch depends on the app language setting, while the name column
                // suffix comes from the repository's language. The two values are read separately.
                val isJapanese = SettingUtil.getAppLanguage() == "ja"
                val lang = repo.language
                // 일본어 설정이면 읽기(Reading_ja)로도 검색
                val cursor = if (isJapanese) {
                    // The converted text is matched only against Reading_ja; the unconverted text
                    // still matches the localized name column.
                    val katakana = KanaConverter.convert(text)
                    // The search terms are wrapped in % so LIKE matches them anywhere in the name.
                    // For example, "pot" matches a name containing "Potion", since SQLite LIKE
                    // ignores ASCII case. Rows come back ordered by SortCategory, then SortId,
                    // then Key, and at most limit rows are returned.
                    database.rawQuery(
                        "SELECT t1.Key, t1.category, t1.Name_" + lang + ", t1.Reading_ja, " +
                        "t2.Key as ItemSearchCategoryKey, t2.SightFontIcon as Icon, " +
                        "t3.Key as SightBlock, t3.SightTextTag as TextTag, t3.BgTopColor, t3.BgBottomColor " +
                        "FROM Item t1 " +
                        "INNER JOIN ItemSearchCategory t2 ON t1.SearchCategory = t2.Key " +
                        "INNER JOIN SightItemSearchKind t3 ON t2.SightBlock = t3.Key " +
                        "WHERE (t1.Name_" + lang + " LIKE ? OR t1.Reading_ja LIKE ?) " +
                        "AND t1.SearchCategory != 0 AND t1.DisablePassedOthers != 1 " +
                        "ORDER BY t1.SortCategory ASC, t1.SortId ASC, t1.Key ASC LIMIT " + limit,
                        arrayOf("%${text}%", "%${katakana}%")
                    )
                } else {
                    // This is the same join and ordering without the Reading_ja column, so it has
                    // only one bound argument.
                    database.rawQuery(
                        "SELECT t1.Key, t1.category, t1.Name_" + lang + ", " +
                        "t2.Key as ItemSearchCategoryKey, t2.SightFontIcon as Icon, " +
                        "t3.Key as SightBlock, t3.SightTextTag as TextTag, t3.BgTopColor, t3.BgBottomColor " +
                        "FROM Item t1 " +
                        "INNER JOIN ItemSearchCategory t2 ON t1.SearchCategory = t2.Key " +
                        "INNER JOIN SightItemSearchKind t3 ON t2.SightBlock = t3.Key " +
                        "WHERE t1.Name_" + lang + " LIKE ? " +
                        "AND t1.SearchCategory != 0 AND t1.DisablePassedOthers != 1 " +
                        "ORDER BY t1.SortCategory ASC, t1.SortId ASC, t1.Key ASC LIMIT " + limit,
                        arrayOf("%${text}%")
                    )
                }
                cursor.use {
                    // The cursor starts before the first row, so moveToNext visits each row once.
                    // If nothing matches, the result is an empty list.
                    while (it.moveToNext()) {
                        results.add(
                            ItemConfig(
                                it.getInt(it.getColumnIndex("Key")),
                                it.getInt(it.getColumnIndex("Category")),
                                ResourceEntry(
                                    it.getInt(it.getColumnIndex("ItemSearchCategoryKey")),
                                    it.getString(it.getColumnIndex("Icon")),
                                    ProviderKey(
                                        it.getInt(it.getColumnIndex("SightBlock")),
                                        it.getString(it.getColumnIndex("TextTag")),
                                        it.getString(it.getColumnIndex("BgTopColor")),
                                        it.getString(it.getColumnIndex("BgBottomColor"))
                                    )
                                ),
                                it.getString(it.getColumnIndex("Name_" + lang))
                            )
                        )
                    }
                }
                return results
            }

            // 캐릭터와 카탈로그별 아이템 목록 조회
            else -> {
                val dao = ItemListDao(database)
                // The catalog id is bound as the string form of limit; for example, 12 becomes
                // "12".
                val cursor = database.query(
                    "t_item", null,
                    "characterId = ? AND catalogId = ?",
                    arrayOf(text, limit.toString()),
                    null, null, null
                )
                val items = mutableListOf<InventoryModels.ItemInstanceInfo>()
                cursor.use {
                    while (it.moveToNext()) {
                        items.add(dao.baseItemFromCursor(it))
                    }
                }
                // The result is the grouped list, which is empty when the character has no items
                // in that catalog.
                return ItemListDao.groupByCatalog(items)
            }
        }
    }
}
