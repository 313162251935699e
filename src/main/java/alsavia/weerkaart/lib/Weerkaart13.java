/*
 * Shows weather map 13 in a WebView inside a host WeerKaartMain activity. onCreate reads this
 * card's zoom bases, start offsets, URL template and title from WeatherUtils, fills the date
 * placeholders and wires the WebView clients and buttons. onResume restores the template, fills it
 * again and calls reloadPage, which blanks the view and posts loadUrlTask 600 ms later.
 * onPageStarted sets the zoom from the container size; onPageFinished either retries a not-found
 * dated page one day earlier or posts scrollTask to reveal the page. All callbacks run through the
 * main-thread handler and share the url, originalUrl, dayOffset, failed and scrolled fields.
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
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;

import app.weather.WeatherUtils;

/**
 * Tab that shows weather map 13 in a WebView
 */
public class Weerkaart13 extends Activity {

    // Context, System
    private Context context;
    /**
     * Same object as context; both are assigned in onCreate and passed to WeatherUtils when
     * sharing.
     */
    private Activity activity;

    /**
     * Parent layout whose size onPageStarted reads to compute the initial zoom.
     */
    private LinearLayout container;

    // System
    private Handler handler = new Handler();

    /**
     * Reference width used for the initial scale in portrait
     */
    public int portraitBase = 0;

    /**
     * Reference height used for the initial scale in landscape
     */
    public int landscapeBase = 0;

    /**
     * Horizontal start offset for this card, in a 480-pixel-wide reference that scrollTask
     * rescales to the real screen width.
     */
    public int scrollX = 0;

    /**
     * Vertical start offset for this card; scrollTask uses it without rescaling.
     */
    public int scrollY = 0;

    /**
     * Screen width reported by the main activity
     */
    public int scale = 0;

    /**
     * Background colour of the webview
     */
    public int backgroundColor = 0;

    /**
     * The URL to load, with and without the date placeholders replaced
     */
    public String url = "";
    /**
     * Template with the placeholders still in place; replaceDatePlaceholders copies url here
     * first, so url must hold the template whenever that method is called.
     */
    public String originalUrl = "";

    /**
     * Days added to today before the date placeholders are filled when the template has #gg#;
     * starts at 0 and each not-found retry lowers it by one, down to -5.
     */
    public int dayOffset = 0;

    /**
     * The title
     */
    public String title = "";

    /**
     * Set once the loaded page has been shown, cleared before each load
     */
    public boolean scrolled = false;

    /**
     * Set when the page could not be loaded
     */
    public boolean failed = false;
    /**
     * Hidden while a load is pending and shown by scrollTask once the page has finished without
     * failure.
     */
    private WebView webView;
    private Button reloadButton;

    /**
     * Shown only after onReceivedError; reloadPage hides it again.
     */
    private Button retryButton;
    /**
     * Visible from reloadPage until scrollTask or an error hides it.
     */
    private ProgressBar progressBar;

    /**
     * Text field that reports an unknown or unavailable page
     */
    private TextView statusText;

    /**
     * Looked up in onCreate but not read again in this class.
     */
    private RelativeLayout panelLayout;

    /*****************************************************************
     * Advertentie
     *****************************************************************/
    private ImageView promoImage;
    /**
     * shareMap sets it just before the share call reads it.
     */
    private View rootView;

    /**
     * Stays null when onCreate skips ads and hideAds is not called; onPause and onResume check it
     * before pausing or resuming the ad.
     */
    private AdView adView = null;

    /*****************************************************************
     * Toestand van de device
     *****************************************************************/
    private static int orientation = 1;

