/*
 * Supplies the settings for weather card 4 to WeatherMapActivity: content width and height,
 * initial X and Y, the card URL and the screen title, all read in onCreate.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart4 extends WeatherMapActivity {
    /**
     * Klasse voor het scherm met weerkaart (4)
     */

    // Activity Class Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 4);
        landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 4);
        scrollX = WeatherUtils.getCardInitialX(this, 4);
        scrollY = WeatherUtils.getCardInitialY(this, 4);
        url = WeatherUtils.getCardUrl(this, 4);
        title = getResources().getString(R.string.titleWeerkaart4);
        // The fields are set before super.onCreate, so they already hold card 4's values when the
        // inherited onCreate starts.
        super.onCreate(savedInstanceState);
    }
}
