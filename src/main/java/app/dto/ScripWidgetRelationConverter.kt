/*
 * Turns a scrip widget config into JSON text for a Room column and back, using
 * kotlinx.serialization's default Json settings.
 */
package app.dto

import androidx.room.TypeConverter
import com.quanefen.sight.db.room.dto.ScripWidgetConfig
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** Room column converter: [ScripWidgetConfig] stored as its JSON text. */
class ScripWidgetRelationConverter {
    /**
     * Null text gives null. Malformed JSON, or keys the type lacks, make decoding throw.
     */
    @TypeConverter
    fun fromJson(text: String?): ScripWidgetConfig? = text?.let { Json.decodeFromString<ScripWidgetConfig>(it) }

    @TypeConverter
    fun toJson(value: ScripWidgetConfig?): String? = value?.let { Json.encodeToString(it) }
}
