package json

import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/**
 * Builds a [JsonConverter] with the type adapters registered on it.
 */
class JsonCodec {
    private val builder = GsonBuilder()

    fun registerAdapter(adapter: Any, type: Type): JsonCodec {
        builder.registerTypeAdapter(type, adapter)
        return this
    }

    fun build(): JsonConverter = JsonConverter(builder.create())

    fun create(): JsonConverter = build()
}
