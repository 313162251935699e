/*
 * An Activity shows weather card 21 in a WebView. Its URL template comes from WeatherUtils. Date
 * placeholders are filled once in onCreate, and the spinner's station code then replaces #plaats#
 * on each selection, with the choice saved in shared preferences. Loading runs in a chain on one
 * Handler: reloadPage blanks the view and schedules reloadRunnable, onPageStarted sets the initial
 * zoom, and onPageFinished schedules revealPageRunnable unless onReceivedError has set hasError.
 * Sharing follows its own timed chain that hides and restores the share image and ads. Horizontal
 * swipes on the WebView or the reload button ask the hosting WeerKaartMain for the previous or
 * next tab.
 */
package alsavia.weerkaart.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.weather.WeatherUtils;

public class Weerkaart21 extends Activity implements View.OnTouchListener {
    
    // Option menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the share item; every other item is passed to the superclass.
        int id = item.getItemId();

        // Share item
        if (id == R.id.menu_share) {
            shareMap();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
        
	// Android OS config relaed variables
	private Context context;
	private Activity activity;
	/**
	 * This main-thread Handler is shared by the share, reload and reveal steps, whose delays set
	 * their order.
	 */
	private Handler handler = new Handler();
	
	// Touch screen variables
	private float touchDownX;
	/**
	 * Both the WebView swipe listener and onTouch write this field, so a gesture on one view
	 * overwrites the start time of the other.
	 */
	private long touchDownTime;
	private View.OnTouchListener touchListener;
	private View rootView;
	/**
	 * It is static, so every instance shares the orientation captured in onCreate. The WebView
	 * swipe listener reads it, while onPageStarted reads the current configuration instead.
	 */
	private static int orientation = Configuration.ORIENTATION_PORTRAIT;
    
    // WebView variables
 	public int zoomWidth = 0;
 	public int zoomHeight = 0;
 	public int scrollX = 0;
 	public int scrollY = 0;
 	public int displayScale = 0;
 	/**
 	 * This is the URL reloadRunnable loads; it is rebuilt from datedUrl on each spinner selection.
 	 */
 	public String url = "";
 	// the card url with its dates filled in, still holding #plaats#
 	private String datedUrl = "";
 	public String pageTitle = "";
 	/**
 	 * It is reset on each load start and finish, and set by revealPageRunnable so its scaling
 	 * block runs once per load.
 	 */
 	public boolean pageScaled = false;
 	/**
 	 * Set by onReceivedError and cleared by reloadPage, it stops onPageFinished from revealing an
 	 * error page.
 	 */
 	public boolean hasError = false;
    
    // AdMob variables
    private AdView adView = null;
    
 	// layout elements
    private LinearLayout container;
    private Spinner citySpinner;
    private ImageView imageView;
    private Button reloadButton, retryButton;
    private TextView statusText;
    private ProgressBar progressBar;
	private WebView webView;
	
	// Spinner entry: display label and station code
	private class City {
		public String label;
		public String code;
		City(String label, String code) {
			this.label = label;
			this.code = code;
		}
		/**
		 * ArrayAdapter displays each item through toString, so the spinner shows the label while
		 * code stays hidden.
		 */
		public String toString() {
			return label;
		}
	}

    // Click listener for the share image
	private final View.OnClickListener shareClickListener = new View.OnClickListener() {
	  public void onClick(View v) {
		  shareMap();
	  }
	};
	
	/**
	 * Starts the share sequence: hide the share image and ads, capture after 200 ms, then restore
	 * them 2000 ms later via restoreAdsRunnable.
	 */
	private void shareMap() {
		// Make a screen capture for reuse in sharing with app
	  	rootView = findViewById(android.R.id.content).getRootView();
	  	imageView.setVisibility(View.GONE);
	  	// Hide AdMob-ad(s)
		hideAds();
		// The 200 ms delay gives the layout time to redraw without the hidden views before
		// shareRunnable captures rootView.
		handler.postDelayed(shareRunnable, 200);	  	
	}
	
	private void hideAds() {
        // Storing adView here lets onPause and onResume act on it even when the ad was never
        // loaded in onCreate.
        adView = findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        findViewById(R.id.adContainer).setVisibility(View.GONE);
    }

    private void showAds() {
        findViewById(R.id.adView).setVisibility(View.VISIBLE);
        findViewById(R.id.adContainer).setVisibility(View.VISIBLE);
    }
	
	public void populateCities() {
		// An empty string means no station has been saved yet.
		String lastCity = PreferenceManager.getDefaultSharedPreferences(context)
					.getString("WEERKAART_PREF_BEVING_LAATSTE", "");
		
		List<City> spinnerItems = new ArrayList<City>();
		spinnerItems.add(new City("Appingedam (gr)", "BAPP"));
		spinnerItems.add(new City("Loppersum (gr)", "BLOP"));
		spinnerItems.add(new City("Stedum (gr)", "BSTD"));
		spinnerItems.add(new City("Uithuizen (gr)", "BUHZ"));
		spinnerItems.add(new City("Winneweer (gr)", "BWIN"));
		spinnerItems.add(new City("Wirdum (fr)", "BWIR"));
		spinnerItems.add(new City("Winterswijk (gld)", "WTSB"));
		spinnerItems.add(new City("Bingelrade (li)", "BING"));
		spinnerItems.add(new City("Valkenburg (li)", "VKB"));
		spinnerItems.add(new City("Heimansgroeve (li)", "HGN"));
		
		ArrayAdapter<City> adapter = new ArrayAdapter<City>(this,
				android.R.layout.simple_spinner_item, spinnerItems);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(adapter);
		// With no saved code, position 0 is selected. A saved "BSTD" stops the loop at 2. A code
		// not in the list returns before setSelection.
		int spinnerPosition = 0;
		if (lastCity.length() != 0) {
			for (;; spinnerPosition++) {
				if (spinnerPosition >= citySpinner.getCount()) {
					// Last city not in the list: leave the selection as it is
					return;
				}
				// compareTo returning 0 means an exact, case-sensitive match on the station code.
				if (((City) citySpinner.getItemAtPosition(spinnerPosition)).code.compareTo(lastCity) == 0) {
					break;
				}
			}
		}
		citySpinner.setSelection(spinnerPosition);
	}

	public class CitySelectionListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView parent, View view, int pos,
				long id) {
			City city = (City) citySpinner.getSelectedItem();

			// Format URL 'dynamically'
			url = datedUrl;

			// Starting from datedUrl each time removes the previously inserted code. If the
			// template has no #plaats#, nothing reloads and nothing is saved.
			if (url.lastIndexOf("#plaats#") != -1) {
				// replaceAll takes a regex, but the placeholder has no metacharacters and the
				// codes are plain letters, so the replacement is literal.
				url = url.replaceAll("#plaats#", city.code);
				reloadPage();
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				SharedPreferences.Editor prefsEditor = prefs.edit();
				prefsEditor.putString("WEERKAART_PREF_BEVING_LAATSTE",
						city.code);
				// commit writes synchronously, so populateCities sees the new code on the next
				// create.
				prefsEditor.commit();
			}
		}

