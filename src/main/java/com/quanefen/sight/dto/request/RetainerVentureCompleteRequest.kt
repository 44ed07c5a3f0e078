/*
 * Holds a list of item IDs and the container holding them; every field defaults to empty, so it
 * can be built with no arguments.
 */
package com.quanefen.sight.dto.request

data class RetainerVentureCompleteRequest(
    /** 物品ID列表 */
    var itemIdList: List<String> = listOf(),

    /** 物品所在容器 */
    var storage: String = ""
)
