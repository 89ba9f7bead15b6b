package com.actionbarsherlock.app;

import android.app.Activity;

/**
 * Stand-in for ActionBarSherlock's SherlockActivity, which no registry serves as a jar: its users
 * call only the Activity members it inherits.
 */
public class SherlockActivity extends Activity {
}
