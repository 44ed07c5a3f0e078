package com.quanefen.sight.dto.response

import app.model.InventoryModels.BaseItem

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * アイテムマージAPIのレスポンスと1対1に対応する型.
 *
 */
data class ItemMergeResponse(
    /** フィールド`from`と1対1に対応. */
    @field:SerializedName("from") var from: BaseItem,
    /** フィールド`to`と1対1に対応. */
    @field:SerializedName("to") var to: BaseItem
) : Serializable
