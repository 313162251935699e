package alsavia.weerkaart.lib;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.weather.WeatherMapActivity;

/**
 * The start example (README): opens the launcher as a user does, starts the first tab's map in it
 * and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		WeerKaartMain main = LauncherHost.startLauncher();
		// The launcher opens on its first tab, which is a WeatherMapActivity.
		WeatherMapActivity map = LauncherHost.<WeatherMapActivity>startCurrentTab(main).get();
		List<TabHost.TabSpec> tabs = LauncherHost.tabs(main);
		System.out.println("Title: " + main.getTitle());
		System.out.println("Tabs: " + tabs.size());
		// Only the first three labels are printed, so the launcher needs at least three tabs.
		for (int i = 0; i < 3; i++) {
			System.out.println("Tab " + (i + 1) + ": " + shadowOf(tabs.get(i)).getIndicatorLabel());
		}
		System.out.println("Loaded: " + shadowOf(map.webView).getLastLoadedUrl());
	}
}
