/*
 * Map screen for card 11, whose content sizes, initial scroll offsets and URL come from
 * WeatherUtils for index 11 and whose title comes from resources.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart11 extends WeatherMapActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 11);
		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 11);
		scrollX = WeatherUtils.getCardInitialX(this, 11);
		scrollY = WeatherUtils.getCardInitialY(this, 11);
		url = WeatherUtils.getCardUrl(this, 11);
		title = getResources().getString(R.string.weerkaart_11);
		// The setup above has to come before this call so the base onCreate finds the values.
		super.onCreate(savedInstanceState);
	}
}
