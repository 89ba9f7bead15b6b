/*
 * Finishes a completed download once the app store's game-info request answers. On success it
 * copies the is_pk value from the reply into the game record. On error it keeps the record's
 * default values. Either way it inserts the game through MyGameDao if absent, then deletes the
 * download's row from DownloadsContract.CONTENT_URI by its id.
 */
package com.dorvarex.nes.providers.downloads;

import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.Appstore_GameInfo;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

/**
 * 监听download下载完成
 */
class DownloadCompleteCallback implements AppStoreCallback<Appstore_GameInfo, Exception> {
    final DownloadInfo download;
    private final MyGame game;

    DownloadCompleteCallback(DownloadInfo download,MyGame game) {
        this.download = download;
        this.game = game;
    }

    @Override
    public void onSuccess(Appstore_GameInfo result) {
        game.setIs_pk(Integer.valueOf(result.getGameinfo().getIs_pk()));
        new MyGameDao(download.context).insertIfAbsent(game);
        // The row is deleted only after the insert, so the game is recorded before its download
        // entry disappears.
        download.context
                .getContentResolver()
                .delete(
                        DownloadsContract.CONTENT_URI,
                        "_id = ?",
                        new String[] { String.valueOf(download.downloadId) });
    }

    @Override
    public void onError(Exception e) {
        /* 服务器有问题时用默认参数保存 */
        new MyGameDao(download.context).insertIfAbsent(game);
        download.context
                .getContentResolver()
                .delete(
                        DownloadsContract.CONTENT_URI,
                        "_id = ?",
                        new String[] { String.valueOf(download.downloadId) });
    }
}
