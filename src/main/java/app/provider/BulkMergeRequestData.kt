/*
 * Wraps one bulk-merge request body so it can be sent later with query parameters, returning the
 * item service's raw Retrofit response.
 */
package app.provider

import com.quanefen.sight.dto.response.BulkMergeResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.BulkMergeRequest

internal class BulkMergeRequestData(private val request: BulkMergeRequest) {

    suspend operator fun invoke(params: Map<String, String>): Response<BulkMergeResponse> {
        return SightApplication.instance.itemService.bulkMerge(params, request)
    }
}
