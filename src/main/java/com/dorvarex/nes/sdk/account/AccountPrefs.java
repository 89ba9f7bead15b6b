/*
 * Keeps account state (uid, ticket, name, password-modified flag, avatar) in the Config_Account
 * shared preferences file, where a uid of zero means logged out.
 */
package com.dorvarex.nes.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AccountPrefs {
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	
	private SharedPreferences prefs;
	
	public AccountPrefs(Context context) {
		prefs = context.getSharedPreferences("Config_Account", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
	}
	
	public boolean isLoggedIn() {
		// A never-stored UID reads as its default of 0, so a fresh install counts as logged out.
		return getUid() != 0;
	}
	

	public void setPasswordModified(boolean modified) {
		// commit writes synchronously and returns only once the value is stored; every setter here
		// uses it.
		prefs.edit().putBoolean("MODIFY_PASSWORD", modified).commit();
	}
	
	public long getUid() {
		return prefs.getLong("UID", 0);
	}
	
	public void setUid(long uid) {
		prefs.edit().putLong("UID", uid).commit();
	}
	
	public String getTicket() {
		return prefs.getString("TICKET", null);
	}
	
	public void setTicket(String ticket) {
		prefs.edit().putString("TICKET", ticket).commit();
	}
	
	public void setName(String name) {
		prefs.edit().putString("NAME", name).commit();
	}
	
	public String getAvatar() {
		// Returns an empty string when unset, while getTicket returns null.
		return prefs.getString("AVATAR", "");
	}
}
