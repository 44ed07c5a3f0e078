/*
 * Passes the platform's back-invoked callback on to the SearchDialog given at construction.
 */
package app.ui.animation;

import android.window.OnBackInvokedCallback;

public final class BackInvokedForwarder implements OnBackInvokedCallback {
    public final SearchDialog target;

    public BackInvokedForwarder(SearchDialog t) {
        this.target = t;
    }

    public final void onBackInvoked() {
        SearchDialog t = target;
        t.handleBackInvoked();
    }
}
