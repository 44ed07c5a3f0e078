package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.BulkMergeRequest

internal class BulkMergeRequestData(private val request: BulkMergeRequest) {

    /**
     * Suspends until bulkMerge returns, passing params and the held request unchanged.
     */
    suspend operator fun invoke(params: Map<String, String>): Any? {
        return SightApplication.instance.itemService.bulkMerge(params, request)
    }
}
