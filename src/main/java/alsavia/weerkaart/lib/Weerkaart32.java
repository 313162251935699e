/*
 * Shows one weather chart in a WebView inside a tabbed parent activity, and lets the user pick a
 * monthly chart from a spinner. onCreate reads the card's size, start offsets and URL template
 * from WeatherUtils, fills in today's date and keeps the result as datedUrl. Picking a spinner
 * item appends that item's path and calls reloadPage, which posts loadUrlTask on the shared
 * handler. The WebViewClient sets the initial zoom when a page starts, reveals the page 600 ms
 * after it finishes, or shows an error and retry button. Sharing hides the promo image and ads,
 * captures the screen 200 ms later and restores them 2 s after that, while fast horizontal swipes
 * switch tabs in the parent, which must be a WeerKaartMain because it is cast to one.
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

public class Weerkaart32 extends Activity implements View.OnTouchListener {
	
	/**
	 * Set from the configuration in onCreate; the web view's swipe listener reads it to measure
	 * swipes along x in portrait and along y otherwise.
	 */
	private static int orientation = Configuration.ORIENTATION_PORTRAIT;
	private View.OnTouchListener touchListener;
	private Context context;
	private Activity activity;	
	
	private Spinner monthSpinner;
	
	private Handler handler = new Handler();
	private TextView errorText;	
	private ProgressBar progressBar;
	private WebView webView;
	private Button retryButton;
	private Button refreshButton;
	private LinearLayout contentLayout;
	private ImageView promoView;
	
	/**
	 * touchDownX serves the refresh button's onTouch and touchStartX the web view listener, while
	 * both handlers write and read the same touchTime.
	 */
	private float touchDownX;
	private float touchStartX;
	private long touchTime;
	
	/**
	 * Content size of the chart page, used as the divisor for the initial zoom in onPageStarted; a
	 * zero value makes that code pass 0 instead of dividing.
	 */
	public int baseWidth = 0;
	public int baseHeight = 0;
	/**
	 * Start offsets, rescaled in pageReadyTask by scaleFactor/480; scaleFactor holds the parent's
	 * screen width.
	 */
	public int offsetX = 0;
	public int offsetY = 0;
	public int scaleFactor = 0;
	
	public String url = "";
	// the card url with its dates filled in, to which the chosen month is appended
	private String datedUrl = "";
	public String title = "";
	
	/**
	 * offsetsScaled is cleared by loadUrlTask and onPageFinished and set by pageReadyTask;
	 * hasError is set by onReceivedError and cleared by reloadPage, and while it is true
	 * onPageFinished posts no pageReadyTask.
	 */
	public boolean offsetsScaled = false;
	public boolean hasError = false;
	
	private AdView adView = null;
	private View rootView;
	
	/**
	 * The adapter shows label through toString, while value is both the path appended to datedUrl
	 * and the string saved as the last selection.
	 */
	private class MonthItem
	{
		public String label;
		public String value;
		
		MonthItem(String lbl, String val)
		{
			this.label = lbl;
			this.value = val;			
		}
		
		public String toString()
		{
			return this.label;
		}
	}
	
	/**
	 * Initialiseer de maandopties in de spinner
	 */
	public void populateMonthSpinner()
	{		
		// Holds the value of the last chosen item, written by MonthSelectedListener; an empty
		// string means nothing was saved yet.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context);
		String laatsteSelectieString = settings.getString("WEERKAART_PREF_MAAND_LAATSTE", "");

		int count = 0;
		List<MonthItem> list = new ArrayList<MonthItem>();
		list.add(new MonthItem("Temperatuurverloop", "grafieken/maand/txgn260.png"));
		list.add(new MonthItem("Neerslag", "grafieken/maand/rhdr260.png"));		
		list.add(new MonthItem("Aantal uren zonneschijn", "grafieken/maand/sq24_260.png"));		   
		list.add(new MonthItem("Gemiddelde temperatuur", "grafieken/maand/trun260.png"));
		list.add(new MonthItem("Neerslag kaart", "geografische-overzichten/prec/rdsom.png"));
		list.add(new MonthItem("Neerslagtekort (kaart)", "grafieken/neerslagtekort/neerslagtekort_kaart.png"));	
		list.add(new MonthItem("Neerslagtekort (grafiek)", "grafieken/neerslagtekort/neerslagtekort.png"));	
		
		ArrayAdapter<MonthItem> dataAdapter = new ArrayAdapter<MonthItem>(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		monthSpinner.setAdapter(dataAdapter);

		// With nothing saved, count stays 0 and the first item is selected. With
		// "grafieken/maand/rhdr260.png" saved, the loop stops at count 1 and the second item is
		// selected.
		if (laatsteSelectieString.length()!=0)
		{
			for (count = 0; count < monthSpinner.getCount(); count++) 
			{
				MonthItem item = (MonthItem)monthSpinner.getItemAtPosition(count);
				if(item.value.compareTo(laatsteSelectieString) == 0) 
					break;		
			}	
			// Laatste selectie niet gevonden: laat de selectie ongewijzigd
			if (count >= monthSpinner.getCount())
				return;
		}
		monthSpinner.setSelection(count);
	}	
	
	/**
	 * Tapping the promo image starts the same share flow as the share menu item.
	 */
	private final View.OnClickListener imageClickListener = new View.OnClickListener() 
	{
	       @Override
	       public void onClick(final View v) {
	           shareMap();
	       }
	};
	
	private void shareMap()
    {
        // Stored in a field because shareTask, which runs later, reads it when taking the
        // screenshot.
        rootView = findViewById(android.R.id.content).getRootView();
        promoView.setVisibility(View.GONE);
        this.hideAds();
        // Gives the view changes 200 ms to take effect before shareTask captures the screen.
        handler.postDelayed(shareTask, 200);        
    }    
    
    private void hideAds()
    {        
    	// Assigns the adView field as well, so after hideAds the field is non-null and onPause and
    	// onResume pause and resume that view.
    	adView = this.findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        RelativeLayout adLayout = this.findViewById(R.id.adLinearLayout);
        adLayout.setVisibility(View.GONE);
    } 
    
    /**
     * Looks up the views locally and leaves the adView field untouched.
     */
    private void showAds()
    {
        AdView _adView = this.findViewById(R.id.adView);
        _adView.setVisibility(View.VISIBLE);
        RelativeLayout adLayout = this.findViewById(R.id.adLinearLayout);
        adLayout.setVisibility(View.VISIBLE);
    } 
	
	/**
	 * Toon de webpagina zodra deze geladen is.
	 */
	private Runnable pageReadyTask = new Runnable() 
	{
        @Override
        public void run() 
        {
			// Multiplying before dividing keeps integer precision: offsetX 240 on a 1080 pixel
			// wide screen gives 240 * 1080 / 480 = 540.
			final int scaledX;
			final int scaledY;
			if( webView == null)
				return;
			
			if (offsetsScaled == false)
			{	
				// Schaal de offsets
				scaledX = offsetX * scaleFactor / 480;
				scaledY = offsetY * scaleFactor / 480;
				offsetsScaled = true;				
			}	 
			
			// Verberg de progress bar en toon de webpagina
			progressBar.setVisibility(ProgressBar.INVISIBLE);
			webView.setVisibility(WebView.VISIBLE);
		}
	};
	
	/**
	 * Laad de webpagina met de url
	 */
	private Runnable loadUrlTask = new Runnable() 
	{
        @Override
        public void run() 
        {
			// Clearing the flag lets the next pageReadyTask rescale; the current url field is read
			// only now, 300 ms after reloadPage posted this task.
			offsetsScaled = false;
			webView.loadUrl(url);
		}
	};
	
	/**
	 * Deel de kaart en herstel daarna de advertenties
	 */
	private Runnable shareTask = new Runnable() 
	{
		@Override
		public void run() 
		{
		    // rootView is set in shareMap just before this task is posted 200 ms
		    // later, so ads and the share button are hidden by the time the screen is captured.
		    WeatherUtils.shareWeatherImage(context, activity, rootView, title);
		    // Gives the share flow 2 s before ads and the promo image come back.
		    handler.postDelayed(updateAdsTask, 2000); 
		}
	};
	
	/**
	 * Toon de advertenties en de deel-knop weer
	 */
	private Runnable updateAdsTask = new Runnable() 
	{
		@Override
		public void run() 
		{
	        // Builds whose package name contains ".pro", and users without ads, never get their ads
	        // shown again here.
	        if (!getPackageName().contains(".pro") && WeatherUtils.shouldShowAds(context))
	        {
	            Weerkaart32.this.showAds();
	        }
	        
	        // Uses the same share-hidden check as onCreate and onResume, so the promo image ends
	        // up in the same state.
	        if (!WeatherUtils.isShareHidden(context))
	        {
	            promoView.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	            promoView.setVisibility(View.GONE);
	        }
		}
	};
	
	/**
	 * Herlaad de webpagina
	 */
	public void reloadPage()
	{
		// Called by the retry and refresh buttons, the spinner listener and onResume. The scale of
		// 1 is only provisional, since onPageStarted sets the real one, and clearing hasError lets
		// onPageFinished post pageReadyTask again.
		webView.setInitialScale(1);
		webView.setVisibility(WebView.INVISIBLE);
		progressBar.setVisibility(ProgressBar.VISIBLE);
		
		errorText.setVisibility(TextView.VISIBLE);		
		retryButton.setVisibility(Button.GONE);
		hasError = false;
				
		// Roep een callback aan om de URL later te laden
        handler.postDelayed(loadUrlTask, 300);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{		
		super.onActivityResult(requestCode, resultCode, data);		
	}

	@Override
	public void onBackPressed()
	{  
       // finish() after the default back handling closes this activity itself.
       super.onBackPressed();        
       this.finish();
    }	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The theme must be set before super.onCreate and setContentView so the layout is inflated
		// with it.
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contentweekmonth);		
		
		this.activity = this;		
		this.context = this;				

		// The ad request is sent 4 s later and only if the ad view is then on screen; otherwise
		// the ad views are hidden.
		if (WeatherUtils.shouldShowAds(this))
		{
			adView = this.findViewById(R.id.adView);
	        final AdRequest request = new AdRequest.Builder().build();	        	        
	        
	        Handler handler = new Handler();
	        Runnable runnable = new Runnable()
	        {
	            @Override
	            public void run() 
	            {
	             // Laad alleen als de advertentie zichtbaar is
	                if ( adView.isShown() )
	                    adView.loadAd(request);
	            }
	        };
	        handler.postDelayed(runnable, 4000);
	              
	        RelativeLayout adLayout = this.findViewById(R.id.adLinearLayout);
			Animation adAnimation = AnimationUtils.loadAnimation(this.context, R.anim.hyperspace_jump);
			adLayout.startAnimation(adAnimation);
		}
		else
			hideAds();
		
		// The same value 32 is passed to every lookup, so size, offsets and URL all come from one
		// card.
		this.baseWidth = WeatherUtils.getCardContentWidth(this, 32);
		this.baseHeight = WeatherUtils.getCardContentHeight(this, 32);
		this.offsetX = WeatherUtils.getCardInitialX(this, 32);
		this.offsetY = WeatherUtils.getCardInitialY(this, 32);
		this.url = WeatherUtils.getCardUrl(this, 32);		
		this.title = getResources().getString(R.string.radar32Title);
		
		// Taps on the purchase layout are passed to the parent activity, which starts the purchase
		// flow.
		LinearLayout adLayout = this.findViewById(R.id.purchaseLayout);
		adLayout.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) 
			{
				((WeerKaartMain)getParent()).launchPurchaseFlow(); 
		   	}
		});		
		
		orientation = getResources().getConfiguration().orientation;

		// The Date constructor takes years since 1900 and a zero-based month, which is what
		// Calendar.MONTH already gives. replaceAll reads its first argument as a regex, but '#'
		// and letters are literal there; #mm# yields a zero-padded month such as 03, #m# yields 3,
		// and #dd# and #d# pad the day the same way.
		Calendar cal = Calendar.getInstance();
		// Vervang de #...# plaatshouders in de URL door de datum van vandaag
		if (url.lastIndexOf("#") !=-1)
		{
			Date dag = new Date(cal.get(Calendar.YEAR)-1900, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

			if (url.lastIndexOf("#date#") !=-1)
				url = url.replaceAll("#date#", (String)DateFormat.format("yyyyMMdd",dag));
			if (url.lastIndexOf("#yyyy#") !=-1)
				url = url.replaceAll("#yyyy#", (String)DateFormat.format("yyyy",dag));
			if (url.lastIndexOf("#yy#") !=-1)
				url = url.replaceAll("#yy#", (String)DateFormat.format("yy",dag));
			if (url.lastIndexOf("#mm#") !=-1)
				url = url.replaceAll("#mm#", (String)DateFormat.format("MM",dag));
			if (url.lastIndexOf("#m#") !=-1)
				url = url.replaceAll("#m#", (String)DateFormat.format("M",dag));
			if (url.lastIndexOf("#dd#") !=-1)
				url = url.replaceAll("#dd#", (String)DateFormat.format("dd",dag));
			if (url.lastIndexOf("#d#") !=-1)
				url = url.replaceAll("#d#", (String)DateFormat.format("d",dag));
		}
		// Kept apart from url so each spinner choice is appended to the dated base rather than to
		// the previous choice.
		datedUrl = url;

		// The listener is attached before populateMonthSpinner sets the selection, so the restored
		// choice goes through the listener and loads its URL.
		monthSpinner = findViewById(R.id.monthSpinner);
		monthSpinner.setOnItemSelectedListener(new MonthSelectedListener());
		this.populateMonthSpinner();
		
		promoView = findViewById(R.id.promoImageView);	       
        promoView.setOnClickListener(imageClickListener);
        // When sharing is hidden the promo image stays gone; otherwise it is animated in.
        if (WeatherUtils.isShareHidden(this.context))
            promoView.setVisibility(View.GONE);
        else
        {
            Animation imgAnimation = AnimationUtils.loadAnimation(this.context, R.anim.promo_animation);
            promoView.startAnimation(imgAnimation);
            promoView.setVisibility(View.VISIBLE);
        }
		
		contentLayout = findViewById(R.id.layoutDag);
		webView = findViewById(R.id.weekmonthWebView);
		refreshButton = findViewById(R.id.buttonRefresh);
		errorText = findViewById(R.id.textViewError);		
		retryButton = findViewById(R.id.buttonRetry);
		progressBar = findViewById(R.id.weekmonthProgressBar);
		
		contentLayout.setBackground(getDrawable(R.drawable.refresh_button_onselect));
		webView.setBackgroundColor(Color.BLACK);
		refreshButton.setOnTouchListener(this);		
		touchListener = new View.OnTouchListener() 
		{		      
		    @Override
		    public boolean onTouch(View view, MotionEvent event) 
		    {
		    	// A swipe counts only if finger up follows finger down within 200 ms and moves
		    	// more than 150 pixels. For example, down at 100 and up at 300 after 150 ms
		    	// selects the next tab, and the reverse selects the previous one. Returning true
		    	// consumes the up event; any other event returns false so the WebView still
		    	// scrolls and zooms.
		    	float touchX;
		    	switch (event.getAction()) 
		    	{
			      	case MotionEvent.ACTION_DOWN: 
			    	{
				      	 if (orientation == Configuration.ORIENTATION_PORTRAIT)
			      			touchStartX = event.getX();
			      		else
			      			touchStartX = event.getY();
				      	 touchTime = event.getEventTime();				         
				         break;
			    	}				    	
			      	case MotionEvent.ACTION_UP: 
			      	{
			      		if (orientation == Configuration.ORIENTATION_PORTRAIT)
				      		touchX = event.getX();
			      		else
			      			touchX = event.getY();
			         
			      		long swipeTime = event.getEventTime() - touchTime;		      		
			      		// Alleen swipes binnen 1/5 seconde tellen, negeer de trage swipes
			      		if (swipeTime < 200 )
			      		{
			      			if (touchStartX < touchX && (touchX - touchStartX) > 150)
				      		{		         	
			      				((WeerKaartMain)getParent()).selectNextTab();
						    	return true;
							}    
			         		else if(touchStartX > touchX && (touchStartX - touchX) > 150)
			         		{
			         			((WeerKaartMain)getParent()).selectPreviousTab();
			         			return true;
			         		}
			      		}			      		
			      		break;
			      	} 
		    	}		    	
		    	return false; 
		    }
		};
				
		webView.setOnTouchListener( touchListener );
				
		// Pinch zoom without on-screen buttons, and overview mode with a wide viewport so the page
		// is laid out to fit the screen width.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		
		// Divided by 480 in pageReadyTask to turn the card offsets into screen pixels.
		scaleFactor = ((WeerKaartMain)this.getParent()).getScreenWidth();
				
		webView.setWebViewClient(new WebViewClient() 
		{   					            
			@Override
			public void onPageFinished(WebView view, String url)
			{
	            // Pages whose URL is empty are skipped, and after an error the error text stays
	            // visible and no pageReadyTask is posted.
	            if( url.length() > 0 )
				{	
					// Roep hier de Page Ready Task aan (vertraagd)
                    offsetsScaled = false;
                    if( !hasError)
                    {
	                    errorText.setVisibility(TextView.INVISIBLE);
	                    handler.postDelayed( pageReadyTask, 600);
                    }
	            }
	            
	            super.onPageFinished(view, url);
            }
			
            
            public void onPageStarted(WebView view, String url, Bitmap favicon) 
            {
            	// Stel de schaal in op basis van de afmetingen van de layout
            	int h = contentLayout.getHeight();
            	int w = contentLayout.getWidth();
            	Log.e("Weerkaart", title +" onPageStarted h: "+h);
            	Log.e("Weerkaart", title +" onPageStarted w: "+w);
            	
            	if ( context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            	{
	            	if ( baseWidth != 0 )
		            {
		            	webView.setInitialScale((w*100)/baseWidth);
		            	Log.e("Weerkaart", title +" setInitialScale: "+(w*100)/baseWidth);
		            }
		            else
		            {
		            	webView.setInitialScale(0);
		            	Log.e("Weerkaart", title +" setInitialScale: "+0);
		            }
            	}
	            else
	            {
	            	if ( baseHeight != 0 )
		            {
		            	webView.setInitialScale((h*100)/baseHeight);
		            	Log.e("Weerkaart", title +" setInitialScale: "+(h*100)/baseHeight);
		            }
		            else
		            {
		            	webView.setInitialScale(0);
		            	Log.e("Weerkaart", title +" setInitialScale: "+0);
		            }		            		
	            }
            }             
		
		
            
            @Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
            {
                // Hides the page and progress bar and shows the error message with the retry
                // button. Setting hasError keeps onPageFinished from hiding the message again.
                webView.loadUrl("");
                webView.setVisibility(WebView.GONE);
                progressBar.setVisibility(ProgressBar.INVISIBLE);
                errorText.setText(getResources().getString(R.string.googleplay_loading_error));
                errorText.setVisibility(TextView.VISIBLE);
                retryButton.setVisibility(Button.VISIBLE);
                hasError = true;
            }
        });		
				
		// Retry and refresh both run the same reloadPage.
		retryButton.setOnClickListener(new View.OnClickListener()
        {
               @Override
               public void onClick(View v)
               {
                    reloadPage();   
            	}
        });
		
		refreshButton.setOnClickListener(new View.OnClickListener()
        {
               @Override
               public void onClick(View v)
               {
                    reloadPage();
               }
        });
	}
	
	/**
	 * Rebuilds url from datedUrl plus the chosen path, reloads, and saves the path with commit(),
	 * which writes synchronously, so populateMonthSpinner restores it next time.
	 */
	public class MonthSelectedListener implements AdapterView.OnItemSelectedListener 
	{
	    @Override
	    public void onItemSelected(AdapterView adapterView, View view, int pos, long id) 
	    {
	    	// Laad de URL
	    	MonthItem selItem = (MonthItem)monthSpinner.getSelectedItem();	    	
	    	// The url starts again from the dated base on each selection, so the chosen path is
	    	// appended to the base and not to an earlier selection.
	    	url = datedUrl;
	    	url += selItem.value;
	    	
	    	// Herlaad de pagina
	    	reloadPage();

	    	// Onthoud de geselecteerde maand voor de volgende keer
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = settings.edit();

			editor.putString("WEERKAART_PREF_MAAND_LAATSTE", selItem.value);
			editor.commit();	        
	    }

	    @Override
	    public void onNothingSelected(AdapterView adapterView) {
	    }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{		
		// The share menu item follows the same path as tapping the promo image.
		if(item.getItemId() == R.id.menu_share)
		{
		    shareMap();
            return true;
		}
		return super.onOptionsItemSelected(item);        
	}	
	
	@Override
	public void onPause() 
	{		
		super.onPause();		  
		
		// Maak de cache van de webpagina leeg
		webView.clearCache( true );
		
		if( adView != null )
			adView.pause();	        
	}

	@Override
	public void onResume() 
	{		
		super.onResume();		
		
		((WeerKaartMain)this.getParent()).setTitle(title);

		// Herlaad de webpagina
		reloadPage();
		
		if (!WeatherUtils.isShareHidden(this.context))
            promoView.setVisibility(View.VISIBLE);
        else
            promoView.setVisibility(View.GONE);
		
		if( adView != null )
			adView.resume();
	}

	@Override
	public void onStart() 
	{		
		super.onStart();
	}

	@Override
	public void onStop() 
	{		
		super.onStop();
		// Hides the progress bar when the activity stops, whatever state the load was in.
		progressBar.setVisibility(ProgressBar.INVISIBLE);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
         // Swipe handling for the refresh button, which checks no time limit, needs only 100
         // pixels and always measures along x. For example, down at 50 and up at 200 moves 150
         // pixels and selects the next tab. It returns false, so the button still handles the
         // event and its click listener.
         switch (event.getAction()) 
         {
	         case MotionEvent.ACTION_DOWN: 
	         {
	        	 touchDownX = event.getX();
	        	 touchTime = event.getEventTime();	        	 
	        	 break;
	         }
	         case MotionEvent.ACTION_UP: 
	         {
	        	 float touchUpX = event.getX();
	        	 long eventTime = event.getEventTime();
	        	 if( touchDownX < touchUpX && (touchUpX-touchDownX) > 100 )
	        	 {
	                 ((WeerKaartMain)this.getParent()).selectNextTab();
	        	 }
	        	 else if( touchDownX > touchUpX && (touchDownX-touchUpX) > 100 )
	        	 {
	        		 ((WeerKaartMain)this.getParent()).selectPreviousTab();
	        	 }	        	 
	        	 break;
	         } 
         }
         return false; // true indicate that event handled, false indicate not yet
	}
}
