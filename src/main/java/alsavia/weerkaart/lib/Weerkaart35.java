/*
 * Shows a regional cloud-chance map image in a WebView, with a spinner that chooses which region's
 * image file is loaded. onCreate fills the date placeholders of the card URL once and keeps the
 * result in datedUrl. Each spinner selection appends the chosen file name, stores the choice once
 * restoreSelectionTask has enabled saving, and calls reloadMap, which posts loadUrlTask after 300
 * ms. The WebViewClient sets the initial zoom when a page starts, reveals the map through
 * pageReadyTask when it finishes, or shows an error text and a retry button on failure. Quick
 * horizontal swipes switch the parent's tabs, and sharing hides the hint and ads before the screen
 * is captured.
 */
package alsavia.weerkaart.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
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

/**
 * Implements OnTouchListener itself only for the refresh button; swipes on the WebView go through
 * the separate goNextActivity listener.
 */
public class Weerkaart35 extends Activity implements View.OnTouchListener {
    /***
     *
     * Klasse voor scherm m.b.t. weerkaart EPS Bewolkingskans (35)
     *
     */

    private View.OnTouchListener goNextActivity;
    /**
     * Static, so every instance shares the last value read in onCreate; both swipe handlers treat
     * 1 as portrait and read Y instead of X otherwise.
     */
    private static int orientation = 1; // Portrait
    /**
     * Lets the delayed share task reach the root view captured in shareMap.
     */
    private View rootView;

    private Activity activity;
    private Context context;
    /**
     * Start position of a WebView swipe, taken on X in portrait and on Y otherwise.
     */
    private float touchStartX;
    /**
     * Start X of a swipe on the refresh button, kept apart from touchStartX so the two listeners
     * do not disturb each other.
     */
    private float buttonTouchStartX;
    /**
     * Written on ACTION_DOWN by both touch listeners, but only the WebView listener uses it for
     * its 200 ms limit.
     */
    private long touchStartTime;


    /**
     * Card content width, used as the divisor for the portrait initial scale in onPageStarted; 0
     * there means setInitialScale(0).
     */
    public int portraitScale = 0;
    /**
     * Card content height, the landscape counterpart of portraitScale.
     */
    public int landscapeScale = 0;
    public int scrollX = 0;
    public int scrollY = 0;
    /**
     * Screen width taken from the parent activity in onCreate.
     */
    public int screenScale = 0;
    /**
     * Holds the raw card URL, then the dated URL, and after each spinner selection the dated URL
     * plus the chosen file name, which loadUrlTask loads.
     */
    public String baseUrl = "";
    // the card url with its dates filled in, to which the chosen file is appended
    private String datedUrl = "";
    public String title = "";
    /**
     * Reset before each load and when a page finishes, and set by pageReadyTask so its scroll step
     * runs once per loaded page.
     */
    public boolean scrollApplied = false;
    /**
     * Set by onReceivedError and cleared by reloadMap; while set, onPageFinished keeps the error
     * text showing and does not post pageReadyTask.
     */
    public boolean loadFailed = false;
    /**
     * Stays false until restoreSelectionTask runs, so the selection event fired when the adapter
     * is first set does not overwrite the stored region, and the map stays hidden until then.
     */
    public boolean selectionSaveEnabled = false;
    private ImageView hintImage;
    private Spinner regionSpinner;
    private LinearLayout webContainer;
    private WebView webView;
    private ProgressBar progressBar;
    private TextView statusText;
    private Button retryButton;
    private Button refreshButton;
    private AdView adView = null;

