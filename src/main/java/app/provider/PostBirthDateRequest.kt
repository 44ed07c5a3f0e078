package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.PaymentRequest

suspend fun postBirthDateRequest(postBody: Map<*, *>, year: String, month: String): Any? {
    // Year and month stay strings here, with no parsing or range check.
    val birthDate = PaymentRequest.RegisterBirthDate(year, month)
    return SightApplication.instance.paymentService.postBirthDate(postBody, birthDate)
}
