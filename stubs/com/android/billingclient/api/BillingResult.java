// Stand-in for the billing service's result (com.android.billingclient.api.BillingResult).
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** The response code: 0 = OK, 1 = user cancelled, 8 = item not owned. */
    public int b() {
        return responseCode;
    }
}
