package app.market

import android.content.DialogInterface

/**
 * Cancelling the Play services dialog of the splash (back or a tap outside) also dismisses it, so
 * DismissListener goes on with the start as it does for any close; the cancel itself adds nothing.
 */
class DialogCancelListener(private val owner: SplashPresenter?) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
    }
}
