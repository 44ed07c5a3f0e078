package com.quanefen.sight.dto.response

import app.model.InventoryModels.BaseItem

import com.google.gson.annotations.SerializedName as JsonKey

import java.io.Serializable

/**
 * アイテムマージAPIのレスポンスと1対1に対応する型.
 *
 */
data class ItemMergeResponse(
    /** フィールド`from`と1対1に対応. */
    @field:JsonKey("from") var from: BaseItem,
    /** フィールド`to`と1対1に対応. */
    @field:JsonKey("to") var to: BaseItem
) : Serializable
