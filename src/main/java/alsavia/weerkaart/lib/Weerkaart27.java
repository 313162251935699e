package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

/**
 * Card 27: sets the card parameters the shared base activity needs before its onCreate runs.
 */
public class Weerkaart27 extends WeatherMapActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// change parameters in the card, as an easy way to keep things the same
		portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 27);

		// 27 is this card's number, used the same way in every lookup and in titleCard27.
		landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 27);

		scrollX = WeatherUtils.getCardInitialX(this, 27);

		scrollY = WeatherUtils.getCardInitialY(this, 27);

		url = WeatherUtils.getCardUrl(this, 27);

		title = getResources().getString(R.string.titleCard27);

		// Must come last, because the base onCreate reads the fields set above.
		super.onCreate(savedInstanceState);
	}
}
