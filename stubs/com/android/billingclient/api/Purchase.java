// Stand-in for the billing service's purchase (com.android.billingclient.api.Purchase): read from
// the purchase's signed JSON.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    /** The original JSON, the data the signature covers. */
    public String a() {
        return originalJson;
    }

    /** The product ids: the "productIds" array, or else the single "productId". */
    public List<String> b() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    /** The purchase state: 1 = purchased, 2 = pending, 0 = unspecified. */
    public int c() {
        // Returns the raw JSON value, default 0; the real class maps raw 4 to pending, else
        // purchased.
        return json.optInt("purchaseState", 0);
    }

    public String d() {
        return json.optString("purchaseToken");
    }

    public String e() {
        return signature;
    }

    public boolean f() {
        return json.optBoolean("acknowledged", false);
    }
}
