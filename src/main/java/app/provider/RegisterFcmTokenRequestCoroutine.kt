package app.provider

import com.quanefen.sight.SightApplication
import retrofit2.Response
import com.quanefen.sight.dto.request.LoginRequest

/** LoginProvider.registerFcmToken の requestData: LoginService.registerFcmToken を呼び、その結果を返す。 */
class RegisterFcmTokenRequestCoroutine(
    private val fcmToken: String,
) : suspend (Map<String, String>) -> Response<Void?> {
    override suspend fun invoke(config: Map<String, String>): Response<Void?> {
        // The token is wrapped as given and the service result is returned unchanged.
        val request = LoginRequest.RegisterFcmToken(fcmToken)
        return SightApplication.instance.loginService.registerFcmToken(config, request)
    }
}
