package alsavia.weerkaart.lib;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import billing.AcknowledgeListener;
import billing.AcknowledgeParams;
import billing.PurchaseUpdateListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.List;

import app.weather.WeatherUtils;

/**
 * Launcher: one tab per slot, slot n showing map HW_PREF_KAARTn (default n). It sets up the
 * cards and billing, and holds the options menu and the map order menu of every tab.
 */
public class WeerKaartMain extends TabActivity implements PurchaseUpdateListener, AcknowledgeListener {

	/**
	 * The count of slots, tabs and options. Map numbers run from 1 to this count.
	 */
	public static int maxKaartCount = 36;
	public static boolean signatureInvalid = false;

	/**
	 * The running launcher, for moveKaart, which the map order menu calls statically.
	 */
	private static WeerKaartMain main;

	private BillingClient billingClient;
	private DragLayer dragLayer;
	private DragController dragController;
	private DragDropMenuOption[] menuOptions = new DragDropMenuOption[maxKaartCount];
	/**
	 * The order the tabs were last built from; onResume compares the stored order against it.
	 */
	private int[] tabOrder = new int[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weerkaart_main);
		main = this;

		// The card 1 url key is taken as the sign that the card defaults have already been stored.
		if (!PreferenceManager.getDefaultSharedPreferences(this).contains("WEERENZO_PREF_KAART_url_1")) {
			WeatherUtils.loadDefaultCards(this);
		}
		WeatherUtils.updateCardUrls(this);
		WeatherUtils.connectBilling(this);
		billingClient = BillingClient.c(this).b().c(this).a();

		// buildMenu must come first, because buildTabs sets the titles of the options it makes.
		buildMenu();
		buildTabs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The settings screen may have changed the order while it was on top.
		if (!Arrays.equals(tabOrder, storedOrder())) {
			buildTabs();
		}
	}

	/**
	 * The map of each slot, as stored by the settings and the map order menu.
	 */
	private int[] storedOrder() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int[] order = new int[maxKaartCount];
		for (int slot = 1; slot <= maxKaartCount; slot++) {
			// A slot with no stored value shows the map of the same number.
			order[slot - 1] = prefs.getInt("HW_PREF_KAART" + slot, slot);
		}
		return order;
	}

	private String kaartTitle(int kaart) {
		// Map numbers start at 1, but the title array starts at 0.
		return getResources().getStringArray(R.array.mapTitles)[kaart - 1];
	}

	private void buildTabs() {
		TabHost tabHost = getTabHost();
		// getCurrentTab is -1 while there are no tabs. The current tab is kept so a rebuild stays
		// on the same slot.
		int current = Math.max(tabHost.getCurrentTab(), 0);
		tabOrder = storedOrder();
		tabHost.setCurrentTab(0);
		tabHost.clearAllTabs();
		for (int kaart : tabOrder) {
			// Map n opens the activity class Weerkaartn, looked up by name, so every map number
			// needs such a class.
			Intent intent = new Intent().setClassName(this, "alsavia.weerkaart.lib.Weerkaart" + kaart);
			tabHost.addTab(tabHost.newTabSpec("kaart" + kaart).setIndicator(kaartTitle(kaart)).setContent(intent));
		}
		tabHost.setCurrentTab(current);
		for (int slot = 1; slot <= maxKaartCount; slot++) {
			menuOptions[slot - 1].getText().setText(kaartTitle(tabOrder[slot - 1]));
		}
	}

	/**
	 * The map order menu: one option per slot; a tap opens that tab, a long press drags it onto
	 * another option, which exchanges the two maps.
	 */
	private void buildMenu() {
		dragLayer = findViewById(R.id.dragLayer);
		dragController = new DragController(this);
		dragLayer.setDragController(dragController);
		dragLayer.setTrashTargetId(R.id.trashTarget);
		dragController.setDragListener(dragLayer);
		LinearLayout list = findViewById(R.id.menuOptions);
		for (int slot = 1; slot <= maxKaartCount; slot++) {
			// Inflated without attaching, because addView adds it below once it is set up.
			final DragDropMenuOption option = (DragDropMenuOption) getLayoutInflater().inflate(R.layout.menu_option, list, false);
			option.setViews(option.findViewById(R.id.optionIcon), option.findViewById(R.id.optionTitle));
			option.setTabNum(slot);
			option.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getTabHost().setCurrentTab(option.getTabNum() - 1);
					// Choosing a tab closes the map order menu.
					dragLayer.setVisibility(View.GONE);
				}
			});
			option.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The option is at once the dragged view, the drag source and the drag info.
					dragController.startDrag(option, option, option, DragController.DRAG_ACTION_MOVE);
					return true;
				}
			});
			dragController.addDropTarget(option);
			menuOptions[slot - 1] = option;
			list.addView(option);
		}
	}

	/**
	 * Exchanges the maps of two slots and rebuilds the tabs and the map order menu.
	 */
	public static void moveKaart(int fromTab, int toTab) {
		// Needs onCreate to have run, which sets main. When fromTab equals toTab the order stays
		// as it was.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		int fromKaart = prefs.getInt("HW_PREF_KAART" + fromTab, fromTab);
		int toKaart = prefs.getInt("HW_PREF_KAART" + toTab, toTab);
		prefs.edit().putInt("HW_PREF_KAART" + fromTab, toKaart).putInt("HW_PREF_KAART" + toTab, fromKaart).commit();
		main.buildTabs();
	}

	public int getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public void selectNextTab() {
		TabHost tabHost = getTabHost();
		// Wraps from the last tab back to tab 0.
		tabHost.setCurrentTab((tabHost.getCurrentTab() + 1) % maxKaartCount);
	}

	public void selectPreviousTab() {
		TabHost tabHost = getTabHost();
		// Adding maxKaartCount before the modulo keeps the value from going negative, so tab 0
		// goes to 35.
		tabHost.setCurrentTab((tabHost.getCurrentTab() + maxKaartCount - 1) % maxKaartCount);
	}

	public void launchPurchaseFlow() {
		billingClient.launchBillingFlow(this, WeatherUtils.noAdsSku);
	}

	/**
	 * The outcome of the purchase flow, handled as the owned purchases are at start: a purchased
	 * item is stored after its signature check and acknowledged.
	 */
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		// Only a result of 0 with a list is handled; otherwise nothing is stored.
		if (billingResult.b() != 0 || purchases == null) {
			return;
		}
		for (Purchase purchase : purchases) {
			if (purchase.c() == 1) {
				WeatherUtils.savePurchase(this, purchase);
				// A purchase whose f() is already true is not acknowledged again.
				if (!purchase.f()) {
					billingClient.a(AcknowledgeParams.newBuilder().setPurchaseToken(purchase.d()).build(), this);
				}
			}
		}
	}

	@Override
	public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.weerkaart_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_share) {
			// Share is passed to the activity of the current tab; the answer is false when there
			// is none.
			Activity current = getCurrentActivity();
			return current != null && current.onOptionsItemSelected(item);
		}
		if (id == R.id.menu_settings) {
			startActivity(new Intent(this, InstellingenKaarten.class));
			return true;
		}
		if (id == R.id.menu_tips) {
			// Set before the tips screen starts.
			ToonTips.instance = this;
			startActivity(new Intent(this, ToonTips.class));
			return true;
		}
		if (id == R.id.menu_order) {
			// The map order menu is the drag layer; choosing an option hides it again.
			dragLayer.setVisibility(View.VISIBLE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
