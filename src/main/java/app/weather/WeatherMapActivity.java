package app.weather;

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

import alsavia.weerkaart.lib.R;
import alsavia.weerkaart.lib.WeerKaartMain;

public abstract class WeatherMapActivity extends Activity implements View.OnTouchListener
{

	private ProgressBar progressBar;
	private TextView messageText;
	private Button retryButton;
	private Button refreshButton;
	private RelativeLayout rootLayout;
	private LinearLayout container;
	public WebView webView;
	private float touchStartX;
	private long touchStartTime;
	private static int orientation = 1;
	private ScheduledExecutorService executor = null;
	private Handler mHandler = new Handler();
	public int scrollX = 0;
	public int scrollY = 0;
	public int portraitBaseWidth = 0;
	public int landscapeBaseHeight = 0;
	public int screenWidth = 0;
	public int backgroundColor = 0;
	public String url = "";
	public String originalUrl = "";
	private View rootView;

	public int dayOffset = 0;
	public String title = "";
	public boolean scrolled = false;
	public boolean loadFailed = false;
	private Activity activity;
	private AdView adView = null;
	public boolean loadBlocked = false;

	private Context context;
	private View.OnTouchListener swipeListener;

	private float buttonTouchStartX;
	private ImageView shareIcon;
	public int timeOffset = -30;

	private final View.OnClickListener shareClickListener = new View.OnClickListener()
	{
	    @Override
	    public void onClick(View view) {
    	    shareMap();
	    }
	};

	private void shareMap()
	{
        rootView = findViewById(android.R.id.content).getRootView();
        shareIcon.setVisibility(View.GONE);
        hideAd();
        mHandler.postDelayed(mShareMap, 200);
	}

	private void hideAd(){
		adView = findViewById(R.id.adView);
		adView.setVisibility(View.GONE);
		RelativeLayout view = findViewById(R.id.adContainer);
		view.setVisibility(View.GONE);
	}

	// fills in the date placeholders of the url
	private void parseUrl(){
		// Keeps the unexpanded template so retries can rebuild url from it with a different
		// dayOffset or timeOffset.
		originalUrl = url;
		Calendar c = Calendar.getInstance();
		if (url.lastIndexOf("#gg#") != -1)
			c.add(Calendar.DATE, dayOffset);
		if (url.lastIndexOf("#kk#") != -1) {
			c.add(Calendar.MINUTE, -90);
		}
		if (url.lastIndexOf("#yyyymmddhhxx#") != -1) {

			// This shift changes c itself, so every later placeholder in the same url also uses
			// the shifted time.
			c.add(Calendar.MINUTE, timeOffset);
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			int hour = c.get(Calendar.HOUR_OF_DAY);
			// Rounds down to a quarter hour. For example, 14:52 with the default offset of -30
			// becomes 14:22, and minute 22/15*15 gives 15.
			int minute = c.get(Calendar.MINUTE) / 15 * 15;
			String dateStr = String.format("%d%02d%02d%02d%02d", year, month, day, hour, minute);
			url = url.replaceAll("#yyyymmddhhxx#", dateStr);
		}
		if (url.lastIndexOf("#") != -1)
		{

			// The deprecated Date constructor takes the year minus 1900 and a zero-based month,
			// which is what Calendar returns. The time of day is dropped.
			Date d = new Date(c.get(Calendar.YEAR) - 1900, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			if (url.lastIndexOf("#date#") != -1)
				url = url.replaceAll("#date#", (String) DateFormat.format("yyyyMMdd", d));
			if (url.lastIndexOf("#yyyy#") != -1)
				url = url.replaceAll("#yyyy#", (String) DateFormat.format("yyyy", d));
			if (url.lastIndexOf("#yy#") != -1)
				url = url.replaceAll("#yy#", (String) DateFormat.format("yy", d));
			if (url.lastIndexOf("#mm#") != -1)
				url = url.replaceAll("#mm#", (String) DateFormat.format("MM", d));
			if (url.lastIndexOf("#m#") != -1)
				url = url.replaceAll("#m#", (String) DateFormat.format("M", d));
			if (url.lastIndexOf("#gg#") != -1)
				url = url.replaceAll("#gg#", (String) DateFormat.format("dd", d));
			if (url.lastIndexOf("#d#") != -1)
				url = url.replaceAll("#d#", (String) DateFormat.format("d", d));
			if (url.lastIndexOf("#kk#") != -1) {
				int h = c.get(Calendar.HOUR_OF_DAY);
				url = url.replaceAll("#kk#", String.format("%02d", h));
			}
			if (url.lastIndexOf("#hhxx#") != -1) {
			}
			if (url.lastIndexOf("#ud##tt#") != -1) { // day and hour (UTC) of the latest 6-hourly run
				// The run hour is read in UTC, while d above comes from the local calendar.
				Calendar c2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				int hour = c2.get(Calendar.HOUR_OF_DAY);
				int update = 18;
				// Picks the latest run at least one hour old. For example, 05 UTC gives run 00 and
				// 14 UTC gives run 12. Hour 0 falls back to the previous UTC day's 18 run, and
				// only then is d replaced by the UTC date.
				if (hour >= 19)
				{
				} else if (hour >= 13)
				{
					update = 12;
				} else if (hour >= 7) {
					update = 06;
				} else if (hour >= 1) {
					update = 00;
				} else {
					c2.add(Calendar.DAY_OF_MONTH, -1);
					d = new Date(c2.get(Calendar.YEAR) - 1900, c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH));
				}
				url = url.replaceAll("#ud#", (String) DateFormat.format("dd", c2));
				url = url.replaceAll("#tt#", String.format("%02d", update));
			}
			if (url.lastIndexOf("#dd#") != -1) {
				url = url.replaceAll("#dd#", (String) DateFormat.format("dd", d));
			}
		}

		Log.e("weerenzo", "ParseUrl: " + originalUrl);
		Log.e("weerenzo", "ParseUrl: " + url);
	}

