/*
 * Fills in and animates in the activity's announce banner for one requested retainer, and is run
 * by calling it as a plain function. It stops without changing anything if it is not ready, has no
 * retainer id, the activity is exiting or a request is pending, or the retainer is not in the
 * adapter. The retainer's list position picks its icon, and the retainer's name and task end time
 * come from the RetainerVentureStore fetched through Koin.
 */
package com.quanefen.sight.view

import app.home.RetainerVentureStore
import org.koin.java.KoinJavaComponent
import app.image.AnimationUtils2
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.RetainerVentureDetail

class ApplyVentureStatus(
    private val ready: Boolean,
    private val requestRetainerId: String?,
    private val activity: VentureRetainerListActivity
) : () -> Unit {

    override fun invoke() {
        if (!ready || requestRetainerId.isNullOrEmpty()) return
        if (activity.exitRequested || activity.requestPending) return
        val adapter = activity.adapter ?: return
        // The position also names the icon: a retainer at index 2 resolves
        // "ICON_storage_retainer3".
        val index = adapter.items.indexOfFirst { (it as? RetainerVentureDetail)?.retainerId == requestRetainerId }
        if (index < 0) return

        // Without a store entry the banner is neither filled nor shown.
        val summaryState = KoinJavaComponent.get<RetainerVentureStore>(RetainerVentureStore::class.java).getRetainer(requestRetainerId) ?: return
        val announce = activity.announceBanner
        if (announce != null) {
            val retainer = summaryState.retainer
            val ventureDetail = summaryState.requestedTask

            announce.announceTop?.apply {
                val taskEndAt = ventureDetail.taskEndAt
                if (index >= 0) {
                    val prefix = "ICON_storage_retainer"
                    val iconName = prefix + "${index + 1}"
                    val iconCode = ResourceUtil.ResourceHelper.resolveString(context, iconName, null)
                    retainerIcon?.text = iconCode
                }

                retainerName?.text = retainer.retainerName
                taskEndTimeText?.text = ResourceUtil.ResourceHelper.resolveTextWithDates(context, "venture_task_list_duration", null, listOf(taskEndAt))
            }

            announce.announceBottom?.setup(ventureDetail)
        }

        // This runs whether or not announceBanner was null above.
        AnimationUtils2.showWithAnimation(activity, activity.announceBanner, 0)
    }
}
