package net.qualeren.sdk;

import android.app.Activity;

/**
 * The host activity that addon pages are started through: AddonHost forwards only intents aimed
 * here, and the addon's dispatcher names the activity class that replaces it.
 */
public class ContainerActivity extends Activity {
}
