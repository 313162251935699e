/*
 * Supplies the settings for weather card 7 to WeatherMapActivity: content width and height,
 * initial X and Y, the card URL and the screen title, all read in onCreate.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart7 extends WeatherMapActivity {
    /**
     * Klasse voor het scherm met weerkaart (7)
     */

    // Activity Class Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 7);
        landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 7);
        scrollX = WeatherUtils.getCardInitialX(this, 7);
        scrollY = WeatherUtils.getCardInitialY(this, 7);
        url = WeatherUtils.getCardUrl(this, 7);
        title = getResources().getString(R.string.titleWeerkaart7);
        // The fields are set before super.onCreate, so they already hold card 7's values when the
        // inherited onCreate starts.
        super.onCreate(savedInstanceState);
    }
}
