/*
 * Drives the launcher through Robolectric and LauncherHost as a user would: each test starts
 * WeerKaartMain, acts through menu items, touches or the settings screen, and checks the resulting
 * tabs, the stored preferences and the map activity that the current tab starts. Tab order is read
 * back as the tags "kaart<n>" that buildTabs gives map n, so a tag list is the stored slot order.
 * Purchases go through BillingClient's flow and owned lists, which a test sets and the reset after
 * each test empties again.
 */
package alsavia.weerkaart.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.weather.WeatherMapActivity;
import app.weather.WeatherUtils;

/**
 * The launcher's jobs, run as the app runs them: start, swipes, settings, tips, purchase flow
 * and the map order menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * Runs after every test, so a purchase set up for the flow or left owned by one test cannot
	 * reach the next launcher's billing.
	 */
	@After
	public void resetStore() {
		BillingClient.setFlowPurchases(null);
		BillingClient.setOwnedPurchases(Collections.<Purchase>emptyList());
	}

	/**
	 * Tags in tab order; tag i names the map in slot i + 1, so a default start gives kaart1,
	 * kaart2 and so on.
	 */
	private static List<String> tabTags(WeerKaartMain main) {
		List<String> tags = new ArrayList<String>();
		for (TabHost.TabSpec spec : LauncherHost.tabs(main)) {
			tags.add(spec.getTag());
		}
		return tags;
	}

	private static SharedPreferences prefs(WeerKaartMain main) {
		return PreferenceManager.getDefaultSharedPreferences(main);
	}

	@Test
	public void startShowsTheStoredOrderAndLoadsTheFirstMap() {
		// The launcher does not exist yet, so its default preferences are reached through the
		// application, which are the same ones it will read.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
				org.robolectric.RuntimeEnvironment.getApplication());
		// Exchanges slots 1 and 3 before start, so storedOrder returns 3, 2, 1, 4 and so on up to
		// 36.
		prefs.edit().putInt("HW_PREF_KAART1", 3).putInt("HW_PREF_KAART3", 1).commit();

		WeerKaartMain main = LauncherHost.startLauncher();
		List<String> tags = tabTags(main);
		assertEquals(36, tags.size());
		assertEquals("kaart3", tags.get(0));
		assertEquals("kaart2", tags.get(1));
		assertEquals("kaart1", tags.get(2));
		assertEquals("Temperatuur", shadowOf(LauncherHost.tabs(main).get(0)).getIndicatorLabel());
		// the cards' defaults were stored at the first start
		assertEquals(main.getString(R.string.url_8), WeatherUtils.getCardUrl(main, 8));

		// Stored only after the first start has written the card defaults, so it replaces card 3's
		// default URL before tab 0 starts map 3.
		prefs.edit().putString("WEERENZO_PREF_KAART_url_3", "https://weather-maps.example/t.png").commit();
		WeatherMapActivity map = LauncherHost.<WeatherMapActivity>startCurrentTab(main).get();
		assertTrue(map instanceof Weerkaart3);
		assertEquals("https://weather-maps.example/t.png", shadowOf(map.webView).getLastLoadedUrl());
		// The map's title is expected to show as the launcher's title.
		assertEquals("Temperatuur", main.getTitle());
	}

	/**
	 * One finger stroke at height 100: down at fromX, up at toX millis later, with no moves
	 * between, so swipes differ only in distance and duration.
	 */
	private static void swipe(View view, float fromX, float toX, long millis) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void swipesMoveBetweenTabsAndWrap() {
		WeerKaartMain main = LauncherHost.startLauncher();
		WeatherMapActivity map = LauncherHost.<WeatherMapActivity>startCurrentTab(main).get();
		TabHost tabHost = main.getTabHost();

		swipe(map.webView, 300, 100, 50);
		assertEquals(1, tabHost.getCurrentTab());
		swipe(map.webView, 300, 100, 500);
		assertEquals("a slow swipe stays", 1, tabHost.getCurrentTab());
		// Two quick left-to-right swipes go back from tab 1 to 0 and then wrap, as
		// selectPreviousTab computes (0 + 36 - 1) % 36 = 35.
		swipe(map.webView, 100, 300, 50);
		swipe(map.webView, 100, 300, 50);
		assertEquals(35, tabHost.getCurrentTab());
		// From tab 35 the next tab wraps to (35 + 1) % 36 = 0; this shorter, slow swipe starts on
		// the refresh button rather than the web view.
		swipe(map.findViewById(R.id.refreshButton), 300, 150, 500);
		assertEquals(0, tabHost.getCurrentTab());
	}

	@Test
	public void aSlotChosenInTheSettingsChangesTheTabs() {
		ActivityController<WeerKaartMain> launcher = Robolectric.buildActivity(WeerKaartMain.class).setup();
		WeerKaartMain main = launcher.get();
		// The settings screen is built from the intent the menu item started, as the system would
		// build it.
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		Intent intent = shadowOf(main).getNextStartedActivity();
		InstellingenKaarten settings = Robolectric.buildActivity(InstellingenKaarten.class, intent).setup().get();

		ListPreference slot2 = (ListPreference) settings.findPreference("HW_PREF_KAART2_STRING");
		// The listener is called directly, as a choice in the list would call it; the chosen value
		// ends up as an int under HW_PREF_KAART2.
		slot2.getOnPreferenceChangeListener().onPreferenceChange(slot2, "30");
		assertEquals(30, prefs(main).getInt("HW_PREF_KAART2", 0));
		((CheckBoxPreference) settings.findPreference("WEERKAART_PREF_HIDESHARE")).setChecked(true);

		// Cycling the launcher runs onResume, which sees storedOrder differ from tabOrder and
		// rebuilds the tabs; only slot 2 changed.
		launcher.pause().stop().restart().start().resume();
		assertEquals("kaart30", tabTags(main).get(1));
		assertEquals("kaart1", tabTags(main).get(0));
		WeatherMapActivity map = LauncherHost.<WeatherMapActivity>startCurrentTab(main).get();
		assertEquals(View.GONE, map.findViewById(R.id.adImage).getVisibility());
	}

	@Test
	public void tipsShowTheVersionAndClose() {
		WeerKaartMain main = LauncherHost.startLauncher();
		shadowOf(main).clickMenuItem(R.id.menu_tips);
		// The tips item hands the launcher to ToonTips through a static field before starting it.
		assertSame(main, ToonTips.instance);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ToonTips tips = Robolectric.buildActivity(ToonTips.class, intent).setup().get();

		// The title is expected to end with the app version in brackets.
		assertTrue(tips.getTitle().toString().endsWith("(1.0)"));
		tips.findViewById(R.id.ime_action_bar).performClick();
		assertTrue(tips.isFinishing());
	}

	@Test
	public void theUpgradeButtonReachesThePurchaseFlowWhichStoresNothingUnsigned() throws Exception {
		WeerKaartMain main = LauncherHost.startLauncher();
		WeatherMapActivity map = LauncherHost.<WeatherMapActivity>startCurrentTab(main).get();
		// A purchase of the no-ads item in state 1, the state onPurchasesUpdated stores and
		// acknowledges, with token t1.
		Purchase bought = new Purchase("{\"productId\":\"" + WeatherUtils.noAdsSku
				+ "\",\"purchaseState\":1,\"purchaseToken\":\"t1\"}", "c2lnbmF0dXJl");
		// The purchase flow will return this purchase to onPurchasesUpdated.
		BillingClient.setFlowPurchases(Collections.singletonList(bought));

		map.findViewById(R.id.upgradeButton).performClick();
		// Gives the billing callbacks time to run on the main looper.
		LauncherHost.idle(100);

		// the flow completed and the purchase was acknowledged, but the shipped key verifies
		// no signature, so nothing is stored and the ads stay
		final List<Purchase> owned = new ArrayList<Purchase>();
		// Queries the owned in-app purchases; the callback fills the final list, which is read
		// only after idling lets the result arrive.
		BillingClient.c(main).a().d(billing.PurchaseQueryParams.newBuilder().setProductType("inapp").build(),
				new billing.PurchasesResultListener() {
					@Override
					public void onPurchasesResult(com.android.billingclient.api.BillingResult result, List<Purchase> list) {
						owned.addAll(list);
					}
				});
		LauncherHost.idle(100);
		assertEquals(1, owned.size());
		// f() is the flag onPurchasesUpdated checks before acknowledging; it is now set.
		assertTrue(owned.get(0).f());
		assertFalse(WeatherUtils.isPurchased(main, WeatherUtils.noAdsSku));
		assertTrue(WeatherUtils.shouldShowAds(main));
	}

	/**
	 * The screen point at the view's middle, e.g. a view at (0, 200) sized 100 by 50 gives (50,
	 * 225).
	 */
	private static int[] centre(View view) {
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		return new int[] { loc[0] + view.getWidth() / 2, loc[1] + view.getHeight() / 2 };
	}

	/**
	 * A long press starts the drag through the option's long-click listener; a move and then an up
	 * at (x, y) go to the drag layer, so the drop is decided where the up lands.
	 */
	private static void release(DragLayer layer, DragDropMenuOption option, int x, int y) {
		long now = SystemClock.uptimeMillis();
		option.performLongClick();
		layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
		layer.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void draggingOneMapOntoAnotherExchangesTheirTabs() {
		WeerKaartMain main = LauncherHost.startLauncher();
		shadowOf(main).clickMenuItem(R.id.menu_order);
		LauncherHost.idle(100);
		DragLayer layer = (DragLayer) main.findViewById(R.id.dragLayer);
		LinearLayout options = (LinearLayout) main.findViewById(R.id.menuOptions);
		DragDropMenuOption first = (DragDropMenuOption) options.getChildAt(0);
		DragDropMenuOption third = (DragDropMenuOption) options.getChildAt(2);

		// (-1, -1) lies before every option's left edge, so findTarget finds none and endDrag
		// drops on nothing.
		release(layer, first, -1, -1);
		assertEquals("a release over no option changes nothing", "kaart1", tabTags(main).get(0));

		int[] target = centre(third);
		// Over the third option the drop exchanges slots 1 and 3, and buildTabs renames both menu
		// options to their new maps.
		release(layer, first, target[0], target[1]);
		assertEquals(3, prefs(main).getInt("HW_PREF_KAART1", 0));
		assertEquals(1, prefs(main).getInt("HW_PREF_KAART3", 0));
		assertEquals("kaart3", tabTags(main).get(0));
		assertEquals("kaart1", tabTags(main).get(2));
		assertEquals("Temperatuur", first.getText().getText().toString());
		assertEquals("Neerslagradar", third.getText().getText().toString());
		// endDrag hides the trash target again through the listener.
		assertEquals(View.GONE, main.findViewById(R.id.trashTarget).getVisibility());
	}
}
