package app.provider

import com.quanefen.sight.SightApplication

/**
 * The key and the time window are fixed when built and reused on every call.
 */
class FellowshipEnqueteItemRequest(
        private val enqueteKey: String,
        private val fromTime: Long, private val toTime: Long
) {
    @Suppress("unused")
    suspend operator fun invoke(requestParams: Map<String, Any?>) =
            SightApplication.instance.fellowshipService.getFellowshipEnqueteItem(requestParams,
                    enqueteKey, fromTime, toTime)
}
