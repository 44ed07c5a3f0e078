/*
 * Turns a scrip response into JSON text for a Room column and back, using kotlinx.serialization's
 * default Json settings.
 */
package app.dto

import androidx.room.TypeConverter
import com.quanefen.sight.dto.response.ScripResponse
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** Room column converter: [ScripResponse] stored as its JSON text. */
class ScripResponseCodec {
    /**
     * Null text gives null. Malformed JSON or unknown keys make decoding throw.
     */
    @TypeConverter
    fun fromJson(text: String?): ScripResponse? = text?.let { Json.decodeFromString<ScripResponse>(it) }

    @TypeConverter
    fun toJson(value: ScripResponse?): String? = value?.let { Json.encodeToString(it) }
}
