package app.provider

import app.model.InventoryModels
import app.model.LoginState
import app.model.RetainerSummary
import com.quanefen.sight.dto.response.RetainerVentureResponse
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest
import com.quanefen.sight.dto.request.RetainerVentureCompleteRequest
import com.quanefen.sight.dto.response.RetainerVentureCompleteResponse

class RetainerProvider : BaseApiProvider() {
    companion object {
        @Volatile
        private var instance: RetainerProvider? = null
        
        fun getInstance(): RetainerProvider {
            // Checked once without the lock so repeat calls skip synchronization, then again
            // inside it so two threads racing past the first check do not both construct an
            // instance.
            return instance ?: synchronized(this) {
                instance ?: RetainerProvider().also { instance = it }
            }
        }
    }
    
    /**
     * The character's items, stored (with the chocobo bag status) before the callback. The loading overlay stays up after the answer (keepOverlay), for the
     * caller to take down.
     */
    fun fetchRetainers(
        callback: ((InventoryModels?) -> Unit)?,
        onError: ((Exception) -> Unit)?
    ) {
        launchRequest(ApiRequestData({ CharacterItemsRequest(it) }, null, CharacterStatusSync(callback), onError, null, false, true))
    }

    /**
     * The character's world and login state; applyLoading keeps the loading overlay up after the
     * answer.
     */
    fun fetchVentures(
        callback: ((LoginState?) -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null,
        applyLoading: Boolean = false
    ) {
        val request = CharacterWorldsRequestData()
        launchRequest(ApiRequestData({ request(it) }, null, callback, onError, null, false, applyLoading))
    }

    /**
     * A retainer's items, stored before the callback. No error handler is passed, so failures reach the caller only through
     * onCompleted.
     */
    fun fetchRetainerInfo(
        retainerCid: String = "",
        callback: ((InventoryModels?) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        applyLoading: Boolean = false
    ) {
        val request = RetainerItemsRequestCoroutine(retainerCid)
        launchRequest(ApiRequestData({ request(it) }, null, CharacterDatabaseWriter(retainerCid, callback), null, onCompleted, false, applyLoading))
    }

    fun fetchRetainerDetail(
        retainerId: String = "",
        ventureId: String = "",
        callback: ((RetainerVentureResponse?) -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null,
        applyLoading: Boolean = false
    ) {
        launchRequest(ApiRequestData({ retainerVentureRequest2(it, retainerId, ventureId) }, null, callback, onError, null, false, applyLoading))
    }

    /**
     * The character's retainers.
     */
    fun fetchVentureOptions(
        callback: ((RetainerSummary?) -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        applyLoading: Boolean = false
    ) {
        launchRequest(ApiRequestData({ retainersRequestCoroutine(it) }, null, RetainerListLoader(callback), onError, onCompleted, false, applyLoading))
    }

    /**
     * 恢复雇员探险
     */
    fun restoreRetainerVenture(
        request: RestoreRetainerVentureRequest,
        callback: ((Void?) -> Unit)?,
        onError: ((Exception) -> Unit)?
    ) {
        // The loading overlay is always kept up here, unlike the caller-controlled fetches.
        launchRequest(ApiRequestData({ restoreRetainerVentureCoroutine(it, request) }, null, callback, onError, null, false, true))
    }

    /**
     * The retainer's venture, fetched again.
     */
    fun getRetainerVenture(
        retainerId: String,
        language: String,
        callback: ((RetainerVentureResponse?) -> Unit)?,
        onError: ((Exception) -> Unit)?
    ) {
        launchRequest(ApiRequestData({ retainerVentureRequest2(it, retainerId, language) }, null, callback, onError, null, false, true))
    }

    /**
     * Cancels the retainer's venture: the venture update call with the action "cancel".
     */
    fun cancelRetainerVenture(
        retainerId: String,
        language: String,
        callback: ((RetainerVentureResponse?) -> Unit)?,
        onError: ((Exception) -> Unit)?
    ) {
        val request = CancelRetainerVentureRequestData(retainerId, language)
        launchRequest(ApiRequestData({ request(it) }, null, callback, onError, null, false, true))
    }

    /**
     * Resumes the retainer's venture: the venture update call with the action "pending".
     */
    fun resumeRetainerVenture(
        retainerId: String,
        language: String,
        callback: ((RetainerVentureResponse?) -> Unit)?,
        onError: ((Exception) -> Unit)?
    ) {
        val request = RetainerVentureUpdateRequest(retainerId, language)
        launchRequest(ApiRequestData({ request(it) }, null, callback, onError, null, false, true))
    }

    /**
     * Turns the venture's push notification on (true) or off (false).
     */
    @Suppress("UNCHECKED_CAST")
    fun setRetainerVenturePushStatus(
        retainerId: String,
        enable: Boolean,
        callback: ((Void?) -> Unit)?,
        onError: ((Exception) -> Unit)?
    ) {
        val request = SetRetainerVenturePushStatusRequestData(enable, retainerId)
        launchRequest(ApiRequestData({ request(it) as retrofit2.Response<Void?> }, null, callback, onError, null, false, true))
    }

    /**
     * Completes the retainer's venture; the result holds the items it brought back.
     */
    fun completeRetainerVenture(
        retainerId: String,
        language: String,
        request: RetainerVentureCompleteRequest,
        callback: ((RetainerVentureCompleteResponse?) -> Unit)?,
        onError: ((Exception) -> Unit)?
    ) {
        val call = CompleteRetainerVentureRequest(retainerId, language, request)
        launchRequest(ApiRequestData({ call(it) }, null, callback, onError, null, false, true))
    }
}
