/*
 * Shows a sales notification parameter that may be null, and has an onLoad hook.
 */
package app.ui.view

import com.quanefen.sight.dto.response.SalesNotificationParam

interface SalesNotificationView : PurchaseView {
    fun onShowParam(param: SalesNotificationParam?)
    fun onLoad()
}
