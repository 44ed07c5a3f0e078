package com.quanefen.sight.view

import app.image.ScheduleCallback
import app.model.BagContents

/** The item possession screen, as its presenter drives it. */
interface ItemPossessionView : app.ui.view.StorageView {
    fun onError(throwable: Throwable, exception: ScheduleCallback)
    fun clearPendingFlags()
    fun clearFirstLoad()
    fun showLoadingDialog(isBackend: Boolean)
    fun cancelLoading()
    fun showLoginKickConfirm()
    fun showWorldDifferentDialog()
    override fun showList(items: ArrayList<BagContents.StorageBox>)
    /** Nothing to list: the screen closes. */
    fun onContentReady()
}
