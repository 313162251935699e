/*
 * Supplies the settings for weather card 9 to WeatherMapActivity: content width and height,
 * initial X and Y, the card URL and the screen title, all read in onCreate.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart9 extends WeatherMapActivity {
    /**
     * Klasse voor het scherm met weerkaart (9)
     */

    // Activity Class Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 9);
        landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 9);
        scrollX = WeatherUtils.getCardInitialX(this, 9);
        scrollY = WeatherUtils.getCardInitialY(this, 9);
        url = WeatherUtils.getCardUrl(this, 9);
        title = getResources().getString(R.string.titleWeerkaart9);
        // The fields are set before super.onCreate, so they already hold card 9's values when the
        // inherited onCreate starts.
        super.onCreate(savedInstanceState);
    }
}
