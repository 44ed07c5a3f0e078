package app.provider

import com.quanefen.sight.SightApplication

/**
 * One survey of a fellowship: its key, its start time and the stored update time.
 */
class FellowshipEnqueteItemRequest(
        private val enqueteKey: String,
        private val fromTime: Long, private val toTime: Long
) {
    suspend operator fun invoke(requestParams: Map<String, String>) =
            SightApplication.instance.fellowshipService.getFellowshipEnqueteItem(HashMap(requestParams),
                    enqueteKey, fromTime, toTime)
}
