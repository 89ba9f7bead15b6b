package org.rajawali3d.f;

import org.rajawali3d.f.d.d;
import org.rajawali3d.f.d.h;

/** Stand-in for Rajawali's material (obfuscated name; the renderer draws nothing). */
public class b_2 {
    public h texture;
    public float colorInfluence = 1;

    public void a(h texture) throws d.b_2 {
        this.texture = texture;
    }

    public void a(float influence) {
        colorInfluence = influence;
    }
}
