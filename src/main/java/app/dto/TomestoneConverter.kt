/*
 * Turns a tomestone response into JSON text for a Room column and back, using
 * kotlinx.serialization's default Json settings.
 */
package app.dto

import androidx.room.TypeConverter
import com.quanefen.sight.dto.response.TomestoneResponse
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** Room column converter: [TomestoneResponse] stored as its JSON text. */
class TomestoneConverter {
    /**
     * Null text gives null. Malformed JSON, or keys the type lacks, make decoding throw.
     */
    @TypeConverter
    fun fromJson(text: String?): TomestoneResponse? = text?.let { Json.decodeFromString<TomestoneResponse>(it) }

    @TypeConverter
    fun toJson(value: TomestoneResponse?): String? = value?.let { Json.encodeToString(it) }
}
