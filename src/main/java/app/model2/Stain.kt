package app.model2

import java.io.Serializable

/** One dye of the master data: its key, colour and the name of the dye item. */
data class Stain(val id: Int?, val color: String?, val itemName: String?) : Serializable {
    val key: Int get() = id ?: 0
    val name: String? get() = itemName
}
