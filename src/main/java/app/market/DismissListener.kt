/*
 * Calls ensureAppSettings on the splash presenter once a dialog is dismissed; a null owner throws.
 */
package app.market

import android.content.DialogInterface

class DismissListener(private val owner: SplashPresenter?) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        owner!!.ensureAppSettings()
    }
}
