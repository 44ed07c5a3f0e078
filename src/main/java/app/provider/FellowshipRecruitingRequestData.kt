package app.provider

import com.quanefen.sight.SightApplication

class FellowshipRecruitingRequestData(
    private val datacenter: String,
    private val params: Map<String, String>
) {
    /**
     * Datacenter and extra params are fixed at construction and sent with queries.
     */
    suspend operator fun invoke(queries: Map<String, String>): Any? {
        return SightApplication.instance.fellowshipService.getFellowshipRecruitings(queries, datacenter, params)
    }
}
