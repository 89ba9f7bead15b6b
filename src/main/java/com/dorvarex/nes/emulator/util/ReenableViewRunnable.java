/*
 * Posted 500 ms after a game selection; re-enables the owner's current view.
 */
package com.dorvarex.nes.emulator.util;

class ReenableViewRunnable implements Runnable {

	final GameClickHandler owner;

	ReenableViewRunnable(GameClickHandler gameClickHandler) {
		owner = gameClickHandler;
	}

	@Override
	public void run() {
		owner.view.setEnabled(true);
	}
}
