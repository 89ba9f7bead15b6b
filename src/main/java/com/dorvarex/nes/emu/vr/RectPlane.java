/*
 * A plane with fixed segment counts and flags, sized only by width and height.
 */
package com.dorvarex.nes.emu.vr;

import org.rajawali3d.g.a.a_2;
import org.rajawali3d.i.b_2;

public class RectPlane extends b_2 {
    public RectPlane(float width, float height) {
        super(width, height, 1, 1, a_2.a_3.Z, true, false);
    }
}
