/*
 * Accepts a wallet response callback and discards it without any effect.
 */
package app.market

import com.quanefen.sight.dto.response.WalletResponse

internal object WalletResponseIgnorer : (WalletResponse?) -> Unit {
    override fun invoke(p1: WalletResponse?) { /* no-op */ }
}
