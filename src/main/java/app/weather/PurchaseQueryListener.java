/*
 * Handles the list returned for the "inapp" query. It first wipes the saved purchase slots. Then,
 * for each Purchase whose c() is 1, it stores the purchase through WeatherUtils.savePurchase and,
 * when f() is false, passes its d() token to billingClient.a with the purchase activity as
 * listener.
 */
package app.weather;

import billing.AcknowledgeListener;
import billing.AcknowledgeParams;
import billing.PurchasesResultListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

class PurchaseQueryListener implements PurchasesResultListener
{
    final BillingSetupListener billingSetupListener;

    PurchaseQueryListener(BillingSetupListener setupListener)
    {
        billingSetupListener = setupListener;
    }

    @Override
    public void onPurchasesResult(BillingResult billingResult, List list)
    {
        // A null list leaves the saved slots untouched. An empty list still clears them, so
        // afterwards no purchase counts as bought.
        if (list != null)
        {
            Purchase purchase;
            WeatherUtils.clearPurchases(billingSetupListener.activity);
            if (list.size() > 0)
            {
                for (Object listObject : list)
                {
                    purchase = (Purchase)listObject;
                    if (purchase.c() == 1)
                    {
                        WeatherUtils.savePurchase(billingSetupListener.activity, purchase);
                        if (purchase.f() == false)
                        {
                            AcknowledgeParams.Builder builder = AcknowledgeParams.newBuilder().setPurchaseToken(purchase.d());
                            AcknowledgeParams acknowledgeParams = builder.build();
                            // The cast throws ClassCastException when purchaseActivity does not
                            // implement AcknowledgeListener.
                            billingSetupListener.billingClient.a(acknowledgeParams, (AcknowledgeListener)billingSetupListener.purchaseActivity);
                        }
                    }
                }
            }
        }
    }
}
