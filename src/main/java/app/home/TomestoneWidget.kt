/*
 * Edits a widget's character and display config, stored in craftCategoryDao under widgetId as a
 * string. load fills characterId and config from a saved relation, or from the app's current
 * character with a default config. The generic title and description flags map onto showFaceImage
 * and showHomeWorld. save writes the relation back under the same key and needs config to be set,
 * so load must run first.
 */
package app.home

import android.content.Context
import app.dto.TomestoneWidgetRelationDto
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig
import database.SightDatabaseProvider

class TomestoneWidget : WidgetBase<TomestoneWidgetConfig>() {
    override fun load() {
        val database = SightDatabaseProvider.getInstance().getDatabase()
        val relation = database.craftCategoryDao().getByCid(widgetId.toString())
        if(relation != null) {
            characterId = relation.cid
            characterName = relation.cid
            config = relation.config
        } else {
            // No saved relation yet: use the app's current character and the default config
            SettingUtil.getAppCharacter()?.character?.contentId?.also { characterId = it }
            config = TomestoneWidgetConfig("full", true, true)
        }
    }

    override fun isValid(): Boolean {
        if(characterName.isNotEmpty()) {
            return false
        } else if(characterId.isEmpty()) {
            return true
        } else if(entries.isEmpty()) {
            return true
        } else if(config == null) {
            return true
        }
        return false
    }

    override fun getNameDisplayPolicy(): String = config?.showCharacterName ?: "full"
    /**
     * Setters copy config with one field changed; while config is null they do nothing and the
     * getters return their defaults.
     */
    override fun setNameDisplayPolicy(nameDisplayPolicy: String) { config = config?.copy(showCharacterName = nameDisplayPolicy) }
    override fun isShowTitle(): Boolean = config?.showFaceImage ?: false
    override fun setShowTitle(showTitle: Boolean) { config = config?.copy(showFaceImage = showTitle) }
    override fun isShowDescription(): Boolean = config?.showHomeWorld ?: false
    override fun setShowDescription(showDescription: Boolean) { config = config?.copy(showHomeWorld = showDescription) }

    /**
     * Strings are looked up by resource name through ResourceUtil rather than by generated id.
     */
    override fun getDescription(context: Context): String? = ResourceUtil.resolveString(context, "widget_description_tomestone", null)
    override fun getTitle(context: Context): String? = ResourceUtil.resolveString(context, "widget_title_tomestone", null)

    override fun save() {
        val database = SightDatabaseProvider.getInstance().getDatabase()
        // config!! throws NullPointerException if save runs before load has set config.
        database.craftCategoryDao().insertAll(
            TomestoneWidgetRelationDto(
                widgetId.toString(),
                characterId,
                config!!
            )
        )
    }
}
