/*
 * Fills the delete-app-data confirmation screen, first with a summary of the current character and
 * then with the data files grouped by what deletion does to them. Without character data, the
 * name, world text and portrait URL are empty strings. The file list is read from the encrypted
 * database and kept in the shared game data cache, so later calls reuse it.
 */
package app.market

import app.chat.stamp.ReactionLabel

import android.content.Context
import activity.tracker.GameDataCache
import app.chat.serial.SightDatabaseHelper
import app.dbloader.AppDeleteDataDao
import app.sqlcipher.ProtoUtil
import app.ui.view.DeleteAppDataConfirmationView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import net.sqlcipher.database.SQLiteDatabase

class AppDataDeleter(
    val deleteAppDataConfirmationView: DeleteAppDataConfirmationView,
    val context: Context
) {
    fun deleteAppData() {
        val characterData = SightApplication.instance.getCharacterData()
        var name: String
        var serverInfo: String
        var fullProfileImageUrl: String
        var isPremium = false

        val cache = GameDataCache.instance

        if (characterData != null) {
            // The keyed string is used first, and the default text of the same name is used only
            // when the keyed lookup returns empty.
            var imageTemplate = cache.getStringByKey("IMG_CHARACTER_FACE")
            if (imageTemplate.isEmpty()) {
                imageTemplate = cache.getDefaultTextByName("IMG_CHARACTER_FACE")
            }
            fullProfileImageUrl = ResourceUtil.ResourceHelper.resolveString(
                context,
                imageTemplate,
                listOf(characterData.portraitUrl, SettingUtil.getCharacterImageUpdatedTime().toString())
            )
            name = characterData.characterName

            // When a data centre name exists, the world and data centre are formatted together
            // through the format_character_world_dc resource; otherwise only the world name is
            // shown.
            serverInfo = if (characterData.dataCenterName.isNotEmpty()) {
                ResourceUtil.ResourceHelper.resolveString(
                    context,
                    "format_character_world_dc",
                    listOf(characterData.worldName, characterData.dataCenterName)
                )
            } else {
                characterData.worldName
            }

            isPremium = SightApplication.Companion.isPremium
        } else {
            name = ""
            serverInfo = ""
            fullProfileImageUrl = ""
        }

        deleteAppDataConfirmationView.onShowSummary(name, serverInfo, fullProfileImageUrl, isPremium)
        deleteAppDataConfirmationView.onShowMessage(name)

        // The database is queried only while no list is cached, so it is read at most once while
        // the cache keeps its value.
        if (cache.extrasA == null) {
            val applicationContext = SightApplication.instance.applicationContext
            val deleteDataDao = AppDeleteDataDao()
            val databaseHelper = SightDatabaseHelper.getInstance(applicationContext, "sight.sqlite")
            cache.extrasA = if (databaseHelper == null) {
                null
            } else {
                val database: SQLiteDatabase = ProtoUtil.openDatabase(
                    databaseHelper,
                    databaseHelper.password,
                    "PRAGMA main.locking_mode = NORMAL"
                )
                try {
                    (deleteDataDao.query(database) as List<ReactionLabel>).also {
                        // The transaction is marked successful only after the query returns, and
                        // endTransaction runs in finally even if the query throws.
                        database.setTransactionSuccessful()
                    }
                } finally {
                    database.endTransaction()
                }
            }
        }

        val deleteList = cache.extrasA!!

        // Entries are split by code, so an entry whose code is not delete, keep or warning appears
        // in none of the three lists.
        val deleteItems = deleteList.filter { it.code == "delete" }
        val keepItems = deleteList.filter { it.code == "keep" }
        val warningItems = deleteList.filter { it.code == "warning" }

        deleteAppDataConfirmationView.onShowFiles(
            ArrayList(deleteItems),
            ArrayList(keepItems),
            ArrayList(warningItems)
        )
    }
}
