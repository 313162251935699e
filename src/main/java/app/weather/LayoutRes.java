package app.weather;

import alsavia.weerkaart.lib.R;

/**
 * Layout resources.
 */
public final class LayoutRes {
	public static final int activity_kaart = R.layout.activity_kaart;
	public static final int contentweekmonth = R.layout.contentweekmonth;
	public static final int mapActivity = R.layout.map_activity;
	public static final int mapLayout = R.layout.map_layout;
	public static final int spinnerDropdownItem = R.layout.spinner_dropdown_item;
	public static final int spinnerItem = R.layout.spinner_item;
	public static final int tips = R.layout.tips;
	public static final int weatherMap = R.layout.weather_map;
	public static final int webweatherlayout = R.layout.webweatherlayout;
	public static final int weerkaart = R.layout.weerkaart;
	public static final int weerkaart35 = R.layout.weerkaart35;
	public static final int weerkaart_34 = R.layout.weerkaart_34;
}
