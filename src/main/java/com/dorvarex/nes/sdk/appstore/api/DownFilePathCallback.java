/*
 * Handles the server's answer to a download-path request for one game and decides whether to
 * download, re-check a local copy or report a status. Status "1" with a non-blank MD5 goes through
 * an existing-file check. Status "1" without an MD5 starts a plain download. The negative
 * statuses, unknown statuses and request errors re-enable the clicked view, and most of them show
 * a message. The view is left disabled on the download paths, where DownloadManager takes over.
 */
package com.dorvarex.nes.sdk.appstore.api;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.dorvarex.nes.emulator.entity.DownFilePath;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.sdk.config.StringUtil;
import com.dorvarex.nes.sdk.config.ToastUtil;
import com.dorvarex.nes.tvbox.R;

import java.io.File;

class DownFilePathCallback implements AppStoreCallback<DownFilePath, Exception>
{
	final DownloadManager owner;
	private final Game game;
	private final View view;

	DownFilePathCallback(DownloadManager this_, Game game, View view)
	{
		owner = this_;
		this.game = game;
		this.view = view;
	}
	
	@Override
	public void onSuccess(DownFilePath downFilePath)
	{
		if ("1".equals(downFilePath.getStatus()))
		{
			
			if (!StringUtil.isBlank(downFilePath.getFilemd5()) ) 
			{
				boolean hasGameDown = false;
				// localFile is true for every emulator except the five listed. Only those five ask
				// isFileVerified, so for all others hasGameDown stays false and the code goes to
				// downloadOrVerify.
				boolean localFile = (!game.getEmulatorshortname().equalsIgnoreCase("psp") 
					&& !game.getEmulatorshortname().equalsIgnoreCase("ps") 
					&& !game.getEmulatorshortname().equalsIgnoreCase("nds") 
					&& !game.getEmulatorshortname().equalsIgnoreCase("dc") 
					&& !game.getEmulatorshortname().equalsIgnoreCase("ons"));

				if (!localFile) {
					hasGameDown = owner.isFileVerified(downFilePath.getVerify(), game);
				}

				// Example: work path /sd/XiaoJi, emulator "fc" and game id 42 give
				// /sd/XiaoJi/Roms/FC/42/42.zip.
				String userGameFile = AppStorage.getWorkPath(owner.context) + File.separator + "Roms" + File.separator + game.getEmulatorshortname().toUpperCase() + File.separator + game.getGameid() + File.separator + game.getGameid() + ".zip";
				File file = new File(userGameFile);
				
				if (!hasGameDown) 
				{
					owner.downloadOrVerify(downFilePath, game, file, userGameFile, view);
					return;
				}

				// The store gives the size in megabytes, and it is turned into bytes before
				// saving. For example, "1.5" becomes 1572864. The int cast saturates at
				// Integer.MAX_VALUE for sizes above about 2047 MB.
				int size = (int)(Double.valueOf(Double.parseDouble(game.getSize())) * 1024D * 1024D);
				game.setSize((new StringBuilder(String.valueOf(size))).toString());
				// Saving the existing file happens before the first child TextView of the clicked
				// LinearLayout is relabelled as downloaded.
				owner.saveExistingFile(game, file, userGameFile);
				((TextView)((LinearLayout)view).getChildAt(0)).setText(R.string.download_success);
				view.setEnabled(true);
				return;
			}
			
			owner.startDownload(game, downFilePath.getFileurl(), downFilePath.getFilename(), downFilePath.getFilesize(), downFilePath.getFilelist(), view);
			
		} else if ("-1".equals(downFilePath.getStatus())) {
			view.setEnabled(true);
			ToastUtil.show(owner.context, R.string.dialog_title_lack_of_integration, 0);
			
		} else if ("-2".equals(downFilePath.getStatus())) {
			view.setEnabled(true);
			ToastUtil.show(owner.context, R.string.download_gameurl_notuseful, 0);
			
		} else if ("-9".equals(downFilePath.getStatus())) {
			view.setEnabled(true);
			ToastUtil.show(owner.context, R.string.more_account_verify_fail, 0);
			
		} else if ("-8".equals(downFilePath.getStatus())) {
			// Status -8 re-enables the view and shows nothing.
			view.setEnabled(true);
			
		} else {
			
			view.setEnabled(true);
			
			// A blank status gets no dialog. A non-blank unknown status shows the server's msg
			// text with a single OK button.
			if (!StringUtil.isBlank(downFilePath.getStatus())) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context);
				dialog.setMessage(downFilePath.getMsg());
				dialog.setNegativeButton(owner.context.getResources().getString(com.dorvarex.nes.R.string.ok), null);
				dialog.show();
			}
			
		}
	}

	@Override
	public void onError(Exception error)
	{
		// Both error branches re-enable the view before showing their toast.
		view.setEnabled(true);
		if ((error instanceof NoConnectionError)) 
		{
			ToastUtil.show(owner.context, R.string.no_network);
			
		} else {
			
			ToastUtil.show(owner.context, R.string.net_error);
		}
	}
}
