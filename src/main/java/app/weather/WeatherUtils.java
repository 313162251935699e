/*
 * Static helpers that keep app state in the default SharedPreferences: three purchase slots
 * WEERENZO_PREF_INAPP1 to 3 holding SKUs, per-card settings (url, content width and height,
 * initial x and y) keyed by card number, and a hide-share flag. Card settings are filled from
 * bundled resources by loadDefaultCards. updateCardUrls may later overwrite them in the background
 * from downloaded tag text. Purchases reach the slots only through savePurchase after a signature
 * check, are wiped by clearPurchases, and are read by isPurchased and shouldShowAds.
 * connectBilling starts the listener chain that calls clearPurchases and savePurchase.
 */
package app.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.content.FileProvider;

import billing.PurchaseUpdateListener;

import com.android.billingclient.api.Purchase;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import alsavia.weerkaart.lib.R;
import alsavia.weerkaart.lib.WeerKaartMain;

public abstract class WeatherUtils {
    /**
     * The SKU whose presence in a purchase slot turns ads off in shouldShowAds.
     */
    public static String noAdsSku = "examplemaker.weerenzo.noads";

	/**
	 * Matches "pro" anywhere in the package name, unlike the ".pro" suffix test in shouldShowAds.
	 */
	public static boolean isFreeVersion(Context context)
	{
		return !context.getPackageName().contains("pro");
	}

	/**
	 * Scans slots 1 to 3 in order and stops at the first empty one, because savePurchase fills
	 * slots front to back. A SKU stored after an empty slot is not found. compareTo == 0 is an
	 * exact, case-sensitive match, and with no match the result is false.
	 */
	public static Boolean isPurchased(Context context, String sku)
    {
        Boolean answer = false;

        SharedPreferences SP_weerkaart = PreferenceManager
            .getDefaultSharedPreferences(context.getApplicationContext());

        for (int i=1; i<=3; i++)
        {
            String key = "WEERENZO_PREF_INAPP" + i;
            String suggestedSku = SP_weerkaart.getString(key, "");

            if (suggestedSku.length() > 0)
            {
                if (suggestedSku.compareTo(sku) == 0)
                {
                    answer = true;
                    break;
                }
            }
            else
            {
                break;
            }
        }

        return answer;
    }

    /**
     * Drops the purchase without a trace when verifyPurchaseSignature rejects purchase.a() with
     * purchase.e(). Otherwise it stores the first entry of purchase.b() in the first empty slot,
     * unless an earlier slot already holds it. When all three slots hold other SKUs, nothing is
     * written.
     */
    public static void savePurchase(Context context, Purchase purchase)
    {
        if (verifyPurchaseSignature(context, purchase.a(), purchase.e()) == false)
        {
            return;
        }

        String sku = purchase.b().get(0);

        SharedPreferences SP_weerkaart = PreferenceManager
            .getDefaultSharedPreferences(context.getApplicationContext());

        // Example: with slots "x", "", "" and SKU "y", slot 1 holds another SKU so the loop goes
        // on, and slot 2 is empty so "y" is written there and the loop stops.
        for (int i=1; i<=3; i++)
        {
            String key = "WEERENZO_PREF_INAPP" + i;
            String suggestedSku = SP_weerkaart.getString(key, "");

            if (suggestedSku.length() > 0)
            {
                if (suggestedSku.compareTo(sku) == 0)
                {
                    break;
                }
            }
            else
            {
                SharedPreferences.Editor editor = SP_weerkaart.edit();
                editor.putString(key, sku);
                // commit writes synchronously, so a following isPurchased call already sees the
                // new slot.
                editor.commit();
                break;
            }
        }
    }

    /**
     * Blanks each nonempty slot to "" rather than removing its key, with one commit per slot.
     * Afterwards isPurchased stops at slot 1 and finds nothing.
     */
    public static void clearPurchases(Context context)
    {
        SharedPreferences SP_weerkaart = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        for (int i=1; i<=3; i++)
        {
            String key = "WEERENZO_PREF_INAPP" + i;
            String suggestedSku = SP_weerkaart.getString(key, "");

            if (suggestedSku.length() > 0)
            {
                SharedPreferences.Editor editor = SP_weerkaart.edit();
                editor.putString(key, "");
                editor.commit();
            }
        }
    }

