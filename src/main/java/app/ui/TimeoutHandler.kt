/*
 * Exception callback that ignores the exception and shows the network-timeout toast message.
 */
package app.ui

import com.quanefen.sight.common.util.ToastUtil

internal object TimeoutHandler : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        ToastUtil.showFormattedToast("popup_message_network_timeout", 0, null)
    }
}
