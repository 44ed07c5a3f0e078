package app.provider

import com.quanefen.sight.SightApplication

/**
 * Holds no state, so the request is built only from the caller's params.
 */
class BirthDateRequestData : suspend (Map<String, String>) -> Any? {
    override suspend fun invoke(params: Map<String, String>): Any? =
        SightApplication.instance.paymentService.getBirthDate(params)
}
