/*
 * Base ViewModel for widget settings screens: a subclass's load fills config, characterId,
 * characterName and entries, the display-flag accessors read and change config, and save persists
 * them. The companion maps a name display policy code to its label.
 */
package app.home

import android.content.Context
import androidx.lifecycle.ViewModel
import app.model.CharacterProfile
import com.quanefen.sight.common.util.ResourceUtil

abstract class WidgetBase<T> : ViewModel() {
    abstract fun load()
    abstract fun isValid(): Boolean

    /**
     * Must be set before load or save, because subclasses key their storage by it; it starts at 0.
     */
    var widgetId = 0
    abstract fun getNameDisplayPolicy(): String
    abstract fun setNameDisplayPolicy(nameDisplayPolicy: String)
    abstract fun isShowTitle(): Boolean
    abstract fun setShowTitle(showTitle: Boolean)
    abstract fun isShowDescription(): Boolean
    abstract fun setShowDescription(showDescription: Boolean)
    abstract fun getDescription(context: Context): String?
    abstract fun getTitle(context: Context): String?

    var config: T? = null
    var characterId: String = ""
    var characterName: String = ""
    var entries: List<CharacterProfile> = listOf()

    abstract fun save()

    companion object {
        // Looks up the label's string resource by name; a code outside the five listed passes an
        // empty name.
        fun getNameFormatLabel(context: Context, showCharacterName: String): String {
            return ResourceUtil.resolveString(
                context,
                when(showCharacterName) {
                    "initial_last" -> "select_display_name_format_surname"
                    "initial_first" -> "select_display_name_format_forename"
                    "full" -> "select_display_name_format_full"
                    "initial_all" -> "select_display_name_format_initials"
                    "invisible" -> "select_display_state_mask"
                    else -> ""
                },
                null
            )
        }
    }
}