    /**
     * The key handed to SignatureVerifier.verifyPurchase is the billingKeyStart string resource
     * with "QAB" appended. Unchecked exceptions from that call are not caught and reach the
     * caller.
     */
    public static boolean verifyPurchaseSignature(Context context, String signedData, String signature)
    {
        try
        {
            int id = R.string.billingKeyStart;
            String packageName = context.getString(id);

            return SignatureVerifier.verifyPurchase(packageName + "QAB", signedData, signature);
        }
        catch (IOException e)
        {
            // Verification could not be done: treated as not verified
        }

        return false;
    }

    public static boolean isShareHidden(Context context)
    {
        SharedPreferences SP_weerkaart = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so sharing is offered until this flag has been set.
        boolean hideShare = SP_weerkaart.getBoolean("WEERKAART_PREF_HIDESHARE", false);
        return hideShare;
    }

    /**
     * The card getters read the keys that loadDefaultCards and the saveCard*Setting methods write,
     * with count as the card number. A key never written yields 0.
     */
    public static int getCardInitialY(Context context, int count)
    {
        SharedPreferences SP_weerkaart = PreferenceManager.getDefaultSharedPreferences(context);

        String setting = "WEERENZO_PREF_KAART_initialy_" + count;
        int result = SP_weerkaart.getInt(setting, 0);

        return result;
    }

    public static int getCardInitialX(Context context, int count)
    {
        SharedPreferences SP_weerkaart = PreferenceManager.getDefaultSharedPreferences(context);

        String setting = "WEERENZO_PREF_KAART_initialx_" + count;
        int result = SP_weerkaart.getInt(setting, 0);

        return result;
    }

    /**
     * Same key scheme as the x and y getters, here for the stored content height.
     */
    public static int getCardContentHeight(Context context, int count)
    {
        SharedPreferences SP_weerkaart = PreferenceManager.getDefaultSharedPreferences(context);

        String setting = "WEERENZO_PREF_KAART_contentheight_" + count;
        int result = SP_weerkaart.getInt(setting, 0);

        return result;
    }

    /**
     * Reads the content width stored for card count.
     */
    public static int getCardContentWidth(Context context, int count)
    {
        SharedPreferences SP_weerkaart = PreferenceManager.getDefaultSharedPreferences(context);

        String result = "WEERENZO_PREF_KAART_contentwidth_" + count;
        int resultInt = SP_weerkaart.getInt(result, 0);

        return resultInt;
    }

    /**
     * Returns "" when no URL has been stored for that card.
     */
    public static String getCardUrl(Context context, int count)
    {
        SharedPreferences SP_weerkaart = PreferenceManager.getDefaultSharedPreferences(context);

        String resultUrl = "WEERENZO_PREF_KAART_url_" + count;
        String result = SP_weerkaart.getString(resultUrl, "");

        return result;
    }

    /**
     * A package ending in ".pro" never shows ads. Otherwise ads show unless noAdsSku sits in a
     * purchase slot before the first empty one.
     */
    public static Boolean shouldShowAds(Context context)
    {
        if (context.getPackageName().endsWith(".pro"))
        {
            return false;
        }

        return !isPurchased(context, noAdsSku);
    }

    /**
     * The activity is cast to PurchaseUpdateListener and is also passed as purchaseActivity, which
     * PurchaseQueryListener casts to AcknowledgeListener. It must implement both, or a
     * ClassCastException is thrown. billingClient.f receives the BillingSetupListener whose
     * onSetupFinished triggers the purchase query.
     */
    public static void connectBilling(Activity activity)
    {
        // The activity itself receives the purchase updates
        com.android.billingclient.api.BillingClient billingClient = com.android.billingclient.api.BillingClient.c(activity).b().c((PurchaseUpdateListener)activity).a();
        billingClient.f(new BillingSetupListener(billingClient, activity, activity));
    }

