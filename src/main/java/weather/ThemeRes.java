package weather;

import alsavia.weerkaart.lib.R;

/**
 * The app theme.
 */
public final class ThemeRes {
	public static final int appTheme = R.style.AppTheme;
}
