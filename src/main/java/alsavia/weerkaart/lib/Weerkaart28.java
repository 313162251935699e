package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

/**
 * Card 28: sets the card parameters the shared base activity needs before its onCreate runs.
 */
public class Weerkaart28 extends WeatherMapActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// change parameters in the card, as an easy way to keep things the same
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 28);

		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 28);

		scrollX = WeatherUtils.getCardInitialX(this, 28);

		scrollY = WeatherUtils.getCardInitialY(this, 28);

		url = WeatherUtils.getCardUrl(this, 28);

		title = getResources().getString(R.string.titleCard28);

		// Must come last, because the base onCreate reads the fields set above.
		super.onCreate(savedInstanceState);
	}
}
