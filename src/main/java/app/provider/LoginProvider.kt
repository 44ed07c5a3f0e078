/*
 * Issues login-related API calls through the inherited launchRequest: it fetches the login region,
 * registers an app token and registers a push token. Token registration RSA-encrypts the stored
 * app UUID with a bundled public key. On success it saves the returned token (encrypted with the
 * key store), the salt and the region, records a timestamp, then registers the device's push
 * token. A pending UUID, shared across calls, stays set from the first registration attempt until
 * that request completes, and is passed as the request id.
 */
package app.provider

import app.market.FcmTokenSaver
import app.market.ReloadAction
import com.google.firebase.messaging.FirebaseMessaging
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.KeyStoreUtil
import com.quanefen.sight.common.util.SettingUtil
import app.util.CloseUtil
import com.quanefen.sight.dto.request.LoginRequest
import com.quanefen.sight.dto.response.LoginRegionResponse
import com.quanefen.sight.dto.response.RegisterTokenResponse
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.UUID
import javax.crypto.Cipher

/**
 * 注册 Token 请求 Provider
 */
class LoginProvider : BaseApiProvider() {

    companion object {
        @Volatile
        private var INSTANCE: LoginProvider? = null

        /**
         * Renames the property getter on the JVM, since its default name getInstance would clash
         * with the function below.
         */
        @get:JvmName("instanceProperty")
        val instance: LoginProvider get() = getInstance()

        fun getInstance(): LoginProvider {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: LoginProvider().also { INSTANCE = it }
            }
        }
    }

    /** 登录区服 */
    fun loginRequest(
        onSuccess: ((LoginRegionResponse?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        isSilence: Boolean = false
    ) {
        // Silent mode only disables the preset error dialog; onFailure is passed along either way.
        launchRequest(
            ApiRequestData(
                requestApi = { getRegionRequest(it) },
                onSuccess = LoginRegionCallback(onSuccess),
                onFailure = onFailure,
                onCompleted = null,
                disablePresetErrorDialog = isSilence
            )
        )
    }

    fun registerToken(
        onSuccess: ((RegisterTokenResponse) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        isSilence: Boolean = false
    ) {
        // Delegates with no finally callback; retryRegisterToken below does the same.
        ensureUuidAndRegister(onSuccess, onFailure, null, isSilence)
    }

    fun registerFcmToken(
        fcmToken: String = "",
        onSuccess: FcmTokenSaver? = null,
        onFinally: ReloadAction? = null,
        isSilence: Boolean = false
    ) {
        // Passes no failure handler; onFinally is handed over as the completion callback.
        launchRequest(
            ApiRequestData(
                requestApi = { SightApplication.instance.loginService.registerFcmToken(it, LoginRequest.RegisterFcmToken(fcmToken)) },
                onSuccess = onSuccess,
                onFailure = null,
                onCompleted = onFinally,
                disablePresetErrorDialog = isSilence
            )
        )
    }

    /** 注册请求进行中使用的 UUID，请求结束后清空 */
    private var pendingUuid: String = ""

    fun retryRegisterToken(
        onSuccess: ((RegisterTokenResponse) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        isSilence: Boolean = false
    ) {
        ensureUuidAndRegister(onSuccess, onFailure, null, isSilence)
    }

    fun ensureUuidAndRegister(
        onSuccess: ((RegisterTokenResponse) -> Unit)?,
        onFailure: ((Exception) -> Unit)?,
        onFinally: (() -> Unit)?,
        isSilence: Boolean
    ) {
        // Reuses the UUID of a registration still in flight, so a second call before completion
        // passes the same requestId; onCompleted clears it for the next attempt.
        if (pendingUuid.isEmpty()) {
            pendingUuid = UUID.randomUUID().toString()
        }
        val uuid = pendingUuid

        launchRequest(
            ApiRequestData(
                requestApi = { cookies: Map<String, String> ->
                    // 加密 UUID 并发起注册请求
                    val loginService = SightApplication.R.loginService
                    val uuidStr = SettingUtil.getString2("app_uuid")

                    val keyBytes = SightApplication.R.assets.open("public-key.der").run {
                        // Reads the DER-encoded public key asset into a buffer sized by
                        // available() and closes the stream.
                        val kb = ByteArray(available()); read(kb); close(); kb
                    }
                    val pubKey = KeyFactory.getInstance("RSA")
                        .generatePublic(X509EncodedKeySpec(keyBytes))
                    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                    cipher.init(Cipher.ENCRYPT_MODE, pubKey)
                    val enc = android.util.Base64.encodeToString(
                        cipher.doFinal(uuidStr.toByteArray()), android.util.Base64.DEFAULT
                    )

                    loginService.registerToken(
                        cookies,
                        LoginRequest.RegisterAppToken(
                            uid = enc,
                            platform = 2,
                            appVersion = "2.1.6"
                        )
                    )
                },
                requestId = uuid,
                onSuccess = { token: RegisterTokenResponse? ->
                    token?.let {
                        // Only a non-null response is processed; a null token skips saving and
                        // onSuccess entirely.
                        val application = SightApplication.R
                        val appToken = it.token
                        // 加密保存 app token
                        try {
                            val editor = SettingUtil.getPreferences().edit()
                            // The token is stored encrypted by the key store; if encryption or
                            // editing throws, the exception is swallowed and the in-memory token
                            // below is still set.
                            editor.putString("app_token", KeyStoreUtil.encryptWithKeyStore(appToken))
                            editor.apply()
                        } catch (e: Exception) {
                            e.message
                        }
                        application.appToken = appToken
                        it.actionParams?.salt?.let { s -> SettingUtil.saveString("app_salt", s) }
                        it.actionParams?.regionUrl?.let { r -> SettingUtil.saveString("app_region", r) }
                        // Records when the token was obtained, under the "token" key.
                        CloseUtil.saveTimestamp(System.currentTimeMillis(), "token")
                        // The device's push token goes with the new app token (none without Play services).
                        FirebaseMessaging.getInstance().token.addOnSuccessListener { fcm -> registerFcmToken(fcm, FcmTokenSaver(fcm), null, true) }
                        // Runs right after the push-token lookup is started, not after it
                        // finishes, because that lookup is asynchronous.
                        onSuccess?.invoke(it)
                    }
                },
                onFailure = onFailure,
                onCompleted = {
                    onFinally?.invoke()
                    pendingUuid = ""
                },
                disablePresetErrorDialog = isSilence
            )
        )
    }
}
