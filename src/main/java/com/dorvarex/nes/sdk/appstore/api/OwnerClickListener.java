/*
 * Click listener that closes DownloadManager's current dialog. dialogs is dismissed without a null
 * check, so it must be set before a click arrives.
 */
package com.dorvarex.nes.sdk.appstore.api;

import android.view.View;

class OwnerClickListener implements View.OnClickListener
{
	final DownloadManager owner;

	OwnerClickListener( DownloadManager a_)
	{
		owner = a_;
	}

	@Override
	public void onClick(View v)
	{
        owner.dialogs.dismiss();
	}
}
