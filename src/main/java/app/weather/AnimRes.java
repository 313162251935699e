package app.weather;

import alsavia.weerkaart.lib.R;

/**
 * Animation resources.
 */
public final class AnimRes {
	public static final int ad_animation = R.anim.ad_animation;
	public static final int adAppear = R.anim.ad_appear;
	public static final int adContainerAnim = R.anim.ad_container_anim;
	public static final int adImageAnim = R.anim.ad_image_anim;
	public static final int adLayoutAnimation = R.anim.ad_layout_animation;
	public static final int adPanelIn = R.anim.ad_panel_in;
	public static final int animlinear = R.anim.animlinear;
	public static final int fade_in = R.anim.fade_in;
	public static final int fade_in_icon = R.anim.fade_in_icon;
	public static final int flyin = R.anim.flyin;
	public static final int hintAnimation = R.anim.hint_animation;
	public static final int hyperspace_jump = R.anim.hyperspace_jump;
	public static final int iconCycle = R.anim.icon_cycle;
	public static final int leaderboardIn = R.anim.leaderboard_in;
	public static final int promo_animation = R.anim.promo_animation;
	public static final int refresh_animation = R.anim.refresh_animation;
	public static final int rotate360 = R.anim.rotate360;
	public static final int shareAppear = R.anim.share_appear;
	public static final int shareImageIn = R.anim.share_image_in;
	public static final int slide_up = R.anim.slide_up;
}
