/*
 * Shows one weather map in a WebView and keeps trying earlier map times when a page is missing.
 * ParseUrl fills the date and time placeholders of a URL template into url and keeps the template
 * in url2. reload then loads url after 100 ms, or first checks it with HEAD requests on a
 * scheduler thread. The WebViewClient inspects each finished page: a not-found title steps korting
 * or minutenTerug back, re-parses and reloads; otherwise the view is shown and scrolled once.
 * Quick swipes switch tabs in the parent WeerKaartMain, and sharing hides the ads while the screen
 * is captured.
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

public class Weerkaart16 extends Activity implements View.OnTouchListener {
    /**
     * A swipe on the map switches tabs only if the finger is lifted within this many milliseconds
     * and has moved more than PULLDOWN_MINDISTANCE pixels along the axis read in the touch
     * listener.
     */
    private static final int PULLDOWN_MAXTIME = 200;
    private static final int PULLDOWN_MINDISTANCE = 150;

    /**
     * Single-thread scheduler for the HEAD checks; onStop shuts it down and sets it to null, and
     * onResume or scheduleUrlCheck makes a new one.
     */
    private ScheduledExecutorService scheduler = null;
    /**
     * Created with the activity on the UI thread; the background check posts mUpdateKaart through
     * it, so WebView calls run on that thread.
     */
    private Handler updateHandler = new Handler();
    private LinearLayout FrameKaart;
    public WebView webView;
    private TextView messageView;
    private Button reloadButton;
    private Button retryButton;
    private RelativeLayout panelLayout;
    private ProgressBar progressBar;
    private View.OnTouchListener onTouch;
    /**
     * Start coordinate of a map swipe: x in portrait, y otherwise, despite the name.
     */
    private float touchBeginY;
    /**
     * Start x of a swipe on the retry button, used by the activity's own onTouch.
     */
    private float touchStartX;
    private long touchBeginTime;
    /**
     * Static, so it is shared by all instances; 1 is Configuration.ORIENTATION_PORTRAIT, which
     * makes map swipes read the x axis.
     */
    private static int orientation = 1;
    /**
     * Initial scroll offset in units of a 480-pixel-wide screen; mRunScroll scales it by
     * tagertBreedte.
     */
    public int scrollX = 0;
    public int scrollY = 0;
    /**
     * Content width and height that the page is scaled to fit in portrait and landscape; zero
     * leaves the WebView's default scale.
     */
    public int breedte = 0;
    public int hoogte = 0;
    /**
     * Screen width taken from the parent WeerKaartMain in onCreate.
     */
    public int tagertBreedte = 0;
    public int achtergrondKleur = 0x00000000;
    /**
     * url is the expanded address that gets loaded; url2 keeps the template, so callers reset url
     * to url2 before each ParseUrl.
     */
    public String url = "";
    public String url2 = "";
    /**
     * Day offset, zero or negative, applied where the template has #gg#; each missing daily map
     * lowers it by one.
     */
    public int korting = 0;
    public String mapTitle = "";
    /**
     * Set once mRunScroll has scrolled the current load and cleared when a new load starts, so
     * each load is scrolled at most once.
     */
    public boolean scrolled = false;
    private ImageView shareIcon;
    private View rootView;
    private Activity activity;
    private Context context;
	/**
	 * Set by an error callback; while true, onPageFinished neither hides the message nor scrolls.
	 * reload clears it.
	 */
	public boolean loadFailed = false;
    private AdView adView = null;
    /**
     * When true, reload blanks the view but starts no new load.
     */
    public boolean loadSpecial = false;
    /**
     * Minutes before now used for #yyyymmddhhxx#; radar retries lower it in 15-minute steps.
     */
    public int minutenTerug = -30;

    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareMap();
        }
    };

    private Runnable mUpdateKaart = new Runnable() {
        public void run() {
            Log.e("WEER", "mUpdateKaart: " + url);
            scrolled = false;
            webView.loadUrl(url);
        }
    };

    private Runnable mShareMap = new Runnable() {
        public void run() {
            WeatherUtils.shareWeatherImage(context, activity, rootView, mapTitle);
            // Ads and the share icon come back 2 s after the share was started.
            updateHandler.postDelayed(mRestoreAds, 2000);
        }
    };

    private Runnable mRestoreAds = new Runnable() {
        public void run() {
            // Ads return only when the package name does not contain ".pro" and the settings allow
            // ads; the share icon follows the hide setting.
            if (!getPackageName().contains(".pro") && WeatherUtils.shouldShowAds(context)) {
                showAds();
            }
            shareIcon.setVisibility(
                    WeatherUtils.isShareHidden(context) ? View.GONE : View.VISIBLE);
        }
    };

    private Runnable mRunScroll = new Runnable() {
        public void run() {
            if (webView != null && !scrolled) {
                // Offsets are stored for a 480-pixel width: with scrollX 100 and a 1080-pixel
                // screen, the view scrolls to x = 100 * 1080 / 480 = 225.
                webView.scrollTo(scrollX * tagertBreedte / 480, scrollY * tagertBreedte / 480);
                scrolled = true;
            }
        }
    };

    /**
     * Ads and the share icon are hidden first, and the share runs 200 ms later, so the
     * captured root view no longer shows them.
     */
    private void shareMap() {
        // The root view of the whole window is kept for the capture that mShareMap runs.
        rootView = findViewById(android.R.id.content).getRootView();
        shareIcon.setVisibility(View.GONE);

        hideAds();

        updateHandler.postDelayed(mShareMap, 200);
    }

    private void hideAds() {
        // adView is assigned here even when ads are off, so onPause and onResume then pause and
        // resume this hidden view.
        adView = this.findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        RelativeLayout AdFrame = this.findViewById(R.id.AdFrame);
        AdFrame.setVisibility(View.GONE);
    }

    private void showAds() {
        this.findViewById(R.id.adView).setVisibility(View.VISIBLE);
        RelativeLayout AdFrame = this.findViewById(R.id.AdFrame);
        AdFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Expands the placeholders in url from the current time and first stores the unexpanded text
     * in url2, so url must still hold the template when this is called.
     */
    private void ParseUrl() {
        url2 = url;
        Calendar cal = Calendar.getInstance();

        // #gg# shifts the day by korting and #kk# moves the time 90 minutes back; both change cal,
        // so all later date, hour and quarter-hour values include the shift and can cross
        // midnight.
        if (url.lastIndexOf("#gg#") != -1) cal.add(Calendar.DAY_OF_MONTH, korting);
        if (url.lastIndexOf("#kk#") != -1) cal.add(Calendar.MINUTE, -90);
        if (url.lastIndexOf("#yyyymmddhhxx#") != -1) {
            cal.add(Calendar.MINUTE, minutenTerug);
            int buienYear = cal.get(Calendar.YEAR);
            int buienMonth = cal.get(Calendar.MONTH) + 1;
            int buienDay = cal.get(Calendar.DAY_OF_MONTH);
            int buienHour = cal.get(Calendar.HOUR_OF_DAY);
            int buienMinute = cal.get(Calendar.MINUTE);

            // Rounds down to the quarter hour: at 14:52 with minutenTerug -30 the time is 14:22,
            // minute 22 becomes 15, and the 12-digit year-month-day-hour-minute stamp ends in
            // 1415.
            buienMinute = 15 * (buienMinute / 15);
            String st;
            st = String.format("%d%02d%02d%02d%02d", buienYear, buienMonth, buienDay, buienHour, buienMinute);
            // replaceAll treats the placeholder as a regular expression; '#' and letters match
            // themselves, so each occurrence is replaced literally.
            url = url.replaceAll("#yyyymmddhhxx#", st);
        }
        if (url.lastIndexOf("#") != -1) {
            // curTime holds only the calendar date of the shifted cal and feeds the date
            // placeholders below; the Date constructor counts years from 1900.
            Date curTime = new Date(cal.get(Calendar.YEAR) - 1900, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            if (url.lastIndexOf("#date#") != -1) {
                url = url.replaceAll("#date#", (String) android.text.format.DateFormat.format("yyyyMMdd", curTime));
            }
            if (url.lastIndexOf("#yyyy#") != -1) {
                url = url.replaceAll("#yyyy#", (String) android.text.format.DateFormat.format("yyyy", curTime));
            }
            if (url.lastIndexOf("#yy#") != -1) {
                url = url.replaceAll("#yy#", (String) android.text.format.DateFormat.format("yy", curTime));
            }
            if (url.lastIndexOf("#mm#") != -1) {
                url = url.replaceAll("#mm#", (String) android.text.format.DateFormat.format("MM", curTime));
            }
            if (url.lastIndexOf("#m#") != -1) {
                url = url.replaceAll("#m#", (String) android.text.format.DateFormat.format("M", curTime));
            }
            // #gg# becomes the two-digit day after the korting shift above.
            if (url.lastIndexOf("#gg#") != -1) {
                url = url.replaceAll("#gg#", (String) android.text.format.DateFormat.format("dd", curTime));
            }
            if (url.lastIndexOf("#d#") != -1) {
                url = url.replaceAll("#d#", (String) android.text.format.DateFormat.format("d", curTime));
            }
            if (url.lastIndexOf("#kk#") != -1) {
                int buienHour = cal.get(Calendar.HOUR_OF_DAY);
                String hour = String.format("%02d", buienHour);

                url = url.replaceAll("#kk#", hour);
            }
            if (url.lastIndexOf("#hhxx#") != -1) {
                // #hhxx# is left unsubstituted
            }
            // The tag must appear as the adjacent pair #ud##tt#; its two parts are then replaced
            // separately with a UTC day and a six-hour slot.
            if (url.lastIndexOf("#ud##tt#") != -1) {
                TimeZone tz = TimeZone.getTimeZone("UTC");
                Calendar utc = Calendar.getInstance(tz);
                int buienHour = utc.get(Calendar.HOUR_OF_DAY);
                // Slot by UTC hour: 19-23 gives 18, 13-18 gives 12, 7-12 gives 6, and 1-6 gives 0.
                // Hour 0 gives 18 of the previous day, e.g. 00:30 UTC gives slot 18 of yesterday.
                int duurtUurtje = 18;

                if (buienHour < 19) {
                    if (buienHour >= 13) {
                        duurtUurtje = 12;
                    } else if (buienHour >= 7) {
                        duurtUurtje = 6;
                    } else if (buienHour >= 1) {
                        duurtUurtje = 0;
                    } else {
                        utc.add(Calendar.DAY_OF_MONTH, -1);
                        // curTime also moves to the previous UTC day, so a #dd# replaced after
                        // this block uses that day.
                        curTime = new Date(utc.get(Calendar.YEAR) - 1900, utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
                    }
                }
                // #ud# comes from the UTC calendar, which can differ from the local date held in
                // cal.
                url = url.replaceAll("#ud#", (String) android.text.format.DateFormat.format("dd", utc));
                url = url.replaceAll("#tt#", String.format("%02d", duurtUurtje));
            }
            if (url.lastIndexOf("#dd#") != -1) {
                url = url.replaceAll("#dd#", (String) android.text.format.DateFormat.format("dd", curTime));

            }
        }
        Log.e("weerenzo", "ParseUrl: " + url2);
        Log.e("weerenzo", "ParseUrl: " + url);
    }

    /**
     * Runs on a background thread: sends HEAD requests and, on 404, steps korting one day back and
     * re-parses, up to 5 retries. Success, any other code or an exception posts the load to the UI
     * thread, so the WebView reports a failure.
     */
    public void scheduleUrlCheck() {
        // Makes a new scheduler if none exists yet or onStop has discarded the old one.
        if (scheduler == null) scheduler = Executors.newSingleThreadScheduledExecutor();
        final Runnable testUrl = new Runnable() {
            public void run() {
                int responseCode = 0;
                int retries = 0;

                // Loops until a 200 is seen; the 200 branch posts the load, and the loop condition
                // then ends the loop.
                while (responseCode != HttpURLConnection.HTTP_OK) {
                    try {
                        try {
                            // Reads the current expanded url on each pass, so a URL re-parsed
                            // after a 404 is checked on the next iteration.
                            URL url = new URL(Weerkaart16.this.url);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setRequestMethod("HEAD");
                            connection.connect();
                            responseCode = connection.getResponseCode();
                            connection.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            updateHandler.postDelayed(mUpdateKaart, 100);
                        } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND && ++retries <= 5) {
                            korting--;
                            // Restores the template first, because ParseUrl needs it to expand
                            // again with the lowered korting.
                            Weerkaart16.this.url = Weerkaart16.this.url2;
                            ParseUrl();
                        } else {
                            updateHandler.postDelayed(mUpdateKaart, 100);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        };
        // Runs once, at once, on the scheduler thread; the ParseUrl calls and field writes inside
        // the loop happen on that thread.
        scheduler.schedule(testUrl, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * Puts the view into a loading state and starts the next load of url. It does not re-parse, so
     * callers run ParseUrl first when the map time should change.
     */
    public void reload() {
        // A 1 percent scale holds until onPageStarted works out the real scale for the new page.
        webView.setInitialScale(1);
        webView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.INVISIBLE);
        // Loading an empty URL clears the old page; onPageFinished ignores empty URLs, so this
        // starts no retry.
        webView.loadUrl("");
        messageView.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.GONE);
        loadFailed = false;
        if (!loadSpecial) {
			// Templates with the daily #gg# placeholder are checked with HEAD requests first, so
			// missing days are skipped before the WebView loads; other templates load after 100
			// ms.
			if (url2.contains("#gg#")) {
				scheduleUrlCheck();
			} else {
				updateHandler.postDelayed(mUpdateKaart, 100);
			}
        }
    }

    public void setupWebClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (url != null) {
                    // Blank loads from reload, onStop or an error callback stop here.
                    if (url.length() <= 0) {
                        return;
                    }
                    String pageTitle = view.getTitle();
                    view.getScaleY();
                    view.getContentHeight();

                    // The title checks are skipped when no title is known or the URL contains
                    // "about".
                    if (pageTitle != null && !url.toLowerCase().contains("about")) {
                        Log.e("WEERR", "onPageFinished pageTitle: " + pageTitle);
                        // A title naming 404 or "not found" counts as a missing page; 404 inside a
                        // longer number, such as a date, does not match.
                        if (pageTitle.matches(".*\\b404\\b.*") || pageTitle.toLowerCase().contains("found") || pageTitle.toLowerCase().contains("gevonden")) {
                            // Daily maps step one day back and reload, at most five days back.
                            if (url2.contains("#gg#") && korting > -5) {
                                korting--;
                                Weerkaart16.this.url = Weerkaart16.this.url2;
                                ParseUrl();
                                reload();
                                return;
                            } else if (url2.contains("buienradar")) {
                                Weerkaart16.this.url = Weerkaart16.this.url2;
                                minutenTerug -= 15;
                                if (minutenTerug > -180) {
                                    ParseUrl();
                                } else {
                                    Weerkaart16.this.url = "https://mapsite.example/.cm4all/mediadb/nietbeschikbaar_1.png";
                                }
                                reload();
                                return;
                            }
                        }
                        // A radar page whose title starts with "https" is also retried further
                        // back. Once the steps have run out, the template switches from
                        // SatCombined to SatVisual for good and the offset restarts at -30.
                        if (url.toLowerCase().contains("buienradar") && pageTitle.toLowerCase().startsWith("https")) {
                            if (minutenTerug <= -180) {
                                minutenTerug = -30;
                                url2 = url2.replace("SatCombined", "SatVisual");
                            }
                            Weerkaart16.this.url = Weerkaart16.this.url2;
                            minutenTerug -= 15;
                            if (minutenTerug > -180) {
                                ParseUrl();
                            } else {
                                Weerkaart16.this.url = "https://mapsite.example/.cm4all/mediadb/nietbeschikbaar_1.png";
                            }
                            reload();
                            return;
                        }
                        // Only a titled page that needed no retry is revealed here.
                        webView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    // Lets mRunScroll scroll this page once, 100 ms after it finished.
                    scrolled = false;
                    if (!loadFailed) {
                        messageView.setVisibility(View.INVISIBLE);
                        updateHandler.postDelayed(mRunScroll, 100);
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Portrait scales by frame width / breedte and landscape by frame height / hoogte,
                // as a percentage. A zero divisor means WebView default scale.
                int frameHeight = FrameKaart.getHeight();
                int frameWidth = FrameKaart.getWidth();
                Log.e("WEER", "onPageStarted: " + url);
                if (context.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT) {
                    // Integer percentage: a 1080-pixel frame with breedte 540 gives 1080 * 100 /
                    // 540 = 200.
                    if (breedte != 0)
                        webView.setInitialScale(frameWidth * 100 / breedte);
                    else
                        webView.setInitialScale(0);
                } else if (hoogte != 0)
                    webView.setInitialScale(frameHeight * 100 / hoogte);
                else
                    webView.setInitialScale(0);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("WEER", "onReceivedError: " + failingUrl);
                // loadFailed stops onPageFinished from hiding the message or scrolling; after the
                // blank load and the GONE view, only the message and the reload button remain.
                loadFailed = true;
                webView.loadUrl("");
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
                messageView.setText(getResources().getString(R.string.extended_error_message_page_not_available));
                messageView.setVisibility(View.VISIBLE);
                reloadButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP errors are only logged; the not-found handling works from the page title in
                // onPageFinished.
                super.onReceivedHttpError(view, request, errorResponse);
                Log.e("WEER", "onReceivedHttpError: " + errorResponse.getStatusCode());
                Log.e("WEER", "onReceivedHttpError: " + errorResponse.getReasonPhrase());
                Log.e("WEER", "onReceivedHttpError: " + errorResponse.getResponseHeaders());
            }
        });
    }

    public void clearWebClient() {
        // Without a client, no page callbacks or retries run while paused; onResume installs a new
        // client.
        webView.setWebViewClient(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaart);
        // Card 16 settings supply the base content size, the initial scroll in 480-pixel units and
        // the URL template.
        breedte = WeatherUtils.getCardContentWidth(this, 16);
        hoogte = WeatherUtils.getCardContentHeight(this, 16);
        scrollX = WeatherUtils.getCardInitialX(this, 16);
        scrollY = WeatherUtils.getCardInitialY(this, 16);
        url = WeatherUtils.getCardUrl(this, 16);
        mapTitle = getResources().getString(R.string.tab_title_map_10);
        activity = this;
        context = this;
        // Each creation starts from today's map.
        korting = 0;

        if (WeatherUtils.shouldShowAds(this)) {
            adView = this.findViewById(R.id.adView);
            final com.google.android.gms.ads.AdRequest adRequest =
                    new com.google.android.gms.ads.AdRequest.Builder().build();
            if (adView != null) {
                // The ad request is sent 4 s later, and only if the ad view is shown by then.
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                if (adView.isShown()) {
                                    adView.loadAd(adRequest);
                                }
                            }
                        }, 4000);
            }
            RelativeLayout AdFrame = this.findViewById(R.id.AdFrame);
            Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.ad_animation);
            AdFrame.startAnimation(startAnimation);
        } else {
            hideAds();
        }

        LinearLayout beta = findViewById(R.id.betaknop);
        // The activity must be hosted as a child of WeerKaartMain; the purchase flow and tab
        // switching go through that parent, and the casts fail otherwise.
        beta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((WeerKaartMain) getParent()).launchPurchaseFlow();
            }
        });

        // Read only here, for the map swipe listener.
        orientation = getResources().getConfiguration().orientation;
        // First expansion: url becomes the dated address, and url2 becomes the template that
        // onResume and the retries restore.
        ParseUrl();

        // The view with the refreshButton id serves as the share icon.
        shareIcon = findViewById(R.id.refreshButton);
        shareIcon.setOnClickListener(shareClickListener);
        if (!WeatherUtils.isShareHidden(context)) {
            Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_animation);
            shareIcon.startAnimation(startAnimation);
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            shareIcon.setVisibility(View.GONE);
        }

        FrameKaart = findViewById(R.id.FrameKaart);
        webView = findViewById(R.id.webView);
        retryButton = findViewById(R.id.buttonPanelPageRetry);
        messageView = findViewById(R.id.textPanelPageMessage);
        reloadButton = findViewById(R.id.buttonPanelPageReload);
        progressBar = findViewById(R.id.progressBar);
        FrameKaart.setBackground(getDrawable(R.drawable.shape_border));

        Log.i("WebView", "UA: " + webView.getSettings().getUserAgentString());

        messageView.setVisibility(View.INVISIBLE);
        panelLayout = findViewById(R.id.panelPage);
        // The retry button gets the activity's own swipe handler, which returns false so that its
        // click still fires.
        retryButton.setOnTouchListener(this);

        onTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float X;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Portrait reads x; other orientations read y.
                        if (orientation == 1)
                            X = event.getX();
                        else
                            X = event.getY();
                        touchBeginY = X;
                        touchBeginTime = event.getEventTime();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (orientation == 1)
                            X = event.getX();
                        else
                            X = event.getY();
                        long holdTime = event.getEventTime() - touchBeginTime;

                        // Only a fast swipe counts: under 200 ms and over 150 pixels. For example,
                        // down at 300 and up at 500 within 120 ms selects the previous tab.
                        // Returning true consumes only that up event.
                        if (holdTime < PULLDOWN_MAXTIME) {
                            if (touchBeginY < X) {
                                if (X - touchBeginY > PULLDOWN_MINDISTANCE) {
                                    ((WeerKaartMain) getParent()).selectPreviousTab();
                                    return true;
                                }
                            }
                            else if (touchBeginY > X) {
                                if (touchBeginY - X > PULLDOWN_MINDISTANCE) {
                                    ((WeerKaartMain) getParent()).selectNextTab();
                                    return true;
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        };

        webView.setOnTouchListener(onTouch);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);
        tagertBreedte = ((WeerKaartMain) this.getParent()).getScreenWidth();

        webView.setBackgroundColor(achtergrondKleur);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // These calls override the true values set above, so wide viewport and overview mode end
        // up off.
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("WEER", "setWebChromeClient:onReceivedTitle: " + title);
                // A title containing "gevonden" marks the page as missing and shows the not-found
                // message; unlike onReceivedError, this shows no reload button.
                if (title.contains("gevonden")) {
                    loadFailed = true;
                    webView.loadUrl("");
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.INVISIBLE);
                    messageView.setText(getResources().getString(R.string.extended_error_message_page_not_found));
                    messageView.setVisibility(View.VISIBLE);
                }
            }
        });
        setupWebClient();

        webView.setPictureListener(new WebView.PictureListener() {

            @Override
            public void onNewPicture(WebView view, Picture picture) {
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                reload();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Retry resets url to the template and re-parses with the current offsets before
                // reloading.
                url = url2;
                ParseUrl();
                reload();
            }
        });

        // Static flag on WeerKaartMain; when it is set, a long warning toast is shown at the
        // vertical center.
        if (WeerKaartMain.signatureInvalid) {
            Toast toast = Toast
                    .makeText(
                            getApplicationContext(),
                            "Deze app is mogelijk niet authentiek!!!\nInstalleer alleen apps uit de Google Play Store."
                            , Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();

        }
        if (this.url.contains("teletekst")) {
            // no special handling for teletekst pages
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_share) {
            shareMap();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // clearCache(true) also removes the disk cache files, so cached map files are not reused
        // after a pause.
        webView.clearCache(true);
        clearWebClient();
        if (adView != null)
            adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupWebClient();
        // Replaced on each resume after onStop shut the old one down; scheduleUrlCheck creates one
        // too if there is none.
        if (scheduler == null) scheduler =
                Executors.newSingleThreadScheduledExecutor();
        ((WeerKaartMain) this.getParent()).setTitle(this.mapTitle);
        // Every resume parses and reloads the map, so placeholders get the current date.
        url = url2;
        ParseUrl();
        reload();
        shareIcon.setVisibility(WeatherUtils.isShareHidden(context) ? View.GONE : View.VISIBLE);
        if (adView != null)
            adView.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        progressBar.setVisibility(View.INVISIBLE);
        webView.loadUrl("");
        // After shutdown, a check already queued or running still completes but no new task is
        // accepted; the null makes the next request create a fresh executor.
        if (scheduler != null) scheduler.shutdown();
        scheduler = null;
    }

    /**
     * Swipe handler for the retry button: a move of more than 100 pixels along x selects the
     * previous or next tab, with no time limit.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float X;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                X = event.getX();
                touchStartX = X;
                touchBeginTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_UP:
                X = event.getX();
                if (touchStartX < X) {
                    if (X - touchStartX > 100) {
                        ((WeerKaartMain) this.getParent()).selectPreviousTab();
                    }
                } else if (touchStartX > X) {
                    if (touchStartX - X > 100) {
                        ((WeerKaartMain) this.getParent()).selectNextTab();
                    }
                }
                break;
        }
        return false;
    }

}
