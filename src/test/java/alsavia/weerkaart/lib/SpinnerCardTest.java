/*
 * Runs the spinner map tabs as children of a launcher that each test instance starts, and checks
 * the URL each card loads and the item it remembers. Items are picked with setSelection and read
 * back through field, which finds the card's Spinner and WebView by type, and the loaded URL is
 * the WebView's last loaded one. The map list of card 19 is read from a local HTTP server, or from
 * a closed port for the failure case.
 */
package alsavia.weerkaart.lib;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.weather.MapCardTest;

/**
 * The spinner tabs (19, 21, 32-35) run from the launcher: the chosen item makes the URL and is
 * remembered for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SpinnerCardTest {

	/**
	 * The page served for every path: one link outside the visuals__list list, which the spinner
	 * is expected to leave out, and three links in it, the last relative to the site.
	 */
	private static final String PAGE = "<html><body><a href=\"https://maps.example/menu\">Menu</a>"
			+ "<ul class=\"visuals__list\"><li><a href=\"https://maps.example/neerslag.png\">Neerslag</a></li>"
			+ "<li><a href=\"https://maps.example/wind.png\">Wind</a></li>"
			+ "<li><a href=\"/kaarten/zon.png\">Zon</a></li></ul></body></html>";

	/**
	 * A new launcher per test, as JUnit builds a new instance for each test method; its fresh
	 * preferences keep the default order, where slot n shows map n.
	 */
	private final WeerKaartMain main = LauncherHost.startLauncher();

	@Test
	public void mapListIsReadIntoTheSpinnerAndTheFirstMapLoaded() throws Exception {
		// Port 0 lets the system pick a free loopback port, which is read back for the address.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = PAGE.getBytes(UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String site = "http://127.0.0.1:" + server.getAddress().getPort();
			// Every path gets PAGE, so /kaarten only sets the base a relative link is resolved
			// against.
			Weerkaart19 map = loadMapList(site + "/kaarten");
			Spinner spinner = field(map, Spinner.class);
			assertEquals(3, spinner.getCount());
			assertEquals("Neerslag", spinner.getItemAtPosition(0).toString());
			assertEquals("Wind", spinner.getItemAtPosition(1).toString());
			// The first item's map is loaded without any choice.
			assertEquals("https://maps.example/neerslag.png", loadedUrl(map));
			// a link within the site is taken from the list's own address
			choose(map, 2);
			assertEquals(site + "/kaarten/zon.png", loadedUrl(map));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void failedMapListReadLeavesOneItem() throws Exception {
		int closedPort;
		// The socket closes when the block ends, so the port was free a moment ago and nothing now
		// listens on it.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = socket.getLocalPort();
		}
		Spinner spinner = field(loadMapList("http://127.0.0.1:" + closedPort + "/kaarten"), Spinner.class);
		assertEquals(1, spinner.getCount());
		// A failed read leaves a single item holding this message.
		assertEquals("Ophalen mislukt", spinner.getItemAtPosition(0).toString());
	}

	/**
	 * Builds map 19 visible but not resumed: onResume would read the list from its fixed outside
	 * address, so the test hands its own address to the task instead.
	 */
	private Weerkaart19 loadMapList(String url) throws Exception {
		// Index 18 is slot 19, which by default shows map 19; LauncherHost builds it from that
		// tab's intent.
		main.getTabHost().setCurrentTab(18);
		ActivityController<Weerkaart19> controller = LauncherHost.buildCurrentTab(main);
		Weerkaart19 map = controller.create().start().postCreate(null).visible().get();
		// The pool, not the serial queue, so the launcher's own card-list read cannot hold it up.
		map.new MapLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url })
				.get(10, TimeUnit.SECONDS);
		// Lets the main looper run what the finished task handed back, such as filling the spinner
		// and loading the first map.
		LauncherHost.idle(1000);
		return map;
	}

	@Test
	public void stationFillsThePlaceAndIsSelectedAgain() {
		Activity map = start(21);
		// With nothing stored, the first station's file is loaded.
		assertEquals("https://weather.example/bevingen/BAPP.png", loadedUrl(map));
		choose(map, 3);
		assertEquals("https://weather.example/bevingen/BUHZ.png", loadedUrl(map));
		// The chosen station's code is stored for the next start.
		assertEquals("BUHZ", prefs().getString("WEERKAART_PREF_BEVING_LAATSTE", ""));

		// A second start within the same test keeps the preferences, so the stored code selects
		// item 3 again.
		Activity again = start(21);
		assertEquals(3, field(again, Spinner.class).getSelectedItemPosition());
		assertEquals("https://weather.example/bevingen/BUHZ.png", loadedUrl(again));
	}

	/** Card, its pref key, its base URL, first item's file, an item to choose and its file. */
	private static final Object[][] CARDS = {
		{ 32, "WEERKAART_PREF_MAAND_LAATSTE", "https://weather.example/klimaat/", "grafieken/maand/txgn260.png",
			5, "grafieken/neerslagtekort/neerslagtekort_kaart.png" },
		{ 33, "WEERKAART_PREF_WEATERTEMP_LAATSTE", "https://weather.example/zeewater/", "sst_ys.png", 2, "sst_eu.png" },
		{ 34, "WEERKAART_PREF_KLOMPTEMP_LAATSTE", "https://weather.example/grondtemperatuur/", "GMT_TN10_latest.png",
			1, "GMT_T10C_latest.png" },
		{ 35, "WEERKAART_PREF_PLUIMWOLK_LAATSTE", "https://weather.example/bewolkingskans/",
			"eps_bewolkingskans_06260.png", 8, "eps_bewolkingskans_06310.png" },
	};

	@Test
	public void chosenItemIsAppendedToTheCardUrlAndSelectedAgain() {
		// For card 33 the first load is the base plus sst_ys.png; choosing item 2 loads the base
		// plus sst_eu.png and stores only sst_eu.png under its key. The label names the failing
		// row.
		for (Object[] card : CARDS) {
			String kaart = "card " + card[0];
			int position = (Integer) card[4];
			Activity map = start((Integer) card[0]);
			assertEquals(kaart, card[2] + card[3].toString(), loadedUrl(map));
			choose(map, position);
			assertEquals(kaart, card[2] + card[5].toString(), loadedUrl(map));
			assertEquals(kaart, card[5], prefs().getString(card[1].toString(), ""));

			Activity again = start((Integer) card[0]);
			assertEquals(kaart, position, field(again, Spinner.class).getSelectedItemPosition());
			assertEquals(kaart, card[2] + card[5].toString(), loadedUrl(again));
		}
	}

	/** The dates in a card url stay filled in when an item is appended to it. */
	@Test
	public void datesInTheCardUrlStayFilledInForTheChosenItem() {
		// The current year, which the #yyyy# placeholder is expected to become.
		String year = new SimpleDateFormat("yyyy").format(new Date());
		// Card 21 also fills #plaats# with the first station, BAPP.
		MapCardTest.storeUrl(main, 21, "https://weather.example/#yyyy#/#plaats#.png");
		assertEquals("https://weather.example/" + year + "/BAPP.png", loadedUrl(start(21)));
		for (Object[] card : CARDS) {
			MapCardTest.storeUrl(main, (Integer) card[0], "https://weather.example/#yyyy#/");
			assertEquals("card " + card[0], "https://weather.example/" + year + "/" + card[3], loadedUrl(start((Integer) card[0])));
		}
	}

	/**
	 * Tab index kaart - 1 holds map kaart only in the default order these tests keep.
	 */
	private Activity start(int kaart) {
		main.getTabHost().setCurrentTab(kaart - 1);
		return LauncherHost.startCurrentTab(main).get();
	}

	/** Picks an item as a tap in the spinner's list does; the selection fires after layout. */
	private static void choose(Activity map, int position) {
		field(map, Spinner.class).setSelection(position);
		LauncherHost.idle(1000);
	}

	/**
	 * The URL the card last asked its WebView to load.
	 */
	private static String loadedUrl(Activity map) {
		return shadowOf(field(map, WebView.class)).getLastLoadedUrl();
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(main);
	}

	/**
	 * Returns the first field of exactly this type declared by the activity's own class, not
	 * inherited ones; setAccessible reaches private fields, and a class without one fails the
	 * test.
	 */
	private static <T> T field(Activity activity, Class<T> type) {
		for (Field f : activity.getClass().getDeclaredFields()) {
			if (f.getType() == type) {
				f.setAccessible(true);
				try {
					return type.cast(f.get(activity));
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
	}
}
