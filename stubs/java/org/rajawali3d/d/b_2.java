package org.rajawali3d.d;

/** Stand-in for Rajawali's directional light (obfuscated name; the renderer draws nothing). */
public class b_2 {
    public final double x, y, z;
    public float power = 1;

    public b_2(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void a(float power) {
        this.power = power;
    }
}
