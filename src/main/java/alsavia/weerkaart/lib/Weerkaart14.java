/*
 * Shows weather map 14 through the shared WeatherMapActivity. onCreate fills the inherited zoom
 * bases, start offsets, URL template and title with the values for card 14, then hands over to
 * super.onCreate.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart14 extends WeatherMapActivity {

    @Override
    public void onCreate(Bundle icicle) {

        portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 14);
        landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 14);

        scrollX = WeatherUtils.getCardInitialX(this, 14);
        scrollY = WeatherUtils.getCardInitialY(this, 14);

        url = WeatherUtils.getCardUrl(this, 14);
        title = getResources().getString(R.string.TITLE_scnd);

        super.onCreate(icicle);
    }
}
