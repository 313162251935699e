/*
 * Map screen for card 12: WeatherUtils supplies the sizes, starting scroll offsets and URL for
 * index 12, and a string resource supplies the title.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart12 extends WeatherMapActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 12);
		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 12);
		scrollX = WeatherUtils.getCardInitialX(this, 12);
		scrollY = WeatherUtils.getCardInitialY(this, 12);
		url = WeatherUtils.getCardUrl(this, 12);
		title = getResources().getString(R.string.weerkaart_12);
		// The assignments above precede this call so the base onCreate already has them.
		super.onCreate(savedInstanceState);
	}
}
