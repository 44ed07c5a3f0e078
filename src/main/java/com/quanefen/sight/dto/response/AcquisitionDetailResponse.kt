/*
 * Holds item ID lists for seven categories, read from the JSON keys named in the SerializedName
 * annotations, with each list empty unless a value is given. toAcquisitionMap turns them into one
 * map keyed by ItemStatusCodes.Category, in a fixed category order.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.types.ItemStatusCodes

import java.io.Serializable

/**
 * 按分类归类的物品ID列表响应
 */
data class AcquisitionDetailResponse(
    @SerializedName("minion") val minion: List<Int> = emptyList(),
    @SerializedName("buddyequip") val buddyequip: List<Int> = emptyList(),
    @SerializedName("mount") val mount: List<Int> = emptyList(),
    @SerializedName("reward") val reward: List<Int> = emptyList(),
    @SerializedName("ornament") val ornament: List<Int> = emptyList(),
    @SerializedName("orchestrion") val orchestrion: List<Int> = emptyList(),
    @SerializedName("glasses") val glasses: List<Int> = emptyList()
) : Serializable {

    /**
     * 按分类转换为保持插入顺序的Map
     */
    fun toAcquisitionMap(): Map<ItemStatusCodes.Category, List<Int>> {
        // A LinkedHashMap keeps the order of the puts below, so iteration always runs from minion
        // to glasses. The lists go in as the same references the fields hold.
        return LinkedHashMap<ItemStatusCodes.Category, List<Int>>().apply {
            put(ItemStatusCodes.Category.minion, minion)
            put(ItemStatusCodes.Category.buddyequip, buddyequip)
            put(ItemStatusCodes.Category.mount, mount)
            put(ItemStatusCodes.Category.reward, reward)
            put(ItemStatusCodes.Category.ornament, ornament)
            put(ItemStatusCodes.Category.orchestrion, orchestrion)
            put(ItemStatusCodes.Category.glasses, glasses)
        }
    }
}
