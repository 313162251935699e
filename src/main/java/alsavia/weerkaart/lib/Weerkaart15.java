/*
 * Shows weather map 15 through the shared WeatherMapActivity. onCreate fills the inherited zoom
 * bases, start offsets, URL template and title with the values for card 15, then hands over to
 * super.onCreate.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart15 extends WeatherMapActivity {

    @Override
    public void onCreate(Bundle icicle) {

        portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 15);
        landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 15);

        scrollX = WeatherUtils.getCardInitialX(this, 15);
        scrollY = WeatherUtils.getCardInitialY(this, 15);

        url = WeatherUtils.getCardUrl(this, 15);
        title = getResources().getString(R.string.TITLE_tert);

        super.onCreate(icicle);
    }
}
