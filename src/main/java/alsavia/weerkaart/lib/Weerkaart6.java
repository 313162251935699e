/*
 * Supplies the settings for weather card 6 to WeatherMapActivity: content width and height,
 * initial X and Y, the card URL and the screen title, all read in onCreate.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart6 extends WeatherMapActivity {
    /**
     * Klasse voor het scherm met weerkaart (6)
     */

    // Activity Class Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 6);
        landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 6);
        scrollX = WeatherUtils.getCardInitialX(this, 6);
        scrollY = WeatherUtils.getCardInitialY(this, 6);
        url = WeatherUtils.getCardUrl(this, 6);
        title = getResources().getString(R.string.titleWeerkaart6);
        // The fields are set before super.onCreate, so they already hold card 6's values when the
        // inherited onCreate starts.
        super.onCreate(savedInstanceState);
    }
}
