/*
 * Turns a satisfaction widget config into JSON text for a Room column and back, using
 * kotlinx.serialization's default Json settings.
 */
package app.dto

import androidx.room.TypeConverter
import com.quanefen.sight.db.room.dto.SatisfactionWidgetConfig
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** Room column converter: [SatisfactionWidgetConfig] stored as its JSON text. */
class WidgetConfigMapper {
    /**
     * Null text gives null. Malformed JSON, or keys the type lacks, make the default Json throw.
     */
    @TypeConverter
    fun fromJson(text: String?): SatisfactionWidgetConfig? = text?.let { Json.decodeFromString<SatisfactionWidgetConfig>(it) }

    @TypeConverter
    fun toJson(value: SatisfactionWidgetConfig?): String? = value?.let { Json.encodeToString(it) }
}
