package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

/**
 * Card 3: sets the card parameters the shared base activity needs before its onCreate runs.
 */
public class Weerkaart3 extends WeatherMapActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// change parameters in the card, as an easy way to keep things the same
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 3);

		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 3);

		scrollX = WeatherUtils.getCardInitialX(this, 3);

		scrollY = WeatherUtils.getCardInitialY(this, 3);

		url = WeatherUtils.getCardUrl(this, 3);

		title = getResources().getString(R.string.titleCard3);

		// Must come last, because the base onCreate reads the fields set above.
		super.onCreate(savedInstanceState);
	}
}
