/*
 * Keeps the settings of one scrip widget, stored as a row keyed by the widget id. load fills
 * characterId, characterName and config from the stored row, or from defaults when there is no
 * row. The setters replace config with edited copies, and save writes the widget id, characterId
 * and config back, so load has to run before save.
 */
package app.home

import android.content.Context
import app.dto.ScripWidgetRelationDto
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.room.dto.ScripWidgetConfig
import database.SightDatabaseProvider

class ScripWidget : WidgetBase<ScripWidgetConfig>() {
    override fun load() {
        val id = widgetId.toString()

        val data = SightDatabaseProvider.getInstance().getDatabase().recipeCategoryDao().loadByCid(id)

        // With no stored row, the character id comes from the app setting when there is one, and
        // config starts with crafter scrip and every display flag on.
        if (data == null) {
            // 新規
            val ac = SettingUtil.getAppCharacter()

            ac?.character?.contentId?.let {
                this.characterId = it
            }

            config = ScripWidgetConfig(
                displayScrip = "crafter",
                showCharacterName = "full",
                showFaceImage = true,
                showHomeWorld = true
            )
        } else {
            // Both the name and the id take the stored cid.
            characterName = data.cid
            characterId = data.cid
            config = data.config
        }
    }

    override fun isValid(): Boolean {
        // Returns true only when characterName is empty and characterId is empty, entries is empty
        // or config is null.
        if (characterName.isNotEmpty()) return false
        if (characterId.isEmpty()) return true
        if (entries.isEmpty()) return true
        if (config == null) return true

        return false
    }

    override fun getNameDisplayPolicy(): String {
        return config?.showCharacterName ?: "full"
    }

    override fun isShowTitle(): Boolean {
        return config?.showFaceImage ?: false
    }

    override fun isShowDescription(): Boolean {
        return config?.showHomeWorld ?: false
    }

    override fun getDescription(context: Context): String {
        return ResourceUtil.getString(context, "widget_description_scrip", null)
    }

    override fun getTitle(context: Context): String {
        return ResourceUtil.getString(context, "widget_title_scrip", null)
    }

    override fun save() {
        val id = widgetId.toString()

        // config!! throws when config is null; load always assigns it, so calling load first
        // avoids this.
        val rel = ScripWidgetRelationDto(
            wid = id,
            cid = characterId,
            config = config!!
        )
        SightDatabaseProvider.getInstance().getDatabase().recipeCategoryDao().insertAll(rel)
    }

    override fun setNameDisplayPolicy(nameDisplayPolicy: String) {
        // Each setter copies config with one field changed, so while config is null the call
        // leaves it null.
        this.config = this.config?.copy(showCharacterName = nameDisplayPolicy)
    }

    override fun setShowTitle(showTitle: Boolean) {
        this.config = this.config?.copy(showFaceImage = showTitle)
    }

    override fun setShowDescription(showDescription: Boolean) {
        this.config = this.config?.copy(showHomeWorld = showDescription)
    }

    companion object {
        @JvmStatic
        fun getScripLabel(context: Context, displayScrip: String): String {
            // Only "crafter" and "gatherer" map to label resource names; any other value goes to
            // the else branch.
            val resId = when (displayScrip) {
                "crafter" -> "select_display_scrip_crafter"
                "gatherer" -> "select_display_scrip_gatherer"
                else -> ""
            }
            return ResourceUtil.getString(context, resId, null)
        }
    }
}
