package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import alsavia.weerkaart.lib.LauncherHost;
import alsavia.weerkaart.lib.R;
import alsavia.weerkaart.lib.WeerKaartMain;

/**
 * The map tabs built on WeatherMapActivity, each run from the launcher as the app runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapCardTest {

	@Test
	public void cardLoadsFilledUrlAndRetriesAfterError() {
		WeerKaartMain main = LauncherHost.startLauncher();
		storeUrl(main, 3, "https://weather-maps.example/#date#/#yyyy#-#mm#/sat_#yyyymmddhhxx#.png");
		main.getTabHost().setCurrentTab(2);
		// The url is taken before the start and again after it, so crossing a quarter-hour
		// boundary during the start still passes.
		String before = satUrl();
		WeatherMapActivity map = LauncherHost.<WeatherMapActivity>startCurrentTab(main).get();
		String loaded = shadowOf(map.webView).getLastLoadedUrl();
		assertTrue(loaded, loaded.equals(before) || loaded.equals(satUrl()));

		// -2 is WebViewClient.ERROR_HOST_LOOKUP.
		shadowOf(map.webView).getWebViewClient().onReceivedError(map.webView, -2, "lookup", loaded);
		TextView message = map.findViewById(R.id.messageText);
		View retry = map.findViewById(R.id.retryButton);
		assertEquals(map.getString(R.string.loadError), message.getText().toString());
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(View.VISIBLE, retry.getVisibility());
		retry.performClick();
		LauncherHost.idle(200);
		assertEquals(View.GONE, retry.getVisibility());
		// Retry reloads the very url that failed.
		assertEquals(loaded, shadowOf(map.webView).getLastLoadedUrl());
	}

	@Test
	public void notFoundStepsBackADay() throws Exception {
		// The first HEAD gets 404 (today) and the next gets 200 (yesterday).
		HttpServer server = headServer(404);
		TimeZone zone = TimeZone.getDefault();
		try {
			// UTC-12 here, then UTC+14 below: the local date moves ahead while the tab is paused.
			TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
			WeerKaartMain main = LauncherHost.startLauncher();
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			storeUrl(main, 4, base + "#yyyy##mm##gg#.png");
			main.getTabHost().setCurrentTab(3);
			ActivityController<WeatherMapActivity> controller = LauncherHost.startCurrentTab(main);
			WeatherMapActivity map = controller.get();
			// the HEAD probe answered 404 for today, then 200 for yesterday
			awaitUrl(map.webView, base + day(-1) + ".png");
			assertEquals(-1, map.dayOffset);
			// the clock moves on a day while the tab is away: the resumed tab fills in the new day
			TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
			controller.pause().resume();
			// day() now works in UTC+14, so this date differs from the one awaited above.
			awaitUrl(map.webView, base + day(-1) + ".png");

			WebViewClient client = shadowOf(map.webView).getWebViewClient();
			// The title "404 Not Found" counts as a missing page and steps back one more day.
			client.onPageFinished(titled(map, "404 Not Found"), base + day(-1) + ".png");
			String url = base + day(-2) + ".png";
			awaitUrl(map.webView, url);
			assertEquals(-2, map.dayOffset);

			// 404 inside a date is no missing page; five days back, the not-found page is shown
			client.onPageFinished(titled(map, "kaart_202504041200.png"), url);
			assertEquals(-2, map.dayOffset);
			// Set directly, because at five days back a missing page must no longer step back.
			map.dayOffset = -5;
			client.onPageFinished(titled(map, "404 Not Found"), url);
			assertEquals(-5, map.dayOffset);
			assertEquals(View.VISIBLE, map.webView.getVisibility());
		} finally {
			server.stop(0);
			TimeZone.setDefault(zone);
		}
	}

	/** #ud##tt# names the latest model run by its UTC day, also where the local date differs. */
	@Test
	public void runDayIsTheUtcDayOfTheRun() {
		TimeZone zone = TimeZone.getDefault();
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		int hour = utc.get(Calendar.HOUR_OF_DAY);
		// A run counts from one hour after its time. At 14:00 UTC the latest run is 12. At 00:30
		// UTC it is still the 18 run of the day before.
		String run = hour >= 19 ? "18" : hour >= 13 ? "12" : hour >= 7 ? "06" : hour >= 1 ? "00" : "18";
		if (hour < 1) {
			utc.add(Calendar.DATE, -1);
		}
		String expected = String.format("https://weather.example/%02d%s.png", utc.get(Calendar.DAY_OF_MONTH), run);
		try {
			// The zone is picked so that the local date differs from the UTC day: from 12:00 UTC,
			// UTC+14 is already on the next day; before that, UTC-12 is still on the previous day.
			TimeZone.setDefault(TimeZone.getTimeZone(hour >= 12 ? "Etc/GMT-14" : "Etc/GMT+12"));
			WeerKaartMain main = LauncherHost.startLauncher();
			for (int kaart : new int[] { 4, 16, 26 }) {
				storeUrl(main, kaart, "https://weather.example/#ud##tt#.png");
				main.getTabHost().setCurrentTab(kaart - 1);
				Activity map = LauncherHost.startCurrentTab(main).get();
				WebView webView = map.findViewById(R.id.webView);
				assertEquals("card " + kaart, expected, shadowOf(webView).getLastLoadedUrl());
			}
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void card22ShowsItsUrlAsImageAndRefreshes() {
		WeerKaartMain main = LauncherHost.startLauncher();
		main.getTabHost().setCurrentTab(21);
		WeatherMapActivity map = LauncherHost.<WeatherMapActivity>startCurrentTab(main).get();
		ShadowWebView.LoadData page = shadowOf(map.webView).getLastLoadData();
		// Card 22 is loaded as an HTML page holding its url in an img tag, not by loading the url
		// itself.
		assertTrue(page.data, page.data.contains("<img src=\"" + map.getString(R.string.url_22) + "\">"));
		assertTrue(page.mimeType, page.mimeType.startsWith("text/html"));

		map.findViewById(R.id.refreshButton).performClick();
		LauncherHost.idle(200);
		// This compares by identity, so it holds even if the refreshed page has the same data.
		assertNotSame(page, shadowOf(map.webView).getLastLoadData());
	}

	@Test
	public void shareIconWritesPngAndOffersItThroughFileProvider() {
		WeerKaartMain main = LauncherHost.startLauncher();
		WeatherMapActivity map = LauncherHost.<WeatherMapActivity>startCurrentTab(main).get();
		View icon = map.findViewById(R.id.adImage);
		clearFileProviderCache();
		icon.performClick();
		// The icon stays hidden while a share runs and shows again after the later 2000 ms idle.
		assertEquals(View.GONE, icon.getVisibility());
		LauncherHost.idle(300);
		assertShared(map, main);
		LauncherHost.idle(2000);
		assertEquals(View.VISIBLE, icon.getVisibility());
	}

	/** The PNG is in the app's files and the chooser offers it as the FileProvider's content URI. */
	public static void assertShared(Activity map, Activity main) {
		assertTrue(new File(map.getFilesDir(), "weerenzo.png").length() > 0);
		// A tab inside the launcher may start the chooser through its parent, so main is checked
		// when the map started none.
		Intent chooser = shadowOf(map).getNextStartedActivity();
		if (chooser == null) {
			chooser = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// This is the authority alsavia.weerkaart.lib.fileprovider, then the path name files, then
		// the file name.
		assertEquals(Uri.parse("content://alsavia.weerkaart.lib.fileprovider/files/weerenzo.png"),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * FileProvider keeps the paths of its first use in a static map, which outlives a test's data
	 * directory in Robolectric's shared class loader (one process per run on a device).
	 */
	public static void clearFileProviderCache() {
		ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
	}

	public static void storeUrl(Context context, int kaart, String url) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("WEERENZO_PREF_KAART_url_" + kaart, url).commit();
	}

	/** Answers HEAD requests on 127.0.0.1: the given codes in turn, then 200. */
	public static HttpServer headServer(final int... codes) throws IOException {
		// Port 0 lets the system pick a free port, and backlog 0 uses the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		final AtomicInteger count = new AtomicInteger();
		server.createContext("/", exchange -> {
			// Counts across all requests, so the codes are given out in order, one per request.
			int n = count.getAndIncrement();
			// A length of -1 sends no body, as a HEAD answer needs.
			exchange.sendResponseHeaders(n < codes.length ? codes[n] : 200, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Runs the main looper until the web view has loaded the url (the probe runs on its own thread). */
	public static void awaitUrl(WebView webView, String url) throws InterruptedException {
		// At most 100 rounds of a 20 ms sleep for the probe thread and then a looper run, which is
		// about two seconds of sleep before the assertion fails.
		for (int i = 0; i < 100 && !url.equals(shadowOf(webView).getLastLoadedUrl()); i++) {
			Thread.sleep(20);
			LauncherHost.idle(200);
		}
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
	}

	/** A web view whose page has the given title, as the WebView passes it to onPageFinished. */
	public static WebView titled(Context context, final String title) {
		// Only getTitle is overridden, so the page handler sees the given title.
		return new WebView(context) {
			@Override
			public String getTitle() {
				return title;
			}
		};
	}

	public static String day(int offset) {
		// This uses the default zone, so the result follows TimeZone.setDefault.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	/** The card 3 url expected now: the time 30 minutes back, rounded down to a quarter hour. */
	private static String satUrl() {
		Calendar c = Calendar.getInstance();
		// At 10:44 this gives 10:14, and 14 / 15 * 15 makes minute 00. At 10:50 it gives 10:20 and
		// minute 15. Before 00:30 the date is the day before.
		c.add(Calendar.MINUTE, -30);
		String date = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
		String hour = new SimpleDateFormat("yyyyMMddHH").format(c.getTime());
		return "https://weather-maps.example/" + date + "/" + date.substring(0, 4) + "-" + date.substring(4, 6)
				+ "/sat_" + hour + String.format("%02d", c.get(Calendar.MINUTE) / 15 * 15) + ".png";
	}
}
