/*
 * Describes the two sides of a bulk merge, a source and a destination, each with a cid, a retainer
 * flag, a storage name and a list of items. Each item can be turned into an
 * InventoryModels.ItemInstanceInfo, and its materia into InventoryModels.Materia, by the nested
 * conversion methods.
 */
package com.quanefen.sight.dto.response

import app.model.InventoryModels

class BulkMergeResponse(
    var from: BulkMergeFromToResponse,
    var to: BulkMergeFromToResponse
) {

    data class BulkMergeFromToResponse(
        var cid: String,
        var isRetainer: Boolean,
        var storage: String,
        var itemList: List<ItemResponse>)

    data class ItemResponse(
        val itemId: String,
        val stack: Int,
        val catalogId: Int,
        val signatureName: String,
        val isCrafted: Boolean,
        val hq: Int,
        val masterpiece: Int,
        val durability: Int,
        val refine: Int,
        val materia: List<MateriaResponse>,
        val stain: Any?,
        val pattern: Int,
        val eorzeadbItemId: String,
        val icon: String)
    {
        /**
         * The cid and storage come from the caller, not from the enclosing side, so they can
         * differ from that side's fields.
         */
        fun toCacheItem(cid: String, storage: String): InventoryModels.ItemInstanceInfo
        {
            // Arguments are positional, so their order must match BaseItem's constructor; the last
            // three are always 0, 0L and "0".
            val base = InventoryModels.BaseItem(
                this.itemId, stack, catalogId, signatureName,
                isCrafted, hq, masterpiece, durability, refine,
                materia.map(MateriaResponse::toBaseMateria),
                getStainList(), pattern, masterpiece,
                eorzeadbItemId, icon,
                0, 0L, "0"
            )
            return InventoryModels.ItemInstanceInfo(base, cid, storage)
        }

        // The stain may arrive as a single id or as a list of ids.
        fun getStainList():List<Int>?
        {
             // A null stain, or any value that is neither a number nor a List, yields null rather
             // than an empty list; a single id 5 becomes [5].
             return when(val v = this.stain)
             {
                 is Number -> listOf(v.toInt())
                 is List<*> -> v.map { (it as Number).toInt() }
                 else -> null
             }
        }

        /**
         * Uses the same materia mapping as toCacheItem.
         */
        fun getBaseMateriaList():List<InventoryModels.Materia>
        {
            return materia.map(MateriaResponse::toBaseMateria).toList()
        }

    }
    data class MateriaResponse(var key: Int, var grade: String)
    {
        /**
         * Materia takes grade first and key second, the reverse of this class's field order.
         */
        fun toBaseMateria():InventoryModels.Materia
        {
            return InventoryModels.Materia(grade, key)
        }
    }
}
