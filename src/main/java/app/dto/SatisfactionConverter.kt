/*
 * Turns a satisfaction response into JSON text for a Room column and back, using
 * kotlinx.serialization's default Json settings.
 */
package app.dto

import androidx.room.TypeConverter
import com.quanefen.sight.dto.response.SatisfactionResponse
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** Room column converter: [SatisfactionResponse] stored as its JSON text. */
class SatisfactionConverter {
    /**
     * Null text gives null. Malformed JSON, or keys the type lacks, make the default Json throw.
     */
    @TypeConverter
    fun fromJson(text: String?): SatisfactionResponse? = text?.let { Json.decodeFromString<SatisfactionResponse>(it) }

    @TypeConverter
    fun toJson(value: SatisfactionResponse?): String? = value?.let { Json.encodeToString(it) }
}
