/*
 * Shows a game's description text; the game comes through the constructor.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Game;

@SuppressLint("ValidFragment")
public class GameDescFragment extends Fragment {
	private Game game;

	public GameDescFragment(Game game) {
		super();
		this.game = game;
	}

	public GameDescFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.gameinfodownfragment, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		TextView desc = (TextView) view.findViewById(R.id.gameinfo_desc);
		// When the framework recreates the fragment it calls the no-arg constructor, leaving game
		// null, and these checks then keep the layout's own text.
		if (game != null && game.getDescription() != null) {
			desc.setText(game.getDescription());
		}
	}
}
