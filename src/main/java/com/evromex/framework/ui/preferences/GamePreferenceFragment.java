package com.evromex.framework.ui.preferences;

import android.preference.PreferenceFragment;

/**
 * The per-game settings page that GeneralPreferenceActivity may show; nothing opens it yet.
 */
public class GamePreferenceFragment extends PreferenceFragment {
}
