/*
 * Fragment loaded from the API 11+ headers: it inflates the general preferences XML, then hands
 * its screen to the hosting GeneralPreferenceActivity for wiring and reloads the keyboard profile
 * entries.
 */
package com.evromex.framework.ui.preferences;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.dorvarex.nes.R;

public class GeneralPreferenceFragment extends PreferenceFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		((GeneralPreferenceActivity) getActivity()).initPreferences(getPreferenceScreen());
		((GeneralPreferenceActivity) getActivity()).refreshKeyboardProfilePreferences();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.general_preferences);
	}
}
