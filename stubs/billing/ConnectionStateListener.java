// Stand-in for the billing service's connection listener.
package billing;

import com.android.billingclient.api.BillingResult;

public interface ConnectionStateListener {
    void onSetupFinished(BillingResult billingResult);

    void onServiceDisconnected();
}
