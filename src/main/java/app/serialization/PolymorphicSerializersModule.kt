/*
 * Resolves kotlinx serializers from five lookup maps. Contextual serializers are found by class,
 * and polymorphic ones by base class plus either the runtime subclass or the serialized class
 * name. Each polymorphic lookup falls back to a per-base-class default provider. The maps are
 * read-only vals set to emptyMap, so as built, every lookup ends in null.
 */
package app.serialization

import android.support.v4.media.a_2
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlin.reflect.KClass

class PolymorphicSerializersModule : a_2() {

    // Contextual serializer lookup for the given class.
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> q0(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>>
    ): KSerializer<T>? {
        // Type arguments are ignored. Because T is erased, the safe cast only checks that the
        // value is some KSerializer.
        val serializerProvider = contextualProviders[kClass] ?: return null
        return serializerProvider.serializer as? KSerializer<T>
    }

    // Polymorphic deserializer lookup by serialized class name, falling back to the base class default.
    override fun s0(
        value: String,
        baseClass: KClass<*>
    ): DeserializationStrategy<*>? {
        val typedPolymorphicDeserializers = polymorphicDeserializers[baseClass]
        val typedPolymorphicDeserializer = typedPolymorphicDeserializers?.get(value)
        if (typedPolymorphicDeserializer != null) {
            return typedPolymorphicDeserializer
        }
        // The default provider gets the unmatched name and may itself return null.
        val defaultDeserializerProvider = polymorphicDefaultDeserializers[baseClass] ?: return null
        return defaultDeserializerProvider(value)
    }

    // Polymorphic serializer lookup by the value's runtime class, falling back to the base class default.
    override fun t0(
        value: Any,
        baseClass: KClass<*>
    ): SerializationStrategy<*>? {
        // Rejects values that are not instances of the base class before any map is read.
        if (!baseClass.java.isInstance(value)) {
            return null
        }
        val polymorphicSerializers = polymorphicSerializers[baseClass]
        // Matches the exact runtime class only, so a subclass of a registered subclass falls
        // through to the default.
        val polymorphicSerializer = polymorphicSerializers?.get(value::class)
        if (polymorphicSerializer != null) {
            return polymorphicSerializer
        }
        val defaultSerializerProvider = polymorphicDefaultSerializers[baseClass] ?: return null
        return defaultSerializerProvider(value)
    }

    val contextualProviders: Map<KClass<*>, SerializerProvider> = emptyMap()

    /**
     * Base class, then concrete subclass, then that subclass's serializer.
     */
    val polymorphicSerializers: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>> = emptyMap()

    val polymorphicDefaultSerializers:
            Map<KClass<*>, (Any) -> SerializationStrategy<*>?> = emptyMap()

    /**
     * Base class, then serialized class name, then the serializer that reads it.
     */
    val polymorphicDeserializers:
            Map<KClass<*>, Map<String, KSerializer<*>>> = emptyMap()

    val polymorphicDefaultDeserializers:
            Map<KClass<*>, (String) -> DeserializationStrategy<*>?> = emptyMap()
}
