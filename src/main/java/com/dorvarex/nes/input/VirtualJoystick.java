package com.dorvarex.nes.input;

/**
 * Turns a player's analog stick (x and y from -128 to 127) into presses and releases of the four
 * direction keys it was given.
 */
public abstract class VirtualJoystick {
    private static final int THRESHOLD = 64;
    private final int up, down, left, right;
    private final boolean[][] pressed = new boolean[4][4];

    public VirtualJoystick(int up, int down, int left, int right) {
        this.up = up;
        this.down = down;
        this.left = left;
        this.right = right;
    }

    public void update(int player, int x, int y) {
        set(player, 0, up, y < -THRESHOLD);
        set(player, 1, down, y > THRESHOLD);
        set(player, 2, left, x < -THRESHOLD);
        set(player, 3, right, x > THRESHOLD);
    }

    private void set(int player, int dir, int key, boolean on) {
        if (pressed[player][dir] != on) {
            pressed[player][dir] = on;
            if (on) {
                press(player, key);
            } else {
                release(player, key);
            }
        }
    }

    public abstract void press(int player, int btn);

    public abstract void release(int player, int btn);
}
