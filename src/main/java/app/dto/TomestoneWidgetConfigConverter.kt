/*
 * Turns a tomestone widget config into JSON text for a Room column and back, using
 * kotlinx.serialization's default Json settings.
 */
package app.dto

import androidx.room.TypeConverter
import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** Room column converter: [TomestoneWidgetConfig] stored as its JSON text. */
class TomestoneWidgetConfigConverter {
    /**
     * Null text gives null. Malformed JSON, or keys the type lacks, make the default Json throw.
     */
    @TypeConverter
    fun fromJson(text: String?): TomestoneWidgetConfig? = text?.let { Json.decodeFromString<TomestoneWidgetConfig>(it) }

    @TypeConverter
    fun toJson(value: TomestoneWidgetConfig?): String? = value?.let { Json.encodeToString(it) }
}
