package com.dorvarex.nes.gamesir.service;

/**
 * Stand-in for the Gamesir gamepad helper (a device's service, not rebuilt): the listener its
 * users implement. No Gamesir pad is attached here, so no event ever arrives.
 */
public class CodeReceiverHelper {

    public interface GamesirListener {
        void onGamesirKeyDown(int keyCode);

        void onGamesirKeyUp(int keyCode);

        void onGamesir3D(float[] g);
    }
}
