/*
 * Shows one weather map in a WebView, with a spinner of maps scraped from a web page, inside a
 * tabbed parent activity it casts to WeerKaartMain. On each resume, loadMapList starts
 * MapLoadTask, which parses the page's map links into MapItems off the UI thread and then fills
 * the spinner. Selecting an item sets mapUrl, and reloadMap blanks the view and loads that URL
 * after 300 ms. The WebViewClient sets the zoom when a page starts, reveals the map when it
 * finishes, or shows a retry button on error. Fast swipes on the WebView or the map button switch
 * tabs, and sharing hides the UI, captures the screen, then restores the UI.
 */
package alsavia.weerkaart.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import app.weather.WeatherUtils;

/**
 * <p>
 * Weer kaart scherm
 * </p>
 */
public class Weerkaart19 extends Activity implements View.OnTouchListener {
	/**
	 * Both are set to this activity in onCreate so the inner runnables, listeners and the
	 * background task can reach it.
	 */
	private Activity activity = null;
	private Context context = null;
	private Spinner mapSpinner = null;
	private LinearLayout contentLayout = null;
	private WebView webView = null;
	private Button mapButton = null;
	private Button retryButton = null;
	private ProgressBar progressBar = null;
	private AdView adView = null;
	private String errorTrace = "";
	/**
	 * Static, so every instance of this class shares the orientation last read in onCreate; the
	 * swipe listener uses it to pick the x or y axis.
	 */
	private static int screenOrientation = 1;
	private Document document = null;
	private Elements mapListElements = null;
	private Elements linkElements = null;
	/**
	 * Raw list that MapLoadTask fills on its worker thread and then passes straight to the spinner
	 * adapter in showMapItems.
	 */
	private List loadedMapItems = null;

	/**
	 * Reference sizes for card 19 from WeatherUtils; onPageStarted divides the content size by
	 * them to set the zoom, and 0 means the WebView's default scale.
	 */
	public int portraitBaseWidth = 0;
	public int landscapeBaseHeight = 0;
	/**
	 * Initial offsets given for a 480-pixel-wide screen; showMapRunnable scales them by
	 * screenWidth.
	 */
	public int scrollX = 0;
	public int scrollY = 0;
	public int screenWidth = 0;
	public String mapUrl = "";
	public String mapTitle = "";
	/**
	 * Cleared before each load and in onPageFinished, and set once showMapRunnable has run for
	 * that page.
	 */
	public boolean scrollApplied = false;
	/**
	 * Set by onReceivedError and cleared by reloadMap; while it is true, onPageFinished does not
	 * reveal the map, so the error text and retry button stay visible.
	 */
	public boolean loadFailed = false;
	private ImageView shareButton = null;
	private View shareRootView = null;
	private View.OnTouchListener swipeListener = null;

