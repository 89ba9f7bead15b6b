/*
 * Runnable that raises each set tile of a ManageFragment above its siblings, in array order.
 */
package com.dorvarex.nes.emulator.ui.fragment;

class BringToFrontRunnable implements Runnable{
	final ManageFragment fragment;
	BringToFrontRunnable(ManageFragment f){
		fragment = f;
	}
	@Override
	public void run() {
		if(fragment.tiles!=null){
			// stops at the first tile that has not been set
			for (int i = 0; fragment.tiles !=null &&i < fragment.tiles.length && fragment.tiles[i] != null; i++) {
				fragment.tiles[i].bringToFront();
			}
			// With nine tiles this re-raises index 6, the storage tile, so it ends on top.
			if(fragment.tiles[fragment.tiles.length-3] !=  null)
				fragment.tiles[fragment.tiles.length-3].bringToFront();
		}
	}
}
