package app.ui

import android.view.View

/**
 * The gil move button: the typed amount goes from the base character to the target through the
 * fragment's listener. When the target would end above maxGil, counting the listing's sold gil
 * ([retainerGil]) and its listed total ([price]), the move is flagged so the screen asks first and
 * shows the excess.
 */
class ActivityCallback(
    private val fragment: CurrencyTransferFragment,
    private val retainerGil: Long,
    private val price: Long
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val source = fragment.baseCharacter ?: return
        val target = fragment.targetCharacter ?: return
        // Empty or non-numeric input moves nothing.
        val amount = fragment.gilInput?.getText()?.toIntOrNull() ?: return
        val excess = (target.gil ?: 0).toLong() + amount + retainerGil + price - fragment.maxGil
        fragment.listener?.onTransfer(source, target, amount, excess > 0, excess)
    }
}
