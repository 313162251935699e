package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

/**
 * Card 29: sets the card parameters the shared base activity needs before its onCreate runs.
 */
public class Weerkaart29 extends WeatherMapActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// change parameters in the card, as an easy way to keep things the same
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 29);

		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 29);

		scrollX = WeatherUtils.getCardInitialX(this, 29);

		scrollY = WeatherUtils.getCardInitialY(this, 29);

		url = WeatherUtils.getCardUrl(this, 29);

		title = getResources().getString(R.string.titleCard29);

		// Must come last, because the base onCreate reads the fields set above.
		super.onCreate(savedInstanceState);
	}
}
