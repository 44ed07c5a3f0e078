// Stand-in for Play Billing's ProxyBillingActivityV2, not the library: the activity that would show the store's
// alternative-billing dialog. There is no store here, so it answers "user canceled" (nothing paid) to the result
// receiver it was given and finishes.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {
    /** The receiver the billing client waits on. */
    public ResultReceiver c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c = getIntent().getParcelableExtra("alternative_billing_only_dialog_result_receiver");
        if (c != null) {
            c.send(1, null);
        }
        finish();
    }
}
