/*
 * Map screen for card 1: it reads the card's content sizes, start scroll position and URL from
 * WeatherUtils, and its title from resources.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart1 extends WeatherMapActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 1);
		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 1);
		scrollX = WeatherUtils.getCardInitialX(this, 1);
		scrollY = WeatherUtils.getCardInitialY(this, 1);
		url = WeatherUtils.getCardUrl(this, 1);
		title = getResources().getString(R.string.weerkaart_1);
		// These fields are assigned first so they are in place when the base onCreate runs.
		super.onCreate(savedInstanceState);
	}
}
