/*
 * Click handler that closes a NetworkStatusAlert and, if the alert has a listener, reports the
 * dismissal to it.
 */
package com.quanefen.sight.common.ui.app;

import android.view.View;

@SuppressWarnings("NullableProblems")
public final class NetworkAlertDismissListener implements View.OnClickListener {
    public final NetworkStatusAlert alert;

    public NetworkAlertDismissListener(NetworkStatusAlert alert) {
        this.alert = alert;
    }

    @Override
    public final void onClick(View v) {
        // Hiding happens before the null check, so the alert closes even when no listener is set.
        this.alert.setVisibility(View.GONE);

        NetworkStatusAlert.NetworkAlertListener alertListener = this.alert.listener;
        if(alertListener == null) {
            return;
        }

        alertListener.onDismiss();
    }
}
