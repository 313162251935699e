/*
 * Weather map screen for card 2: sets the inherited scale, scroll, URL and title fields from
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
public class Weerkaart2 extends WeatherMapActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Get size and position parameters
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 2);
		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 2);
		scrollX = WeatherUtils.getCardInitialX(this, 2);
		scrollY = WeatherUtils.getCardInitialY(this, 2);
		url = WeatherUtils.getCardUrl(this, 2);
		title = getResources().getString(R.string.map2Title);

		super.onCreate(savedInstanceState);
	}
}
