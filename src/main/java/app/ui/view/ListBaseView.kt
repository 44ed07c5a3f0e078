package app.ui.view

import app.model4.FileRecord
import app.model.CharacterProfile

interface ListBaseView : PurchaseView {
    fun onShowFile(file: FileRecord?)
    fun onLoad()
    fun onShowCount(count: Int)
    fun onShowIndex(index: Int)
    fun onPageChange(page: Int)
    /**
     * current and max arrive separately; nothing here keeps current within max.
     */
    fun onShowPageRange(current: Int, max: Int)
    fun onShowProfile(profile: CharacterProfile?)
    fun onRefresh()
    fun onClose()
    fun onShowList()
    fun onHide()
}
