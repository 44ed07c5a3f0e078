/*
 * Holds a popup window with its anchor, offsets and size; dismiss closes the window if one is set.
 */
package app.image

import android.content.Context
import android.view.View
import android.widget.PopupWindow

class PopupHost(
    val context: Context,
    val anchorView: View?
) {
    var window: PopupWindow? = null
    var dismissCallback: (() -> Unit)? = null
    var offsetX = 0
    var offsetY = 0
    var width = 0
    var height = 0

    fun dismiss() {
        window?.dismiss()
    }
}
