package alsavia.weerkaart.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * Does the host's part that Robolectric's TabHost leaves out: starts the current tab's activity
 * from its content Intent, as a child of the launcher.
 */
public final class LauncherHost {

	private LauncherHost() {
	}

	/**
	 * Robolectric's TabHost keeps the added specs in a list of its own and leaves clearAllTabs to
	 * the real TabHost, which it never set up; this clears that list as the real one clears its tabs.
	 */
	@Implements(TabHost.class)
	public static class ClearableTabHost extends ShadowTabHost {
		@Implementation
		protected void clearAllTabs() {
			tabs(this).clear();
		}
	}

	/** The tabs that the launcher added, in order. */
	public static List<TabHost.TabSpec> tabs(WeerKaartMain main) {
		return tabs(shadowOf(main.getTabHost()));
	}

	private static List<TabHost.TabSpec> tabs(ShadowTabHost tabHost) {
		// tabSpecs is a private field of the shadow, read by reflection, so the name must match
		// Robolectric's field.
		return ReflectionHelpers.getField(tabHost, "tabSpecs");
	}

	public static WeerKaartMain startLauncher() {
		// setup runs create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(WeerKaartMain.class).setup().get();
	}

	/** Builds the current tab's map with the launcher as its parent, up to the given state. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> buildCurrentTab(WeerKaartMain main) {
		// The class to start is the one named in the tab's Intent, just as the launcher named it.
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
			// The launcher is set as the parent, so the map sees it as its parent, as it would
			// inside a TabActivity.
			shadowOf(controller.get()).setParent(main);
			return controller;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static <T extends Activity> ActivityController<T> startCurrentTab(WeerKaartMain main) {
		ActivityController<T> controller = buildCurrentTab(main);
		controller.setup();
		// Lets work that the new map posted run within a second of looper time.
		idle(1000);
		return controller;
	}

	public static void idle(long millis) {
		// Moves the paused main looper's clock forward and runs whatever became due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
