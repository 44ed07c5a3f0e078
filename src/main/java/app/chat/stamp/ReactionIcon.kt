/*
 * Serializable record pairing a message and icon string with a key.
 */
package app.chat.stamp

import java.io.Serializable

class ReactionIcon internal constructor(
    @JvmField val message: String,
    @JvmField val key: Int,
    @JvmField val icon: String,
) : Serializable
