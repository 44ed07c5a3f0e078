/*
 * Serializable record of a key, minute count, tag and enabled flag.
 */
package app.chat.stamp

import java.io.Serializable

class ReactionFilter internal constructor(
    @JvmField val key: Int,
    @JvmField val minutes: Int,
    @JvmField val tag: String,
    @JvmField val enabled: Boolean,
) : Serializable
