package app.ui.view

import app.model.LocationInfo

interface LocationView : PurchaseView {
    fun onLoad()
    /**
     * title and locations may each be null and must be handled separately.
     */
    fun onShowLocation(title: String?, locations: List<Any?>?)
    fun onClose()
    fun onRefresh()
    fun onShowInfo(info: LocationInfo, title: String)
}
