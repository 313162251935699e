// Stand-in for the billing service's listener for the owned-purchases query.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesResultListener {
    void onPurchasesResult(BillingResult billingResult, List<Purchase> purchases);
}
