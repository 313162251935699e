// Stand-in for the billing service's client (com.android.billingclient.api.BillingClient). It
// answers unpaid: setup succeeds, nothing is owned and the purchase flow is cancelled, unless a
// test sets purchases through setOwnedPurchases or setFlowPurchases. Answers are posted to the
// main looper, as the service delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import billing.AcknowledgeListener;
import billing.AcknowledgeParams;
import billing.ConnectionStateListener;
import billing.PurchaseQueryParams;
import billing.PurchaseUpdateListener;
import billing.PurchasesResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static List<Purchase> flowPurchases = null;

    private final PurchaseUpdateListener purchaseUpdateListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchaseUpdateListener purchaseUpdateListener) {
        this.purchaseUpdateListener = purchaseUpdateListener;
    }

    /** Test hook: the in-app purchases the store holds for the user. */
    public static void setOwnedPurchases(List<Purchase> purchases) {
        ownedPurchases.clear();
        ownedPurchases.addAll(purchases);
    }

    /** Test hook: the purchases a flow completes with; null makes the user cancel. */
    public static void setFlowPurchases(List<Purchase> purchases) {
        flowPurchases = purchases;
    }

    public static Builder c(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchaseUpdateListener listener;

        /** Enables pending purchases; they are always enabled here. */
        public Builder b() {
            return this;
        }

        public Builder c(PurchaseUpdateListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even when c() was never called; the library's builder throws
         * IllegalArgumentException when no purchases-updated listener is set.
         */
        public BillingClient a() {
            return new BillingClient(listener);
        }
    }

    /** Starts the connection; setup always succeeds. */
    public void f(final ConnectionStateListener listener) {
        handler.post(new Runnable() {
            public void run() {
                listener.onSetupFinished(new BillingResult(0));
            }
        });
    }

    /** Answers the owned purchases; all are in-app products, so other types own nothing. */
    public void d(PurchaseQueryParams params, final PurchasesResultListener listener) {
        final List<Purchase> owned = new ArrayList<>();
        if ("inapp".equals(params.getProductType())) {
            owned.addAll(ownedPurchases);
        }
        handler.post(new Runnable() {
            public void run() {
                listener.onPurchasesResult(new BillingResult(0), owned);
            }
        });
    }

    /** Marks the owned purchase with the token acknowledged; 8 = item not owned. */
    public void a(AcknowledgeParams params, final AcknowledgeListener listener) {
        int code = 8;
        for (int i = 0; i < ownedPurchases.size(); i++) {
            Purchase purchase = ownedPurchases.get(i);
            if (purchase.d().equals(params.getPurchaseToken())) {
                try {
                    JSONObject json = new JSONObject(purchase.a()).put("acknowledged", true);
                    ownedPurchases.set(i, new Purchase(json.toString(), purchase.e()));
                    code = 0;
                } catch (JSONException e) {
                    // Unreachable: the purchase's JSON was parsed when it was made
                }
            }
        }
        final BillingResult result = new BillingResult(code);
        handler.post(new Runnable() {
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    /**
     * Shows the purchase flow for the product. A completed flow's purchases become owned; with no
     * flow purchases set, the user cancels (code 1, no list).
     */
    public BillingResult launchBillingFlow(Activity activity, String productId) {
        final List<Purchase> bought = flowPurchases;
        if (bought != null) {
            ownedPurchases.addAll(bought);
        }
        handler.post(new Runnable() {
            public void run() {
                purchaseUpdateListener.onPurchasesUpdated(new BillingResult(bought != null ? 0 : 1), bought);
            }
        });
        return new BillingResult(0);
    }
}
