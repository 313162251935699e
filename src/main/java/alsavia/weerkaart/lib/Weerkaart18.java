/*
 * Opens map card 18 through WeatherMapActivity, filling its base size, initial scroll, URL and
 * title from card 18 settings before super.onCreate runs, so they are set when the superclass
 * starts.
 */
package alsavia.weerkaart.lib;

import android.os.Bundle;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

public class Weerkaart18 extends WeatherMapActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        portraitBaseWidth = WeatherUtils.getCardContentWidth(this, 18);
        landscapeBaseHeight = WeatherUtils.getCardContentHeight(this, 18);
        scrollX = WeatherUtils.getCardInitialX(this, 18);
        scrollY = WeatherUtils.getCardInitialY(this, 18);
        url = WeatherUtils.getCardUrl(this, 18);
        title = getResources().getString(R.string.tab_title_map_8);
        super.onCreate(savedInstanceState);
    }
}
