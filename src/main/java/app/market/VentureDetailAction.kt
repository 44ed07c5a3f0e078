/*
 * Ignores its Void argument and has the owner select the stored venture detail, passing on the
 * optional completion callback.
 */
package app.market

import com.quanefen.sight.dto.response.RetainerVentureDetail

class VentureDetailAction(
    private val owner: VentureRetainerSelectPresenterImpl,
    private val detail: RetainerVentureDetail,
    private val onDone: (() -> Unit)?
) : (Void?) -> Unit {

    override fun invoke(v: Void?) {
        owner.selectRetainerVenture(detail, onDone)
    }
}