	private void showAd(){
		AdView btn = findViewById(R.id.adView);
		btn.setVisibility(View.VISIBLE);
		RelativeLayout view = findViewById(R.id.adContainer);
		view.setVisibility(View.VISIBLE);
	}

	// probes the url in the background, going back a day (at most 5 times) while it answers 404
	public void checkUrlAvailable() {

		if (executor == null)
			executor = Executors.newSingleThreadScheduledExecutor();

		final Runnable beeper = new Runnable() {
			public void run() {
				int i = 0;
				int try404 = 0;
				// Only a 404 repeats the loop. Each repeat moves dayOffset back one more day and
				// re-expands the template from originalUrl. A failed connection (i stays 0), any
				// other code or a sixth 404 loads the url anyway, so the WebView reports it.
				while (i != HttpURLConnection.HTTP_OK) {
					try {
						HttpURLConnection connection = null;
						try {
							URL obj = new URL(url);
							connection = (HttpURLConnection) obj.openConnection();
							connection.setRequestMethod("HEAD");
							connection.connect();
							i = connection.getResponseCode();
							connection.disconnect();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						if (i == HttpURLConnection.HTTP_OK) {
							mHandler.postDelayed(mUpdateKaart, 100);
						}
						else if (i == HttpURLConnection.HTTP_NOT_FOUND && ++try404 <= 5) {
							url = originalUrl;
							// dayOffset is only reset in onCreate, so steps back made here still
							// apply to later reloads and resumes.
							dayOffset--;
							parseUrl();
							continue;
						}
						else
							mHandler.postDelayed(mUpdateKaart, 100);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				}

			}
		};

		executor.schedule(beeper, 0, TimeUnit.MILLISECONDS);
	}

	public void reloadMap() {

		Log.e("GetKaart", url);

		// Scale 1 and an empty load clear the previous map before the new one starts, and the
		// progress bar shows meanwhile.
		webView.setInitialScale(1);
		webView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		messageText.setVisibility(View.INVISIBLE);
		webView.loadUrl("");

		messageText.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.GONE);
		loadFailed = false;
		// With loadBlocked set, the progress bar stays visible and no load is started.
		if (loadBlocked)
			return;
		// Only day-based templates are probed first, so missing days are skipped before the
		// WebView sees them.
		if (originalUrl.contains("#gg#"))
			checkUrlAvailable();
		else
			mHandler.postDelayed(mUpdateKaart, 100);
	}

	public void setupWebViewClient()
	{
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url)
			{
				if (url != null)
				{
					// An empty url comes from the blank loadUrl("") calls used to clear the view.
					// It is ignored so it neither reveals the view nor triggers a scroll.
					if (url.length() <= 0)
						return;
					String title = view.getTitle();
					if ((title != null) && (!url.toLowerCase().contains("about")))
					{
						view.getScaleY();
						view.getContentHeight();
						Log.e("WEERR", "onPageFinished pageTitle: " + title);
						// Error pages are recognised by their title only, since the page-finished
						// callback gives no HTTP status.
						if (title.matches(".*\\b404\\b.*")
								|| (title.toLowerCase().contains("found"))
								|| (title.toLowerCase().contains("gevonden")))
						{
							// Dated maps go back at most five days, as the probe does.
							if (originalUrl.contains("#gg#") && dayOffset > -5) {
								WeatherMapActivity.this.url = originalUrl;
								dayOffset--;
								parseUrl();
								reloadMap();
								return;
							} else if (originalUrl.contains("buienradar")) {
								WeatherMapActivity.this.url = originalUrl;
								// Each retry moves the time back another 15 minutes. Starting from
								// -30, offsets -45 through -165 are tried. Reaching -180 switches
								// to the fixed "not available" image instead.
								timeOffset -= 15;
								if ( timeOffset > -180) {
									parseUrl();
								}
								else
									WeatherMapActivity.this.url = "https://weather-maps.example/.cm4all/mediadb/nietbeschikbaar_1.png";
								reloadMap();
								return;
							}
						}
						// A page whose title is part of its own url is treated as a failed image
						// for originals containing this host name. Once the offsets run out, the
						// offset is reset to -30 and the template switches from SatCombined to
						// SatVisual before stepping back again.
						if ((url.toLowerCase().contains("buienradar")) && (url.toLowerCase().contains(title.toLowerCase()))) {
							if (timeOffset <= -180) {
								timeOffset = -30;
								originalUrl = originalUrl.replace("SatCombined", "SatVisual");
							}
							WeatherMapActivity.this.url = originalUrl;
							timeOffset -= 15;
							if ( timeOffset > -180) {
								parseUrl();
							}
							else
								WeatherMapActivity.this.url = "https://weather-maps.example/.cm4all/mediadb/nietbeschikbaar_1.png";
							reloadMap();
							return;
						}
						// Only reached when no retry was started, so the view is revealed just for
						// an accepted page.
						webView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.INVISIBLE);
					}
					scrolled = false;
					if (!loadFailed) {
						messageText.setVisibility(View.INVISIBLE);

						// The delay lets the page lay out before mScroll applies the offsets. The
						// scrolled flag limits this to once per load.
						mHandler.postDelayed(mScroll, 100);
					}
				}

				super.onPageFinished(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				int height = container.getHeight();
				int width = container.getWidth();
				Log.e("WEER", "onPageStarted: " + url);

				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					if (portraitBaseWidth != 0)
						webView.setInitialScale(100*width / portraitBaseWidth);
					else
						webView.setInitialScale(0);
				}
				else
				{
					// Gives a scale in percent so the base height fills the container. For
					// example, a height of 800 against a base of 400 gives 200. A value of 0
					// leaves the WebView default.
					if (landscapeBaseHeight != 0)
						webView.setInitialScale(100*height / landscapeBaseHeight);
					else
						webView.setInitialScale(0);
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				//error handling
				Log.e("WEER", "onReceivedError: " + failingUrl);
				loadFailed = true;
				webView.loadUrl("");
				webView.setVisibility(View.GONE);
				progressBar.setVisibility(View.INVISIBLE);
				messageText.setText(getResources().getString(R.string.loadError));
				messageText.setVisibility(View.VISIBLE);
				retryButton.setVisibility(View.VISIBLE);
			}
			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);

