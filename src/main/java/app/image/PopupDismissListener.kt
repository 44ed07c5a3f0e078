/*
 * Forwards a popup window's dismissal to the host's optional dismiss callback.
 */
package app.image

import android.widget.PopupWindow

class PopupDismissListener(
    val owner: PopupHost
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        owner.dismissCallback?.invoke()
    }
}
