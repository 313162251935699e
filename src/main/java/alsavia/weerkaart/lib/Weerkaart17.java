/*
 * Opens map card 17 through WeatherMapActivity, filling its base size, initial scroll, URL and
 * title from card 17 settings before super.onCreate runs, so they are set when the superclass
 * starts.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart17 extends WeatherMapActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 17);
        landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 17);
        scrollX = WeatherUtils.getCardInitialX(this, 17);
        scrollY = WeatherUtils.getCardInitialY(this, 17);
        url = WeatherUtils.getCardUrl(this, 17);
        title = getResources().getString(R.string.tab_title_map_7);
        super.onCreate(savedInstanceState);
    }
}