    /**
     * Hooked to the promo image; the share menu item calls shareMap directly instead.
     */
    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareMap();
        }
    };

    /**
     * Share the current screen and show the ads again afterwards
     */
    private Runnable shareTask = new Runnable() {

        @Override
        public void run() {

            WeatherUtils.shareWeatherImage(context, activity, rootView, title);

            // Ads and the promo image come back two seconds after the share call returns.
            handler.postDelayed(restoreAdsTask, 2000);
        }
    };

    /**
     * Show the ads (not in the pro version) and the promo image if sharing is not hidden
     */
    private Runnable restoreAdsTask = new Runnable() {

        @Override
        public void run() {
            // Packages whose name contains ".pro", and users without ads, never get the ads shown
            // here.
            if (!getPackageName().contains(".pro") && WeatherUtils.shouldShowAds(context)) {
                showAds();
            }

            // Visible when sharing is not hidden, gone otherwise; onResume uses the same rule.
            switch (WeatherUtils.isShareHidden(context) ? 1 : 0) {
            case 0:
                promoImage.setVisibility(View.VISIBLE);
                break;
            default:
                promoImage.setVisibility(View.GONE);
                break;
            }
        }
    };

    /**
     * Load the page
     */
    private Runnable loadUrlTask = new Runnable() {

        @Override
        public void run() {
            // Clearing the flag lets the next scrollTask work out the start position again for
            // this page.
            scrolled = false;

            // Request page
            webView.loadUrl(url);

            Log.e("WeerEnZo", "loadUrl " + url);
        }
    };

    /**
     * Show the loaded page and hide the progress bar
     */
    private Runnable scrollTask = new Runnable() {

        @Override
        public void run() {

            if (webView != null) {
                if (!scrolled) {

                    // Rescales the reference offset to the screen: with scrollX 120 and a screen
                    // width of 1080, webX is 120 × 1080 / 480 = 270.
                    int webX = (scrollX * scale) / 480;
                    int webY = scrollY;

                    Log.e("WeerEnZo", "scrollTo()" + webX);
                    Log.e("WeerEnZo", "scrollTo()" + webY);

                    // Set once per load, so later runs of this task only toggle visibility.
                    scrolled = true;
                }

                // Runs on every call, whether or not this load's offsets have already been worked
                // out.
                progressBar.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Hide the ads and the promo image, then share the screen
     */

    private void shareMap() {

        // Captured before the ads are hidden; shareTask passes it to the share call.
        rootView = findViewById(android.R.id.content).getRootView();

        // The promo image and the ads are taken off screen so they do not appear in the shared
        // image.
        promoImage.setVisibility(View.GONE);

        hideAds();

        // The 200 ms delay gives the hidden views time to disappear before shareTask captures the
        // screen.
        handler.postDelayed(shareTask, 200);
    }

    /**
     * Hide the ad view and the promo panel
     */
    private void hideAds() {
        // Unlike showAds, this stores the view in the field, so onPause and onResume act on it
        // afterwards.
        adView = findViewById(R.id.adView);
        adView.setVisibility(View.GONE);

        RelativeLayout rlayout = findViewById(R.id.adPanel);
        rlayout.setVisibility(View.GONE);
    }

    /**
     * Vervang de datum placeholders in de URL
     * #date# -> yyyyMMdd
     * #yyyy# -> jaartal
     * #yy# -> jaartal 2 cijfers
     * #mm# -> maand 01 - 12
     * #m# -> maand 1 - 12
     * #dd# -> dag 01 - 31
     * #gg# -> dag 01 - 31, verschoven met dayOffset
     * #d# -> dag 1 - 31
     * #kk# -> uur 00 - 23, 90 minuten terug
     * #tt# -> modeltijd 00, 06, 12, 18
     */
    private void replaceDatePlaceholders() {
        // Keeping the template here lets reloads and day retries fill it again from scratch.
        originalUrl = url;

        // A single calendar supplies every placeholder, so the offsets below shift all of them,
        // not only #gg# or #kk#.
        Calendar currentCalendar = Calendar.getInstance();

        // With #gg# present, dayOffset moves the date for every placeholder: at dayOffset -1, both
        // #dd# and #gg# give yesterday.
        if (url.lastIndexOf("#gg#") != -1) {
            currentCalendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        }
        if (url.lastIndexOf("#kk#") != -1) {
            // Going back 90 minutes can also move the date: at 00:30 the hour becomes 23 and the
            // date fields become yesterday.
            currentCalendar.add(Calendar.MINUTE, -90);
        }
        // A URL without any '#' is left exactly as it is.
        if (url.lastIndexOf("#") != -1) {

            // Only the year, month and day are carried into the Date, so time-of-day patterns
            // would not work with currentDate; the hour placeholders read the calendar instead.
            Date currentDate = new Date(currentCalendar.get(Calendar.YEAR) - 1900,
                    currentCalendar.get(Calendar.MONTH),
                    currentCalendar.get(Calendar.DAY_OF_MONTH));

            if (url.lastIndexOf("#date#") != -1) {
                url = url.replaceAll("#date#", (String) DateFormat.format("yyyyMMdd", currentDate));
            }
            if (url.lastIndexOf("#yyyy#") != -1) {
                url = url.replaceAll("#yyyy#", (String) DateFormat.format("yyyy", currentDate));
            }
            if (url.lastIndexOf("#yy#") != -1) {
                url = url.replaceAll("#yy#", (String) DateFormat.format("yy", currentDate));
            }
            if (url.lastIndexOf("#mm#") != -1) {
                url = url.replaceAll("#mm#", (String) DateFormat.format("MM", currentDate));
            }
            if (url.lastIndexOf("#m#") != -1) {
                url = url.replaceAll("#m#", (String) DateFormat.format("M", currentDate));
            }
            if (url.lastIndexOf("#dd#") != -1) {
                url = url.replaceAll("#dd#", (String) DateFormat.format("dd", currentDate));
            }
            if (url.lastIndexOf("#gg#") != -1) {
                url = url.replaceAll("#gg#", (String) DateFormat.format("dd", currentDate));
            }
            if (url.lastIndexOf("#d#") != -1) {
                url = url.replaceAll("#d#", (String) DateFormat.format("d", currentDate));
            }
            if (url.lastIndexOf("#kk#") != -1) {
                int hourOfDay = currentCalendar.get(Calendar.HOUR_OF_DAY);
                // Zero-padded hour after the 90-minute shift, for example 14:10 gives "12".
                url = url.replaceAll("#kk#", String.format("%02d", hourOfDay));
            }
            if (url.lastIndexOf("#tt#") != -1) {
                int hourOfDay = currentCalendar.get(Calendar.HOUR_OF_DAY);
                int modelHour = 0;

                // Maps the clock hour to the most recent model run counted as available: 22–23 →
                // 18, 16–21 → 12, 10–15 → 06, 0–9 → 00; for example 14:00 gives "06".
                if (hourOfDay >= 22) {
                    modelHour = 18;
                } else if (hourOfDay >= 16) {
                    modelHour = 12;
                } else if (hourOfDay >= 10) {
                    modelHour = 6;
                } else {
                    modelHour = 0;
                }

                url = url.replaceAll("#tt#", String.format("%02d", modelHour));
            }
        }
    }

    /**
     * Toon de advertentie
     */
    private void showAds() {

        // A local variable that shadows the field, so the field is not updated here.
        AdView adView = findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);

        RelativeLayout rlayout = findViewById(R.id.adPanel);
        rlayout.setVisibility(View.VISIBLE);
    }

    /**
     * Laad de pagina opnieuw
     */
    public void reloadPage() {

        // Reset de scale
        webView.setInitialScale(1);

        // Reset de fout status
        failed = false;

        // The view stays hidden and the spinner visible until scrollTask runs for the new page.
        webView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // Clear the webview
        statusText.setVisibility(View.INVISIBLE);
        // Blanks the view and empties the cache so the next load is fetched again rather than
        // served from the cache.
        webView.loadUrl("");
        webView.clearCache(true);

        // The message stays visible during the load; onPageFinished hides it only when the load
        // did not fail.
        statusText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);

        // The actual request is sent 600 ms later by loadUrlTask, which reads url at that moment,
        // so url must already be filled in.
        handler.postDelayed(loadUrlTask, 600);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish after the default back handling.
        this.finish();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.weerkaart);

        // Set variables reading the global constants
        portraitBase = WeatherUtils.getCardContentWidth(this, 13);
        // Both bases come from WeatherUtils for card 13; a value of 0 makes onPageStarted fall
        // back to the default zoom.
        landscapeBase = WeatherUtils.getCardContentHeight(this, 13);

        scrollX = WeatherUtils.getCardInitialX(this, 13);
        scrollY = WeatherUtils.getCardInitialY(this, 13);

        // The raw template; replaceDatePlaceholders below fills it and keeps this value in
        // originalUrl.
        url = WeatherUtils.getCardUrl(this, 13);
        title = getResources().getString(R.string.TITLE_week);

        activity = this;
        context = this;

        // Each new instance starts at today; the value is not reset in onResume.
        dayOffset = 0;

        // When ads are shown, the ad request is sent four seconds later, and only if the ad view
        // is on screen by then.
        if (WeatherUtils.shouldShowAds(this)) {

            adView = findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            if (adView != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adView.isShown()) {
                            adView.loadAd(adRequest);
                        }
                    }
                }, 4000);
            }

            Animation animFadein = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            RelativeLayout rlayout = findViewById(R.id.adPanel);
            rlayout.startAnimation(animFadein);
        } else {
            // Without ads, the ad view and panel are removed from the layout and the field adView
            // is set.
            hideAds();
        }

        LinearLayout removeAds = findViewById(R.id.upgradeBar);
        removeAds.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The cast needs this activity to run as a child of WeerKaartMain; it is read
                // again for the screen width and in onResume.
                WeerKaartMain man = (WeerKaartMain) getParent();

                man.launchPurchaseFlow();

            }
        });

        // Set the right orientation
        orientation = getResources().getConfiguration().orientation;

        // Replace placeholders
        replaceDatePlaceholders();

        // Show image
        promoImage = findViewById(R.id.shareIcon);
        promoImage.setOnClickListener(shareClickListener);

        // Same visibility rule as onResume and restoreAdsTask, with a fade-in only here on
        // creation.
        if (!WeatherUtils.isShareHidden(context)) {
            Animation animFadein = AnimationUtils.loadAnimation(context, R.anim.fade_in_icon);
            promoImage.startAnimation(animFadein);
            promoImage.setVisibility(View.VISIBLE);
        } else {
            promoImage.setVisibility(View.GONE);
        }

        container = findViewById(R.id.contentLayout);
        webView = findViewById(R.id.webView);
        reloadButton = findViewById(R.id.reloadButton);
        statusText = findViewById(R.id.messageText);
        retryButton = findViewById(R.id.retryButton);
        progressBar = findViewById(R.id.progressBar);

        // Instellen van de achtergrond
        container.setBackground(getDrawable(R.drawable.background));

        statusText.setVisibility(View.INVISIBLE);

        panelLayout = findViewById(R.id.panelLayout);

        // Settings for the web page
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Overview mode with a wide viewport makes the page lay out at its own width, so the
        // initial scale set in onPageStarted decides the starting zoom.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);

        webView.getSettings().setJavaScriptEnabled(true);

        // Screen width from the host, used by scrollTask as the target for the 480-pixel
        // reference.
        scale = ((WeerKaartMain) getParent()).getScreenWidth();

        // backgroundColor is never set in this class, so it stays 0, which as ARGB is fully
        // transparent.
        webView.setBackgroundColor(backgroundColor);

        // Setting webview client and chrome client
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);

                // A title containing "gevonden" marks the page as unavailable; failed then keeps
                // onPageFinished from posting scrollTask.
                if (pageTitle.contains("gevonden")) {
                    failed = true;

                    webView.loadUrl("");
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.INVISIBLE);
                    statusText.setText(getResources().getString(R.string.onbekend));
                    statusText.setVisibility(View.VISIBLE);

                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            /**
             * A not-found page for a dated URL is retried one day earlier; otherwise the page is shown
             */
            @Override
            public void onPageFinished(WebView view, String url) {

                // An empty URL is skipped, so neither the not-found check nor the reveal runs for
                // it.
                if (url.length() > 0) {
                    String pageTitle = view.getTitle();

                    Log.e("WeerEnZo", "onPageFinished() url: " + url);
                    Log.e("WeerEnZo", "onPageFinished() pageTitle: " + pageTitle);

                    // URLs containing "about" are never treated as not-found. A title counts as
                    // not-found if it has 404 as a separate word or contains "found" or "gevonden"
                    // in any case.
                    if (pageTitle == null) {
                        // No title to check
                    } else if (!url.toLowerCase().contains("about") && (pageTitle.matches(".*\\b404\\b.*") || pageTitle.toLowerCase().contains("found") || pageTitle.toLowerCase().contains("gevonden"))) {

                        // Only dated URLs go back a day, at most five days.
                        if (originalUrl.contains("#gg#") && dayOffset > -5) {

                            // The template is restored before the offset changes, because
                            // replaceDatePlaceholders stores url as the new template.
                            Weerkaart13.this.url = originalUrl;

                            dayOffset--;
                            replaceDatePlaceholders();

                            // reloadPage clears failed, so this retry may still succeed after
                            // onReceivedTitle has flagged the previous page.
                            reloadPage();
                            return;
                        }

                    }

                    // Cleared here as well as in loadUrlTask, so scrollTask works out the start
                    // position again.
                    scrolled = false;

                    if (!failed) {
                        statusText.setVisibility(View.INVISIBLE);
                        handler.postDelayed(scrollTask, 300);
                    }

                }

                super.onPageFinished(view, url);
            }

            /**
             * Set the initial scale from the container size and the orientation
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {

                // Sizes are read at the start of each load, so a rotation is picked up on the next
                // reload.
                int h = container.getHeight();
                int w = container.getWidth();

                Log.e("Weerkaart", title + " onPageStarted h: " + h);
                Log.e("Weerkaart", title + " onPageStarted w: " + w);

                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (portraitBase != 0) {
                        // The percentage makes the reference width fill the container: w = 1080
                        // and portraitBase = 540 give 200.
                        webView.setInitialScale((w * 100) / portraitBase);
                        Log.e("Weerkaart", title + " setInitialScale: " + (w * 100) / portraitBase);
                    } else {
                        // A base of 0 would divide by zero, so the WebView default scale (0) is
                        // used instead.
                        webView.setInitialScale(0);
                        Log.e("Weerkaart", title + " setInitialScale: " + 0);
                    }

                } else {

                    if (landscapeBase != 0) {
                        // In landscape the height is matched instead: h = 720 and landscapeBase =
                        // 480 give 150.
                        webView.setInitialScale((h * 100) / landscapeBase);
                        Log.e("Weerkaart", title + " setInitialScale: " + (h * 100) / landscapeBase);
                    } else {
                        webView.setInitialScale(0);
                        Log.e("Weerkaart", title + " setInitialScale: " + 0);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Marks the load as failed so onPageFinished does not reveal the page; the retry
                // button is the way back.
                failed = true;

                webView.loadUrl("");

                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
                statusText.setText(getResources().getString(R.string.error));
                statusText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
            }

        });

        // The listener does nothing when a new picture is drawn.
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView view, Picture picture) {
            }
        });

        retryButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {

                // Onderneem een nieuwe poging
                reloadPage();
            }
        });

        reloadButton.setOnClickListener(new Button.OnClickListener() {
            // reloadButton fills in the template again with the current dayOffset, while
            // retryButton reloads the URL as it already stands.
            public void onClick(View view) {

                // Onderneem een nieuwe poging
                url = originalUrl;
                replaceDatePlaceholders();
                reloadPage();
            }
        });

        // Geef een melding in het scherm dat de app mogelijk niet authentiek is
        if (WeerKaartMain.signatureInvalid) {
            Toast overlayToast = Toast.makeText(getApplicationContext(),
                    "Deze app is mogelijk niet authentiek!!!\n" +
                            "Installeer alleen apps uit de Google Play Store.", Toast.LENGTH_LONG);
            overlayToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            overlayToast.show();
        }

        // The branch for teletekst URLs is empty, so these URLs take the same path as any other.
        if (url.contains("teletekst")) {

        }

    } // ---end of onCreate()---

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {

            // Same path as the promo image click.
            shareMap();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Empties the cache on each pause; the next resume reloads the page anyway.
        webView.clearCache(true);

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((WeerKaartMain) getParent()).setTitle(title);

        // Every resume fills in the template again and loads the page.
        url = originalUrl;
        replaceDatePlaceholders();
        reloadPage();

        switch (WeatherUtils.isShareHidden(context) ? 1 : 0) {
        case 0:
            promoImage.setVisibility(View.VISIBLE);
            break;
        default:
            promoImage.setVisibility(View.GONE);
            break;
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

        // Laat de webview leeglopen
        progressBar.setVisibility(View.INVISIBLE);
        // Blanks the page on stop; onResume loads it again.
        webView.loadUrl("");
    }
}
