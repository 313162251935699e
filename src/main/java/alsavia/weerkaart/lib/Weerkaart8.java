/*
 * Supplies the settings for weather card 8 to WeatherMapActivity: content width and height,
 * initial X and Y, the card URL and the screen title, all read in onCreate.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart8 extends WeatherMapActivity {
    /***
     * Klasse voor het scherm met weerkaart (8)
     */

    // Activity Class Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 8);
        landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 8);
        scrollX = WeatherUtils.getCardInitialX(this, 8);
        scrollY = WeatherUtils.getCardInitialY(this, 8);
        url = WeatherUtils.getCardUrl(this, 8);
        title = getResources().getString(R.string.titleWeerkaart8);
        // The fields are set before super.onCreate, so they already hold card 8's values when the
        // inherited onCreate starts.
        super.onCreate(savedInstanceState);
    }
}
