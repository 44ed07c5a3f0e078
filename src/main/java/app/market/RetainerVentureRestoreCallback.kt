/*
 * Reacts only to the two venture cache-restore error keys and ignores every other error. Each
 * attempt checks listener.count and raises it by one after sending a restore. Once the count is
 * above 1, the error is shown and loading is hidden.
 */
package app.market

import app.image.ErrorDialogs
import app.provider.RetainerProvider
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest

/**
 * ベンチャー依頼のエラー時に[RetainerProvider.restoreRetainerVenture]でキャッシュ復元を行う処理クラス
 */
class RetainerVentureRestoreCallback(
    private val listener: VentureRequestHandler, private val retainerId: String,
    private val ventureId: Int, private val ventureNameId: Int,
    private val placeTeam: Boolean
) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        val errorKey = ErrorDialogs.throwableErrorKey(e)
        // The empty branches work as a filter: only these two keys go past this point.
        @Suppress("FoldInitializerAndIfToElvis")
        if (errorKey == "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE") {
        } else if (errorKey == "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE") {
        } else {
            return
        }

        // If the count starts at 0, the first two errors each send a restore and the third shows
        // the error.
        if (listener.count <= 1) {
            val request = RestoreRetainerVentureRequest()
            // Only the retainer cache error sends retainerId; the character case leaves it unset.
            if (errorKey == "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE") {
                request.retainerId = retainerId
            }
            RetainerProvider.getInstance().restoreRetainerVenture(request, UploadAction(
                    listener, retainerId, ventureId, ventureNameId, placeTeam
            ), FlagResetHandler(listener))
            listener.count++
        } else {
            listener.view.showError(e)
            listener.view.hideLoading()
        }
    }
}
