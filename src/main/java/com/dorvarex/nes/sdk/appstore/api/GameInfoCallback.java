/*
 * Finishes adding a game to the local game database after a game-info lookup. On success it first
 * copies the is_pk flag from the returned info onto the MyGame. On success and on error alike, it
 * inserts the game if it is absent and deletes every downloads-provider row with that game id.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.dorvarex.nes.emulator.entity.Appstore_GameInfo;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.providers.downloads.DownloadsContract;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

class GameInfoCallback implements AppStoreCallback<Appstore_GameInfo, Exception>
{
	final DownloadManager owner;
	private final MyGame game;
	private final String gameId;

	GameInfoCallback(DownloadManager this_, MyGame game, String gameId)
	{
		owner = this_;
		this.game = game;
		this.gameId = gameId;
	}

	@Override
	public void onSuccess( Appstore_GameInfo gameInfo)
	{
		game.setIs_pk((Integer.valueOf(gameInfo.getGameinfo().getIs_pk())));
		owner.gameDb.insertIfAbsent(game);
		// Deleting by gameid removes all matching download rows, not just one.
		owner.context.getContentResolver().delete(DownloadsContract.CONTENT_URI, "gameid = ?", new String[]{ gameId });
	}

	@Override
	public void onError( Exception e)
	{
		owner.gameDb.insertIfAbsent(game);
		owner.context.getContentResolver().delete(DownloadsContract.CONTENT_URI, "gameid = ?", new String[]{ gameId });
	}
}
