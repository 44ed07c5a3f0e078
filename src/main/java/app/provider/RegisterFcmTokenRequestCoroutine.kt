package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.LoginRequest

/** LoginProvider.registerFcmToken の requestData: LoginService.registerFcmToken を呼び、その結果を返す。 */
class RegisterFcmTokenRequestCoroutine(
    private val fcmToken: String,
) {
    suspend operator fun invoke(config: Map<String, String>): Any? {
        // The token is wrapped as given and the service result is returned unchanged.
        val request = LoginRequest.RegisterFcmToken(fcmToken)
        return SightApplication.services.loginService.registerFcmToken(config, request)
    }
}
