/*
 * Builds a birth-date body from the year and month strings and suspends while the payment service
 * posts it with the request fields, returning a Void response.
 */
package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.PaymentRequest

suspend fun postBirthDateRequest(postBody: Map<String, String>, year: String, month: String): Response<Void> {
    val birthDate = PaymentRequest.RegisterBirthDate(year, month)
    return SightApplication.instance.paymentService.postBirthDate(postBody, birthDate)
}
