/*
 * Fills the WeatherMapActivity fields with card 24's content width, content height, initial scroll
 * offsets, URL and title from WeatherUtils. All are assigned before super.onCreate runs.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart24 extends WeatherMapActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 24);
		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 24);
		scrollX = WeatherUtils.getCardInitialX(this, 24);
		scrollY = WeatherUtils.getCardInitialY(this, 24);
		url = WeatherUtils.getCardUrl(this, 24);
		title = getResources().getString(R.string.title24);
		super.onCreate(savedInstanceState);
	}

}
