/*
 * Supplies the satisfaction widget's hooks to WidgetErrorHandler, reading widget records from the
 * item DAO and satisfaction lists from the satisfaction DAO. A widget ID, as a string, keys an
 * item record. That record's cid and config.displayNpcId together key a satisfaction list.
 * createParameter packs that pair into a SatisfactionWidgetDataParameter, and
 * fetchCommonWidgetData and the parameter error methods unpack it again. updateWidgets removes
 * item records and drops a list only once no remaining record points at it, while the companion
 * reads a localized title from a separate SQLite file.
 */
package app.widget

import android.content.Context
import app.chat.serial.SightDatabaseHelper
import app.model2.MasterpieceTitle
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.SearchHistoryDao
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import database.SightDatabaseProvider

/**
 * 満足度ウィジットの表示を制御する
 */
class SatisfactionWidgetProvider2: WidgetErrorHandler() {

    /**
     * Returns the config's showCharacterName, or an empty string when the record, its config or
     * that value is missing.
     */
    override fun getLabel(widgetId: Int): String {
        val widgetRelation = SightDatabaseProvider.getInstance().getDatabase().itemDao().getByCid(widgetId.toString()) ?: return ""
        val widget = widgetRelation.config ?: return ""
        return widget.showCharacterName ?: ""
    }

    override fun updateWidgets(context: Context, appWidgetIds: IntArray?) {
        super.updateWidgets(context, appWidgetIds)
        // 存在しないID情報を清掃する
        appWidgetIds?.forEach { widgetId ->
            val wid = widgetId.toString()
            val sightDatabase = SightDatabaseProvider.getInstance().getDatabase()

            val widgetDto = sightDatabase.itemDao().getByCid(wid)
            val cid = widgetDto?.cid
            // Deleting before the query below keeps this widget's own record out of others; for
            // example, two widgets on one cid and NPC leave one record in others, so the shared
            // list survives.
            sightDatabase.itemDao().deleteByCidAndNpc(wid)

            if (widgetDto != null && cid != null) {
                // Assumes every returned record and the deleted one have a non-null config, since
                // the !! operators throw otherwise.
                val others = sightDatabase.itemDao().getAllByCid(cid).orEmpty().filter { relation ->
                    relation.config!!.displayNpcId == widgetDto.config!!.displayNpcId
                }
                if (others.isEmpty()) {
                    sightDatabase.satisfactionDao().deleteListItem(widgetDto.config!!.displayNpcId, cid)
                }
            }
        }
    }

    override fun resolveCharacterId(wid: String): String? {
        val sightDatabase = SightDatabaseProvider.getInstance().getDatabase()
        val widgetDto = sightDatabase.itemDao().getByCid(wid) ?: return null
        return widgetDto.cid
    }

    override fun createParameter(wid: String): WidgetParameter? {
        val sightDatabase = SightDatabaseProvider.getInstance().getDatabase()

        val widgetDto = sightDatabase.itemDao().getByCid(wid) ?: return null
        // A record with an empty cid yields null, so no parameter is built for it.
        if (widgetDto.cid.isEmpty()) return null

        // The pair stored here is what fetchCommonWidgetData and the parameter error writers later
        // use as the list key.
        return SatisfactionWidgetDataParameter(widgetDto.cid, widgetDto.config!!.displayNpcId)
    }

    override fun getCidIndex(cid: String): Int {
        // Only slim, tall and large choose the vertical layout; every other value gets the
        // horizontal one.
        return when (cid) {
            "slim", "tall", "large" -> R.layout.widget_satisfaction_layout_vertical_s
            else -> R.layout.widget_satisfaction_layout_horizontal_s
        }
    }

    override fun fetchCommonWidgetData(parameter: WidgetParameter): CommonWidgetData? {
        // Any other parameter type gives null, as does a missing list row; a found row is copied
        // field by field into CommonWidgetData.
        return when (parameter) {
            is SatisfactionWidgetDataParameter -> {
                val sightDatabase = SightDatabaseProvider.getInstance().getDatabase()
                val characterWidget = sightDatabase.satisfactionDao().getList(parameter.npcId, parameter.characterId)

                characterWidget?.let {
                    return CommonWidgetData(
                        it.data.character,
                        it.warning,
                        it.maintenance,
                        it.data.lastUpdatedAt
                    )
                }

                return null
            }
            else -> null
        }
    }

