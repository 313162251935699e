/*
 * Tips screen that adds the app's version name to its title and closes through its button. When
 * ads should be shown, the tips text is visible, and tapping it starts the purchase flow on the
 * activity held in instance and then closes this screen; otherwise the text is hidden.
 */
package alsavia.weerkaart.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.weather.WeatherUtils;

public class ToonTips extends Activity {

	private TextView tipsText;
	private Button closeButton;
	/**
	 * Must hold a WeerKaartMain by the time the tips text is tapped, or the cast or the call
	 * fails.
	 */
	public static Activity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips);
		
    	// If the package lookup fails, the name stays empty and the title ends in "  ()".
    	String versionName = "";
    	try {
			versionName = getPackageManager().getPackageInfo(getApplicationInfo().packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	final String title = getTitle() + "  (" + versionName + ")";
    	setTitle(title);
    	
    	tipsText = findViewById(R.id.tips_text);
		closeButton = findViewById(R.id.ime_action_bar);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View self) {
				finish();
			}
		});

		if (WeatherUtils.shouldShowAds(this)) {
			tipsText.setVisibility(View.VISIBLE);
			tipsText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View self) {
					((WeerKaartMain) instance).launchPurchaseFlow();
					ToonTips.this.finish();
				}
			});
		} else {
			tipsText.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}
}
