/*
 * Click handler for the retry button of a NetworkStatusAlert: with a listener set, it clears the
 * alert handler's pending callbacks and messages, asks the listener to retry, then shows the
 * connecting state.
 */
package com.quanefen.sight.common.ui.app;

import android.view.View;

@SuppressWarnings("NullableProblems")
public final class NetworkAlertRetryListener implements View.OnClickListener {
    public final NetworkStatusAlert alert;

    public NetworkAlertRetryListener(NetworkStatusAlert alert) {
        this.alert = alert;
    }

    @Override
    public final void onClick(View v) {
        // Without a listener the click does nothing and the alert stays as it is.
        NetworkStatusAlert.NetworkAlertListener alertListener = this.alert.listener;
        if(alertListener == null) {
            return;
        }

        this.alert.handler.removeCallbacksAndMessages(null);
        this.alert.listener.onRetry();
        this.alert.showConnecting();
    }
}
