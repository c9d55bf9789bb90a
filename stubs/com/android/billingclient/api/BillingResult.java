// Stand-in for Play Billing's BillingResult: a response code and a debug message.
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** getResponseCode: one of BillingClient.BillingResponseCode. */
    public int b() {
        return responseCode;
    }

    /** getDebugMessage. */
    public String a() {
        return debugMessage;
    }
}
