/*
 * Declares what a game store offers the UI: item type and game status lookups, messages, download
 * progress and refresh notices, selection, a running count, and install, update, open and remove
 * events keyed by game name.
 */
package com.dorvarex.nes.sdk.appstore;

import android.view.View;

import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.sdk.account.AccountPrefs;

public interface GameStore {
    public abstract int getItemType(int position);
    public abstract int getGameStatus(Game game);
	public abstract void showMessage(final String message);
	

    ////同下载列表中的刷新
    public abstract void onDownloadUpdate(String gameName,Long productId);

    //下载进度监听
    public void onDownloadProgress(String gameName,Long productId,Long process);

    public int getRunningCount() ;

    public void onGameSelected(String gameName) ;

    public void clearSelection() ;

    //卸载
    public void onGameRemoved(String gameName) ;

    //启动
    public void onGameOpened(String gameName) ;

    //安装
    public void onGameInstalled(String gameName) ;
    //更新
    public void onGameUpdated(String gameName) ;

    public void refresh();

    /**
     * Gets the account preferences and the focused view as inputs besides the game itself.
     */
    String getGameButtonText(final AccountPrefs accountPrefs, final Game game, final View focusedView);

}
