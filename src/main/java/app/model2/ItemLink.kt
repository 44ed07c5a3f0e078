package app.model2

import java.io.Serializable

/**
 * A materia row of the game data: the materia's key, its name, its grade, the parameter it raises
 * and by how much.
 */
class ItemLink(
    val key: Int,
    val name: String?,
    val grade: String,
    val param: NamedId?,
    val value: Int?
) : Serializable