		public void onNothingSelected(AdapterView parent) {
			// Do nothing.
		}
	}
	
	private Runnable shareRunnable = new Runnable() {
		public void run() {
			WeatherUtils.shareWeatherImage(context, activity, rootView, pageTitle);			
			// The share image and ads come back 2000 ms after the capture began.
			handler.postDelayed(restoreAdsRunnable,2000);
		}
	};
	
	private Runnable restoreAdsRunnable = new Runnable() {
		public void run() {
		    // Package names containing ".pro", and users without ads, never get the ads shown again
		    // after sharing.
		    if (!getPackageName().contains(".pro") && WeatherUtils.shouldShowAds(context)) {
		        showAds();
            }
		    imageView.setVisibility(WeatherUtils.isShareHidden(context) ? View.GONE : View.VISIBLE);
		}
	};

	
	// Runnable to reload page
	private Runnable reloadRunnable = new Runnable() {
	    public void run() {
	    	// Clearing the flag lets revealPageRunnable's scaling block run for this load.
	    	pageScaled = false;
		    webView.loadUrl(url);
	    }
	};
	
	private Runnable revealPageRunnable = new Runnable() {
	    public void run() {
	    	if (webView != null) {
	    		if (!pageScaled) {
		    		// Initial load, scaling
		    		int scaledX, scaledY;
		    		// Example: scrollX 240, displayScale 720 gives 240 * 720 / 480 = 360; the
		    		// values are computed but not applied.
		    		scaledX = scrollX * displayScale / 480;
		    		scaledY = scrollY * displayScale / 480;
					
					pageScaled = true;
	    		}
				// The page becomes visible only here, after the delay that follows onPageFinished.
				progressBar.setVisibility(View.INVISIBLE);
				webView.setVisibility(View.VISIBLE);
	    	}
	    }
	};
    
    public void reloadPage() {
		// This scale is temporary; onPageStarted replaces it when the real page begins loading.
		webView.setInitialScale(1);
		webView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		// This blank load clears the old page, and onPageFinished ignores it because its URL is
		// empty.
		webView.loadUrl("");
		
		statusText.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.GONE);
		// Clearing the flag lets the coming onPageFinished reveal the page.
		hasError = false;			
		// The real load of url starts 300 ms after the blank load.
		handler.postDelayed(reloadRunnable, 300);    	
    }
    
 	@Override
 	public void onActivityResult(int requestCode, int resultCode, Intent data) {
 		super.onActivityResult(requestCode, resultCode, data);
 	}
     
	@Override
	public void onBackPressed() {
        super.onBackPressed();
        finish();
	}
     
 	@Override
 	public void onCreate(Bundle savedInstanceState) {
 		Calendar calendar;
 		
 		// The theme must be set before super.onCreate and setContentView for the layout to use it.
 		setTheme(R.style.AppTheme);
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.map_layout);

		activity = this;
		context = this;

		// if ads are to be shown, load AdMob ad
        if (WeatherUtils.shouldShowAds(this)) {
            // Create an ad (AdMob)
            adView = findViewById(R.id.adView);

            // Initiate a generic request to load it with an ad
            final AdRequest adRequest = new AdRequest.Builder().build();

            // Load ad after a delay, only if the view is shown
            Handler handler = new Handler();
            // This local Handler shadows the field. The ad request runs after 4 s, and only if the
            // view is on screen by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adView.isShown()) adView.loadAd(adRequest);
                }
            }, 4000);

            // Animate leaderboard ad in
            findViewById(R.id.adContainer).startAnimation(AnimationUtils.loadAnimation(context, R.anim.leaderboard_in));
        } else {
            // hide AdMob banner
            hideAds();
        }

        // Recalculate scaling depending on screen width setting
        zoomWidth = WeatherUtils.getCardContentWidth(this, 21);
        // Card number 21 selects this card's sizes, offsets and URL in WeatherUtils.
        zoomHeight = WeatherUtils.getCardContentHeight(this, 21);
        scrollX = WeatherUtils.getCardInitialX(this, 21);
        scrollY = WeatherUtils.getCardInitialY(this, 21);

        // Get the home screen weather site
        url = WeatherUtils.getCardUrl(this, 21);

        pageTitle = getResources().getString(R.string.title21);

    	// Add onclick for buy button 
    	findViewById(R.id.buyButton).setOnClickListener(new View.OnClickListener() {
    		// The cast requires this activity to be hosted inside WeerKaartMain; the swipe and
    		// title code relies on the same cast.
    		public void onClick(View v) {
    			((WeerKaartMain) getParent()).launchPurchaseFlow();
    		}
    	});

        // remember screen orientation
        orientation = getResources().getConfiguration().orientation;
        
 		// get system date/time
 	    calendar = Calendar.getInstance(); 
 		
 	    // replace #yyyy# and/or #yy# with current year,
 	    // #mm# and/or #m# with current month,
	    // and #dd# and/or #d# with current day where necessary
 	    if (url.lastIndexOf("#") != -1) {
 	    	// Date takes the year minus 1900 and a 0-based month, which matches Calendar.MONTH,
 	    	// and the time of day is midnight.
 	    	Date d = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH),  calendar.get(Calendar.DATE));
 	    	
 	    	// replace #date# with the current date as yyyyMMdd
 	    	if (url.lastIndexOf("#date#") != -1) {
 	 	       	// For month 3 and day 5, MM gives "03", M gives "3", dd gives "05" and d gives
 	 	       	// "5".
 	 	       	url = url.replaceAll("#date#", (String) DateFormat.format("yyyyMMdd", d));
 	    	}
 	    	
 	    	// replace #yyyy# (4 digits) with current year
 	    	if (url.lastIndexOf("#yyyy#") != -1) {
	 	       	url = url.replaceAll("#yyyy#", (String) DateFormat.format("yyyy", d));
	 	    }

 	    	// replace #yy# (2 digits) with the last 2 digits of the current year
 	    	if (url.lastIndexOf("#yy#") != -1) {
 	 	       	// "#yy#" never matches inside "#yyyy#", nor "#m#" inside "#mm#", because a # must
 	 	       	// follow at once, so the order of these blocks does not matter.
 	 	       	url = url.replaceAll("#yy#", (String) DateFormat.format("yy", d));
 	 	    }
 	 	    
	 	    // replace #mm# (2 digits) with current month
 	    	if (url.lastIndexOf("#mm#") != -1) {
	 	       	url = url.replaceAll("#mm#", (String) DateFormat.format("MM", d));
	 	    }
	 	    
	 	    // replace #m# (1 digit) with current month
 	    	if (url.lastIndexOf("#m#") != -1) {
	 	       	url = url.replaceAll("#m#", (String) DateFormat.format("M", d));
	 	    }
	 	    
	 	    // replace #dd# (2 digits) with current day of month
 	    	if (url.lastIndexOf("#dd#") != -1) {
	 	       	url = url.replaceAll("#dd#", (String) DateFormat.format("dd", d));
	 	    }
	 	    
	 	    // replace #d# (1 digit) with current day of month
 	    	if (url.lastIndexOf("#d#") != -1) {
	 	       	url = url.replaceAll("#d#", (String) DateFormat.format("d", d));
	 	    }

	 	}
	 	// datedUrl keeps the dates but still holds #plaats#, so each station choice starts from
	 	// it.
	 	datedUrl = url;
	 	
 		// City selection spinner
 		citySpinner = findViewById(R.id.citySpinner);
 		// The listener is attached before populateCities so the selection made there reaches it.
 		citySpinner.setOnItemSelectedListener(new CitySelectionListener());
 		populateCities();
 		
		// Set up event listener for Share Picture image button
		imageView = findViewById(R.id.shareImage);
		imageView.setOnClickListener(shareClickListener);
		// Animate image on first display
	    if (!WeatherUtils.isShareHidden(context)) {
		Animation imageAnimation = AnimationUtils.loadAnimation(context,
				R.anim.share_image_in);
		imageView.startAnimation(imageAnimation);
		imageView.setVisibility(View.VISIBLE);
	    } else {
	    	imageView.setVisibility(View.GONE);
	    }

		// get layout elements
		container = findViewById(R.id.mapContainer);
		webView = findViewById(R.id.webView);
		reloadButton = findViewById(R.id.reloadButton);
		statusText = findViewById(R.id.messageText);
		retryButton = findViewById(R.id.retryButton);
		progressBar = findViewById(R.id.progressBar);

		container.setBackground(getDrawable(R.drawable.map_background));

		// Event handler for swipe motions
		reloadButton.setOnTouchListener(this);
		touchListener = new View.OnTouchListener() { 
			public boolean onTouch(final View view, final MotionEvent e) {
			    switch (e.getAction()) {
			        case MotionEvent.ACTION_DOWN: {
			        	// The swipe is measured along X in portrait and along Y in landscape,
			        	// using the orientation stored in onCreate.
			        	if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				            touchStartX = e.getX();
			        	} else {
				            touchStartX = e.getY();
			        	}
			            touchDownTime = e.getEventTime();
			            break;
			        }
			        case MotionEvent.ACTION_UP: {
			        	float touchCurrentX; 
			        	if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				            touchCurrentX = e.getX();
			        	} else {
				            touchCurrentX = e.getY();
			        	}
			            long touchTime = e.getEventTime() - touchDownTime;
			            // A swipe must finish within 200 ms and travel more than 150 px. For
			            // example, from 100 to 300 in 150 ms selects the previous tab and consumes
			            // the event. Any other gesture returns false, so the WebView still scrolls
			            // and zooms.
			            if (touchTime < 200) {
				            if ((touchStartX < touchCurrentX) && (touchCurrentX - touchStartX) > 150) {
				                ((WeerKaartMain) getParent()).selectPreviousTab();
				                return true;
				            }
				 
				            else if ((touchStartX > touchCurrentX) && (touchStartX - touchCurrentX) > 150) {
				                ((WeerKaartMain) getParent()).selectNextTab();
				                return true;
				            }
			            }
			            break;
			        }
			        default: { 
			            break;
			        }
			    }
			    return false;
			}
		};

		// apply event handling to WebView
		webView.setOnTouchListener(touchListener);

		// Pinch zoom stays available while the on-screen zoom buttons are hidden.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setSupportZoom(true);
		
		// The parent's screen width is stored as displayScale for revealPageRunnable.
		displayScale = ((WeerKaartMain) getParent()).getScreenWidth();
		
		webView.setBackgroundColor(Color.WHITE);
		webView.setWebViewClient(new WebViewClient() {
	      public void onPageFinished(WebView view, String url) {
	    	// Empty URLs come from the blank loads in reloadPage, onReceivedError and onStop, and
	    	// are skipped.
	    	if (url.length() > 0) {
	    		pageScaled = false;
	    		if (!hasError) {
					statusText.setVisibility(View.INVISIBLE);
		    		// The page is revealed 600 ms after it finishes, and only when no error was
		    		// recorded.
		    		handler.postDelayed(revealPageRunnable, 600);
	    		}
	    	}
	        super.onPageFinished(view, url);
	      }
	      
	      public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        // This local variable shadows the static field and reads the current orientation
		        // at each page start.
		        int orientation;
		        int containerHeight = container.getHeight();
		        int containerWidth = container.getWidth();
		        Log.e("Weerkaart", pageTitle + " onPageStarted h: " + containerHeight);
		        Log.e("Weerkaart", pageTitle + " onPageStarted w: " + containerWidth);

		    orientation = context.getResources().getConfiguration().orientation;
		    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			    if (zoomWidth != 0) {
			        // Scale is a percentage: a container 1080 px wide and zoomWidth 540 gives 200.
			        webView.setInitialScale((containerWidth * 100) / zoomWidth);
			        Log.e("Weerkaart", pageTitle + " setInitialScale: " + (containerWidth * 100) / zoomWidth);
			    } else {
			        // A scale of 0 leaves the WebView's default zoom.
			        webView.setInitialScale(0);
			        Log.e("Weerkaart", pageTitle + " setInitialScale: " + 0);
				}
	        } else {
			    if (zoomHeight != 0) {
			        // For example, a container 600 px high with zoomHeight 400 gives 150 percent;
			        // integer division drops any fraction.
			        webView.setInitialScale((containerHeight * 100) / zoomHeight);
			        Log.e("Weerkaart", pageTitle + " setInitialScale: " + (containerHeight * 100) / zoomHeight);
			    } else {
			        webView.setInitialScale(0);
			        Log.e("Weerkaart", pageTitle + " setInitialScale: " + 0);
				}
	        }
	      }
	      
	      public void onReceivedError(final WebView view, int errorCode,String description, String failingUrl) {
	    	  // The blank load clears the error page. hasError keeps the view hidden until
	    	  // reloadPage clears it.
	    	  webView.loadUrl("");
	    	  webView.setVisibility(View.GONE);
	    	  progressBar.setVisibility(View.INVISIBLE);
	    	  statusText.setText(getResources().getString(R.string.loadError));
	    	  statusText.setVisibility(View.VISIBLE);
	    	  retryButton.setVisibility(View.VISIBLE);
	    	  hasError = true;
	      }
	    });
		
		// Retry and reload both go through reloadPage, so each restarts the full blank-then-load
		// sequence.
		retryButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	reloadPage();
		    }
		});
		
		reloadButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	reloadPage();
		    }
		});
 	}
     
 	@Override
 	public void onPause() {
 	   super.onPause();

 	   // Passing true clears disk files as well, so the next reload fetches fresh content.
 	   webView.clearCache(true);

       // First pause the adView if any
       if (adView!= null)
           adView.pause();

 	}
     
     
 	@Override
 	public void onResume() {
 	   super.onResume();

 	   ((WeerKaartMain) getParent()).setTitle(pageTitle);
       	   
       // The card reloads every time the activity resumes, not only on first creation.
       reloadPage();

       imageView.setVisibility(WeatherUtils.isShareHidden(context)?View.GONE:View.VISIBLE);

 	   // Resume the adView 
 	   if (adView!= null)
 	    adView.resume();
 	}
     
 	@Override
 	public void onStart() {
 	   super.onStart();
 	}
     
 	@Override
 	public void onStop() {
 	    super.onStop();
 	    
 	    // The blank load stops any page still loading, and hiding the spinner keeps it from
 	    // showing when the activity returns.
 	    progressBar.setVisibility(View.INVISIBLE);
 	    webView.loadUrl("");
 	}

     // Screen swiping code (finally)
 	private float touchStartX;
 	
 	@Override
 	public boolean onTouch(View view, MotionEvent motionEvent) {
	    // On the reload button only X is used, with no time limit and a 100 px threshold; for
	    // example, from 300 to 150 selects the next tab. It always returns false, so the button's
	    // click still fires.
	    switch (motionEvent.getAction()) {
	        case MotionEvent.ACTION_DOWN: {
	            touchDownX = motionEvent.getX();
	            touchDownTime = motionEvent.getEventTime();
	            break;
	        }
	        case MotionEvent.ACTION_UP: {
	            float touchUpX = motionEvent.getX();
	            long touchUpTime = motionEvent.getEventTime();
	 
	            if ((touchDownX < touchUpX) && (touchUpX - touchDownX) > 100) {
	                ((WeerKaartMain) getParent()).selectPreviousTab();
	                break;
	            }
	 
	            else if (touchDownX > touchUpX && (touchDownX - touchUpX) > 100) {
	                ((WeerKaartMain) getParent()).selectNextTab();
	                break;
	            }
	            break; 
	        }
	        default: { 
	            break;
	        }
	    }
	    return false;
	}	
}
