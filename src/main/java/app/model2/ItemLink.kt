package app.model2

import java.io.Serializable

/** One materia of the master data: its row key, name, grade, the parameter it raises and by how much. */
data class ItemLink(
    val key: Int,
    val name: String?,
    val grade: String,
    val param: NamedId,
    val value: Int,
) : Serializable
