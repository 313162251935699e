/*
 * An Android activity that shows one weather map, card number 34 from WeatherUtils, in a WebView
 * hosted inside a WeerKaartMain parent. A spinner offers two temperature images. onCreate fills
 * the date placeholders in the card URL once and keeps the result in datedUrl. Each spinner
 * selection appends the chosen file name to datedUrl, may store the choice in preferences, and
 * calls reloadPage, which posts a delayed load. The WebViewClient scales the page when it starts
 * loading, reveals it once it finishes, or shows a retry message on error. One Handler, h,
 * sequences the delayed steps: spinner restore, URL load, share and restoring the ads.
 */
package alsavia.weerkaart.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.weather.WeatherUtils;

public class Weerkaart34 extends Activity implements OnTouchListener {

    /**
     * Content size of the card from WeatherUtils, used as the divisor for the initial WebView
     * scale in onPageStarted; 0 means the WebView's default scale is used.
     */
    public int initialScaleWidth = 0;
    public int initialScaleHeight = 0;
    public int scrollX = 0;
    public int scrollY = 0;
    public int screenSize = 0;
    /**
     * Full address that loadUrlRunnable loads. It holds the card URL with placeholders until
     * onCreate replaces them, and after that the dated URL plus the selected file name.
     */
    public String url = "";
    // the card url with its dates filled in, to which the chosen file is appended
    private String datedUrl = "";
    public String title = "";
    public boolean pageReady = false;
    public boolean errorOccurred = false;
    /**
     * False while setupSpinner makes its temporary selection, so that selection is neither saved
     * to preferences nor revealed by showWebViewRunnable. restoreSpinnerRunnable sets it to true.
     */
    public boolean userSelectionEnabled = false;
    private Spinner spinner = null;
    private Button button = null;
    private WebView webView = null;
    private TextView messageView = null;
    private Button retryButton = null;
    private ProgressBar progressBar = null;
    private LinearLayout layout = null;
    private Context context = null;
    /**
     * Read once in onCreate. The map swipe listener uses it to decide whether swipes are measured
     * along X (portrait) or Y.
     */
    private static int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * touchStartX serves the help button's onTouch and touchStartPos serves the map listener;
     * touchStartTime is shared by both.
     */
    private float touchStartX;
    private long touchStartTime;
    private float touchStartPos;
    private Activity activity;
    private View.OnTouchListener touchListener;
    private View rootView;
    /**
     * Created when the activity is constructed, so every delayed runnable in this class runs on
     * that thread's looper.
     */
    private Handler h = new android.os.Handler();
    private ImageView imageView;
    private AdView adView = null;

    private final OnClickListener shareClickListener = new OnClickListener() {
        public void onClick(final View v) {
            shareMap();
        }
    };

    /**
     * Hides the share icon and the ads so they are left out of the captured root view. The share
     * is delayed 200 ms so the hidden views are laid out first, and shareRunnable restores them
     * afterwards.
     */
    private void shareMap() {
        rootView = findViewById(android.R.id.content).getRootView();
        imageView.setVisibility(View.GONE);
        hideAds();
        h.postDelayed(shareRunnable, 200);
    }

    // Hides the ad views, e.g. before the root view is shared
    private void hideAds() {
        adView = findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        findViewById(R.id.adLayout).setVisibility(View.GONE);
    }

