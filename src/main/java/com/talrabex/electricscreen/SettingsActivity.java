package com.talrabex.electricscreen;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Wallpaper settings (background, backdrop colour, volume, vibrations), stored in the default
 * SharedPreferences that the wallpaper engine reads when it is shown.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loads the preference rows from res/xml/settings; their keys are the ones the wallpaper
		// engine reads.
		addPreferencesFromResource(R.xml.settings);
	}
}
