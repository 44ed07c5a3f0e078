package app.ui.view

import com.quanefen.sight.dto.response.RetainerVentureDetail

interface VentureRetainerSelectView : PurchaseView {
    fun onShowDetails(details: List<RetainerVentureDetail>)
    fun onClearList()
    /**
     * Unlike the other progress calls here, this one takes a title.
     */
    fun onShowProgress(title: String)
}
