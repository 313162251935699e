// Stand-in for the billing service's acknowledge listener.
package billing;

import com.android.billingclient.api.BillingResult;

public interface AcknowledgeListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
