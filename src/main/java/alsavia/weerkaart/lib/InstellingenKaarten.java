/*
 * Settings screen that loads the preference layout and ties 36 list choices to integer settings
 * named HW_PREF_KAART1 through HW_PREF_KAART36. For each pair, bindIntPreference shows the stored
 * integer as the list's selection and writes the user's new choice back as an integer. The list
 * keeps its own string copy under its own key. Once the screen resumes, the shared-preference
 * listener refreshes the summary of whichever list changed.
 */
package alsavia.weerkaart.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;


public class InstellingenKaarten extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	private Context context;

/**
 * Requires that key names a ListPreference already on this screen, otherwise the cast or the calls
 * on pref fail. Example: with no HW_PREF_KAART3 stored, def 3 is read, the list is set to "3", and
 * its summary becomes the entry whose value is "3". If no entry has that value, getEntry gives
 * null and the summary stays empty.
 */
private void bindIntPreference(String key, final String prefKey, final int def) {
        // init value  
		final int prefValue = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt(prefKey, def);

        //Get the preference object  
		ListPreference pref = (ListPreference) findPreference(key);
		pref.setValue(String.format("%d",prefValue));  
        pref.setSummary(pref.getEntry());  
        // The chosen entry value is parsed as a decimal int, so every entry value must be a whole
        // number or parseInt throws NumberFormatException.
        pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {  
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {  
            	final int val = Integer.parseInt(newValue.toString());
            	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putInt(prefKey, val);
                // commit writes synchronously, so the integer is stored before the summary is
                // refreshed.
                editor.commit();
        		ListPreference pref = (ListPreference) preference;
        		pref.setValue(String.format("%d",val));
                pref.setSummary(pref.getEntry());
                // Returning true lets the list accept the change and persist the chosen string
                // under its own key. While the listener is registered, that write also fires
                // onSharedPreferenceChanged.
                return true;  
            }  
        });        
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be loaded before the binding calls below, since findPreference only
		// finds preferences that are already on the screen.
		addPreferencesFromResource(R.xml.preferences);

		context = this;

		// Each integer setting defaults to its own number, so an untouched setting N selects value
		// N.
		bindIntPreference("HW_PREF_KAART1_STRING", "HW_PREF_KAART1", 1);
		bindIntPreference("HW_PREF_KAART2_STRING", "HW_PREF_KAART2", 2);
		bindIntPreference("HW_PREF_KAART3_STRING", "HW_PREF_KAART3", 3);
		bindIntPreference("HW_PREF_KAART4_STRING", "HW_PREF_KAART4", 4);
		bindIntPreference("HW_PREF_KAART5_STRING", "HW_PREF_KAART5", 5);
		bindIntPreference("HW_PREF_KAART6_STRING", "HW_PREF_KAART6", 6);
		bindIntPreference("HW_PREF_KAART7_STRING", "HW_PREF_KAART7", 7);
		bindIntPreference("HW_PREF_KAART8_STRING", "HW_PREF_KAART8", 8);
		bindIntPreference("HW_PREF_KAART9_STRING", "HW_PREF_KAART9", 9);
		bindIntPreference("HW_PREF_KAART10_STRING", "HW_PREF_KAART10", 10);
		bindIntPreference("HW_PREF_KAART11_STRING", "HW_PREF_KAART11", 11);
		bindIntPreference("HW_PREF_KAART12_STRING", "HW_PREF_KAART12", 12);
		bindIntPreference("HW_PREF_KAART13_STRING", "HW_PREF_KAART13", 13);
		bindIntPreference("HW_PREF_KAART14_STRING", "HW_PREF_KAART14", 14);
		bindIntPreference("HW_PREF_KAART15_STRING", "HW_PREF_KAART15", 15);
		bindIntPreference("HW_PREF_KAART16_STRING", "HW_PREF_KAART16", 16);
		bindIntPreference("HW_PREF_KAART17_STRING", "HW_PREF_KAART17", 17);
		bindIntPreference("HW_PREF_KAART18_STRING", "HW_PREF_KAART18", 18);
		bindIntPreference("HW_PREF_KAART19_STRING", "HW_PREF_KAART19", 19);
		bindIntPreference("HW_PREF_KAART20_STRING", "HW_PREF_KAART20", 20);
		bindIntPreference("HW_PREF_KAART21_STRING", "HW_PREF_KAART21", 21);
		bindIntPreference("HW_PREF_KAART22_STRING", "HW_PREF_KAART22", 22);
		bindIntPreference("HW_PREF_KAART23_STRING", "HW_PREF_KAART23", 23);
		bindIntPreference("HW_PREF_KAART24_STRING", "HW_PREF_KAART24", 24);
		bindIntPreference("HW_PREF_KAART25_STRING", "HW_PREF_KAART25", 25);
		bindIntPreference("HW_PREF_KAART26_STRING", "HW_PREF_KAART26", 26);
		bindIntPreference("HW_PREF_KAART27_STRING", "HW_PREF_KAART27", 27);
		bindIntPreference("HW_PREF_KAART28_STRING", "HW_PREF_KAART28", 28);
		bindIntPreference("HW_PREF_KAART29_STRING", "HW_PREF_KAART29", 29);
		bindIntPreference("HW_PREF_KAART30_STRING", "HW_PREF_KAART30", 30);
		bindIntPreference("HW_PREF_KAART31_STRING", "HW_PREF_KAART31", 31);
		bindIntPreference("HW_PREF_KAART32_STRING", "HW_PREF_KAART32", 32);
		bindIntPreference("HW_PREF_KAART33_STRING", "HW_PREF_KAART33", 33);
		bindIntPreference("HW_PREF_KAART34_STRING", "HW_PREF_KAART34", 34);
		bindIntPreference("HW_PREF_KAART35_STRING", "HW_PREF_KAART35", 35);
		bindIntPreference("HW_PREF_KAART36_STRING", "HW_PREF_KAART36", 36);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is registered on resume, so summaries follow changes made while this screen
		// is showing.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Preference pref = findPreference(key);
		// A key with no matching preference gives null, and a key for another preference type
		// fails the check, so both are skipped.
		if (pref instanceof ListPreference) {
			ListPreference listPref = (ListPreference) pref;
			pref.setSummary(listPref.getEntry());
		}
	}

}