    /**
     * Created with the activity, so every task posted here runs on the UI thread and may touch
     * views.
     */
    private Handler handler = new Handler();
    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        public void onClick(View v) { shareMap(); }
    };
    /**
     * Finds the stored file name among the spinner entries; with no stored name or no match it
     * falls back to the first entry.
     */
    private Runnable restoreSelectionTask = new Runnable() {
        public void run() {
            String fileName = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("WEERKAART_PREF_PLUIMWOLK_LAATSTE", "");
            int iSelected = 0;
            if (fileName.length() > 0) {
                for (int i = 0; i < regionSpinner.getCount(); i ++) {
                    RegionEntry entry = (RegionEntry)regionSpinner.getItemAtPosition(i);
                    if (entry.fileName.compareTo(fileName) == 0) { iSelected = i; break; }
                }
            }
            // Saving is enabled before setSelection so the selection event this causes stores the
            // region and lets pageReadyTask show the map.
            selectionSaveEnabled = true;
            Log.e("Weerkaart", "setSelection: " + iSelected);
            regionSpinner.setSelection(iSelected);
        }
    };
    private Runnable loadUrlTask = new Runnable() {
        public void run() {
            scrollApplied = false;
            // Goes through the WebViewClient, so onPageStarted picks the zoom and onPageFinished
            // or onReceivedError decide what shows next.
            webView.loadUrl(baseUrl);
        }
    };
    /**
     * Runs 200 ms after shareMap hides the hint and ads, so they are not in the shared image;
     * ads return 2 s later.
     */
    private Runnable shareTask = new Runnable() {
        public void run() {
            WeatherUtils.shareWeatherImage(context, activity, rootView, title);
            handler.postDelayed(showAdsTask, 2000);
        }
    };
    private Runnable showAdsTask = new Runnable() {
        public void run() {
            // Ads come back only when the package name has no ".pro" in it and ads are on.
            if (! getPackageName().contains(".pro") && WeatherUtils.shouldShowAds(context)) showAds();
            // The hint comes back only when sharing is not set to hidden, just as in onCreate and
            // onResume.
            hintImage.setVisibility(WeatherUtils.isShareHidden(context)
                    ? View.GONE : View.VISIBLE);
        }
    };
    /**
     * Posted 100 ms after a page finishes; the map is revealed only after region restoring has
     * enabled saving, so an early load for the first entry is never shown.
     */
    private Runnable pageReadyTask = new Runnable() {
        public void run() {
            if (webView != null) {
                if (!scrollApplied) {
                    // Example: scrollX 480 and screenScale 720 give newW 720; newW and newH
                    // are computed but not used.
                    int newW = scrollX * screenScale / 480;
                    int newH = scrollY * screenScale / 480;
                    scrollApplied = true;
                }
                if (selectionSaveEnabled) {
                    progressBar.setVisibility(View.INVISIBLE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * The root view is captured now for shareTask; the hint and ads are hidden first so the
     * delayed capture does not include them.
     */
    private void shareMap() {
        rootView = findViewById(android.R.id.content).getRootView();
        hintImage.setVisibility(View.GONE);
        hideAds();
        handler.postDelayed(shareTask, 200);
    }

    /**
     * Also stores the found view in the adView field, so onPause and onResume pause and resume it
     * even when ads were turned off in onCreate.
     */
    private void hideAds() {
        adView = findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        RelativeLayout adLayout = findViewById(R.id.adLayoutEps);
        adLayout.setVisibility(View.GONE);
    }

    /**
     * The local adView hides the field of the same name; only visibility changes, and no ad
     * request is made here.
     */
    private void showAds() {
        AdView adView = findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        RelativeLayout adLayout = findViewById(R.id.adLayoutEps);
        adLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the spinner with nine fixed regions. The index found here is only logged; the
     * selection itself is applied 500 ms later by restoreSelectionTask, which repeats the same
     * lookup.
     */
    public void populateRegions() {
        String fileName = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("WEERKAART_PREF_PLUIMWOLK_LAATSTE", "");
        List<RegionEntry> regions = new ArrayList<RegionEntry>();
        // The label is what the spinner shows, through toString; the file name is appended to
        // datedUrl when the entry is chosen.
        regions.add(new RegionEntry("Regio Midden","eps_bewolkingskans_06260.png"));
        regions.add(new RegionEntry("Regio Noordoost","eps_bewolkingskans_06280.png"));
        regions.add(new RegionEntry("Regio Noordwest","eps_bewolkingskans_06235.png"));
        regions.add(new RegionEntry("Regio Oost","eps_bewolkingskans_06290.png"));
        regions.add(new RegionEntry("Regio Wadden","eps_bewolkingskans_06270.png"));
        regions.add(new RegionEntry("Regio West","eps_bewolkingskans_06240.png"));
        regions.add(new RegionEntry("Regio Zuid","eps_bewolkingskans_06350.png"));
        regions.add(new RegionEntry("Regio Zuidoost","eps_bewolkingskans_06380.png"));
        regions.add(new RegionEntry("Regio Zuidwest","eps_bewolkingskans_06310.png"));

        ArrayAdapter<RegionEntry> dataAdapter = new ArrayAdapter<RegionEntry>
                (this, android.R.layout.simple_spinner_item, regions);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter can fire onItemSelected for the first entry; with saving disabled
        // this only loads that map and does not store it.
        regionSpinner.setAdapter(dataAdapter);

        int iSelected = 0;
        if (fileName.length() > 0) {
            for (int i = 0; i < regionSpinner.getCount(); i ++) {
                RegionEntry entry = (RegionEntry)regionSpinner.getItemAtPosition(i);
                if (entry.fileName.compareTo(fileName) == 0) { iSelected = i; break; }
            }
        }

        // Cleared here so selection events before restoreSelectionTask runs neither save the
        // region nor reveal the map.
        selectionSaveEnabled = false;
        Log.e("Weerkaart", "iSelected: " + iSelected);
        handler.postDelayed(restoreSelectionTask, 500);
    }

    /**
     * Puts the screen back into its loading state and clears loadFailed, so the next
     * onPageFinished can hide the status text and post pageReadyTask.
     */
    public void reloadMap() {
        // Sets a tiny start scale; onPageStarted replaces it with the computed value once the new
        // page starts loading.
        webView.setInitialScale(1);
        webView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        loadFailed = false;
        // A later call within the 300 ms posts a second load; both run and load the same baseUrl.
        handler.postDelayed(loadUrlTask, 300);
    }

    /**
     * Runs for every selection change: builds the full map URL, stores the choice when allowed,
     * and reloads the map.
     */
    public class ItemSelectedListener implements
            android.widget.AdapterView.OnItemSelectedListener {

        @SuppressWarnings("rawtypes")
        public void onItemSelected(AdapterView adapter, View view, int pos, long id) {
            RegionEntry selEntry = (RegionEntry)regionSpinner.getSelectedItem();
            // Starts again from datedUrl each time so file names never pile up; Regio Midden gives
            // datedUrl followed by eps_bewolkingskans_06260.png.
            baseUrl = datedUrl;
            baseUrl += selEntry.fileName;

            if (selectionSaveEnabled) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("WEERKAART_PREF_PLUIMWOLK_LAATSTE", selEntry.fileName);
                // commit writes the preference synchronously before the reload starts.
                editor.commit();
            }

            Log.e("Weerkaart", "onItemSelected: " + id);

            reloadMap();
        }

        public void onNothingSelected(AdapterView arg0) { /* */ }
    }

    /**
     * One spinner item: a display label and the image file name that is appended to the dated card
     * URL.
     */
    private class RegionEntry {
        public String label;
        public String fileName;
        RegionEntry(String lab, String fn)
        {
            label=lab;
            fileName=fn;
        }
        @Override
        public String toString()
        {
            // ArrayAdapter shows an item's toString, so returning the label is what makes the
            // spinner show region names.
            return label;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weerkaart35);

        activity = this;
        context = this;

        // With ads on, the request waits 4 seconds and is sent only if the ad view is visible by
        // then; otherwise the ad views are hidden right away.
        if (WeatherUtils.shouldShowAds(this)) {
            adView = findViewById(R.id.adView);
            // Build adView request
            AdRequest adRequest = new AdRequest.Builder()
                .build();
            // Delay adView request by 4 seconds
            new Handler()
                .postDelayed(new Runnable() {
                    public void run() {
                        if (adView.isShown()) {
                            adView.loadAd(adRequest);
                        }
                    }
                }, 4000);
            RelativeLayout adLayout = findViewById(R.id.adLayoutEps);
            Animation adAnim = AnimationUtils.loadAnimation(context, R.anim.ad_layout_animation);
            adLayout.startAnimation(adAnim);
        } else {
            hideAds();
        }

        // All these card settings come from WeatherUtils for card 35.
        portraitScale = WeatherUtils.getCardContentWidth(this, 35);
        landscapeScale = WeatherUtils.getCardContentHeight(this, 35);
        scrollX = WeatherUtils.getCardInitialX(this, 35);
        scrollY = WeatherUtils.getCardInitialY(this, 35);
        baseUrl = WeatherUtils.getCardUrl(this, 35);
        title = getResources().getString(R.string.titleWeerkaart35);

        // Tapping this layout starts the purchase flow in the parent activity, which must
        // therefore be WeerKaartMain.
        final LinearLayout stateOfshop = findViewById(R.id.GoStateOfShop);
        stateOfshop.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                ((WeerKaartMain) getParent()).launchPurchaseFlow();
            }
        });

        orientation = getResources().getConfiguration().orientation;

        Calendar cal = Calendar.getInstance();
        CharSequence sapUrl = "#";
        // Placeholders are replaced only when the URL contains a '#'. The date is today's at
        // midnight; #yyyy# gives four year digits, #yy# two, #mm# and #dd# are zero-padded, #m#
        // and #d# are not. replaceAll swaps every occurrence, and '#' has no special meaning in
        // the pattern.
        if (baseUrl.lastIndexOf(sapUrl.toString()) != -1) {
            Date calDate = new Date(cal.get(Calendar.YEAR) - 1900,
                    cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            if (baseUrl.lastIndexOf("#date#") != -1)
                baseUrl = baseUrl.replaceAll("#date#", (String)
                        DateFormat.format("yyyyMMdd", calDate));
            if (baseUrl.lastIndexOf("#yyyy#") != -1)
                baseUrl = baseUrl.replaceAll("#yyyy#", (String)
                        DateFormat.format("yyyy", calDate));
            if (baseUrl.lastIndexOf("#yy#") != -1)
                baseUrl = baseUrl.replaceAll("#yy#", (String)
                        DateFormat.format("yy", calDate));
            if (baseUrl.lastIndexOf("#mm#") != -1)
                baseUrl = baseUrl.replaceAll("#mm#", (String)
                        DateFormat.format("MM", calDate));
            if (baseUrl.lastIndexOf("#m#") != -1)
                baseUrl = baseUrl.replaceAll("#m#", (String)
                        DateFormat.format("M", calDate));
            if (baseUrl.lastIndexOf("#dd#") != -1)
                baseUrl = baseUrl.replaceAll("#dd#", (String)
                        DateFormat.format("dd", calDate));
            if (baseUrl.lastIndexOf("#d#") != -1)
                baseUrl = baseUrl.replaceAll("#d#", (String)
                        DateFormat.format("d", calDate));
        }
        // Kept apart from baseUrl because each selection appends a file name to baseUrl.
        datedUrl = baseUrl;

        regionSpinner = findViewById(R.id.regionSpinner);
        // The listener is set before populateRegions so the selection events from the adapter and
        // from restoreSelectionTask are handled.
        regionSpinner.setOnItemSelectedListener(new ItemSelectedListener());
        populateRegions();

        hintImage = findViewById(R.id.MapHintImage);
        hintImage.setOnClickListener(shareClickListener);
        // The hint only animates when sharing is not hidden; tapping it shares the map like the
        // share menu item.
        if (!WeatherUtils.isShareHidden(context)) {
            Animation hintAnim = AnimationUtils.loadAnimation(context, R.anim.hint_animation);
            hintImage.startAnimation(hintAnim);
            hintImage.setVisibility(View.VISIBLE);
        } else {
            hintImage.setVisibility(View.GONE);
        }

        webContainer = findViewById(R.id.llWebViewContainer);
        webView = findViewById(R.id.webView);
        refreshButton = findViewById(R.id.databutton);
        statusText = findViewById(R.id.messageText);
        retryButton = findViewById(R.id.retryButton);
        progressBar = findViewById(R.id.progressBar);

        webContainer.setBackground(getDrawable(R.drawable.web_view_background));
        // Swipes on the refresh button go to onTouch below, while taps still reach its click
        // listener.
        refreshButton.setOnTouchListener(this);

        // Counts a swipe only when it lasts under 200 ms and moves more than 150 pixels. Example:
        // down at 100 and up at 300 within 150 ms moves 200, so the next tab is chosen and the
        // event is consumed; otherwise false is returned and the WebView keeps its own scrolling
        // and zooming.
        goNextActivity = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = (orientation == 1) ? event.getX() : event.getY();
                        touchStartTime = event.getEventTime();
                        break;

                    case MotionEvent.ACTION_UP:
                        float x = (orientation == 1) ? event.getX() : event.getY();
                        long eventTime = event.getEventTime();
                        long timeDiffH = eventTime - touchStartTime;

                        if (timeDiffH < 200) {
                            if (touchStartX < x) {
                                if ((x - touchStartX) > 150) {
                                    ((WeerKaartMain) getParent()).selectNextTab();
                                    return true;
                                }
                            }
                            else if (touchStartX > x) {
                                if ((touchStartX - x) > 150) {
                                    ((WeerKaartMain) getParent()).selectPreviousTab();
                                    return true;
                                }
                            }

                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return false;
            }
        };

        webView.setOnTouchListener(goNextActivity);

        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setDisplayZoomControls(false);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setSupportZoom(true);

        // The parent must be WeerKaartMain, as it is cast here without a check.
        screenScale = ((WeerKaartMain) getParent()).getScreenWidth();

        webView.setBackgroundColor(0xFF000000);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

                // An empty URL is skipped; after an error the status text stays shown and the map
                // is not revealed.
                if (url.length() > 0) {
                    scrollApplied = false;
                    if (!loadFailed) {
                        statusText.setVisibility(View.INVISIBLE);
                        handler.postDelayed(pageReadyTask, 100);
                    }
                }
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Sets the start zoom in percent from the container size: in portrait a 1080-pixel
                // wide container with portraitScale 540 gives 100 * 1080 / 540 = 200. A scale of 0
                // is passed when no size is set for the orientation.
                int h = webContainer.getHeight();
                int w = webContainer.getWidth();
                Log.e("Weerkaart", title + " onPageStarted h: " + h);
                Log.e("Weerkaart", title + " onPageStarted w: " + w);
                if (context.getResources().getConfiguration().orientation == 1) {
                    if (portraitScale != 0) {
                        webView.setInitialScale(100 * w / portraitScale);
                        Log.e("Weerkaart", title + " setInitialScale: " + (100 * w / portraitScale));
                    } else {
                        webView.setInitialScale(0);
                        Log.e("Weerkaart", title + " setInitialScale: " + 0);
                    }
                } else {
                    if (landscapeScale != 0) {
                        webView.setInitialScale(100 * h / landscapeScale);
                        Log.e("Weerkaart", title + " setInitialScale: " + (100 * h / landscapeScale));
                    } else {
                        webView.setInitialScale(0);
                        Log.e("Weerkaart", title + " setInitialScale: " + 0);
                    }
                }
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Redirect to a blank page
                webView.loadUrl("");
                // Shows the error state: map gone, spinner stopped, error text plus retry button;
                // loadFailed keeps onPageFinished from undoing it.
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
                statusText.setText(getResources().getString(R.string.loadError));
                statusText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                loadFailed = true;
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reloadMap();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reloadMap();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_share) {
            shareMap();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the WebView cache, disk files included, each time the screen is left, so every
        // load fetches the image again.
        webView.clearCache(true);
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((WeerKaartMain) getParent()).setTitle(title);
        // Reloads the current URL on every resume and puts the hint back unless sharing is set to
        // hidden.
        reloadMap();
        hintImage.setVisibility(WeatherUtils.isShareHidden(context)
                ? View.GONE : View.VISIBLE);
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
        // Hides the progress spinner while the screen is not visible.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Swipe handling for the refresh button: a move of more than 100 pixels in X changes tab, with
     * no time limit. It returns false so the button's own touch handling, including its click,
     * still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        float x;
        long diffTime;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                buttonTouchStartX = event.getX();
                touchStartTime = event.getEventTime();
                break;

            case MotionEvent.ACTION_UP:
                x = event.getX();
                diffTime = event.getEventTime();
                if (buttonTouchStartX < x) {
                    if ((x - buttonTouchStartX) > 100) {
                        ((WeerKaartMain) this.getParent()).selectNextTab();
                    }
                } else if (buttonTouchStartX > x) {
                    if ((buttonTouchStartX - x) > 100) {
                        ((WeerKaartMain) this.getParent()).selectPreviousTab();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return false;
    }
}
