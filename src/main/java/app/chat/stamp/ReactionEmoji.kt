/*
 * Serializable holder of an emoji code, integer key and tag.
 */
package app.chat.stamp

import java.io.Serializable

class ReactionEmoji internal constructor(
    @JvmField val code: String,
    @JvmField val key: Int,
    @JvmField val tag: String,
) : Serializable
