/*
 * Keeps one satisfaction widget's state: the character it shows and a display config, looked up in
 * the local database with the widget id. load fills characterId, characterName and config, either
 * from the stored relation or from the app character with default settings. The setters replace
 * config with modified copies, and save writes the widget id, characterId and config back. Every
 * setter is a no-op while config is null, so load must run before them.
 */
package app.home

import android.content.Context
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.room.dto.SatisfactionWidgetConfig
import app.database.GameDataLoader
import app.dto.SatisfactionWidgetRelationDto
import database.SightDatabaseProvider

class SatisfactionWidget : WidgetBase<SatisfactionWidgetConfig>() {
    val npcList = GameDataLoader.loadSatisfactionNpcs()
    override fun load() {
        val dao = SightDatabaseProvider.getInstance().getDatabase().itemDao()
        val satisfactionRelation: SatisfactionWidgetRelationDto? = dao.getByCid(widgetId.toString())

        if (satisfactionRelation == null) {
            // No stored relation yet: fall back to the app's own character and default settings
            val myChar = SettingUtil.getAppCharacter()
            // Keeps the previous characterId when there is no app character or it has no content
            // id.
            characterId = myChar?.character?.contentId ?: characterId
            config = SatisfactionWidgetConfig(
                displayNpcId = 0,
                showCharacterName = "full",
                showFaceImage = true,
                showHomeWorld = true
            )
        } else {
            val cid = satisfactionRelation.cid
            characterName = cid
            characterId = cid
            config = satisfactionRelation.config
        }
    }

    override fun isValid(): Boolean {
        if (characterName.isNotEmpty()) {
            return false
        }

        if (characterId.isEmpty()) {
            return true
        }

        if (entries.isEmpty()) {
            return true;
        }

        if (config == null) {
            return true;
        }

        return npcList.isEmpty();
    }

    val isSelectedNpc: Boolean
        get() {
            // Picks the first entry whose content id equals characterId; with no match the result
            // below is false.
            val foundCharacter = entries.find {
                it.character?.contentId == characterId
            }
            val targetId = foundCharacter?.character?.accountId
            val myId = SettingUtil.getAppCharacter()?.character?.accountId
            // With no app character, myId falls back to 0, so an entry whose account id is 0 still
            // counts as selected.
            return targetId != null && targetId == (myId ?: 0)
        }


    val npcIds: List<Int>
        get() {
            // Finds the stored login NPC list for this character; a character with no stored list
            // gets an empty list.
            return SettingUtil.getLoginSatisfactionNpcs()!!.find {
                it.cid == characterId
            }?.npcIds ?: emptyList()
        }

    fun setLimit(limit: Int) {
        // The safe call leaves config null when load has not set it.
        this.config = this.config?.copy(displayNpcId = limit)
    }

    override fun getNameDisplayPolicy(): String {
        // Returns "full" whenever config is null.
        return config?.showCharacterName ?: "full"
    }

    override fun isShowTitle(): Boolean {
        // A null config reads as false, hiding the face image.
        return config?.showFaceImage == true
    }

    override fun isShowDescription(): Boolean {
        return config?.showHomeWorld == true
    }

    override fun getDescription(context: Context): String? {
        return ResourceUtil.resolveString(context, "widget_description_satisfaction_detail", null)
    }

    override fun getTitle(context: Context): String? {
        return ResourceUtil.resolveString(context, "widget_title_satisfaction", null)
    }

    /**
     * Saving is keyed by the widget id, the same id load uses for its lookup.
     */
    override fun save() {
        val dto = SatisfactionWidgetRelationDto(
            wid = this.widgetId.toString(),
            cid = this.characterId,
            config = this.config!!
        )
        SightDatabaseProvider.getInstance().getDatabase().itemDao().insertAll(dto)
    }

    override fun setNameDisplayPolicy(nameDisplayPolicy: String) {
        config = config?.copy(showCharacterName = nameDisplayPolicy)
    }

    override fun setShowTitle(value: Boolean) {
        config = config?.copy(showFaceImage = value)
    }

    override fun setShowDescription(value: Boolean) {
        config = config?.copy(showHomeWorld = value)
    }

}
