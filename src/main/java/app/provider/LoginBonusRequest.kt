/*
 * Stateless request; invoke hands the request parameters straight to
 * paymentService.acquireLoginBonus.
 */
package app.provider

import com.quanefen.sight.SightApplication

class LoginBonusRequest {
    @Suppress("unused")
    suspend operator fun invoke(requestParams: Map<String, String>) =
            SightApplication.instance.paymentService.acquireLoginBonus(requestParams)
}
