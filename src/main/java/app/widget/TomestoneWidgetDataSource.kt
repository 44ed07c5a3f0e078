/*
 * Serves a second widget type the same way, through craftCategoryDao and craftDao in the database
 * given by SightDatabaseProvider. A widget id, as a string, finds a row holding a config and a
 * cid. The cid keys a craftDao record, which feeds CommonWidgetData, while the error methods write
 * text for that cid. updateWidgets calls the superclass, then removes each widget's row and
 * deletes the character record when no row refers to that cid anymore. No state is held between
 * calls.
 */
package app.widget

import android.content.Context
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import database.SightDatabaseProvider

class TomestoneWidgetDataSource : WidgetErrorHandler() {

    /**
     * Answers with the config's showFaceImage flag; false when the widget id has no row or no
     * config.
     */
    override fun isWidgetActive(id: Int): Boolean {
        val db = SightDatabaseProvider.getInstance().getDatabase()
        val config = db.craftCategoryDao().getByCid(id.toString())?.config
        return config?.showFaceImage ?: return false
    }

    /**
     * Same lookup, answering with showHomeWorld instead.
     */
    override fun isWidgetUpdating(id: Int): Boolean {
        val db = SightDatabaseProvider.getInstance().getDatabase()
        val config = db.craftCategoryDao().getByCid(id.toString())?.config
        return config?.showHomeWorld ?: return false
    }

    /**
     * Same lookup, giving showCharacterName, or an empty string when nothing is stored.
     */
    override fun getLabel(id: Int): String {
        val db = SightDatabaseProvider.getInstance().getDatabase()
        val config = db.craftCategoryDao().getByCid(id.toString())?.config
        return config?.showCharacterName ?: return ""
    }

    // Maps the widget size name to its layout resource.
    override fun getCidIndex(layout: String): Int {
        // Names other than the three listed, empty ones included, get the horizontal small layout.
        return when (layout) {
            "slim" -> R.layout.widget_tomestone_layout_vertical_s
            "tall" -> R.layout.widget_tomestone_layout_vertical_m
            "large" -> R.layout.widget_tomestone_layout_horizontal_m
            else -> R.layout.widget_tomestone_layout_horizontal_s
        }
    }

    override fun fetchCommonWidgetData(c: WidgetParameter): CommonWidgetData? {
        // Parameters other than WidgetDataParameter give null, and so does a cid with no craftDao
        // record.
        val w = c as? WidgetDataParameter ?: return null
        val db = SightDatabaseProvider.getInstance().getDatabase()
        val dto = db.craftDao().getByCid(w.characterId) ?: return null
        return CommonWidgetData(dto.data.character, dto.warning, dto.maintenance, dto.data.lastUpdatedAt)
    }

    override fun resolveCharacterId(wid: String): String? {
        val db = SightDatabaseProvider.getInstance().getDatabase()
        // Null when the widget id has no saved row; otherwise the cid stored in it.
        val relation = db.craftCategoryDao().getByCid(wid) ?: return null
        return relation.cid
    }

    override fun applyError(cid: String, error: String?) {
        val db = SightDatabaseProvider.getInstance().getDatabase()
        // Stores the text through updateMaintenance, with null written as an empty string.
        db.craftDao().updateMaintenance(cid, error.orEmpty())
    }

    override fun showError(cid: String, error: String?) {
        val db = SightDatabaseProvider.getInstance().getDatabase()
        // Stores the text through updateWarning, again mapping null to an empty string.
        db.craftDao().updateWarning(cid, error.orEmpty())
    }

    override fun updateWidgets(context: Context, ids: IntArray?) {
        super.updateWidgets(context, ids)
        // With a null array only the superclass work happens.
        ids ?: return
        ids.forEach {
            val db = SightDatabaseProvider.getInstance().getDatabase()
            val widgetIdString = it.toString()
            // Read the cid before removeByKey deletes the row, since the lookup fails afterwards.
            // Example: widgets 3 and 9 share cid "B"; removing 3 keeps B's data, and removing 9
            // then deletes it.
            val previousCid = db.craftCategoryDao().getByCid(widgetIdString)?.cid
            db.craftCategoryDao().removeByKey(widgetIdString)
            // Drop the character's data once no widget refers to it anymore.
            if (previousCid != null && db.craftCategoryDao().getList(previousCid).isEmpty()) {
                db.craftDao().deleteByCid(previousCid)
            }
        }
    }
}