    // Shows the ad views again after sharing
    private void showAds() {
        findViewById(R.id.adView).setVisibility(View.VISIBLE);
        findViewById(R.id.adLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Runs 500 ms after setupSpinner. It looks up the stored file name and falls back to index 0
     * when nothing is stored or nothing matches. userSelectionEnabled is set before setSelection,
     * so the selection event this causes is saved and its page is shown. Because setupSpinner
     * first selected a different entry, this is a real change and the listener fires.
     */
    private Runnable restoreSpinnerRunnable = new Runnable() {
        public void run() {
            int iSpinner = 0;
            String szPreference = PreferenceManager.getDefaultSharedPreferences(context).getString("WEERKAART_PREF_KLOMPTEMP_LAATSTE", "");
            if (szPreference.length() > 0) {
                for (int iIndex = 0; iIndex < spinner.getCount(); iIndex++) {
                    WeatherItem item = (WeatherItem) spinner.getItemAtPosition(iIndex);
                    if (item.fileName.compareTo(szPreference) == 0) {
                        iSpinner = iIndex;
                        break;
                    }
                }
            }
            userSelectionEnabled = true;
            Log.e("Weerkaart", "setSelection: " + iSpinner);
            spinner.setSelection(iSpinner);
        }
    };

    /**
     * Reads url when it runs, not when it is posted, so the most recent selection is the one
     * loaded.
     */
    private Runnable loadUrlRunnable = new Runnable() {
        public void run() {
            pageReady = false;
            webView.loadUrl(url);
        }
    };

    private Runnable shareRunnable = new Runnable() {
        public void run() {
            WeatherUtils.shareWeatherImage(context, activity, rootView, title);
            // Two seconds after sharing starts, the ads and share icon are restored.
            h.postDelayed(updateAdVisibilityRunnable, 2000);
        }
    };

    private Runnable updateAdVisibilityRunnable = new Runnable() {
        public void run() {
            // Ads are never restored in a package whose name contains ".pro", nor for users without
            // ads.
            if (!getPackageName().contains(".pro") && WeatherUtils.shouldShowAds(context)) {
                showAds();
            }
            if (!WeatherUtils.isShareHidden(context)) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Posted 100 ms after a page finishes without error. It replaces the progress bar with the
     * WebView only once userSelectionEnabled is true, so a page loaded for the temporary selection
     * stays hidden.
     */
    private Runnable showWebViewRunnable = new Runnable() {
        public void run() {
            if (webView != null) {
                if (!pageReady) {
                    int newX = scrollX * screenSize / 480;
                    int newY = scrollY * screenSize / 480;
                    pageReady = true;
                }
                if (userSelectionEnabled) {
                    progressBar.setVisibility(View.INVISIBLE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Builds the two-entry adapter; each entry's label is what the spinner displays. It then finds
     * the stored entry the same way restoreSpinnerRunnable does.
     */
    public void setupSpinner() {
        String szPreference = PreferenceManager.getDefaultSharedPreferences(context).getString("WEERKAART_PREF_KLOMPTEMP_LAATSTE", "");
        List<WeatherItem> list = new ArrayList<WeatherItem>();
        list.add(new WeatherItem("Minimum temperatuur", "GMT_TN10_latest.png"));
        list.add(new WeatherItem("Actuele temperatuur", "GMT_T10C_latest.png"));

        ArrayAdapter<WeatherItem> dataAdapter =
                new ArrayAdapter<WeatherItem>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        int iSpinner = 0;
        if (szPreference.length() > 0) {
            for (int iIndex = 0; iIndex < spinner.getCount(); iIndex++) {
                WeatherItem item = (WeatherItem) spinner.getItemAtPosition(iIndex);
                if (item.fileName.compareTo(szPreference) == 0) {
                    iSpinner = iIndex;
                    break;
                }
            }
        }
        userSelectionEnabled = false;
        Log.e("Weerkaart", "iSelected: " + iSpinner);
        // Select a different entry first; the stored one is restored after a delay
        if (iSpinner == 0) {
            spinner.setSelection(1);
        }
        else if (iSpinner == 1) {
            spinner.setSelection(0);
        }
        else if (iSpinner == 2) {
            spinner.setSelection(1);
        }
        h.postDelayed(restoreSpinnerRunnable, 500);
    }

    /**
     * Every selection, whether made by code or by the user, rebuilds url and reloads the page.
     * Only selections made while userSelectionEnabled is true are saved.
     */
    public class SpinnerSelectionListener implements OnItemSelectedListener {
        @SuppressWarnings("rawtypes")
        @Override
        public void onItemSelected(AdapterView parent, View view, int position, long id) {
            WeatherItem item = (WeatherItem) spinner.getSelectedItem();
            // The URL is rebuilt on every selection from the card base with the dates filled in
            // by onCreate.
            url = datedUrl;
            url += item.fileName;
            if (userSelectionEnabled) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("WEERKAART_PREF_KLOMPTEMP_LAATSTE", item.fileName);
                // commit writes synchronously, so the choice is stored before the reload starts.
                editor.commit();
            }
            Log.e("Weerkaart", "onItemSelected: " + id);
            reloadPage();
        }

        @SuppressWarnings("rawtypes")
        @Override
        public void onNothingSelected(AdapterView parent) {
        }
    }

    /**
     * Resets the view to its loading state and clears errorOccurred so onPageFinished may reveal
     * the page again. The load itself runs 300 ms later. Each call posts its own load, so calls in
     * quick succession load the current url more than once.
     */
    public void reloadPage() {
        webView.setInitialScale(1);
        webView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        errorOccurred = false;
        h.postDelayed(loadUrlRunnable, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the layout is inflated
        // with it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weerkaart_34);
        activity = this;
        context = this;
        // The ad request is sent 4 s later, and only if the ad view is on screen at that moment.
        // The ad layout flies in right away.
        if (WeatherUtils.shouldShowAds(this)) {
            adView = findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adView.isShown()) {
                        adView.loadAd(adRequest);
                    }
                }
            }, 4000);

            RelativeLayout adLayout = findViewById(R.id.adLayout);
            Animation rotationAnimation = AnimationUtils.loadAnimation(context, R.anim.flyin);
            adLayout.startAnimation(rotationAnimation);
        } else {
            hideAds();
        }

        // All card settings come from WeatherUtils under the same card number; title is shown in
        // the parent and used when sharing.
        initialScaleWidth = WeatherUtils.getCardContentWidth(this, 34);
        initialScaleHeight = WeatherUtils.getCardContentHeight(this, 34);
        scrollX = WeatherUtils.getCardInitialX(this, 34);
        scrollY = WeatherUtils.getCardInitialY(this, 34);
        url = WeatherUtils.getCardUrl(this, 34);
        title = getResources().getString(R.string.str_title_weerkaart_34);

        // The cast assumes this activity is embedded in a WeerKaartMain; the same holds for every
        // getParent call in this class.
        LinearLayout buyAdsFree = findViewById(R.id.buy_pro);
        buyAdsFree.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                ((WeerKaartMain) getParent()).launchPurchaseFlow();
            }
        });

        orientation = getResources().getConfiguration().orientation;

        // Placeholders are replaced with today's date in the device's default calendar. The
        // deprecated Date constructor takes the year minus 1900 and a zero-based month, matching
        // Calendar's fields. For example, day 5 of month 3 gives #dd# as 05 and #d# as 5, and #mm#
        // as 03 and #m# as 3.
        Calendar calendar = Calendar.getInstance();
        if (url.lastIndexOf("#") != -1) {
            Date date = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            if (url.lastIndexOf("#date#") != -1) {
                url = url.replaceAll("#date#", DateFormat.format("yyyyMMdd", date).toString());
            }
            if (url.lastIndexOf("#yyyy#") != -1) {
                url = url.replaceAll("#yyyy#", DateFormat.format("yyyy", date).toString());
            }
            if (url.lastIndexOf("#yy#") != -1) {
                url = url.replaceAll("#yy#", DateFormat.format("yy", date).toString());
            }
            if (url.lastIndexOf("#mm#") != -1) {
                url = url.replaceAll("#mm#", DateFormat.format("MM", date).toString());
            }
            if (url.lastIndexOf("#m#") != -1) {
                url = url.replaceAll("#m#", DateFormat.format("M", date).toString());
            }
            if (url.lastIndexOf("#dd#") != -1) {
                url = url.replaceAll("#dd#", DateFormat.format("dd", date).toString());
            }
            if (url.lastIndexOf("#d#") != -1) {
                url = url.replaceAll("#d#", DateFormat.format("d", date).toString());
            }
        }
        // datedUrl is computed once per activity creation, so a page reloaded after midnight still
        // uses the creation date.
        datedUrl = url;

        spinner = findViewById(R.id.spinner);
        // The listener is attached before setupSpinner so the selections made there reach it.
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener());
        setupSpinner();

        imageView = findViewById(R.id.imageViewShare);
        imageView.setOnClickListener(shareClickListener);
        // The share icon animates in only when sharing is not hidden in settings.
        if (!WeatherUtils.isShareHidden(context)) {
            Animation rotationAnimation = AnimationUtils.loadAnimation(context, R.anim.animlinear);
            imageView.startAnimation(rotationAnimation);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        layout = findViewById(R.id.container);
        webView = findViewById(R.id.webVw);
        button = findViewById(R.id.buttonHelp);
        messageView = findViewById(R.id.huidige_tijd);
        retryButton = findViewById(R.id.buttonRetry);
        progressBar = findViewById(R.id.klompeLaad);

        layout.setBackground(getDrawable(R.drawable.woxipkaart));

        // The help button swipes through onTouch, and a tap on it reloads the page.
        button.setOnTouchListener(this);

        // A quick swipe over the map switches to the neighbouring tab
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (orientation == Configuration.ORIENTATION_PORTRAIT)
                            touchStartPos = event.getX();
                        else
                            touchStartPos = event.getY();
                        touchStartTime = event.getEventTime();
                        break;
                    case MotionEvent.ACTION_UP:
                        float finalPosition;
                        if (orientation == Configuration.ORIENTATION_PORTRAIT)
                            finalPosition = event.getX();
                        else
                            finalPosition = event.getY();
                        long finalTime = event.getEventTime();
                        if (finalTime - touchStartTime < 200) {
                            if ((touchStartPos < finalPosition) && (finalPosition - touchStartPos > 150)) {
                                ((WeerKaartMain) getParent()).selectNextTab();
                                return true;
                            } else if ((touchStartPos > finalPosition) && (touchStartPos - finalPosition > 150)) {
                                ((WeerKaartMain) getParent()).selectPreviousTab();
                                return true;
                            }
                        }
                        break;
                }
                return false;
            }
        };
        webView.setOnTouchListener(touchListener);

