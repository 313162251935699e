/*
 * Supplies the settings for weather card 36 to WeatherMapActivity: content width and height,
 * initial X and Y, the card URL and the screen title, all read in onCreate.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart36 extends WeatherMapActivity {
    /**
     * Klasse voor het scherm met weerkaart (36)
     */

    // Activity Class Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 36);
        landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 36);
        scrollX = WeatherUtils.getCardInitialX(this, 36);
        scrollY = WeatherUtils.getCardInitialY(this, 36);
        url = WeatherUtils.getCardUrl(this, 36);
        title = getResources().getString(R.string.titleWeerkaart36);
        // The fields are set before super.onCreate, so they already hold card 36's values when the
        // inherited onCreate starts.
        super.onCreate(savedInstanceState);
    }
}
