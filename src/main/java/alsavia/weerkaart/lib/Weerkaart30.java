package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

/**
 * Card 30: sets the card parameters the shared base activity needs before its onCreate runs.
 */
public class Weerkaart30 extends WeatherMapActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// change parameters in the card, as an easy way to keep things the same
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 30);

		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 30);

		scrollX = WeatherUtils.getCardInitialX(this, 30);

		scrollY = WeatherUtils.getCardInitialY(this, 30);

		url = WeatherUtils.getCardUrl(this, 30);

		title = getResources().getString(R.string.titleCard30);

		// Must come last, because the base onCreate reads the fields set above.
		super.onCreate(savedInstanceState);
	}
}
