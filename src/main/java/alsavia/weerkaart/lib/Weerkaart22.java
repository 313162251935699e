package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

/**
 * Card 22 shows its URL as an image inside a small HTML page instead of loading it directly.
 */
public class Weerkaart22 extends WeatherMapActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 22);
		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 22);
		scrollX = WeatherUtils.getCardInitialX(this, 22);
		scrollY = WeatherUtils.getCardInitialY(this, 22);
		url = WeatherUtils.getCardUrl(this, 22);
		title = getResources().getString(R.string.title22);
		// Set before super.onCreate so the base class reads the card values; the blocked direct
		// load is replaced by the image page in reloadMap.
		loadBlocked = true;
		super.onCreate(savedInstanceState);
	}

    @Override
    public void reloadMap()
    {
       super.reloadMap();

      // The URL is placed in the HTML unescaped, so it must not contain a double quote.
      String s = "<html><body><p><img src=\"" + url + "\"></p></body></html>";
      webView.loadData(s, "text/html; charset=UTF-8", null);
    }
}
