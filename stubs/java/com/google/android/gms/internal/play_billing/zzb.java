// Stand-in for Play Billing's internal log helper (zzb), not the library: writes to the Android log and
// reads a BillingResult from a result intent.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import com.android.billingclient.api.BillingResult;

public final class zzb {
    private zzb() {
    }

    public static void zzj(String tag, String message) {
        Log.v(tag, message);
    }

    public static void zzk(String tag, String message) {
        Log.w(tag, message);
    }

    public static void zzl(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }

    /** The result an activity returned: RESPONSE_CODE and DEBUG_MESSAGE of its extras; no intent is an error (6). */
    public static BillingResult zze(Intent intent, String tag) {
        if (intent == null) {
            zzk(tag, "Got null intent!");
            return BillingResult.newBuilder().setResponseCode(6).setDebugMessage("An internal error occurred.").build();
        }
        Bundle extras = intent.getExtras();
        int code = extras == null ? 6 : extras.getInt("RESPONSE_CODE", 6);
        String message = extras == null ? "" : extras.getString("DEBUG_MESSAGE", "");
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
