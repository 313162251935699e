/*
 * Tests the purchase checks with RSA key pairs made per test, so no purchase carries the shipped
 * key's signature. SignatureVerifier is run directly with a matching key, and savePurchase,
 * shouldShowAds and the launcher's start are run with the shipped key, against the default
 * preferences' WEERENZO_PREF_INAPP slots. Owned purchases sit in the BillingClient stub's static
 * list; emptyStore clears it after each test.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alsavia.weerkaart.lib.WeerKaartMain;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest
{
    /**
     * A bought (purchaseState 1), unacknowledged no-ads purchase; tests sign it and swap its token
     * to break the signature.
     */
    private static final String NO_ADS_JSON = "{\"productId\":\"" + WeatherUtils.noAdsSku
            + "\",\"purchaseState\":1,\"purchaseToken\":\"token1\",\"acknowledged\":false}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @After
    public void emptyStore()
    {
        BillingClient.setOwnedPurchases(Collections.<Purchase>emptyList());
    }

    /**
     * A fresh 1024-bit pair on each call, so the tests expect its signatures to fail against the
     * shipped key.
     */
    private static KeyPair newKeyPair() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    /**
     * SHA1withRSA over the UTF-8 bytes, Base64 without line breaks: the form verifyPurchase takes
     * as its signature.
     */
    private static String sign(PrivateKey key, String data) throws Exception
    {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(key);
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    @Test
    public void signatureCheckPassesOnlyTheSignedData() throws Exception
    {
        KeyPair pair = newKeyPair();
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String signature = sign(pair.getPrivate(), NO_ADS_JSON);

        assertTrue(SignatureVerifier.verifyPurchase(key, NO_ADS_JSON, signature));
        // One changed token in the signed JSON makes the check fail, and so does an empty
        // signature.
        assertFalse(SignatureVerifier.verifyPurchase(key, NO_ADS_JSON.replace("token1", "token2"), signature));
        assertFalse(SignatureVerifier.verifyPurchase(key, NO_ADS_JSON, ""));
    }

    @Test(expected = IOException.class)
    public void unreadableKeyThrows() throws Exception
    {
        // A key that cannot be read must throw IOException rather than answer false.
        SignatureVerifier.verifyPurchase("bm90IGEga2V5", NO_ADS_JSON, "c2ln");
    }

    @Test
    public void shippedKeyStoresNoPurchase() throws Exception
    {
        Purchase purchase = new Purchase(NO_ADS_JSON, sign(newKeyPair().getPrivate(), NO_ADS_JSON));

        WeatherUtils.savePurchase(context, purchase);

        // The purchase fails the shipped key, so slot 1 stays unwritten and ads stay on.
        assertEquals("", prefs.getString("WEERENZO_PREF_INAPP1", ""));
        assertTrue(WeatherUtils.shouldShowAds(context));
    }

    @Test
    public void aGapEndsTheSlotSearch()
    {
        // Slot 2 is missing, so the scan stops after slot 1 and never reaches the no-ads SKU in
        // slot 3; filling slot 2 makes it found.
        prefs.edit().putString("WEERENZO_PREF_INAPP1", "other").putString("WEERENZO_PREF_INAPP3", WeatherUtils.noAdsSku).commit();
        assertTrue(WeatherUtils.shouldShowAds(context));

        prefs.edit().putString("WEERENZO_PREF_INAPP2", WeatherUtils.noAdsSku).commit();
        assertFalse(WeatherUtils.shouldShowAds(context));
    }

    @Test
    public void startReadsBackOwnedPurchasesInPlaceOfOldSlots() throws Exception
    {
        prefs.edit().putString("WEERENZO_PREF_INAPP1", WeatherUtils.noAdsSku).commit();
        BillingClient.setOwnedPurchases(Collections.singletonList(
                new Purchase(NO_ADS_JSON, sign(newKeyPair().getPrivate(), NO_ADS_JSON))));

        // Idling the main looper delivers the stub's posted setup and query answers, which make
        // the launcher read purchases again.
        Robolectric.buildActivity(WeerKaartMain.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The old slot is cleared and the owned purchase fails the shipped key's check.
        assertEquals("", prefs.getString("WEERENZO_PREF_INAPP1", null));
        assertTrue(WeatherUtils.shouldShowAds(context));
    }
}
