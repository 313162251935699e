package app.weather;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the store's RSA signature (SHA1withRSA) of a purchase's signed data against the app's
 * public key, given as a base64 X.509 key.
 */
public class SignatureVerifier
{
    /**
     * A key that cannot be decoded or read throws IOException. An empty, undecodable or wrong
     * signature answers false.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException
    {
        PublicKey key;
        try
        {
            // Bad base64 makes Base64.decode throw IllegalArgumentException, which is caught below
            // along with the key errors.
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        }
        catch (IllegalArgumentException | GeneralSecurityException e)
        {
            throw new IOException("Unreadable public key", e);
        }

        // The key is read first, so an unreadable key throws even when there is nothing to check.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
        {
            return false;
        }

        try
        {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signed data is checked as its exact UTF-8 bytes; any change to the text fails
            // the check.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        }
        catch (IllegalArgumentException | GeneralSecurityException e)
        {
            // Bad base64 in the signature also ends up here and returns false, not an exception.
            return false;
        }
    }
}
