/*
 * No-argument callback that dismisses the given activity's blocking dialog when invoked.
 */
package app.ui

import com.quanefen.sight.view.SightBaseActivity

internal class ViewActionInvoker(
    private val activity: SightBaseActivity
) : () -> Unit {

    override fun invoke() {
        activity.dismissBlockingDialog()
    }
}
