/*
 * Shows one of three sea-temperature map images in a WebView, picked from a spinner, inside a tab
 * hosted by a WeerKaartMain parent. onCreate fills date placeholders into the card url from
 * WeatherUtils and keeps it as datedUrl; each spinner selection appends an image file to it and
 * calls reloadPage, which loads the url after a short delay. The WebViewClient sets the zoom when
 * a page starts, reveals the view when it finishes, or shows a retry message on error. The chosen
 * file is stored in the default shared preferences once savePending is set. Quick horizontal
 * swipes switch tabs, and sharing hides the share icon and ads, shares, then restores them.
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.weather.WeatherUtils;
import com.google.android.gms.ads.AdRequest;

public class Weerkaart33 extends Activity implements View.OnTouchListener
{
  private Spinner spinner;
  private LinearLayout container;
  private WebView webView;
  private TextView messageText;
  private Button reloadButton, retryButton;
  private ProgressBar progressBar;
  private ImageView navImage;
  /**
   * Static, so the value read in onCreate is kept across instances and decides whether the swipe
   * listener measures X or Y.
   */
  private static int orientation = Configuration.ORIENTATION_PORTRAIT;
  private Handler handler = new Handler();
  /**
   * Card content width and height from WeatherUtils; onPageStarted divides the container size by
   * them to get the initial zoom percentage, and a zero value leaves the zoom at 0.
   */
  public int widthScale = 0;
  public int heightScale = 0;
  public int scrollX = 0;
  public int scrollY = 0;
  public int pageScale = 0;
  public String url = "";
  // the card url with its dates filled in, to which the chosen file is appended
  private String datedUrl = "";
  public String pageTitle = "";
  /**
   * Reset on each page start and finish; revealWebTask sets it once per load.
   */
  public boolean scrollApplied = false;
  /**
   * Set by onReceivedError so onPageFinished does not hide the failure message or reveal the web
   * view; reloadPage clears it.
   */
  public boolean errorShown = false;
  /**
   * False while setupSpinner's interim selection is active, so that selection is neither saved to
   * preferences nor revealed; restoreSelectionTask sets it to true.
   */
  public boolean savePending = false;
  private float swipeStartPos;
  private long touchDownTime;
  private float swipeStartX;
  private AdView adView = null;
  private Activity activity;
  private Context context;
  private View.OnTouchListener touchListener;
  private View rootView;

  /**
   * The share icon and ads are hidden first, and the share call waits 200 ms, giving the layout
   * time to redraw without them before rootView is handed to WeatherUtils.
   */
  private void shareMap()
  {
    rootView = findViewById(android.R.id.content).getRootView();
    navImage.setVisibility(View.GONE);
    hideAds();
    handler.postDelayed(shareTask, 200);
  }

  private final View.OnClickListener shareClickListener = new View.OnClickListener()
  {
    public void onClick(View topView)
    {
      shareMap();
    }
  };

  /**
   * Runs 500 ms after setupSpinner and selects the saved image again, or position 0 when nothing
   * is saved or no item matches. savePending is set before setSelection, so this selection and any
   * later choice by the user are written to preferences.
   */
  private Runnable restoreSelectionTask = new Runnable()
  {
    public void run()
    {
      String savedImage = "";
      int i, iSelected = 0;

      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      savedImage = prefs.getString("WEERKAART_PREF_WEATERTEMP_LAATSTE", "");
      if (savedImage.length() > 0)
      {
        for (i = 0; i < spinner.getCount(); i++)
        {
          SpinnerItem selItem = (SpinnerItem) spinner.getItemAtPosition(i);
          if (selItem.imageFile.compareTo(savedImage) == 0)
          {
            iSelected = i;
            break;
          }
        }
      }
      savePending = true;
      Log.e("Weerkaart", "setSelection: " + iSelected);
      spinner.setSelection(iSelected);
    }
  };

  /**
   * The ArrayAdapter shows each item through toString, so the spinner lists the title while
   * imageFile is what gets appended to the url.
   */
  private class SpinnerItem
  {
    public String title;
    public String imageFile;

    SpinnerItem(String text, String file)
    {
      title = text;
      imageFile = file;
    }

    @Override
    public String toString()
    {
      return title;
    }
  }

  public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
  {
    /**
     * The url is rebuilt from datedUrl each time, so file names never pile up across selections,
     * for example datedUrl plus sst_nz.png for Noordzee.
     */
    public void onItemSelected(AdapterView< ? > parent, View view, int pos, long id)
    {
      SpinnerItem selItem = (SpinnerItem) spinner.getSelectedItem();
      url = datedUrl;
      url = url + selItem.imageFile;
      if (savePending)
      {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = prefs.edit();
        e.putString("WEERKAART_PREF_WEATERTEMP_LAATSTE", selItem.imageFile);
        e.commit();
      }
      Log.e("Weerkaart", "onItemSelected: " + id);
      reloadPage();
    }

    public void onNothingSelected(AdapterView< ? > parent)
    {
    }
  }

  /**
   * Builds the three-item adapter, then selects an item other than the saved one and schedules
   * restoreSelectionTask. A Spinner does not call onItemSelected when the position does not
   * change, so the interim move makes sure the saved position triggers a load when it is selected
   * again.
   */
  public void setupSpinner()
  {
    int i, iSelected = 0;
    String savedImage = "";

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    savedImage = prefs.getString("WEERKAART_PREF_WEATERTEMP_LAATSTE", "");
    List< SpinnerItem > spinnerArray = new ArrayList< SpinnerItem >();
    spinnerArray.add(new SpinnerItem("IJsselmeer", "sst_ys.png"));
    spinnerArray.add(new SpinnerItem("Noordzee", "sst_nz.png"));
    spinnerArray.add(new SpinnerItem("Europa", "sst_eu.png"));
    ArrayAdapter< SpinnerItem > spinnerArrayAdapter = new ArrayAdapter< SpinnerItem >(this, android.R.layout.simple_spinner_item,
      spinnerArray);
    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(spinnerArrayAdapter);
    if (savedImage.length() > 0)
    {
      for (i = 0; i < spinner.getCount(); i++)
      {
        SpinnerItem selItem = (SpinnerItem) spinner.getItemAtPosition(i);
        if (selItem.imageFile.compareTo(savedImage) == 0)
        {
          iSelected = i;
          break;
        }
      }
    }
    savePending = false;
    Log.e("Weerkaart", "iSelected: " + iSelected);
    // Select a different item first; the saved one is restored after a delay
    switch (iSelected)
    {
      case 0:
        spinner.setSelection(1);
        break;
      case 1:
        spinner.setSelection(2);
        break;
      case 2:
        spinner.setSelection(1);
        break;
    }

    handler.postDelayed(restoreSelectionTask, 500);
  }

  /**
   * Hides the web view and shows the progress bar and loading message until onPageFinished reveals
   * the page; clearing errorShown lets a successful load after a failure be shown. The load itself
   * runs 300 ms later in reloadTask.
   */
  public void reloadPage()
  {
    webView.setInitialScale(1);
    webView.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.VISIBLE);
    messageText.setVisibility(View.VISIBLE);
    retryButton.setVisibility(View.GONE);
    errorShown = false;
    handler.postDelayed(reloadTask, 300);
  }

  private Runnable reloadTask = new Runnable()
  {
    public void run()
    {
      scrollApplied = false;
      webView.loadUrl(url);
    }
  };
  private Runnable shareTask = new Runnable()
  {
    public void run()
    {
      WeatherUtils.shareWeatherImage(context, activity, rootView, pageTitle);
      handler.postDelayed(updateAdsTask, 2000);
    }
  };

  /**
   * Puts the ads back 2 seconds after sharing and shows the share icon again unless sharing is
   * hidden in settings.
   */
  private Runnable updateAdsTask = new Runnable()
  {
    public void run()
    {
      // Packages whose name contains ".pro", and users without ads, never show ads again here.
      String	tag = getPackageName();
      if (!tag.contains(".pro") && WeatherUtils.shouldShowAds(context)) {
        showAds();
      }
      
      if (WeatherUtils.isShareHidden(context))
        navImage.setVisibility(View.GONE);
      else
        navImage.setVisibility(View.VISIBLE);
    }
  };

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void hideAds() {
    adView = findViewById(R.id.adView);
    adView.setVisibility(View.GONE);
    RelativeLayout   au = findViewById(R.id.weerkaart_upgrade_layout);
    au.setVisibility(View.GONE);
  }
  private void showAds() {
    AdView adView = findViewById(R.id.adView);
    adView.setVisibility(View.VISIBLE);
    RelativeLayout   au = findViewById(R.id.weerkaart_upgrade_layout);
    au.setVisibility(View.VISIBLE);
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed(); 
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    setTheme(R.style.AppTheme);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.webweatherlayout);

    activity = this;
    context = this;

    // The ad request is sent 4 seconds later, and only if the ad view is on screen by then;
    // otherwise no ad is loaded for this creation of the page.
    if (WeatherUtils.shouldShowAds(this)) {
      adView = findViewById(R.id.adView);
      final AdRequest adRequest = new AdRequest.Builder().build();
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (adView.isShown())
            adView.loadAd(adRequest);
        }
      }, 4000);
      RelativeLayout   au = findViewById(R.id.weerkaart_upgrade_layout);
      Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_up);
      au.startAnimation(anim);
    }
    else {
      hideAds();
    }

    widthScale = WeatherUtils.getCardContentWidth(this, 33);
    heightScale = WeatherUtils.getCardContentHeight(this, 33);
    scrollX = WeatherUtils.getCardInitialX(this, 33);
    scrollY = WeatherUtils.getCardInitialY(this, 33);
    url = WeatherUtils.getCardUrl(this, 33);
    pageTitle = getResources().getString(R.string.title_map_24);

    LinearLayout unlock = findViewById(R.id.weerkaart_upgrade);
    unlock.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tab host must be a WeerKaartMain, since getParent is cast to it here and in the
        // swipe handlers.
        WeerKaartMain main = (WeerKaartMain) getParent();
        main.launchPurchaseFlow();
      }
    });

    orientation = getResources().getConfiguration().orientation;

    Calendar today = Calendar.getInstance();
    // Each placeholder is filled from today's local date at midnight; in March, for example, #mm#
    // becomes 03 and #m# becomes 3. replaceAll replaces every occurrence, and the result is saved
    // as datedUrl for the spinner listener.
    if (url.lastIndexOf("#") != -1)
    {
      Date tempDate = new Date(today.get(Calendar.YEAR) - 1900, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
      if (url.lastIndexOf("#date#") != -1)
        url = url.replaceAll("#date#", (String) DateFormat.format("yyyyMMdd", tempDate));
      if (url.lastIndexOf("#yyyy#") != -1)
        url = url.replaceAll("#yyyy#", (String) DateFormat.format("yyyy", tempDate));
      if (url.lastIndexOf("#yy#") != -1)
        url = url.replaceAll("#yy#", (String) DateFormat.format("yy", tempDate));
      if (url.lastIndexOf("#mm#") != -1)
        url = url.replaceAll("#mm#", (String) DateFormat.format("MM", tempDate));
      if (url.lastIndexOf("#m#") != -1)
        url = url.replaceAll("#m#", (String) DateFormat.format("M", tempDate));
      if (url.lastIndexOf("#dd#") != -1)
        url = url.replaceAll("#dd#", (String) DateFormat.format("dd", tempDate));
      if (url.lastIndexOf("#d#") != -1)
        url = url.replaceAll("#d#", (String) DateFormat.format("d", tempDate));
    }
    datedUrl = url;

    spinner = findViewById(R.id.spinner);
    spinner.setOnItemSelectedListener(new SpinnerSelectionListener());
    // The listener is attached before setupSpinner, so the interim selection made there already
    // starts a page load.
    setupSpinner();

    navImage = findViewById(R.id.imgNavView);
    navImage.setOnClickListener(shareClickListener);
    if (!WeatherUtils.isShareHidden(context))
    {
      Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate360);
      navImage.startAnimation(anim);
      navImage.setVisibility(View.VISIBLE);
    }
    else
      navImage.setVisibility(View.GONE);
    
    container = findViewById(R.id.mainlayout);
    webView = findViewById(R.id.webView);
    reloadButton = findViewById(R.id.reloadButton);
    messageText = findViewById(R.id.messageText);
    retryButton = findViewById(R.id.retryButton);
    progressBar = findViewById(R.id.progressBar);

    container.setBackground(getDrawable(R.drawable.water_background));
    webView.setBackgroundColor(0xFF000000);

    reloadButton.setOnTouchListener(this);

    // Handles swipes on the web view: a touch lifted within 200 ms after moving more than 150 px
    // goes to the previous tab when moving right or down and to the next tab when moving left or
    // up. Portrait measures X and landscape measures Y, using the orientation read at creation. It
    // returns true only when a tab was switched, so other touches still reach the web view for
    // zooming.
    touchListener = new View.OnTouchListener() 
    {
      @Override
      public boolean onTouch(View layout, MotionEvent motionEvent)
      {
        boolean bReturn = false;
        float currentPos;
        switch (motionEvent.getAction())
        {
          case MotionEvent.ACTION_DOWN:
            if (orientation == Configuration.ORIENTATION_PORTRAIT)
              swipeStartPos = motionEvent.getX();
            else
              swipeStartPos = motionEvent.getY();
            touchDownTime = motionEvent.getEventTime();
            break;

          case MotionEvent.ACTION_UP:
            if (orientation == Configuration.ORIENTATION_PORTRAIT)
              currentPos = motionEvent.getX();
            else
              currentPos = motionEvent.getY();
            if (motionEvent.getEventTime() - touchDownTime < 200)
            {
              if (swipeStartPos < currentPos)
              {
                if ((currentPos - swipeStartPos) > 150)
                {
                  ((WeerKaartMain) getParent()).selectPreviousTab();
                  bReturn = true;
                }
              }
              else if (swipeStartPos > currentPos)
              {
                if ((swipeStartPos - currentPos) > 150)
                {
                  ((WeerKaartMain) getParent()).selectNextTab();
                  bReturn = true;
                }
              }
            }
            break;
        }
        return bReturn;
      }
    };
    webView.setOnTouchListener(touchListener);
    // Enable zooming
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setSupportZoom(true);

    // pageScale holds the screen width in pixels. revealWebTask scales scrollX and scrollY by it
    // relative to 480.
    pageScale = ((WeerKaartMain) getParent()).getScreenWidth();

    webView.setWebViewClient(new WebViewClient()
    {
      public void onPageFinished(WebView view, String loadedUrl)
      {
        if (loadedUrl.length() > 0)
        {
          scrollApplied = false;
          if (!errorShown)
          {
            messageText.setVisibility(View.INVISIBLE);
            handler.postDelayed(revealWebTask, 100);
          }
        }
        super.onPageFinished(view, loadedUrl);
      }

      // Sets the zoom so the card content fills the container: width-based in portrait,
      // height-based in landscape. Example: a 1080 px wide container and widthScale 540 give 1080
      // * 100 / 540 = 200 percent. Integer division drops fractions.
      public void onPageStarted(WebView view, String loadingUrl, Bitmap favicon)
      {
        int h = container.getHeight();
        int wBefore = container.getWidth();

        Log.e("Weerkaart", pageTitle + " onPageStarted h: " + h);
        Log.e("Weerkaart", pageTitle + " onPageStarted w: " + wBefore);

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
          if (widthScale != 0)
          {
            webView.setInitialScale(wBefore * 100 / widthScale);
            Log.e("Weerkaart", pageTitle + " setInitialScale: " + wBefore * 100 / widthScale);
          }
          else
          {
            webView.setInitialScale(0);
            Log.e("Weerkaart", pageTitle + " setInitialScale: " + 0);
          }
        }
        else
        {
          if (heightScale != 0)
          {
            webView.setInitialScale(h * 100 / heightScale);
            Log.e("Weerkaart", pageTitle + " setInitialScale: " + h * 100 / heightScale);
          }
          else
          {
            webView.setInitialScale(0);
            Log.e("Weerkaart", pageTitle + " setInitialScale: " + 0);
          }
        }
      }

      // The failure message and retry button replace the page; errorShown keeps onPageFinished
      // from undoing this.
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
      {
        webView.loadUrl("");
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.INVISIBLE);
        messageText.setText(getResources().getString(R.string.message_failed));
        messageText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        errorShown = true;
      }
    });
    retryButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        reloadPage();
      }
    });

    reloadButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        reloadPage();
      }
    });    
  }

  /**
   * Shows the page only once savePending is true, so the load started by setupSpinner's interim
   * selection stays behind the progress bar until the restored selection loads.
   */
  private Runnable revealWebTask = new Runnable()
  {
    public void run()
    {
      if (webView != null)
      {
        if (!scrollApplied)
        {
          int wImage = (scrollX * pageScale) / 480;
          int hImage = (scrollY * pageScale) / 480;
          scrollApplied = true;
        }

        if (savePending)
        {
          progressBar.setVisibility(View.INVISIBLE);
          webView.setVisibility(View.VISIBLE);
        }
      }
    }
  };

  /**
   * Swipe handling for the reload button: any horizontal move over 100 px switches tabs, with no
   * time limit. It returns false, so the button's own click handling still runs.
   */
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent)
  {
    float currentX;
    switch (motionEvent.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        swipeStartX = motionEvent.getX();
        touchDownTime = motionEvent.getEventTime();
        break;

      case MotionEvent.ACTION_UP:
        currentX = motionEvent.getX();
        if (swipeStartX < currentX)
        {
          if ((currentX - swipeStartX) > 100)
            ((WeerKaartMain) getParent()).selectPreviousTab();
        }
        else if (swipeStartX > currentX)
        {
          if ((swipeStartX - currentX) > 100)
            ((WeerKaartMain) getParent()).selectNextTab();
        }
        break;
    }

    return false;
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
  public void onStop()
  {
    super.onStop();
    progressBar.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Passing true also removes the WebView's cached files on disk, not just the in-memory cache.
    webView.clearCache(true);

    if (adView != null)
      adView.pause();
  }

  @Override
  public void onResume()
  {
    // Every return to this tab sets the parent's title and reloads the current url, and the share
    // icon follows the current setting.
    super.onResume();
    ((WeerKaartMain) getParent()).setTitle(pageTitle);
    reloadPage();
    if (WeatherUtils.isShareHidden(context))
      navImage.setVisibility(View.GONE);
    else
      navImage.setVisibility(View.VISIBLE);
  
    if (adView != null)
      adView.resume();
  }
}
