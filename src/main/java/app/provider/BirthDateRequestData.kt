/*
 * Exposes the payment service's birth-date lookup as a suspend function from request parameters to
 * a Retrofit response.
 */
package app.provider

import retrofit2.Response
import app.model.BirthInfo
import com.quanefen.sight.SightApplication

class BirthDateRequestData : suspend (Map<String, String>) -> Response<BirthInfo> {
    override suspend fun invoke(params: Map<String, String>): Response<BirthInfo> =
        SightApplication.instance.paymentService.getBirthDate(params)
}
