package weather;

import alsavia.weerkaart.lib.R;

/**
 * The settings screen.
 */
public final class PreferenceRes {
	public static final int PREFERENCES = R.xml.preferences;
}
