/*
 * Weather map screen for card 20: sets the inherited scale, scroll, URL and title fields from
 * WeatherUtils and a string resource, then calls super.onCreate so the base class finds them
 * already set.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherUtils;
import app.weather.WeatherMapActivity;

/**
 * <p>
 * Weer kaart scherm
 * </p>
 */
public class Weerkaart20 extends WeatherMapActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Get size and position parameters
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 20);
		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 20);
		scrollX = WeatherUtils.getCardInitialX(this, 20);
		scrollY = WeatherUtils.getCardInitialY(this, 20);
		url = WeatherUtils.getCardUrl(this, 20);
		title = getResources().getString(R.string.map20Title);

		super.onCreate(savedInstanceState);
	}
}
