package app.weather;

import alsavia.weerkaart.lib.R;

/**
 * Drawable resources.
 */
public final class DrawableRes {
	public static final int background = R.drawable.background;
	public static final int contentBackground = R.drawable.content_background;
	public static final int drop_background = R.drawable.drop_background;
	public static final int drop_background_land = R.drawable.drop_background_land;
	public static final int mapBackground = R.drawable.map_background;
	public static final int refresh_button_onselect = R.drawable.refresh_button_onselect;
	public static final int shape_border = R.drawable.shape_border;
	public static final int water_background = R.drawable.water_background;
	public static final int webViewBackground = R.drawable.web_view_background;
	public static final int woxipkaart = R.drawable.woxipkaart;
}
