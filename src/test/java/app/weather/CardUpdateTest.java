/*
 * Runs the two save methods that updateCardUrls calls for each card over a hand-written tag list
 * for cards 1 and 2, then reads each setting back to show which tags replace a stored value.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules by which updateCardUrls stores the tags of the downloaded list (its host is fixed, so
 * the two save methods it calls per card are run on a list here).
 */
@RunWith(RobolectricTestRunner.class)
public class CardUpdateTest {

	@Test
	public void storesTagValuesAndSkipsEmptyNegativeAndAbsentOnes() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Card 2 is seeded with a url and both offsets, so the test can see what the list leaves
		// alone.
		prefs.edit().putString("WEERENZO_PREF_KAART_url_2", "https://old.example/2.png")
				.putInt("WEERENZO_PREF_KAART_initialx_2", 7).putInt("WEERENZO_PREF_KAART_initialy_2", 9).commit();
		// <url_10> comes before <url_1>, yet card 1 must get the #gg# url, so that longer tag is
		// not taken for url_1.
		String list = "<kaarten><url_10>https://new.example/10.png</url_10><url_1>https://new.example/#gg#.png</url_1>"
				+ "<url_2></url_2><initialx_1>40</initialx_1><initialx_2>-5</initialx_2></kaarten>";
		for (int i = 1; i <= 2; i++) {
			WeatherUtils.saveCardStringSetting(context, list, "url_", i);
			WeatherUtils.saveCardIntSetting(context, list, "initialx_", i);
			WeatherUtils.saveCardIntSetting(context, list, "initialy_", i);
		}
		assertEquals("https://new.example/#gg#.png", WeatherUtils.getCardUrl(context, 1));
		assertEquals(40, WeatherUtils.getCardInitialX(context, 1));
		// The empty <url_2>, the negative initialx_2 and the absent initialy_2 each keep card 2's
		// stored value.
		assertEquals("https://old.example/2.png", WeatherUtils.getCardUrl(context, 2));
		assertEquals(7, WeatherUtils.getCardInitialX(context, 2));
		assertEquals(9, WeatherUtils.getCardInitialY(context, 2));
		// With no initialy_1 tag, nothing at all is written for that key.
		assertFalse(prefs.contains("WEERENZO_PREF_KAART_initialy_1"));
	}
}
