/*
 * Click listener that does nothing when pressed; it only keeps the BattleRoomDetailsClickListener
 * it was built with.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class BattleRoomNoopClickListener implements View.OnClickListener {
	    final BattleRoomDetailsClickListener parent;

	    BattleRoomNoopClickListener(BattleRoomDetailsClickListener detailsListener) {
            parent = detailsListener;
        }

		@Override
		public void onClick(View v) {
		}
	}
