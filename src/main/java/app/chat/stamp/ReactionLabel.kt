/*
 * Serializable code-and-tag pair, constructible only within its module.
 */
package app.chat.stamp

import java.io.Serializable

class ReactionLabel internal constructor(
    @JvmField val code: String,
    @JvmField val tag: String,
) : Serializable
