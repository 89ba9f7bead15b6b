/*
 * Hosts the general settings screen: below API 11 it inflates the preferences itself, and from API
 * 11 it loads headers whose fragments call back into initPreferences. initPreferences wires each
 * preference: it hides the quality option, fills the keyboard-profile list, links the
 * working-directory pickers and gates paid features in advertising, non-beta builds. The profile
 * names and the profile and working-directory preferences are kept in fields so onActivityResult
 * can update them when the keyboard editor (request 0) or the directory picker (request 1)
 * returns.
 */
package com.evromex.framework.ui.preferences;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.coderplus.filepicker.FilePickerActivity;
import com.hlidskialf.android.preference.SeekBarPreference;
import com.evromex.framework.EmulatorApplication;
import com.evromex.framework.KeyboardProfile;
import com.evromex.framework.R;
import com.evromex.framework.base.EmulatorInfoHolder;
import com.evromex.framework.base.EmulatorUtils;
import com.evromex.framework.base.RestarterActivity;
import com.evromex.framework.utils.DialogUtils;
import com.evromex.framework.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GeneralPreferenceActivity extends PreferenceActivity {

	/**
	 * Label of the extra list entry that starts creating a profile; it is read from resources in
	 * onCreate, so it stays null until then.
	 */
	private String NEW_PROFILE = null;
	/**
	 * Stored profile names followed by NEW_PROFILE as the last entry; the same array serves as the
	 * list's entries and values.
	 */
	private String[] keyboardProfileNames = null;
	ListPreference selectProfileListPreference;
	Preference editProfilePreference, workingDirPreference, workingDirResetPreference;

	/**
	 * The check box mirrors the stored dynamic-DPAD flag. In advertising, non-beta builds,
	 * switching it on also clears the "used" flag and shows a dialog whose neutral button opens
	 * the store page of the full-version package.
	 */
	static void initDDPAD(CheckBoxPreference ddpadCheckBoxPref, final Activity act) {
		if (PreferenceUtil.isDynamicDPADEnable(act)) {
			ddpadCheckBoxPref.setChecked(true);
		} else
			ddpadCheckBoxPref.setChecked(false);

		boolean beta = Utils.isBeta(act);
		// Full and beta builds keep the plain check box behaviour with no listener.
		if (!((EmulatorApplication) act.getApplication()).isAdvertisingVersion() || beta)
			return;

		ddpadCheckBoxPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean b = (Boolean) newValue;

				if (b) {
					PreferenceUtil.setDynamicDPADUsed(act, false);

					DialogUtils.show(
							new AlertDialog.Builder(act).setMessage(R.string.general_pref_ddpad_activate)
									.setPositiveButton(R.string.ok, null)
									.setNeutralButton(R.string.general_pref_ddpad_goto_play, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
													+ ((EmulatorApplication) act.getApplication()).getFullVersionPackage()));
											act.startActivity(i);
										}
									}).create(), true);
				}

				// Returning true keeps the new value even while the dialog is shown; the dialog
				// never vetoes the change.
				return true;
			}
		});
	}

	/**
	 * Same gating and dialog as initDDPAD, applied to fast-forward, but the check state is left as
	 * stored rather than set here.
	 */
	static void initFastForward(CheckBoxPreference ffCheckBoxPref, final Activity act) {
		boolean beta = Utils.isBeta(act);
		if (!((EmulatorApplication) act.getApplication()).isAdvertisingVersion() || beta)
			return;

		ffCheckBoxPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean b = (Boolean) newValue;

				if (b) {
					PreferenceUtil.setFastForwardUsed(act, false);

					DialogUtils.show(
							new AlertDialog.Builder(act).setMessage(R.string.general_pref_ddpad_activate)
									.setPositiveButton(R.string.ok, null)
									.setNeutralButton(R.string.general_pref_ddpad_goto_play, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
													+ ((EmulatorApplication) act.getApplication()).getFullVersionPackage()));
											act.startActivity(i);
										}
									}).create(), true);
				}

				return true;
			}
		});
	}

	/**
	 * Opens the system input method picker; returning false leaves the click reported as not
	 * handled.
	 */
	static void initInputMethodPreference(Preference p, final Activity act) {
		p.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference paramPreference) {
				InputMethodManager imm = (InputMethodManager) act.getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// If the input method service is unavailable, a toast replaces the picker.
				if (imm != null)
					imm.showInputMethodPicker();
				else
					Toast.makeText(act, R.string.pref_keyboard_cannot_change_input_method, Toast.LENGTH_LONG).show();
				return false;
			}
		});
	}

	/**
	 * Builds the name array with one extra slot for NEW_PROFILE: for example, profiles [default,
	 * pad2] give [default, pad2, NEW_PROFILE].
	 */
	private void initKeyboardProfiles() {
		ArrayList<String> profileNames = KeyboardProfile.getProfilesNames(getApplicationContext());

		this.keyboardProfileNames = new String[profileNames.size() + 1];

		int j = 0;
		for (String profile : profileNames)
			this.keyboardProfileNames[(j++)] = profile;

		this.keyboardProfileNames[profileNames.size()] = this.NEW_PROFILE;
	}

	/**
	 * Only in advertising, non-beta builds, appends the paid-only note to the summary and disables
	 * the preference. A summary "Volume" becomes "Volume (PRO version only)"; a null summary gets
	 * the note with no leading space.
	 */
	static void initProPreference(Preference pref, Activity act) {
		boolean beta = Utils.isBeta(act);

		if (!((EmulatorApplication) act.getApplication()).isAdvertisingVersion() || beta)
			return;

		CharSequence s = pref.getSummary();
		if (s == null)
			s = "";
		else
			s = s + " ";
		pref.setSummary(s + "(PRO version only)");
		pref.setEnabled(false);
	}

	static void initQuality(PreferenceCategory cat, Preference qualityPref) {
		// With zero quality levels the option has nothing to choose, so it is removed from its
		// category.
		if (EmulatorInfoHolder.getInfo().getNumQualityLevels() == 0)
			cat.removePreference(qualityPref);
	}

	/**
	 * In advertising, non-beta builds, a click opens a dialog instead: OK launches the
	 * screen-preference action, and the neutral button opens the store page of the full version.
	 */
	static void initScreenSettings(Preference p, final Activity act) {
		boolean beta = Utils.isBeta(act);
		if (!((EmulatorApplication) act.getApplication()).isAdvertisingVersion() || beta)
			return;
		p.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				DialogUtils.show(new AlertDialog.Builder(act).setMessage(R.string.general_pref_ddpad_activate)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent i = new Intent(act.getString(R.string.action_screen_pref));
								act.startActivity(i);
							}
						}).setNeutralButton(R.string.general_pref_ddpad_goto_play, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
										+ ((EmulatorApplication) act.getApplication()).getFullVersionPackage()));
								act.startActivity(i);
							}
						}).create(), true);
				// Returning true marks the click as handled, so the dialog buttons are the only
				// way on from here.
				return true;
			}
		});
	}

	/**
	 * The stored volume is scaled by 100 for the summary, for example 0.75 shows "75%". Later
	 * changes show the seek bar's new value directly, and a null preference or value rejects the
	 * change.
	 */
	static void initVolume(SeekBarPreference soundVolumeSeekBar, final Activity act) {
		float currVolume = PreferenceUtil.getSoundVolume(act);
		soundVolumeSeekBar.setSummary((int) (currVolume * 100.0F) + "%");
		soundVolumeSeekBar.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if ((preference == null) || (newValue == null))
					return false;
				preference.setSummary(newValue + "%");
				return true;
			}
		});
		initProPreference(soundVolumeSeekBar, act);
	}

	/**
	 * Builds the name array only if it does not exist yet, and keeps both preferences for
	 * onActivityResult. Choosing NEW_PROFILE opens the keyboard editor with request code 0 and
	 * returns false, so the list keeps its old value until the editor returns. Any other choice
	 * updates the summaries and is accepted.
	 */
	void initProfiles(final ListPreference selectProfile, final Preference editProfile) {
		if (this.keyboardProfileNames == null) {
			initKeyboardProfiles();
		}

		this.selectProfileListPreference = selectProfile;
		this.editProfilePreference = editProfile;

		selectProfile.setEntries(this.keyboardProfileNames);
		selectProfile.setEntryValues(this.keyboardProfileNames);
		selectProfile.setDefaultValue("default");
		// With no stored value, the list falls back to the "default" profile.
		if (selectProfile.getValue() == null)
			selectProfile.setValue("default");

		selectProfile.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object objValue) {
				boolean result = false;
				final Activity act = GeneralPreferenceActivity.this;
				if (objValue.equals(GeneralPreferenceActivity.this.NEW_PROFILE)) {
					Intent i = new Intent(GeneralPreferenceActivity.this, KeyboardSettingsActivity.class);
					// The editor starts from the "default" profile and the flag marks the result
					// as a new profile.
					i.putExtra("EXTRA_PROFILE_NAME", "default");
					i.putExtra("EXTRA_NEW_BOOL", true);
					act.startActivityForResult(i, 0);
				} else {
					GeneralPreferenceActivity.this.setNewProfile(selectProfile, editProfile, (String) objValue);
					result = true;
				}
				return result;
			}
		});
	}

	/**
	 * setToDefault shows the current directory and opens the directory picker; setToAnother resets
	 * the directory and is enabled only when a custom parent is stored.
	 */
	void initWorkingDir(Preference setToDefault, Preference setToAnother, Preference copyContent) {
		workingDirPreference = setToDefault;
		workingDirResetPreference = setToAnother;

		String str = PreferenceUtil.getWorkingDirParent(this);
		// A null parent means no custom directory is set, so there is nothing to reset.
		if (str == null) {
			str = "For advanced users only!";
			workingDirResetPreference.setEnabled(false);
		} else
			workingDirResetPreference.setEnabled(true);

		workingDirPreference.setSummary(str);

		setToAnother.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				// Calls tryChangeWorkingDir with a null directory; on success it shows the
				// no-custom-directory text, disables reset and restarts the process.
				if (EmulatorUtils.tryChangeWorkingDir(GeneralPreferenceActivity.this, null)) {
					workingDirPreference.setSummary("For advanced users only!");
					workingDirResetPreference.setEnabled(false);
					restartProcess();
				}
				return false;
			}
		});

		workingDirPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference paramPreference) {
				openDirPicker();
				return true;
			}
		});

		initProPreference(workingDirPreference, this);
		initProPreference(workingDirResetPreference, this);
		initProPreference(copyContent, this);
	}

	/**
	 * Only these two fragment classes may be loaded from the headers.
	 */
	@Override
	protected boolean isValidFragment(String fragmentName) {
		return (GamePreferenceFragment.class.getName().equals(fragmentName))
				|| (GeneralPreferenceFragment.class.getName().equals(fragmentName));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the keyboard editor started by the profile list; request 1 is the directory
		// picker from openDirPicker.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// Rebuilds the name array so it includes the profile just created, with
				// NEW_PROFILE still last.
				ArrayList<String> profileNames = KeyboardProfile.getProfilesNames(this);
				this.keyboardProfileNames = new String[profileNames.size() + 1];
				int j = 0;
				for (String profile : profileNames)
					this.keyboardProfileNames[(j++)] = profile;
				this.keyboardProfileNames[profileNames.size()] = this.NEW_PROFILE;
				String newProfileName = data.getStringExtra("EXTRA_PROFILE_NAME");
				setNewProfile(this.selectProfileListPreference, this.editProfilePreference, newProfileName);
				// initProfiles installs the new entries; setValue then selects and stores the new
				// profile, because the listener returned false when NEW_PROFILE was chosen.
				initProfiles(this.selectProfileListPreference, this.editProfilePreference);
				this.selectProfileListPreference.setValue(newProfileName);
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			// The picker returns a list of File under "file_path"; only the first entry is used,
			// and an empty or missing list changes nothing.
			List<File> paths = (List<File>) data.getSerializableExtra("file_path");
			if (paths == null || paths.size() == 0)
				return;
			// Any exception while changing the directory is caught and dropped, and the process
			// then does not restart.
			try {
				File f = paths.get(0);
				if (EmulatorUtils.tryChangeWorkingDir(this, f)) {
					workingDirPreference.setSummary(f.toString());
					workingDirResetPreference.setEnabled(true);
					restartProcess();
				}
			} catch (Exception e) {
			}

		}
	}

	@Override
	public void onBackPressed() {
		// If the superclass throws IllegalStateException, the activity is simply finished instead.
		try {
			super.onBackPressed();
		} catch (IllegalStateException e) {
			finish();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onBuildHeaders(List<Header> target) {
		// Headers and fragments exist only from API 11; older versions build the screen in
		// onCreate.
		if (Build.VERSION.SDK_INT >= 11) {
			loadHeadersFromResource(R.xml.general_preferences_header, target);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before any profile setup, because initKeyboardProfiles appends this label as
		// the last entry.
		this.NEW_PROFILE = getText(R.string.key_profile_new).toString();

		// Before API 11 there are no headers/fragments, so the preferences are set up here directly
		if (Build.VERSION.SDK_INT < 11) {
			addPreferencesFromResource(R.xml.general_preferences);
			initPreferences(getPreferenceScreen());
		}
	}

	/**
	 * Sets the preferences of the screen up: this activity's below API 11, GeneralPreferenceFragment's
	 * from API 11.
	 */
	void initPreferences(PreferenceScreen screen) {
		final Activity act = this;

		// Runs the per-preference setup in order; keys must match the general preferences XML,
		// since the lookups are used without null checks.
		PreferenceCategory generalCat = (PreferenceCategory) screen.findPreference("pref_general_settings_cat");
		Preference qualityPref = screen.findPreference("general_pref_quality");
		initQuality(generalCat, qualityPref);

		ListPreference selectProfile = (ListPreference) screen.findPreference("pref_game_keyboard_profile");
		Preference editProfile = screen.findPreference("pref_game_keyboard_edit_profile");
		initProfiles(selectProfile, editProfile);
		// Shows the currently selected profile on both the list and the edit preference.
		setNewProfile(selectProfile, editProfile, selectProfile.getValue());

		Preference setToDefault = screen.findPreference("general_pref_working_dir");
		Preference setToAnother = screen.findPreference("general_pref_working_dir_change_to_default");
		Preference copyContent = screen.findPreference("general_pref_working_dir_copy_content");
		initWorkingDir(setToDefault, setToAnother, copyContent);

		PreferenceCategory touchPref = (PreferenceCategory) screen.findPreference("pref_general_touch_cat");

		PreferenceCategory keyboardPref = (PreferenceCategory) screen.findPreference("pref_keyboard_cat");
		Preference inputMtethodPref = keyboardPref.findPreference("pref_game_keyboard_select_input_method");
		initInputMethodPreference(inputMtethodPref, act);

		// The DPAD check box is looked up inside the touch category rather than the whole screen.
		CheckBoxPreference ddpadCheckBoxPref = (CheckBoxPreference) touchPref.findPreference("general_pref_ddpad");
		initDDPAD(ddpadCheckBoxPref, act);

		Preference immersivePref = screen.findPreference("general_pref_immersive_mode");
		initProPreference(immersivePref, act);
		Preference shaderPref = screen.findPreference("general_pref_shader");
		initProPreference(shaderPref, act);

		Preference quickSavePref = screen.findPreference("general_pref_quicksave");
		initProPreference(quickSavePref, act);

		Preference autoHidePref = screen.findPreference("general_pref_ui_autohide");
		initProPreference(autoHidePref, act);

		Preference useSystemFontPref = screen.findPreference("general_pref_use_system_font");
		initProPreference(useSystemFontPref, act);

		SeekBarPreference soundVolumeSeekBar = (SeekBarPreference) screen.findPreference("general_pref_sound_volume");
		initVolume(soundVolumeSeekBar, act);

		Preference opacityPref = screen.findPreference("general_pref_ui_opacity");
		initProPreference(opacityPref, act);

		CheckBoxPreference ffCheckBoxPref = (CheckBoxPreference) screen.findPreference("general_pref_fastforward");
		initFastForward(ffCheckBoxPref, act);

		Preference screenLayout = screen.findPreference("general_pref_screen_layout");
		initScreenSettings(screenLayout, act);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Opens the picker for directories only; its result comes back to onActivityResult with
	 * request code 1.
	 */
	void openDirPicker() {
		Intent intent = new Intent(this, FilePickerActivity.class);
		intent.putExtra("only_directories", true);
		startActivityForResult(intent, 1);
	}

	/**
	 * Does nothing until initProfiles has stored the list preference; otherwise it reloads the
	 * names from storage and refreshes the entries and summaries.
	 */
	void refreshKeyboardProfilePreferences() {
		if (this.selectProfileListPreference == null)
			return;

		initKeyboardProfiles();
		initProfiles(this.selectProfileListPreference, this.editProfilePreference);
		setNewProfile(this.selectProfileListPreference, this.editProfilePreference, this.selectProfileListPreference.getValue());
	}

	/**
	 * Passes the current process id to RestarterActivity under the "pid" extra.
	 */
	void restartProcess() {
		Intent i = new Intent(this, RestarterActivity.class);
		i.putExtra("pid", android.os.Process.myPid());
		this.startActivity(i);
	}

	/**
	 * Besides the summaries, the edit preference's own intent gets the profile name, so opening it
	 * edits the selected profile; that preference must already carry an intent.
	 */
	public void setNewProfile(ListPreference selectProfile, Preference editProfile, String newProfileName) {
		selectProfile.setSummary(newProfileName);
		editProfile.setSummary(newProfileName);
		editProfile.setTitle(R.string.key_profile_edit);
		editProfile.getIntent().putExtra("EXTRA_PROFILE_NAME", newProfileName);
	}
}
