package alsavia.weerkaart.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpinnerCardTest {
	@Test
	public void explore() {
		WeerKaartMain main = LauncherHost.startLauncher();
		for (int card : new int[] {21, 32, 33, 34, 35}) {
			main.getTabHost().setCurrentTab(card - 1);
			try {
				ActivityController<Activity> c = LauncherHost.startCurrentTab(main);
				Activity a = c.get();
				for (java.lang.reflect.Field f : a.getClass().getDeclaredFields()) {
					if (f.getType() == WebView.class) {
						f.setAccessible(true);
						System.out.println(card + " loaded " + shadowOf((WebView) f.get(a)).getLastLoadedUrl());
					}
				}
				System.out.println(card + " prefs " + PreferenceManager.getDefaultSharedPreferences(a).getAll().entrySet().stream().filter(e -> e.getKey().contains("LAATSTE")).toList());
			} catch (Throwable t) {
				System.out.println(card + " FAILED " + t);
				t.printStackTrace(System.out);
			}
		}
	}
}
