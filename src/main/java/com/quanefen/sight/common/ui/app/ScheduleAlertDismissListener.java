/*
 * Click handler that hides a ScheduleReminderAlert and then reports the dismissal to the alert's
 * listener when one is set.
 */
package com.quanefen.sight.common.ui.app;

import android.view.View;

@SuppressWarnings("NullableProblems")
public final class ScheduleAlertDismissListener implements View.OnClickListener {
    public final ScheduleReminderAlert alert;

    public ScheduleAlertDismissListener(ScheduleReminderAlert alert) {
        this.alert = alert;
    }

    @Override
    public final void onClick(View v) {
        // The alert is hidden first, so it closes even when no listener is attached.
        this.alert.setVisibility(View.GONE);

        ScheduleReminderAlert.ReminderListener reminderListener = this.alert.listener;
        if(reminderListener == null) {
            return;
        }

        reminderListener.onDismiss();
    }
}