	private final View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			shareMap();
		}
	};

	/**
	 * The share button and ads are hidden first so they are not in the captured image; the 200 ms
	 * delay lets the layout redraw before shareRunnable grabs the root view.
	 */
	private void shareMap() {
		shareRootView = findViewById(android.R.id.content).getRootView();
		// hide share button
		shareButton.setVisibility(View.GONE);
		// hide ads
		hideAds();
		// save and share image
		handler.postDelayed(shareRunnable, 200);
	}

	private void hideAds() {
		// Assigning the field here means onPause and onResume also pause and resume the ad when
		// ads are turned off.
		adView = findViewById(R.id.adView);
		adView.setVisibility(View.GONE);

		RelativeLayout layout = findViewById(R.id.adLayout);
		layout.setVisibility(View.GONE);
	}

	private void showAds() {
		// Show Ad
		AdView adView = findViewById(R.id.adView);
		adView.setVisibility(View.VISIBLE);

		RelativeLayout layout = findViewById(R.id.adLayout);
		layout.setVisibility(View.VISIBLE);

	}

	private Runnable loadUrlRunnable = new Runnable() {
		@Override
		public void run() {
			scrollApplied = false;
			webView.loadUrl(mapUrl);
		}
	};

	/**
	 * Runs 200 ms after shareMap and brings back the hidden views 2000 ms after the share starts.
	 */
	private Runnable shareRunnable = new Runnable() {
		@Override
		public void run() {
			WeatherUtils.shareWeatherImage(context, activity, shareRootView, mapTitle);
			// schedule showing the hidden UI again
			handler.postDelayed(restoreUiRunnable, 2000);
		}
	};

	private Runnable restoreUiRunnable = new Runnable() {
		@Override
		public void run() {
			// show Ad
			final boolean isPro = getPackageName().contains(".pro");
			if (!isPro && WeatherUtils.shouldShowAds(context)) {
				showAds();
			}
			// show share button
			if (!WeatherUtils.isShareHidden(context)) {
				shareButton.setVisibility(View.VISIBLE);
			} else {
				shareButton.setVisibility(View.GONE);
			}
		}
	};

	private Runnable showMapRunnable = new Runnable() {
		@Override
		public void run() {
			if (webView != null) {
				if (!scrollApplied) {
					// Example: scrollX 120 on a screen 1080 pixels wide gives 120 * 1080 / 480 =
					// 270.
					int default_scroll_x = scrollX * screenWidth / 480;
					int default_scroll_y = scrollY * screenWidth / 480;
					scrollApplied = true;
				}
				progressBar.setVisibility(View.INVISIBLE);
				webView.setVisibility(View.VISIBLE);
			}
		}
	};

	private List<MapItem> mapItems;
	private Handler handler = new Handler();

	public void loadMapList() {
		// Load Maps
		mapItems = new ArrayList<MapItem>();
		// A single placeholder item with an empty URL keeps the spinner filled until MapLoadTask
		// swaps in a new adapter.
		mapItems.add(new MapItem("Ophalen kaarten...", ""));
		ArrayAdapter<MapItem> spinnerArrayAdapter = new ArrayAdapter<MapItem>(
				context, R.layout.spinner_item, mapItems);
		spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mapSpinner.setAdapter(spinnerArrayAdapter);
		(new MapLoadTask())
				.execute(new String[] { "https://www.knmi.nl/nederland-nu/weer/waarschuwingen-en-verwachtingen/weerkaarten" });
	}

	public void reloadMap() {
		// Hides the WebView and shows progress, then loads "" to blank the old page;
		// onPageFinished ignores that empty URL, and the real load follows after 300 ms.
		webView.setInitialScale(1);
		webView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		webView.loadUrl("");
		statusText.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.GONE);
		loadFailed = false;
		handler.postDelayed(loadUrlRunnable, 300);
	}

	private TextView statusText = null;
	private float buttonTouchStartX = 0.0f;
	private float touchStartPos = 0.0F;
	/**
	 * Shared by both touch handlers, which both set it on ACTION_DOWN; only the WebView swipe
	 * listener reads it.
	 */
	private long touchStartTime = 0L;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		// Set theme
		setTheme(R.style.AppTheme);

		// Start onCreate
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		this.activity = this;
		this.context = this;

		// Setup Adds
		if (WeatherUtils.shouldShowAds(this)) {
			// Load Ad
			adView = findViewById(R.id.adView);
			final com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
			// Load the Ad after a delay
			(new Handler()).postDelayed(new Runnable() {

				@Override
				public void run() {
					// load only when the Ad is shown
					if (adView.isShown()) {
						adView.loadAd(request);
					}
				}
			}, 4000);

			// Animate the Ad layout
			RelativeLayout layout = findViewById(R.id.adLayout);
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.ad_appear);
			layout.startAnimation(animation);
		} else {
			hideAds();
		}

		// Get size and position parameters
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 19);
		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 19);
		scrollX = WeatherUtils.getCardInitialX(this, 19);
		scrollY = WeatherUtils.getCardInitialY(this, 19);
		mapUrl = WeatherUtils.getCardUrl(this, 19);
		mapTitle = getResources().getString(R.string.map19Title);

		// Launch PRO purchase with click on Pro-icon
		LinearLayout iconPro = findViewById(R.id.proIcon);
		iconPro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Launch purchase flow, handled in Main
				((WeerKaartMain) getParent())
						.launchPurchaseFlow();
			}
		});

		// Determine screen orientation
		Configuration config = getResources().getConfiguration();
		int orientation = config.orientation;
		screenOrientation = orientation;

		// Get pointer to list
		mapSpinner = findViewById(R.id.mapSpinner);
		mapSpinner.setOnItemSelectedListener(new MapSelectionListener());

		shareButton = findViewById(R.id.shareButton);
		shareButton.setOnClickListener(shareClickListener);
		if (!WeatherUtils.isShareHidden(this.context)) {
			Animation animation = AnimationUtils
					.loadAnimation(this.context, R.anim.share_appear);
			shareButton.startAnimation(animation);
			shareButton.setVisibility(View.VISIBLE);
		} else {
			shareButton.setVisibility(View.GONE);
		}

		// Link variables to UI elements
		contentLayout = findViewById(R.id.contentLayout);
		webView = findViewById(R.id.webView);
		mapButton = findViewById(R.id.mapButton);
		statusText = findViewById(R.id.messageText);
		retryButton = findViewById(R.id.retryButton);
		progressBar = findViewById(R.id.progressBar);

		// Handle touch event on button
		mapButton.setOnTouchListener(this);

		// Handle previous/next tab on swipe
		// over the map
		swipeListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Detect swipe
				// Swipe can be determined based on x- or y-axis
				// depending on orientation (portrait or landscape)
				boolean handled = false;
				int touchAction = arg1.getAction();
				switch (touchAction) {
				case MotionEvent.ACTION_DOWN:
					float touchPosDown = screenOrientation == Configuration.ORIENTATION_PORTRAIT ? arg1
							.getX() : arg1.getY();
					touchStartPos = touchPosDown;
					touchStartTime = arg1.getEventTime();
					break;
				case MotionEvent.ACTION_UP:
					float touchPosUp = screenOrientation == Configuration.ORIENTATION_PORTRAIT ? arg1
							.getX() : arg1.getY();
					long endTime = arg1.getEventTime();
					if (endTime - touchStartTime < 200) {
						// fast swipe forward along the axis
						if (touchStartPos < touchPosUp && touchPosUp - touchStartPos > 150) {
							((WeerKaartMain) getParent())
									.selectPreviousTab();
							handled = true;
						} else
						// fast swipe backward along the axis
						if (touchStartPos > touchPosUp && touchStartPos - touchPosUp > 150) {
							((WeerKaartMain) getParent())
									.selectNextTab();
							handled = true;
						}
					}
					break;
				}
				// True only for a recognised swipe, so other touches still reach the WebView for
				// zoom and scrolling.
				return handled;
			}
		};
		webView.setOnTouchListener(swipeListener);

		// Enable WebView zoom control
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setSupportZoom(true);
		// Screen width comes from the parent and is used only to scale the initial scroll offsets.
		screenWidth = ((WeerKaartMain) this.getParent()).getScreenWidth();
		// get screen width
		// set background to black
		webView.setBackgroundColor(Color.BLACK);

		// Handle page load events
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				// Blank loads from reloadMap and onReceivedError finish with an empty URL and are
				// skipped here.
				if (url.length() > 0) {
					scrollApplied = false;
					String pageTitle = view.getTitle();
					if (!loadFailed) {
						// hide status text, show the map shortly after
						statusText.setVisibility(View.INVISIBLE);
						handler.postDelayed(showMapRunnable, 100);
					}
				}
				super.onPageFinished(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				// The content layout's size at page start decides the zoom below.
				int contentHeight = contentLayout.getHeight();
				int contentWidth = contentLayout.getWidth();
				Log.e("Weerkaart", mapTitle + " onPageStarted h: " + contentHeight);
				Log.e("Weerkaart", mapTitle + " onPageStarted w: " + contentWidth);

				String log = "";
				Configuration config = context.getResources().getConfiguration();
				int orientation = config.orientation;

				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (portraitBaseWidth != 0) {
						// scale the base width to the view width
						webView.setInitialScale((contentWidth * 100) / portraitBaseWidth);
						log = mapTitle + " " + "setInitialScale: " + (contentWidth * 100) / portraitBaseWidth;
					} else {
						webView.setInitialScale(0);
						log = mapTitle + " " + "setInitialScale: " + 0;
					}
				} else {
					if (landscapeBaseHeight != 0) {
						// scale the base height to the view height
						webView.setInitialScale((contentHeight * 100) / landscapeBaseHeight);
						log = mapTitle + " "
								+ "setInitialScale: "
								+ (contentHeight * 100) / landscapeBaseHeight;
					} else {
						webView.setInitialScale(0);
						log = mapTitle + " " + "setInitialScale: " + 0;
					}
				}
				Log.e("Weerkaart", log);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Blanks the page and hides the WebView, then shows the error text and retry
				// button; loadFailed keeps a later onPageFinished from showing the map.
				webView.loadUrl("");
				webView.setVisibility(View.GONE);
				progressBar.setVisibility(View.INVISIBLE);
				statusText.setText(getResources().getString(R.string.loadError));
				statusText.setVisibility(View.VISIBLE);
				retryButton.setVisibility(View.VISIBLE);
				loadFailed = true;
			}
		});

		retryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reloadMap();
			}
		});
		mapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reloadMap();
			}
		});
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == R.id.menu_share) {
			// The menu share action takes the same path as the share button.
			shareMap();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onPause() {
		super.onPause();
		// Clear cache
		webView.clearCache(true);
		// Pause Ad
		if (adView != null) {
			adView.pause();
		}
	}

	public void onResume() {
		super.onResume();

		((WeerKaartMain) this.getParent()).setTitle(mapTitle);
		if (!WeatherUtils.isShareHidden(this.context)) {
			shareButton.setVisibility(View.VISIBLE);
		} else {
			shareButton.setVisibility(View.GONE);
		}

		// Resume Ad
		if (adView != null) {
			adView.resume();
		}

		// Start loading data
		loadMapList();
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
		// Hides the progress bar so it is not still showing when the screen comes back.
		progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Handles swipes on the map button along x only, with a 100-pixel threshold and no time limit.
	 * Example: down at 300 and up at 150 selects the next tab. It returns false so the click
	 * listener still runs and reloads the map.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		int touchAction = event.getAction();
		switch (touchAction) {
		case MotionEvent.ACTION_DOWN:
			float touchPosDown = event.getX();
			buttonTouchStartX = touchPosDown;
			touchStartTime = event.getEventTime();
			break;
		case MotionEvent.ACTION_UP:
			float touchPosUp = event.getX();
			long downTime = event.getEventTime();
			if (buttonTouchStartX < touchPosUp && touchPosUp - buttonTouchStartX > 100) {
				((WeerKaartMain) this.getParent()).selectPreviousTab();
			} else if (buttonTouchStartX > touchPosUp && buttonTouchStartX - touchPosUp > 100) {
				((WeerKaartMain) this.getParent()).selectNextTab();
			}

			break;
		}
		return false;
	}

	/**
	 * toString returns the title, which is what ArrayAdapter shows in the spinner.
	 */
	private class MapItem {
		public String title;
		public String url;

		MapItem(String title, String url) {
			this.title = title;
			this.url = url;
		}

		@Override
		public String toString() {
			return title;
		}
	}

	/**
	 * Loads the list of weather maps
	 */
	public class MapLoadTask extends AsyncTask {

		/**
		 * Load map links from the web page
		 */
		protected String loadMapItems(String... strUrl) {
			// Runs on the worker thread; the fields are reset so that a failed download leaves an
			// empty list rather than old results.
			loadedMapItems = new ArrayList<MapItem>();
			document = null;
			mapListElements = null;
			linkElements = null;

			errorTrace = "";
			try {
				String link = strUrl[0];
				// A stalled connection gives up after 5 seconds, as the card list download does.
				document = Jsoup.connect(link).timeout(5000).get();

				// if a valid Document was received then get the map links
				if (document != null) {
					// Get map list
					mapListElements = document.select("ul.visuals__list");
					if (mapListElements != null) {
						// Get all links
						linkElements = mapListElements.select("a");
						if (linkElements != null) {
							for (Element e : linkElements) {
								String title = e.text();
								String url = e.attr("href");
								if (url.startsWith("/")) {
									// a link within the site, resolved against the page's address
									url = e.absUrl("href");
								} else if (!url.startsWith("http")) {
									url = "https://" + e.attr("href");
								}
								loadedMapItems.add(new MapItem(title, url));
							}
						}
					}
				}
			} catch (Throwable t) {
				errorTrace = t.getStackTrace().toString();
				t.printStackTrace();
			}
			return "";
		}

		/**
		 * Fill the list with the loaded maps
		 */
		protected void showMapItems(String _result) {
			ArrayAdapter<MapItem> spinnerArrayAdapter;
			// An empty result is replaced by one failure entry with an empty URL, so the spinner
			// is never empty and position 0 always exists.
			if (loadedMapItems.size() > 0) {
				spinnerArrayAdapter = new ArrayAdapter<MapItem>(context,
						R.layout.spinner_item, loadedMapItems);
			} else {
				loadedMapItems.add(new MapItem("Ophalen mislukt", ""));
				spinnerArrayAdapter = new ArrayAdapter<MapItem>(context,
						R.layout.spinner_item, loadedMapItems);
			}
			spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			mapSpinner.setAdapter(spinnerArrayAdapter);
			mapSpinner.setSelection(0);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadMapItems((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showMapItems((String) result);
		}
	}

	public class MapSelectionListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Reads the spinner's current item instead of position; for placeholder or failure
			// entries the URL is "", so reloadMap only blanks the view.
			MapItem activeItem = (MapItem) mapSpinner.getSelectedItem();
			mapUrl = activeItem.url;
			Log.e("Weerkaart", "onItemSelected: " + id);
			reloadMap();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}
}
