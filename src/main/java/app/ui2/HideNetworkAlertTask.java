/*
 * Runnable that hides a network status alert with GONE, so the alert also stops taking layout
 * space.
 */
package app.ui2;

import android.view.View;

import com.quanefen.sight.common.ui.app.NetworkStatusAlert;

public final class HideNetworkAlertTask implements Runnable {

    public final NetworkStatusAlert alert;

    public HideNetworkAlertTask(NetworkStatusAlert alert) {
        this.alert = alert;
    }

    @Override
    public final void run() {
        this.alert.setVisibility(View.GONE);
    }
}