    /**
     * Renders view through its drawing cache into a full-quality PNG named weerenzo.png in the
     * app's files directory, replacing any earlier image. It then offers the image with text and
     * store links through a chooser titled "Delen via". A write failure is only logged, and the
     * intent is still sent.
     */
    public static void shareWeatherImage(Context context, Activity activity, View view, String text)
    {
        Bitmap bitmap;
        view.buildDrawingCache();

        bitmap = view.getDrawingCache();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        File f = new File(context.getFilesDir(), "weerenzo.png");
        try {
            f.createNewFile();
            //write the bytes in file
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
                fo.flush();
            }

        } catch (IOException e)
        {
            e.printStackTrace();
        }

        // The cache bitmap is no longer needed once its PNG bytes are written, so it is released
        // before the intent is built.
        view.destroyDrawingCache();

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");
        text += " Via \"Weer & Zo\": \nAndroid: https://play.google.com/store/apps/details?id=examplemaker.weerkaart.pro \niOS: https://apps.apple.com/nl/app/weer-zo-nederland/id797512754";
        intent.putExtra(Intent.EXTRA_TEXT, text);

        // getUriForFile needs the authority in R.string.fileProviderAuthority to name a declared
        // provider whose paths cover the files directory, otherwise it throws
        // IllegalArgumentException. The read flag lets the receiving app open the content URI.
        Uri photoURI = FileProvider.getUriForFile(activity, context.getString(R.string.fileProviderAuthority), f);
        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Request code 1 comes back to the activity's onActivityResult.
        activity.startActivityForResult(Intent.createChooser(intent, "Delen via"), 1);
    }

    /**
     * Copies the bundled integer and string resources named url_N, contentwidth_N,
     * contentheight_N, initialx_N and initialy_N into the matching WEERENZO_PREF_KAART_ keys for
     * cards 1 to WeerKaartMain.maxKaartCount, overwriting any downloaded values. Every put goes
     * through one editor with a single commit at the end, so a missing resource throws before
     * anything is saved.
     */
    public static void loadDefaultCards(Context context)
    {
        SharedPreferences SP_weerkaart = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = SP_weerkaart.edit();

        for (int i=1; i<= WeerKaartMain.maxKaartCount; i++)
        {
            String setting = "WEERENZO_PREF_KAART_url_" + i;
            String value = getStringResource(context, "url_" + i);
            editor.putString(setting, value);

            setting = "WEERENZO_PREF_KAART_contentwidth_" + i;
            int valueInt = getIntResource(context, "contentwidth_" + i);
            editor.putInt(setting, valueInt);

            setting = "WEERENZO_PREF_KAART_contentheight_" + i;
            valueInt = getIntResource(context, "contentheight_" + i);
            editor.putInt(setting, valueInt);

            setting = "WEERENZO_PREF_KAART_initialx_" + i;
            valueInt = getIntResource(context, "initialx_" + i);
            editor.putInt(setting, valueInt);

            setting = "WEERENZO_PREF_KAART_initialy_" + i;
            valueInt = getIntResource(context, "initialy_" + i);
            editor.putInt(setting, valueInt);
        }

        editor.commit();
    }

    /**
     * Always returns false at once. The download runs later on AsyncTask's serial background
     * executor, so the return value says nothing about it. The file name carries the installed
     * versionCode: 42 fetches urls42.xml, and a failed package lookup fetches urls.xml. Any
     * failure, such as a 5-second timeout, is logged. Cards already saved keep their new values,
     * and the rest keep their old ones.
     */
    public static Boolean updateCardUrls(final Context context)
    {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try
                {
                    String versionCode = "";
                    try
                    {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 0);
                        versionCode += packageInfo.versionCode;
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        e.printStackTrace();
                    }

                    String strURL = "https://examplemaker.example/.cm4all/uproc.php/0/WeerEnZo/urls" + versionCode + ".xml";
                    URL url = new URL(strURL);
                    URLConnection urlConnection = url.openConnection();
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setReadTimeout(5000);
                    urlConnection.connect();
                    InputStream inputStream = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;

                    // readLine drops line breaks, so lines are joined directly and a value split
                    // across lines comes out concatenated.
                    while ((line = reader.readLine()) != null)
                    {
                        stringBuilder.append(line);
                    }

                    inputStream.close();
                    String nodeText = stringBuilder.toString();

                    // Each card's five values are looked up separately, so a document may update
                    // only some of them.
                    for (int i=1; i <= WeerKaartMain.maxKaartCount; i++)
                    {
                        saveCardStringSetting(context, nodeText, "url_", i);
                        saveCardIntSetting(context, nodeText, "contentwidth_", i);
                        saveCardIntSetting(context, nodeText, "contentheight_", i);
                        saveCardIntSetting(context, nodeText, "initialx_", i);
                        saveCardIntSetting(context, nodeText, "initialy_", i);
                    }
                }
                catch (Throwable t)
                {
                    // Just ignore
                    t.printStackTrace();
                }
            }
        });

        return false;
    }

    /**
     * Parses the text between the first start tag and the first end tag for setting plus count.
     * For example, setting "initialx_" with count 2 reads between <initialx_2> and </initialx_2>
     * and stores WEERENZO_PREF_KAART_initialx_2. A missing tag, or an end tag that comes before
     * the start tag, leaves the setting unchanged.
     */
    public static void saveCardIntSetting(Context context, String nodeText, String setting, int count)
    {
        // The closing ">" keeps card 1 from matching the tag of card 10, such as <url_10>.
        String startTag = "<" + setting + count + ">";
        String endTag = "</" + setting + count + ">";

        int startIndex = nodeText.indexOf(startTag);
        int endIndex = nodeText.indexOf(endTag);

        if ( (startIndex < 0) || (endIndex < 0) )
        {
            return;
        }

        if (endIndex <= startIndex)
        {
            return;
        }

        String setting2 = "WEERENZO_PREF_KAART_" + setting + count;
        // The substring starts after the whole start tag, so "<initialx_2>15</initialx_2>" yields
        // "15".
        String result = nodeText.substring(startIndex + startTag.length(), endIndex);
        // Text that is not a plain integer, including one with surrounding spaces, throws
        // NumberFormatException out of this method.
        int intValue = Integer.parseInt(result);

        // Negative numbers are skipped and the stored value stays as it was.
        if (intValue < 0)
        {
            return;
        }

        SharedPreferences SP_weerkaart = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = SP_weerkaart.edit();
        editor.putInt(setting2, intValue);
        editor.commit();
    }

    /**
     * Uses the same tag lookup as saveCardIntSetting but stores the raw text, untrimmed and not
     * XML-decoded, so an entity such as &amp; is saved as written.
     */
    public static void saveCardStringSetting(Context context, String nodeText, String setting, int count)
    {
        String startTag = "<" + setting + count + ">";
        String endTag = "</" + setting + count + ">";

        int startIndex = nodeText.indexOf(startTag);
        int endIndex = nodeText.indexOf(endTag);

        if ( (startIndex < 0) || (endIndex < 0) )
        {
            return;
        }

        if (endIndex <= startIndex)
        {
            return;
        }

        String setting2 = "WEERENZO_PREF_KAART_" + setting + count;
        String result = nodeText.substring(startIndex + startTag.length(), endIndex);

        // An empty value between the tags never replaces a stored URL.
        if (result.length() <= 0)
        {
            return;
        }

        SharedPreferences SP_weerkaart = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = SP_weerkaart.edit();
        editor.putString(setting2, result);
        editor.commit();
    }

    /**
     * Looks the resource up by name at run time in the app's own package. An unknown name gives id
     * 0, and getInteger then throws Resources.NotFoundException.
     */
    private static int getIntResource(Context context, String name)
    {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(name, "integer", packageName);
        return context.getResources().getInteger(resId);
    }

    /**
     * Same lookup as getIntResource for string resources, with the same exception on an unknown
     * name.
     */
    private static String getStringResource(Context context, String name)
    {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(name, "string", packageName);
        return context.getResources().getString(resId);
    }
}
