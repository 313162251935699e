package app.weather;

import alsavia.weerkaart.lib.R;

/**
 * The app theme, under each name the code uses.
 */
public final class StyleRes {
	public static final int appTheme = R.style.AppTheme;
	public static final int AppThemeWeerKaart = R.style.AppTheme;
	public static final int myTheme = R.style.AppTheme;
	public static final int WeerKaartTheme = R.style.AppTheme;
}
