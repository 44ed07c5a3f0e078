/*
 * Request body for a bulk merge, pairing one source side with one destination side.
 */
package com.quanefen.sight.dto.request

data class BulkMergeRequest(
    var from: BulkMergeFromRequest,
    var to: BulkMergeToRequest
) {

    data class BulkMergeFromRequest(
        var cid: String,
        var isRetainer: Boolean,
        var storage: String,
        var itemIdList: List<String>
    )

    /**
     * Unlike the source's flat item id list, this side takes a list of lists.
     */
    data class BulkMergeToRequest(
        var cid: String,
        var isRetainer: Boolean,
        var storage: String,
        var itemIdLists: List<List<String>>
    )
}
