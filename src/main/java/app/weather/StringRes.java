package app.weather;

import alsavia.weerkaart.lib.R;

/**
 * String resources.
 */
public final class StringRes {
	public static final int billingKeyStart = R.string.billingKeyStart;
	public static final int error = R.string.error;
	public static final int extended_error_message_page_not_available = R.string.extended_error_message_page_not_available;
	public static final int extended_error_message_page_not_found = R.string.extended_error_message_page_not_found;
	public static final int fileProviderAuthority = R.string.fileProviderAuthority;
	public static final int googleplay_loading_error = R.string.googleplay_loading_error;
	public static final int loadError = R.string.loadError;
	public static final int map19Title = R.string.map19Title;
	public static final int map20Title = R.string.map20Title;
	public static final int map2Title = R.string.map2Title;
	public static final int message_failed = R.string.message_failed;
	public static final int notFound = R.string.notFound;
	public static final int onbekend = R.string.onbekend;
	public static final int pageNotFound = R.string.pageNotFound;
	public static final int radar32Title = R.string.radar32Title;
	public static final int str_title_no_connection = R.string.str_title_no_connection;
	public static final int str_title_weerkaart_34 = R.string.str_title_weerkaart_34;
	public static final int tab_title_map_10 = R.string.tab_title_map_10;
	public static final int tab_title_map_7 = R.string.tab_title_map_7;
	public static final int tab_title_map_8 = R.string.tab_title_map_8;
	public static final int title21 = R.string.title21;
	public static final int title22 = R.string.title22;
	public static final int title23 = R.string.title23;
	public static final int title24 = R.string.title24;
	public static final int title25 = R.string.title25;
	public static final int title_map_24 = R.string.title_map_24;
	public static final int TITLE_scnd = R.string.TITLE_scnd;
	public static final int TITLE_tert = R.string.TITLE_tert;
	public static final int TITLE_week = R.string.TITLE_week;
	public static final int titleCard26 = R.string.titleCard26;
	public static final int titleCard27 = R.string.titleCard27;
	public static final int titleCard28 = R.string.titleCard28;
	public static final int titleCard29 = R.string.titleCard29;
	public static final int titleCard3 = R.string.titleCard3;
	public static final int titleCard30 = R.string.titleCard30;
	public static final int titleCard31 = R.string.titleCard31;
	public static final int titleWeerkaart35 = R.string.titleWeerkaart35;
	public static final int titleWeerkaart36 = R.string.titleWeerkaart36;
	public static final int titleWeerkaart4 = R.string.titleWeerkaart4;
	public static final int titleWeerkaart5 = R.string.titleWeerkaart5;
	public static final int titleWeerkaart6 = R.string.titleWeerkaart6;
	public static final int titleWeerkaart7 = R.string.titleWeerkaart7;
	public static final int titleWeerkaart8 = R.string.titleWeerkaart8;
	public static final int titleWeerkaart9 = R.string.titleWeerkaart9;
	public static final int weerkaart_1 = R.string.weerkaart_1;
	public static final int weerkaart_10 = R.string.weerkaart_10;
	public static final int weerkaart_11 = R.string.weerkaart_11;
	public static final int weerkaart_12 = R.string.weerkaart_12;
}