    override fun applyError(cid: String, errorMessage: String?) {
        // A null message is stored as an empty string, here and in the three writers below.
        SightDatabaseProvider.getInstance().getDatabase().satisfactionDao().updateListTitle(cid, errorMessage.orEmpty())
    }

    override fun showError(cid: String, errorMessage: String?) {
        // Same key and message as applyError, written through renameList instead of
        // updateListTitle.
        SightDatabaseProvider.getInstance().getDatabase().satisfactionDao().renameList(cid, errorMessage.orEmpty())
    }

    override fun applyParameterError(parameter: WidgetParameter, errorMessage: String?) {
        // The bare cast smart-casts parameter for the next line and throws ClassCastException for
        // any other WidgetParameter type.
        parameter as SatisfactionWidgetDataParameter
        SightDatabaseProvider.getInstance().getDatabase().satisfactionDao().setListText(parameter.npcId, parameter.characterId, errorMessage.orEmpty())
    }

    override fun showParameterError(parameter: WidgetParameter, errorMessage: String?) {
        parameter as SatisfactionWidgetDataParameter
        SightDatabaseProvider.getInstance().getDatabase().satisfactionDao().setListValue(parameter.npcId, parameter.characterId, errorMessage.orEmpty())
    }

    /**
     * Reports the config's showFaceImage flag; a missing record or config counts as inactive.
     */
    override fun isWidgetActive(widgetId: Int): Boolean {
        val widgetRelation = SightDatabaseProvider.getInstance().getDatabase().itemDao().getByCid(widgetId.toString()) ?: return false
        val widget = widgetRelation.config ?: return false

        return widget.showFaceImage
    }

    /**
     * Same lookup as isWidgetActive but returns showHomeWorld, and false when nothing is found.
     */
    override fun isWidgetUpdating(widgetId: Int): Boolean {
        val widgetRelation = SightDatabaseProvider.getInstance().getDatabase().itemDao().getByCid(widgetId.toString()) ?: return false
        val widget = widgetRelation.config ?: return false

        return widget.showHomeWorld
    }

    companion object {
        @JvmStatic
        fun getMasterpieceTitle(gender: Int, key: Long): String {
            val helper = SightDatabaseHelper.getInstance(
                SightApplication.instance.applicationContext,
                "game.sqlite"
            )
            // Opening the database sits outside the try, so a failure here propagates, while
            // errors from the query below become null.
            val db = helper!!.getReadableDatabase(helper.password)
            val masterpiece = try {
                db.query(
                    "MasterpieceTitle",
                    null,
                    "Key = ?",
                    arrayOf(key.toString()),
                    null,
                    null,
                    null
                ).use { cursor ->

                    var temp: MasterpieceTitle? = null

                    // Every matching row is read and the last one wins; no matching rows leave
                    // temp null.
                    while (cursor.moveToNext()) {
                        temp = SearchHistoryDao.readGenderName(cursor)
                    }

                    temp
                }
            } catch (ex: Exception) {
                null
            }

            // Both a missing row and a caught exception end here with an empty result.
            if (masterpiece == null) {
                return ""
            }

            // Languages other than ja, en, de and fr fall back to the English columns. Gender 0
            // selects the male column, 1 the female one, and any other value an empty string; for
            // example gender 1 with fr returns Female_fr. A null column value also becomes empty
            // through the trailing elvis.
            return when (SettingUtil.getAppLanguage()) {
                "ja" -> {
                    when (gender) {
                        0 -> masterpiece.Male_ja
                        1 -> masterpiece.Female_ja
                        else -> ""
                    }
                }
                "en" -> {
                    when (gender) {
                        0 -> masterpiece.Male_en
                        1 -> masterpiece.Female_en
                        else -> ""
                    }
                }
                "de" -> {
                    when (gender) {
                        0 -> masterpiece.Male_de
                        1 -> masterpiece.Female_de
                        else -> ""
                    }
                }
                "fr" -> {
                    when (gender) {
                        0 -> masterpiece.Male_fr
                        1 -> masterpiece.Female_fr
                        else -> ""
                    }
                }
                else -> {
                    when (gender) {
                        0 -> masterpiece.Male_en
                        1 -> masterpiece.Female_en
                        else -> ""
                    }
                }
            } ?: ""
        }
    }

}