				Log.e("WEER", "onReceivedHttpError: " + errorResponse.getStatusCode());
				Log.e("WEER", "onReceivedHttpError: " + errorResponse.getReasonPhrase());
				Log.e("WEER", "onReceivedHttpError: " + errorResponse.getResponseHeaders());
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_map);
		activity = this;
		context = this;
		dayOffset = 0;



		if ((WeatherUtils.shouldShowAds(this))) {
			adView = findViewById(R.id.adView);
			final com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
			if (adView != null) {
			    new Handler().postDelayed(new Runnable() {
			        public void run() {
			            // The request is only made if the ad view is still on screen 4 seconds
			            // after creation.
			            if (adView.isShown())
			                adView.loadAd(request);
			        }
			    }, 4000);
        	}
        	RelativeLayout view = findViewById(R.id.adContainer);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.ad_container_anim);
			view.startAnimation(anim);
        }
		else
            hideAd();

		LinearLayout purchaseLayout = findViewById(R.id.upgradeButton);
		purchaseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((WeerKaartMain) getParent()).launchPurchaseFlow();
			}
		});

		Configuration config = getResources().getConfiguration();
		// Stored in a static field and read by the swipe listener. It is set here and not updated
		// by this class afterwards.
		orientation = config.orientation;

		parseUrl();
		shareIcon = findViewById(R.id.adImage);
		shareIcon.setOnClickListener(shareClickListener);

		if (!(WeatherUtils.isShareHidden(context))) {

            Animation anim = AnimationUtils.loadAnimation(context, R.anim.ad_image_anim);
			shareIcon.startAnimation(anim);
			shareIcon.setVisibility(View.VISIBLE);

        }
		else
        shareIcon.setVisibility(View.GONE);


		container = findViewById(R.id.mapContainer);
		webView = findViewById(R.id.webView);
		refreshButton = findViewById(R.id.refreshButton);
		messageText = findViewById(R.id.messageText);
		retryButton = findViewById(R.id.retryButton);
		progressBar = findViewById(R.id.progressBar);
		container.setBackground(getDrawable(R.drawable.map_background));

		String UA = webView.getSettings().getUserAgentString();
		Log.i("WebView", "UA: " + UA);

		messageText.setVisibility(View.INVISIBLE);
		rootLayout = findViewById(R.id.rootLayout);
		refreshButton.setOnTouchListener(this);
		
		swipeListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				int touch_action = motionEvent.getAction();
				switch (touch_action) {
				case MotionEvent.ACTION_DOWN:
					if (orientation == Configuration.ORIENTATION_PORTRAIT)
						touchStartX = motionEvent.getX();
					else
						touchStartX = motionEvent.getY();
					touchStartTime = motionEvent.getEventTime();
					break;
				case MotionEvent.ACTION_UP:
					float touchEndX;
					if (orientation == Configuration.ORIENTATION_PORTRAIT)
						touchEndX = motionEvent.getX();
					else
						touchEndX = motionEvent.getY();
					long touchEndTime = motionEvent.getEventTime();

					// A swipe counts only if it takes under 200 ms and travels more than 150 px.
					// In landscape the Y axis is used. Returning true on a swipe keeps the WebView
					// from handling it as a scroll.
					if ((touchEndTime - touchStartTime) < 200)
						{
                        if ((touchStartX < touchEndX) && (touchEndX - touchStartX > 150)) {
                            ((WeerKaartMain) getParent()).selectPreviousTab();
							return true;
                        } else {
                            if ((touchStartX > touchEndX) && (touchStartX - touchEndX > 150)) {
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
		webView.setOnTouchListener(swipeListener);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setTextZoom(100);
		screenWidth = ((WeerKaartMain) getParent()).getScreenWidth();
		webView.setBackgroundColor(backgroundColor);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// These override the true values set just above, so overview mode and the wide viewport
		// end up off.
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setUseWideViewPort(false);

		webView.setWebChromeClient(new WebChromeClient() {

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				Log.e("WEER", "setWebChromeClient:onReceivedTitle: " + title);
				if (title.contains("gevonden")){
					loadFailed = true;
					webView.loadUrl("");
					webView.setVisibility(View.GONE);
					progressBar.setVisibility(View.INVISIBLE);
					messageText.setText(getResources().getString(R.string.pageNotFound));
					messageText.setVisibility(View.VISIBLE);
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
			@Override
			public void onClick(View arg0) {
				reloadMap();
			}
		});
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				url = originalUrl;
				parseUrl();
				reloadMap();
			}
		});

		if (WeerKaartMain.signatureInvalid) {
			Toast toast = Toast.makeText(getApplicationContext(), "Deze app is mogelijk niet authentiek!!!\nInstalleer alleen apps uit de Google Play Store.",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
		}
		
		if (url.contains("teletekst"))
		{
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.menu_share)
		{
			shareMap();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		webView.clearCache(true);
		// Removing the client stops page callbacks from starting retries while paused. onResume
		// installs a new one.
		clearWebViewClient();
		if (adView != null)
			adView.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		setupWebViewClient();
		// onStop shuts the executor down, so a fresh one is created before reloadMap may use it.
		if (executor == null)
			executor = Executors.newSingleThreadScheduledExecutor();
		WeerKaartMain parent = (WeerKaartMain) getParent();
		parent.setTitle(title);
		// The template is filled in again, so dated and timed maps show the current ones.
		url = originalUrl;
		parseUrl();
		reloadMap();

		if (!(WeatherUtils.isShareHidden(context))) {
			shareIcon.setVisibility(View.VISIBLE);

		}
		else
			shareIcon.setVisibility(View.GONE);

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
		if (executor != null) {
			// Stops scheduling further probes. A probe that is already running still finishes.
			executor.shutdown();
		}
		executor = null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int touch_action = event.getAction();
		switch (touch_action) {
		case MotionEvent.ACTION_DOWN:
			buttonTouchStartX = event.getX();
			touchStartTime = event.getEventTime();
			break;
		case MotionEvent.ACTION_UP:
			float buttonTouchEndX = event.getX();
			long touchEndTime = event.getEventTime();

			{
				// The refresh button swipes on X with a 100 px threshold and no time limit.
				// Returning false lets its click listener still fire.
				if ((buttonTouchStartX < buttonTouchEndX) && (buttonTouchEndX - buttonTouchStartX > 100)) {
					WeerKaartMain parent = (WeerKaartMain) getParent();
					parent.selectPreviousTab();
				} else
					if ((buttonTouchStartX > buttonTouchEndX) && (buttonTouchStartX - buttonTouchEndX > 100)) {
						WeerKaartMain parent = (WeerKaartMain) getParent();
						parent.selectNextTab();
					}
			}
			break;
		}
		return false;
	}

	private Runnable mUpdateKaart = new Runnable() {
		public void run() {
			Log.e("WEER", "mUpdateKaart: " + url);
			scrolled = false;
			webView.loadUrl(url);
		}
	};
	private Runnable mShareMap = new Runnable() {
		public void run() {
			// rootView is captured by shareMap just before this runs 200 ms later. The ad view
			// is restored 2 seconds after the overlay.
			WeatherUtils.shareWeatherImage(context, activity, rootView, title);

			mHandler.postDelayed(mRestoreAds, 2000);
		}
	};
	private Runnable mRestoreAds = new Runnable() {
		public void run() {
			// Packages whose name contains ".pro", and users without ads, never get the ad view
			// shown again here.
			if (!getPackageName().contains(".pro") && WeatherUtils.shouldShowAds(context))
				showAd();

			if (!(WeatherUtils.isShareHidden(context)))
				shareIcon.setVisibility(View.VISIBLE);
			else
				shareIcon.setVisibility(View.GONE);
		}
	};
	// scroll offsets are given for a page width of 480
	private Runnable mScroll = new Runnable() {
		public void run() {
			if ((webView != null) && (!scrolled))
			{
				// For example, scrollX 240 with a screenWidth of 1080 scrolls to 540.
				webView.scrollTo(scrollX * screenWidth / 480, scrollY * screenWidth / 480);

				scrolled = true;
			}
		}
	};
	
	 public void clearWebViewClient()
	 {
		 WebViewClient wvc = null;
	     webView.setWebViewClient(wvc);
	 }

}
