/*
 * Groups request bodies for an enquete and for joining by fid.
 */
package com.quanefen.sight.dto.request

class FellowshipRequest {
    data class Enquete(
        val startedAt: Long,
        val no: Int
    )

    data class Join(
        val fid: String
    )
}
