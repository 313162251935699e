/*
 * Receives the result of the billing setup started by WeatherUtils.connectBilling. When
 * billingResult.b() returns 0, it passes billingClient.d the query params for product type "inapp"
 * plus a PurchaseQueryListener, which reads the client and activities kept here.
 */
package app.weather;

import android.app.Activity;

import billing.ConnectionStateListener;
import billing.PurchaseQueryParams;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

class BillingSetupListener implements ConnectionStateListener
{
    final BillingClient billingClient;
    final Activity activity;
    final Activity purchaseActivity;

    BillingSetupListener(BillingClient billingClient, Activity activity, Activity purchaseActivity)
    {
        this.billingClient = billingClient;
        this.activity = activity;
        this.purchaseActivity = purchaseActivity;
    }

    @Override
    public void onSetupFinished(BillingResult billingResult)
    {
        // Any other value skips the query, so the saved purchase slots keep their old contents.
        if (billingResult.b() == 0)
        {
            PurchaseQueryListener listener = new PurchaseQueryListener(this);
            billingClient.d( PurchaseQueryParams.newBuilder().setProductType("inapp").build(), listener);
        }
    }
    @Override
    public void onServiceDisconnected()
    {

    }
}
