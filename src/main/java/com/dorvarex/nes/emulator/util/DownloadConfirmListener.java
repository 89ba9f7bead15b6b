/*
 * Positive-button handler of the paid-download dialog in GameClickHandler. It starts the download
 * step through the owner's store, passing the owner's view as it is at click time.
 */
package com.dorvarex.nes.emulator.util;

import android.content.DialogInterface;

import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.sdk.account.AccountPrefs;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    private final Game mGame;


    final  GameClickHandler    owner;
    DownloadConfirmListener(GameClickHandler gameClickHandler, Game game) {
         this.owner = gameClickHandler;
        mGame=game;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.appStore.getGameButtonText(new AccountPrefs(owner.context),mGame,owner.view);
    }
}
