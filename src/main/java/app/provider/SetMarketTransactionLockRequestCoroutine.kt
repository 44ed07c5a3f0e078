package app.provider

import app.model.TransactionUpdate
import retrofit2.Response
import com.quanefen.sight.SightApplication

/** MarketProvider.setMarketTransactionLock の requestData: MarketService.setTransactionLock を呼び、その結果を返す。 */
class SetMarketTransactionLockRequestCoroutine {
    suspend operator fun invoke(config: Map<String, String>): Response<TransactionUpdate> {
        // The lock request carries nothing beyond config; the result is returned unchanged.
        return SightApplication.instance.marketService.setTransactionLock(config)
    }
}
