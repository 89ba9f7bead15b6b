/*
 * Handles the answer to an account registration request. On success it stores the returned
 * identity in AccountPrefs and then asks DownloadManager for the pending game's download URL. On
 * failure it only shows a toast, which is different for a missing connection than for any other
 * network error.
 */
package com.dorvarex.nes.sdk.appstore.api;

import android.view.View;

import com.android.volley.NoConnectionError;
import com.dorvarex.nes.emulator.entity.AccountRegister;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.sdk.account.AccountPrefs;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.ToastUtil;
import com.dorvarex.nes.tvbox.R;

class AccountRegisterCallback implements AppStoreCallback<AccountRegister, Exception>
{
	final DownloadManager owner;
	private final Game game;
	private final View view;

	AccountRegisterCallback(final DownloadManager this_, Game game, View view)
	{
		owner = this_;
		this.game = game;
		this.view = view;
	}

	@Override
	public void onSuccess( AccountRegister account)
	{
		AccountPrefs pref = new AccountPrefs(owner.context);
		// The uid arrives as text and is parsed with Long.valueOf, so a non-numeric uid throws
		// NumberFormatException before anything is saved.
		pref.setUid((Long.valueOf(account.getUid())).longValue());
		pref.setPasswordModified(true);
		pref.setTicket(account.getTicket());
		pref.setName(account.getUsername());
		// The filled prefs object is passed along, so the download-URL request goes out with the
		// newly registered uid and ticket.
		owner.requestDownloadUrl(pref, game, view);
	}

	@Override
	public void onError(Exception exception)
	{
		if(exception instanceof NoConnectionError)
		{
			ToastUtil.show(owner.context, R.string.no_network);
			return;
		}
		
		ToastUtil.show(owner.context, R.string.net_error);
	}
}
