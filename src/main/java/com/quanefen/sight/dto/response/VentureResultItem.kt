package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey
import app.model.InventoryModels

/**
 * Each field is bound to the JSON key named in its annotation. The raw stain value is kept untyped
 * in stainBlob and read through stain, which gives null when the value is absent or neither a number
 * nor a list.
 */
data class VentureResultItem(
    @field:JsonKey("itemId")
    val itemId: String,
    @field:JsonKey("stack")
    var stack: Int,
    @field:JsonKey("catalogId")
    var catalogId: Int,
    @field:JsonKey("signatureName")
    var signatureName: String,
    @field:JsonKey("isCrafted")
    var isCrafted: Boolean,
    @field:JsonKey("hq")
    var hq: Int,
    @field:JsonKey("masterpiece")
    var masterpiece: Int,
    @field:JsonKey("durability")
    var durability: Int,
    @field:JsonKey("refine")
    var refine: Int,
    @field:JsonKey("materia")
    var materia: List<InventoryModels.Materia?>,
    @field:JsonKey("stain")
    var stainBlob: Any?,
    @field:JsonKey("pattern")
    var pattern: Int,
    @field:JsonKey("eorzeadbItemId")
    var eorzeadbItemId: String,
    @field:JsonKey("icon")
    var icon: String
) {
    // The stain value arrives either as a single id or as a list of ids.
    val stain: List<Int>?
        get() = when (stainBlob) {
            is Number -> listOf((stainBlob as Number).toInt())
            is List<*> -> (stainBlob as List<*>).map { (it as Number).toInt() }
            else -> null
        }
}
