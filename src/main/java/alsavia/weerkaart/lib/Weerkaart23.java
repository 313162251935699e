/*
 * Fills the WeatherMapActivity fields with card 23's content width, content height, initial scroll
 * offsets, URL and title from WeatherUtils. All are assigned before super.onCreate runs.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart23 extends WeatherMapActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 23);
		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 23);
		scrollX = WeatherUtils.getCardInitialX(this, 23);
		scrollY = WeatherUtils.getCardInitialY(this, 23);
		url = WeatherUtils.getCardUrl(this, 23);
		title = getResources().getString(R.string.title23);
		super.onCreate(savedInstanceState);
	}

}
