/*
 * Posted 500 ms after a game removal in GameClickHandler; re-enables the owner's current view.
 */
package com.dorvarex.nes.emulator.util;

class ReenableAfterRemoveRunnable implements Runnable {

	final  GameClickHandler    owner;

	ReenableAfterRemoveRunnable(GameClickHandler gameClickHandler) {
		owner = gameClickHandler;
	}

	@Override
	public void run() {
		owner.view.setEnabled(true);
	}
}
