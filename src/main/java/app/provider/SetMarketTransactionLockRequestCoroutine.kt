package app.provider

import com.quanefen.sight.SightApplication

/** MarketProvider.setMarketTransactionLock の requestData: MarketService.setTransactionLock を呼び、その結果を返す。 */
class SetMarketTransactionLockRequestCoroutine {
    suspend operator fun invoke(config: Map<String, String>): Any? {
        // The lock request carries nothing beyond config; the result is returned unchanged.
        return SightApplication.instance.marketService.setTransactionLock(config)
    }
}
