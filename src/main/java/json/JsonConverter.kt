package json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The app's JSON reader and writer over Gson, in the argument orders its callers use.
 */
class JsonConverter(private val gson: Gson = Gson()) {

    fun <T> fromJson(json: String?, type: Type): T = gson.fromJson(json, type)

    fun <T> fromJson(json: String?, type: TypeToken<T>): T = gson.fromJson(json, type)

    fun <T> fromJson(type: Class<T>, json: String?): T = gson.fromJson(json, type)

    fun <T> fromJsonWithType(json: String?, type: Type): T = gson.fromJson(json, type)

    fun <T> parse(type: Class<T>, json: String?): T = gson.fromJson(json, type)

    fun toJson(value: Any?): String = gson.toJson(value)

    fun toJson(value: Any?, type: Type): String = gson.toJson(value, type)
}