        // Wide viewport plus overview mode lets the page fit the screen, and pinch zoom works
        // without on-screen zoom buttons.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        screenSize = ((WeerKaartMain) getParent()).getScreenWidth();

        webView.setBackgroundColor(0xFF000000);
        webView.setWebViewClient(new WebViewClient() {
            // The url parameter shadows the field. When no error occurred, the message is hidden
            // and the WebView is revealed 100 ms later by showWebViewRunnable.
            public void onPageFinished(WebView view, String url) {
                if (url.length() > 0) {
                    pageReady = false;
                    if (!errorOccurred) {
                        messageView.setVisibility(View.INVISIBLE);
                        h.postDelayed(showWebViewRunnable, 100);
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The layout size is read when each load starts, so the scale follows the current
                // size and orientation.
                int height = layout.getHeight();
                int width = layout.getWidth();
                Log.e("Weerkaart", title + " onPageStarted h: " + height);
                Log.e("Weerkaart", title + " onPageStarted w: " + width);
                int configuration = getResources().getConfiguration().orientation;
                if (configuration == Configuration.ORIENTATION_PORTRAIT) {
                    if (initialScaleWidth != 0) {
                        // The scale is a percentage that fits the content to the layout. For
                        // example, a 1080 px wide layout with 540 px of content gives 100 * 1080 /
                        // 540 = 200. A result of 0 lets the WebView use its default scale.
                        webView.setInitialScale(100 * width / initialScaleWidth);
                        Log.e("Weerkaart", title + " setInitialScale: " + 100 * width / initialScaleWidth);
                    } else {
                        webView.setInitialScale(0);
                        Log.e("Weerkaart", title + " setInitialScale: " + 0);
                    }
                } else {
                    // In landscape the page is fitted by height instead. For example, a 600 px
                    // high layout with 1200 px of content gives 100 * 600 / 1200 = 50.
                    if (initialScaleHeight != 0) {
                        webView.setInitialScale(100 * height / initialScaleHeight);
                        Log.e("Weerkaart", title + " setInitialScale: " + 100 * height / initialScaleHeight);
                    } else {
                        webView.setInitialScale(0);
                        Log.e("Weerkaart", title + " setInitialScale: " + 0);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.loadUrl("");
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
                messageView.setText(getResources().getString(R.string.str_title_no_connection));
                messageView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                errorOccurred = true;
            }
        });

        retryButton.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                reloadPage();
            }
        });

        button.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                reloadPage();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_share) {
            shareMap();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing true also removes the WebView's cached files on disk, so every return to the
        // activity fetches fresh maps.
        webView.clearCache(true);
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((WeerKaartMain) getParent()).setTitle(title);
        // The page is reloaded on every resume, including the first one after onCreate, and the
        // parent's title is updated to this map.
        reloadPage();
        if (!WeatherUtils.isShareHidden(context)) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides a spinner left running by a load that was interrupted when the activity stopped.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_UP:
                float finalX = event.getX();
                long finalTime = event.getEventTime();
                if ((touchStartX < finalX) && (finalX - touchStartX > 100)) {
                    ((WeerKaartMain) getParent()).selectNextTab();
                } else if ((touchStartX > finalX) && (touchStartX - finalX > 100)) {
                    ((WeerKaartMain) getParent()).selectPreviousTab();
                }
                break;
        }
        return false;
    }

    /**
     * Spinner entry; toString returns the label so ArrayAdapter displays it, while fileName is
     * appended to the URL and stored as the preference value.
     */
    private class WeatherItem {

        public String label;
        public String fileName;

        WeatherItem(String label, String fileName) {
            this.label = label;
            this.fileName = fileName;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
