package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.model.InventoryModels

/**
 * Each field is bound to the JSON key named in its annotation. The raw stain value is kept untyped
 * in stainBlob and read through stain, which gives null when the value is absent or neither a number
 * nor a list.
 */
data class VentureResultItem(
    @field:SerializedName("itemId")
    val itemId: String,
    @field:SerializedName("stack")
    var stack: Int,
    @field:SerializedName("catalogId")
    var catalogId: Int,
    @field:SerializedName("signatureName")
    var signatureName: String,
    @field:SerializedName("isCrafted")
    var isCrafted: Boolean,
    @field:SerializedName("hq")
    var hq: Int,
    @field:SerializedName("masterpiece")
    var masterpiece: Int,
    @field:SerializedName("durability")
    var durability: Int,
    @field:SerializedName("refine")
    var refine: Int,
    @field:SerializedName("materia")
    var materia: List<InventoryModels.Materia?>,
    @field:SerializedName("stain")
    var stainBlob: Any?,
    @field:SerializedName("pattern")
    var pattern: Int,
    @field:SerializedName("eorzeadbItemId")
    var eorzeadbItemId: String,
    @field:SerializedName("icon")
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
