/*
 * Fills the WeatherMapActivity fields with card 25's content width, content height, initial scroll
 * offsets, URL and title from WeatherUtils. All are assigned before super.onCreate runs.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart25 extends WeatherMapActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 25);
		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 25);
		scrollX = WeatherUtils.getCardInitialX(this, 25);
		scrollY = WeatherUtils.getCardInitialY(this, 25);
		url = WeatherUtils.getCardUrl(this, 25);
		title = getResources().getString(R.string.title25);
		super.onCreate(savedInstanceState);
	}

}
