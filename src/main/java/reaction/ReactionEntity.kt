package reaction

import java.io.Serializable

/** One emoji reaction on a message: its emoji category, its code and how many reacted with it. */
data class ReactionEntity(
    val category: Int,
    val code: String,
    val count: Int,
) : Serializable
