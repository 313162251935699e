/*
 * Supplies the settings for weather card 5 to WeatherMapActivity: content width and height,
 * initial X and Y, the card URL and the screen title, all read in onCreate.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart5 extends WeatherMapActivity {
    /**
     * Klasse voor het scherm met weerkaart (5)
     */

    // Activity Class Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 5);
        landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 5);
        scrollX = WeatherUtils.getCardInitialX(this, 5);
        scrollY = WeatherUtils.getCardInitialY(this, 5);
        url = WeatherUtils.getCardUrl(this, 5);
        title = getResources().getString(R.string.titleWeerkaart5);
        // The fields are set before super.onCreate, so they already hold card 5's values when the
        // inherited onCreate starts.
        super.onCreate(savedInstanceState);
    }
}
