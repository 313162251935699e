package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

/**
 * Card 31: sets the card parameters the shared base activity needs before its onCreate runs.
 */
public class Weerkaart31 extends WeatherMapActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// change parameters in the card, as an easy way to keep things the same
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 31);

		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 31);

		scrollX = WeatherUtils.getCardInitialX(this, 31);

		scrollY = WeatherUtils.getCardInitialY(this, 31);

		url = WeatherUtils.getCardUrl(this, 31);

		title = getResources().getString(R.string.titleCard31);

		// Must come last, because the base onCreate reads the fields set above.
		super.onCreate(savedInstanceState);
	}
}
