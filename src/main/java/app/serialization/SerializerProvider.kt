/*
 * Holds a single serializer that the contextual lookup fetches by class.
 */
package app.serialization

import kotlinx.serialization.KSerializer

abstract class SerializerProvider {

    abstract val serializer: KSerializer<*>
}
