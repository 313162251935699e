/*
 * Shows one weather map (card 26) in a WebView. It builds the map's address from a URL template
 * whose #...# markers are filled with the current date and time, and steps back to older images
 * when the server has none. onCreate reads the card's sizes, start scroll and template from
 * WeatherUtils, wires the views and resolves the template; onResume resolves it again from baseUrl
 * and calls loadCard. loadCard either probes day-based templates with HEAD requests on a
 * single-thread executor or posts loadCardRunnable. The WebViewClient then checks each finished
 * page and may shift dayOffset or timeOffsetMinutes, re-parse and reload before scrolling to the
 * start position. Flicks switch tabs in the parent activity, and sharing hides the ads and share
 * icon while the screen is captured.
 */
package alsavia.weerkaart.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.weather.WeatherUtils;
import com.google.android.gms.ads.AdRequest;

/**
 * Implements View.OnTouchListener only for the reload button; the WebView gets its own swipe
 * listener, built in onCreate.
 */
public class Weerkaart26 extends Activity implements View.OnTouchListener {
    /**
     * Start scroll position of the map, in units where 480 spans the screen width; scrollRunnable
     * scales it by scaleFactor / 480.
     */
    public int scrollX = 0;
    public int scrollY = 0;
    /**
     * Page width in portrait and page height in landscape, used to fit the map in onPageStarted; 0
     * keeps the WebView's default scale.
     */
    public int portraitWidth = 0;
    public int landscapeHeight = 0;
    /**
     * Parent activity's screen width, read in onCreate; a value of 480 would leave scrollX and
     * scrollY unchanged.
     */
    public int scaleFactor = 0;
    public int backgroundColor = 0;
    /**
     * currentUrl holds the resolved address to load and baseUrl the template with its markers.
     * parseUrl copies currentUrl into baseUrl first, so callers reset currentUrl to baseUrl before
     * parsing again.
     */
    public String currentUrl = "";
    public String baseUrl = "";
    /**
     * Days added to today's date for #gg# templates; each not-found answer lowers it by one, and
     * onResume does not reset it.
     */
    public int dayOffset = 0;
    public String pageTitle = "";
    /**
     * Set once the start scroll is applied, so later finished-page callbacks do not jump the view
     * back; it is cleared before each load.
     */
    public boolean scrolledToPosition = false;
    /**
     * Set when a load error or a not-found title is shown; onPageFinished then leaves the message
     * visible and skips the scroll.
     */
    public boolean errorShown = false;
    public WebView webView;
    /**
     * While true, loadCard puts the views in their loading state but loads nothing.
     */
    public boolean loadingPaused = false;
    /**
     * Minutes added to now for #yyyymmddhhxx#; it starts 90 minutes back and drops by 15 for each
     * older image tried, down to -240.
     */
    public int timeOffsetMinutes = -90;
    /**
     * Static, so every instance shares it; the WebView swipe listener reads it to use X in
     * portrait and Y in landscape.
     */
    private static int screenOrientation = 1;
    private View rootView;
    private View.OnTouchListener touchListener;
    private Context context;
    private Activity activity;
    private AdView adView = null;

    private Button reloadButton;
    private TextView messageView;
    private Button retryButton;
    private RelativeLayout panelLayout;
    private ProgressBar progressBar;
    private LinearLayout contentLayout;
    private ImageView offlineIcon;
    /**
     * Single-thread executor for the HEAD probes; onStop shuts it down and sets it to null, and it
     * is recreated when next needed.
     */
    private ScheduledExecutorService executor = null;

    /**
     * touchDownX serves the reload button's listener and touchDownPos the WebView's; both
     * listeners write touchDownTime.
     */
    private float touchDownX;
    private float touchDownPos;
    private long touchDownTime;

