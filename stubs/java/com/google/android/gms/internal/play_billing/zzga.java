// Stand-in for Play Billing's internal API-call log record (zzga), not the library: what was called, why it failed, the result.
package com.google.android.gms.internal.play_billing;

public final class zzga {
    public final int reason;
    public final int operation;
    public final int responseCode;
    public final String debugMessage;

    public zzga(int reason, int operation, int responseCode, String debugMessage) {
        this.reason = reason;
        this.operation = operation;
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public String toString() {
        return "reason=" + reason + " operation=" + operation + " response=" + responseCode + " " + debugMessage;
    }
}
