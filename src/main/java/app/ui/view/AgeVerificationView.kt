package app.ui.view

import app.model.BirthInfo
import app.model4.VerificationItem

interface AgeVerificationView : PurchaseView {
    fun onShowBirth(birthInfo: BirthInfo.Birth)
    /**
     * Receives a read-only List, unlike the ArrayList taken by several other views.
     */
    fun onShowList(list: List<VerificationItem>)
}
