/*
 * Serializable record of a key and four language versions of a name, with a getter that picks one
 * by the app language setting.
 */
package app.model2

import com.quanefen.sight.common.util.SettingUtil

import java.io.Serializable

data class SatisfactionNpc(
    val key: Int,
    val Name_ja: String,
    val Name_en: String,
    val Name_de: String,
    val Name_fr: String,
) : Serializable {
    // Picks the name matching the app language, falling back to English.
    fun getLocalizedName(): String {
        // The setting is read on every call, so the result follows the current language rather
        // than the one at construction; codes match exactly, so "EN" falls to the else branch.
        val replace = when (SettingUtil.getAppLanguage()) {
            "de" -> {
                this.Name_de
            }

            "fr" -> {
                this.Name_fr
            }

            "en" -> {
                this.Name_en
            }

            "ja" -> {
                this.Name_ja
            }

            else -> {
                // Same value as the "en" branch.
                this.Name_en
            }
        }
        return replace
    }
}