    /**
     * Created while the activity is built, on the UI thread, so runnables posted to it from the
     * probe thread run on the UI thread.
     */
    private Handler        handler      = new Handler();

    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            shareMap();
        }
    };

    /**
     * Loads currentUrl as it stands when this runs, and clears scrolledToPosition so the finished
     * page scrolls to the start position again.
     */
    private Runnable loadCardRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("WEER", "mUpdateKaart: " + currentUrl);
            scrolledToPosition = false;
            webView.loadUrl(currentUrl);
        }
    };

    /**
     * Runs 200 ms after shareMap hid the ads and icon, so the captured view lacks them;
     * updateAdsRunnable restores them 2 s later.
     */
    private Runnable shareRunnable = new Runnable() {
        @Override
        public void run() {
            WeatherUtils.shareWeatherImage(context, activity, rootView, pageTitle);
            handler.postDelayed(updateAdsRunnable, 2000);
        }
    };

    private Runnable updateAdsRunnable = new Runnable() {
        @Override
        public void run() {
            // Ads come back only for packages without .pro in the name, and only when WeatherUtils
            // allows ads.
            if (!getPackageName().contains(".pro") && WeatherUtils.shouldShowAds(context)) {
                showAds();
            }
            if (!WeatherUtils.isShareHidden(context)) {
                offlineIcon.setVisibility(View.VISIBLE);
            } else {
                offlineIcon.setVisibility(View.GONE);
            }
        }
    };

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (webView != null && !scrolledToPosition) {
                // Converts the 480-based start position to pixels. For example, scrollX 240 on a
                // 1080 px screen scrolls to 240 * 1080 / 480 = 540. Multiplying before dividing
                // keeps integer truncation from dropping small values.
                webView.scrollTo(scrollX * scaleFactor / 480, scrollY * scaleFactor / 480);
                scrolledToPosition = true;
            }
        }
    };

    private void shareMap() {
        // The root of the whole window is captured, which is why the icon and ads are hidden
        // before the delayed share.
        rootView = findViewById(android.R.id.content).getRootView();
        offlineIcon.setVisibility(View.GONE);
        hideAds();
        handler.postDelayed(shareRunnable, 200);
    }

    private void hideAds() {
        // Also stores the ad view in the field, so onPause and onResume pause and resume it even
        // when no ad was requested.
        adView = findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        findViewById(R.id.adPanel).setVisibility(View.GONE);
    }

    /**
     * Resolves the template in currentUrl in place. It shifts one calendar by dayOffset, by 90
     * minutes for #kk# and by timeOffsetMinutes for #yyyymmddhhxx#, then replaces each marker that
     * is present with the matching part of that time. replaceAll swaps every occurrence of a
     * marker.
     */
    private void parseUrl() {
        baseUrl = currentUrl;
        Calendar cal = Calendar.getInstance();

        if (currentUrl.lastIndexOf("#gg#") != -1) {
            // A negative dayOffset moves back, so -2 gives the date two days ago.
            cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        }
        if (currentUrl.lastIndexOf("#kk#") != -1) {
            // Fixed 90 minutes back, independent of timeOffsetMinutes; across midnight this shift
            // also changes the date used by the other markers.
            cal.add(Calendar.MINUTE, -90);
        }

        if (currentUrl.lastIndexOf("#yyyymmddhhxx#") != -1) {
            // Applied to the same calendar, so when this marker and #kk# both appear, the two
            // shifts add up.
            cal.add(Calendar.MINUTE, timeOffsetMinutes);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // Rounds down to a quarter hour: a shifted time of 14:37 gives hour 14 and minute 30,
            // so the stamp ends in 1430.
            int minute = cal.get(Calendar.MINUTE) / 15 * 15;
            String strTime = String.format("%d%02d%02d%02d%02d", year, month, day, hour, minute);
            currentUrl = currentUrl.replaceAll("#yyyymmddhhxx#", strTime);
        }

        // Any remaining # means more markers. The date is cut to midnight of the shifted day, so
        // the formats below use only its date parts.
        if (currentUrl.lastIndexOf("#") != -1) {
            Date newDate = new Date(cal.get(Calendar.YEAR) - 1900, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            if (currentUrl.lastIndexOf("#date#") != -1) {
                currentUrl = currentUrl.replaceAll("#date#", DateFormat.format("yyyyMMdd", newDate).toString());
            }
            // #yy# cannot match inside #yyyy#, nor #m# inside #mm#, because each marker needs its
            // closing #, so the order of these replacements is free.
            if (currentUrl.lastIndexOf("#yyyy#") != -1) {
                currentUrl = currentUrl.replaceAll("#yyyy#", DateFormat.format("yyyy", newDate).toString());
            }
            if (currentUrl.lastIndexOf("#yy#") != -1) {
                currentUrl = currentUrl.replaceAll("#yy#", DateFormat.format("yy", newDate).toString());
            }
            if (currentUrl.lastIndexOf("#mm#") != -1) {
                currentUrl = currentUrl.replaceAll("#mm#", DateFormat.format("MM", newDate).toString());
            }
            if (currentUrl.lastIndexOf("#m#") != -1) {
                currentUrl = currentUrl.replaceAll("#m#", DateFormat.format("M", newDate).toString());
            }
            if (currentUrl.lastIndexOf("#gg#") != -1) {
                currentUrl = currentUrl.replaceAll("#gg#", DateFormat.format("dd", newDate).toString());
            }
            if (currentUrl.lastIndexOf("#d#") != -1) {
                currentUrl = currentUrl.replaceAll("#d#", DateFormat.format("d", newDate).toString());
            }
            if (currentUrl.lastIndexOf("#kk#") != -1) {
                // Hour of the shifted calendar, zero-padded, so 7 becomes 07.
                int hours = cal.get(Calendar.HOUR_OF_DAY);
                currentUrl = currentUrl.replaceAll("#kk#", String.format("%02d", hours));
            }
            currentUrl.lastIndexOf("#hhxx#");
            // Picks the latest model run by the current UTC hour. Hours 19 to 23 give 18, 15 gives
            // 12 and 8 gives 6. Hour 0 keeps 18 but moves cal2 back one day.
            if (currentUrl.lastIndexOf("#ud##tt#") != -1) {
                Calendar cal2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                int hours = cal2.get(Calendar.HOUR_OF_DAY);
                // latest run hour (UTC) that is available
                int runHour = 18;
                if (hours < 19) {
                    if (hours >= 13)
                        runHour = 12;
                    else if (hours >= 7)
                        runHour = 6;
                    else if (hours >= 1)
                        runHour = 0;
                    else {
                        cal2.add(Calendar.DAY_OF_MONTH, -1);
                        // newDate takes the earlier day as well, so a #dd# marker below follows
                        // the run's day rather than the local one.
                        newDate = new Date(cal2.get(Calendar.YEAR) - 1900, cal2.get(Calendar.MONTH), cal2.get(Calendar.DAY_OF_MONTH));
                    }
                }
                // The day comes from cal2 in UTC, not from the shifted local calendar.
                currentUrl = currentUrl.replaceAll("#ud#", DateFormat.format("dd", cal2).toString());
                currentUrl = currentUrl.replaceAll("#tt#", String.format("%02d", runHour));
            }

            if (currentUrl.lastIndexOf("#dd#") != -1) {
                currentUrl = currentUrl.replaceAll("#dd#", DateFormat.format("dd", newDate).toString());
            }
        }
        Log.e("weerenzo", "ParseUrl: " + baseUrl);
        Log.e("weerenzo", "ParseUrl: " + currentUrl);
    }

    private void showAds() {
        findViewById(R.id.adView).setVisibility(View.VISIBLE);

        findViewById(R.id.adPanel).setVisibility(View.VISIBLE);
    }

    /**
     * Probes the URL with HEAD requests on a background thread; on 404 it steps back one day, up
     * to 5 times. Any other answer or a failed request loads the page anyway, so the WebView
     * reports it.
     */
    public void checkUrlWithRetries() {
        // onStop shuts the executor down and clears the field, so a probe after a restart needs a
        // new one.
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // check the url with HEAD requests, going back a day on 404
        Runnable helloRunnable = new Runnable() {
            public void run() {
                // Starts at 0 so the loop runs at least once. A failed request keeps the previous
                // code, so after a 404 a failure counts as another 404.
                int responseCode = 0;
                int retries = 0;
                try {
                    while (responseCode != HttpURLConnection.HTTP_OK) {
                        try {
                            URL u = new URL(currentUrl);
                            HttpURLConnection huc = (HttpURLConnection) u.openConnection();
                            huc.setRequestMethod("HEAD");
                            huc.connect();
                            responseCode = huc.getResponseCode();
                            huc.disconnect();
                            // success ends with response code 200

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            // Posted to the UI handler because the WebView may only be used from
                            // the UI thread.
                            handler.postDelayed(loadCardRunnable, 100);
                            break;
                        } else {
                            if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                                retries++;
                                // Steps back at most five days: the sixth 404 loads the last URL
                                // anyway, so one call makes at most six HEAD requests.
                                if (retries <= 5) {
                                    // Reset to the template before lowering dayOffset, because
                                    // parseUrl resolves whatever currentUrl holds.
                                    currentUrl = baseUrl;
                                    dayOffset--;
                                    parseUrl();
                                } else {
                                    handler.postDelayed(loadCardRunnable, 100);
                                    break;
                                }
                            } else {
                                handler.postDelayed(loadCardRunnable, 100);
                                break;
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // A delay of 0 runs the probe as soon as the single worker thread is free.
        executor.schedule(helloRunnable, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * Puts the screen in its loading state, then starts the load. Day-based templates are first
     * probed with HEAD requests. The marker is looked up in baseUrl because currentUrl is already
     * resolved.
     */
    public void loadCard() {
        Log.e("Weerkaartx", currentUrl);
        webView.setInitialScale(1);
        webView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.INVISIBLE);
        // Empties the WebView so the previous map is not shown while the new one loads.
        webView.loadUrl("");
        messageView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        errorShown = false;
        if (!loadingPaused) {
            if (baseUrl.contains("#gg#")) {
                checkUrlWithRetries();
            } else {
                handler.postDelayed(loadCardRunnable, 100);
            }
        }
    }

    /**
     * Installs the client that checks each finished page and may step back to an older map;
     * onPause removes it and onResume installs a fresh one.
     */
    public void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // For an empty URL, all checks are skipped and only the super call runs.
                if (url != null && url.length() > 0) {
                    // if this url doesn't work, try to load an older version

                    // if buienradar, show SatVisual

                    String title = view.getTitle();
                    // URLs containing about, in any case, skip the title checks and leave the
                    // WebView and spinner as they are.
                    if (title != null && !url.toLowerCase().contains("about")) {
                        // Titles with 404, found or gevonden count as not found; 404 inside a
                        // longer number, such as a timestamp, does not match.
                        if (title.matches(".*\\b404\\b.*") || title.toLowerCase().contains("found") || title.toLowerCase().contains("gevonden")) {

                            // The HEAD probe may already have lowered dayOffset, so this five-day
                            // limit covers both paths together; at -4 it still steps back once
                            // more, to -5.
                            if (baseUrl.contains("#gg#") && dayOffset > -5) {
                                // try yesterday image, at most five days back
                                currentUrl = baseUrl;
                                dayOffset--;
                                parseUrl();
                                loadCard();
                                return;
                            } else if (baseUrl.contains("buienradar")) {
                                // try an older image
                                currentUrl = baseUrl;
                                // Each step asks for an image 15 minutes older: from -90 the tries
                                // run -105, -120 and on to -225, nine in all, and the step to -240
                                // loads the fallback image instead.
                                timeOffsetMinutes = timeOffsetMinutes - 15;
                                if (timeOffsetMinutes > -240) {
                                    parseUrl();
                                } else {
                                    // fallback image when no map is available
                                    currentUrl = "https://weather.example/.cm4all/mediadb/nietbeschikbaar_1.png";
                                }
                                loadCard();
                                return;
                            }
                        }
                        // A buienradar page whose title appears in its own URL also steps back 15
                        // minutes. Once the offset has reached -240, it restarts at -90 and the
                        // template switches from SatCombined to SatVisual.
                        if (url.toLowerCase().contains("buienradar") && url.toLowerCase().contains(title.toLowerCase())) {
                            if (timeOffsetMinutes <= -240) {
                                timeOffsetMinutes = -90;
                                baseUrl = baseUrl.replace("SatCombined", "SatVisual");
                            }
                            currentUrl = baseUrl;
                            // try an older image
                            timeOffsetMinutes = timeOffsetMinutes - 15;
                            // The fallback address does not contain buienradar, so its finished
                            // page does not re-enter this branch.
                            if (timeOffsetMinutes > -240) {
                                parseUrl();
                            } else {
                                // fallback image when no map is available
                                currentUrl = "https://weather.example/.cm4all/mediadb/nietbeschikbaar_1.png";
                            }
                            loadCard();
                            return;
                        }
                        // The map becomes visible and the spinner goes away only here, after none
                        // of the retries above fired.
                        webView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    scrolledToPosition = false;

                    // After an error the message stays up and no scroll is posted; otherwise the
                    // scroll runs 100 ms after the page finishes.
                    if (!errorShown) {
                        messageView.setVisibility(View.INVISIBLE);
                        handler.postDelayed(scrollRunnable, 100);
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Fits the page to the content area. In portrait the scale in percent is width *
                // 100 / portraitWidth, so 1080 px over a 720 px page gives 150; landscape does the
                // same with heights.
                int ch = contentLayout.getHeight();
                int cw = contentLayout.getWidth();
                Log.e("WEER", "onPageStarted: " + url);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (portraitWidth != 0) {
                        webView.setInitialScale(cw * 100 / portraitWidth);
                    } else {
                        // 0 leaves the scale to the WebView's default.
                        webView.setInitialScale(0);
                    }
                } else {
                    if (landscapeHeight != 0) {
                        webView.setInitialScale(ch * 100 / landscapeHeight);
                    } else {
                        webView.setInitialScale(0);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("WEER", "onReceivedError: " + failingUrl);
                // Set before the page finishes, so onPageFinished keeps this message and skips the
                // scroll; the retry button calls loadCard, which clears the flag.
                errorShown = true;
                webView.loadUrl("");
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
                messageView.setText(getResources().getString(R.string.loadError));
                messageView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Only logs the status; not-found pages are handled through their titles in
                // onPageFinished.
                super.onReceivedHttpError(view, request, errorResponse);
                Log.e("WEER", "onReceivedHttpError: " + errorResponse.getStatusCode());
                Log.e("WEER", "onReceivedHttpError: " + errorResponse.getReasonPhrase());
                Log.e("WEER", "onReceivedHttpError: " + errorResponse.getResponseHeaders());
            }
        });
    }

    public void clearWebViewClient() {
        // With no client set, finished pages no longer trigger retries or reloads while the
        // activity is paused.
        webView.setWebViewClient(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // verander layout
        setContentView(R.layout.weerkaart);

        // change parameters in the card, as an easy way to keep things the same
        portraitWidth = WeatherUtils.getCardContentWidth(this, 26);

        landscapeHeight = WeatherUtils.getCardContentHeight(this, 26);

        scrollX = WeatherUtils.getCardInitialX(this, 26);

        scrollY = WeatherUtils.getCardInitialY(this, 26);

        // These values are set before parseUrl runs below, which saves this template in baseUrl.
        currentUrl = WeatherUtils.getCardUrl(this, 26);

        pageTitle = getResources().getString(R.string.titleCard26);

        activity = this;
        context = this;
        // The search for an older map starts from today.
        dayOffset = 0;

        // Ads are requested 4 s after creation, and only if the ad view is on screen by then;
        // without ads, the view and panel are hidden at once.
        if (WeatherUtils.shouldShowAds(this)) {
            adView = findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            if (adView != null) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (adView.isShown()) {
                            adView.loadAd(adRequest);
                        }
                    }
                }, 4000);
            }
            findViewById(R.id.adPanel).startAnimation(AnimationUtils.loadAnimation(context, R.anim.ad_panel_in));
        } else
            hideAds();

        // getParent is cast to WeerKaartMain here and in both swipe handlers, so this activity has
        // to be hosted inside it.
        this.findViewById(R.id.upgradeBar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((WeerKaartMain) getParent()).launchPurchaseFlow();
            }
        });

        // Read only once, so the swipe axis follows the orientation at creation time.
        screenOrientation = getResources().getConfiguration().orientation;
        // Runs before any view is looked up; parseUrl uses no views.
        parseUrl();

        offlineIcon = findViewById(R.id.shareIcon);
        offlineIcon.setOnClickListener(shareClickListener);
        if (!WeatherUtils.isShareHidden(context)) {
            Animation cycle = AnimationUtils.loadAnimation(context, R.anim.icon_cycle);
            offlineIcon.startAnimation(cycle);
            offlineIcon.setVisibility(View.VISIBLE);
        } else {
            offlineIcon.setVisibility(View.GONE);
        }

        contentLayout = findViewById(R.id.contentLayout);
        webView = findViewById(R.id.webView);
        reloadButton = findViewById(R.id.reloadButton);
        messageView = findViewById(R.id.messageText);
        retryButton = findViewById(R.id.retryButton);
        progressBar = findViewById(R.id.progressBar);

        contentLayout.setBackground(getDrawable(R.drawable.content_background));

        Log.i("WebView", "UA: " + webView.getSettings().getUserAgentString());
        messageView.setVisibility(View.INVISIBLE);
        panelLayout = findViewById(R.id.panelLayout);
        // The reload button gets a swipe listener as well as its click listener.
        reloadButton.setOnTouchListener(this);
        touchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownPos = (screenOrientation == Configuration.ORIENTATION_PORTRAIT) ? event.getX() : event.getY();
                    touchDownTime = event.getEventTime();
                    break;
                case MotionEvent.ACTION_UP:
                    float pos = (screenOrientation == Configuration.ORIENTATION_PORTRAIT) ? event.getX() : event.getY();
                    long time = event.getEventTime();
                    // A flick counts only if it takes under 200 ms and moves over 150 px along the
                    // axis. A right or downward flick selects the previous tab, the other
                    // direction the next. Returning true keeps the WebView from also panning.
                    if (time - touchDownTime < 200) {
                        if (touchDownPos < pos && pos - touchDownPos > 150) {
                            ((WeerKaartMain) getParent()).selectPreviousTab();
                            return true;
                        }
                        else if (touchDownPos > pos && touchDownPos - pos > 150) {
                            ((WeerKaartMain) getParent()).selectNextTab();
                            return true;
                        }
                    }
                    break;
                }
                // Every other touch returns false, so the WebView still pans and zooms.
                return false;
            }
        };

        webView.setOnTouchListener(touchListener);

        // Pinch zoom is built in, and the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Overview mode and wide viewport are switched off again further down, so those later
        // values are the ones in effect.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);

        // Used only by scrollRunnable, to turn the 480-based start position into pixels.
        scaleFactor = ((WeerKaartMain) this.getParent()).getScreenWidth();

        // With the field at 0, the colour is fully transparent, so the content layout's background
        // shows through.
        webView.setBackgroundColor(backgroundColor);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setUseWideViewPort(false);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("WEER", "setWebChromeClient:onReceivedTitle: " + title);
                // Runs while the page loads, before onPageFinished. A title containing gevonden
                // shows the not-found message and sets errorShown so the finished-page handler
                // keeps it. This check is case-sensitive, unlike the one in onPageFinished.
                if (title.contains("gevonden")) {
                    errorShown = true;
                    webView.loadUrl("");
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.INVISIBLE);
                    messageView.setText(getResources().getString(R.string.notFound));
                    messageView.setVisibility(View.VISIBLE);
                }
            }
        });
        setupWebViewClient();

        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView view, Picture picture) {
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Retries the URL that is already resolved, without parsing again.
                loadCard();
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reload resolves the template again, so dated maps move to the current time;
                // dayOffset and timeOffsetMinutes keep their values.
                currentUrl = baseUrl;
                parseUrl();
                loadCard();
            }
        });

        if (WeerKaartMain.signatureInvalid) {
            Toast myToast = Toast.makeText(getApplicationContext(), "Deze app is mogelijk niet authentiek!!!\nInstalleer alleen apps uit de Google Play Store.", Toast.LENGTH_LONG);
            myToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); // show in the center
            myToast.show();
        }
        currentUrl.contains("teletekst");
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
        // Clearing the cache makes the next load fetch the map again.
        webView.clearCache(true);
        clearWebViewClient();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with clearWebViewClient in onPause.
        setupWebViewClient();
        // onStop discards the executor, so it is recreated before loadCard may need it.
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        ((WeerKaartMain) this.getParent()).setTitle(pageTitle);
        // The template is parsed again, so dated and timed maps show the current ones.
        currentUrl = baseUrl;
        parseUrl();
        loadCard();
        if (!WeatherUtils.isShareHidden(context)) {
            offlineIcon.setVisibility(View.VISIBLE);
        } else {
            offlineIcon.setVisibility(View.GONE);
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
        // Blanks the WebView and shuts down the executor. shutdown lets a probe that is already
        // running finish, and that probe may still post a load to the handler.
        progressBar.setVisibility(View.INVISIBLE);
        webView.loadUrl("");
        if (executor != null) {
            executor.shutdown();
        }
        executor = null;
    }

    /**
     * Swipe detection for the reload button: a move of over 100 px along X, with no time limit. It
     * always returns false, so the button's own handling, including its click, still runs.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownX = event.getX();
            touchDownTime = event.getEventTime();
            break;
        case MotionEvent.ACTION_UP:
            float x = event.getX();
            long time = event.getEventTime();
            if (touchDownX < x && x - touchDownX > 100) {
                ((WeerKaartMain) this.getParent()).selectPreviousTab();
            }
            else if (touchDownX > x && touchDownX - x > 100) {
                ((WeerKaartMain) this.getParent()).selectNextTab();
            }
            break;
        }
        return false;
    }
}
