/*
 * Click handler that forwards an action tap on a ScheduleReminderAlert to the alert's listener;
 * unlike the dismiss handler it leaves the alert visible.
 */
package com.quanefen.sight.common.ui.app;

import android.view.View;

@SuppressWarnings("NullableProblems")
public final class ScheduleAlertActionListener implements View.OnClickListener {
    public final ScheduleReminderAlert alert;

    public ScheduleAlertActionListener(ScheduleReminderAlert alert) {
        this.alert = alert;
    }

    @Override
    public final void onClick(View v) {
        ScheduleReminderAlert.ReminderListener reminderListener = this.alert.listener;
        // With no listener the tap is ignored.
        if(reminderListener == null) {
            return;
        }

        reminderListener.onAction();
    }
}
