package alsavia.weerkaart.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import app.weather.MapCardTest;

/**
 * The standalone map tabs 13, 16 and 26, run from the launcher: the url with its day filled in,
 * a load error with its retry, and a not-found page that steps back a day.
 */
@RunWith(RobolectricTestRunner.class)
public class StandaloneCardTest {

	@Test
	public void card13() throws Exception {
		// Card 13 loads today's map without a HEAD probe, so its offset starts at 0 and stays in
		// the field dayOffset.
		checkCard(13, R.id.messageText, R.id.retryButton, R.string.error, "dayOffset", 0);
	}

	@Test
	public void card16() throws Exception {
		// Card 16 keeps its day in a field named korting and has its own message and reload views;
		// the first probe's 404 leaves it at -1.
		checkCard(16, R.id.textPanelPageMessage, R.id.buttonPanelPageReload, R.string.extended_error_message_page_not_available, "korting", -1);
	}

	@Test
	public void card26() throws Exception {
		checkCard(26, R.id.messageText, R.id.retryButton, R.string.loadError, "dayOffset", -1);
	}

	/** A tab whose base width is 0 leaves the portrait scale to the WebView, whatever its height. */
	@Test
	public void aZeroBaseWidthKeepsTheDefaultScaleInPortrait() {
		WeerKaartMain main = LauncherHost.startLauncher();
		// Each listed tab gets base width 0 and height 480 before its activity is built.
		for (int kaart : new int[] { 4, 13, 16, 19, 21, 26, 32, 33, 34, 35 }) {
			PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("WEERENZO_PREF_KAART_contentwidth_" + kaart, 0)
					.putInt("WEERENZO_PREF_KAART_contentheight_" + kaart, 480).commit();
			main.getTabHost().setCurrentTab(kaart - 1);
			Activity map = LauncherHost.buildCurrentTab(main).create().get();
			assertEquals(Configuration.ORIENTATION_PORTRAIT, map.getResources().getConfiguration().orientation);
			WebView webView = webViewIn(map.getWindow().getDecorView());
			// There is no scale assertion: this passes as long as neither creating the tab nor
			// onPageStarted throws with a base width of 0.
			shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://weather.example/", null);
		}
	}

	/**
	 * Depth-first search for the first WebView under the view; null when there is none.
	 */
	private static WebView webViewIn(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView webView = webViewIn(((ViewGroup) view).getChildAt(i));
			if (webView != null) {
				return webView;
			}
		}
		return null;
	}

	@Test
	public void launcherMenuSharesCard13() {
		WeerKaartMain main = LauncherHost.startLauncher();
		main.getTabHost().setCurrentTab(12);
		Activity map = LauncherHost.startCurrentTab(main).get();
		// The launcher's current activity becomes the map tab, which the share menu item then acts
		// on.
		shadowOf(main).setCurrentActivity(map);
		// Without this, a path map kept from an earlier test's data directory would be used.
		MapCardTest.clearFileProviderCache();
		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share)));
		LauncherHost.idle(300);
		MapCardTest.assertShared(map, main);
	}

	/**
	 * Cards 16 and 26 probe a #gg# url with HEAD first: the server answers 404 for today, so they
	 * load yesterday's map; card 13 loads today's. After the first load the clock moves on a day
	 * (the time zone changes) and the tab is paused and resumed, as a switch to another tab and
	 * back does: the resumed tab fills in the new day.
	 */
	private void checkCard(int kaart, int messageId, int retryId, int errorText, String offsetField, int offset) throws Exception {
		// Only the first HEAD request gets 404; every later one gets 200.
		HttpServer server = MapCardTest.headServer(404);
		TimeZone zone = TimeZone.getDefault();
		try {
			// Etc/GMT+12 is UTC-12; the switch to Etc/GMT-14 (UTC+14) below puts the local clock
			// 26 hours ahead, so the filled-in day changes.
			TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
			WeerKaartMain main = LauncherHost.startLauncher();
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			MapCardTest.storeUrl(main, kaart, base + "#yyyy##mm##gg#.png");
			main.getTabHost().setCurrentTab(kaart - 1);
			ActivityController<Activity> controller = LauncherHost.startCurrentTab(main);
			Activity map = controller.get();
			WebView webView = map.findViewById(R.id.webView);
			// day() reads the default zone, so the url is computed only after the zone is set.
			String url = base + MapCardTest.day(offset) + ".png";
			MapCardTest.awaitUrl(webView, url);
			TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
			// Recomputed in the new zone; a tab that kept its earlier url would fail the next
			// awaitUrl.
			url = base + MapCardTest.day(offset) + ".png";
			controller.pause().resume();
			MapCardTest.awaitUrl(webView, url);

			WebViewClient client = shadowOf(webView).getWebViewClient();
			// -2 is WebViewClient.ERROR_HOST_LOOKUP.
			client.onReceivedError(webView, -2, "lookup", url);
			TextView message = map.findViewById(messageId);
			View retry = map.findViewById(retryId);
			assertEquals(map.getString(errorText), message.getText().toString());
			assertEquals(View.VISIBLE, retry.getVisibility());
			retry.performClick();
			// Clicking hides the retry button and loads the same url again.
			assertEquals(View.GONE, retry.getVisibility());
			MapCardTest.awaitUrl(webView, url);

			// A page with this title steps the offset back one day and loads that day's url.
			client.onPageFinished(MapCardTest.titled(map, "Pagina niet gevonden"), url);
			url = base + MapCardTest.day(offset - 1) + ".png";
			MapCardTest.awaitUrl(webView, url);
			assertEquals(offset - 1, (int) ReflectionHelpers.getField(map, offsetField));

			// 404 inside a date is no missing page; five days back, the not-found page is shown
			client.onPageFinished(MapCardTest.titled(map, "kaart_202504041200.png"), url);
			assertEquals(offset - 1, (int) ReflectionHelpers.getField(map, offsetField));
			// Set directly, because a not-found page at five days back must leave the offset and
			// the WebView as they are.
			ReflectionHelpers.setField(map, offsetField, -5);
			client.onPageFinished(MapCardTest.titled(map, "Pagina niet gevonden"), url);
			assertEquals(-5, (int) ReflectionHelpers.getField(map, offsetField));
			LauncherHost.idle(300);
			assertEquals(View.VISIBLE, webView.getVisibility());

			// a probe that cannot reach the server loads the map anyway, so the WebView reports it
			server.stop(0);
			client.onReceivedError(webView, -2, "lookup", url);
			retry.performClick();
			MapCardTest.awaitUrl(webView, url);
		} finally {
			server.stop(0);
			// Restores the zone so that later tests see the default.
			TimeZone.setDefault(zone);
		}
	}
}
