/*
 * An error handler that hides the reminder alert with View.GONE, so it takes no layout space,
 * whatever Throwable arrives.
 */
package com.quanefen.sight.view

import android.view.View
import com.quanefen.sight.common.ui.app.ScheduleReminderAlert

class HideReminderAlertHandler constructor(alert: ScheduleReminderAlert) : Function1<Throwable, Unit> {
    var alert: ScheduleReminderAlert

    override fun invoke(t: Throwable) {
        alert.setVisibility(View.GONE)
    }

    init {
        this.alert = alert
    }
}
