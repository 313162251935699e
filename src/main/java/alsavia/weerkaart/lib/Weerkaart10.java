/*
 * Map screen for card 10, with content sizes, initial scroll offsets and URL taken from
 * WeatherUtils for index 10 and the title from resources.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart10 extends WeatherMapActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 10);
		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 10);
		scrollX = WeatherUtils.getCardInitialX(this, 10);
		scrollY = WeatherUtils.getCardInitialY(this, 10);
		url = WeatherUtils.getCardUrl(this, 10);
		title = getResources().getString(R.string.weerkaart_10);
		// The fields above must be set before this call, so the base onCreate sees them.
		super.onCreate(savedInstanceState);
	}	
}
