package org.rajawali3d.i;

import org.rajawali3d.g.a.a_2;

/** Stand-in for Rajawali's plane (obfuscated name; the renderer draws nothing). */
public class b_2 {
    public final float width, height;
    public org.rajawali3d.f.b_2 material;
    public double x, y, z;

    /**
     * Only size kept; Rajawali's plane builds its mesh from the rest.
     */
    public b_2(float width, float height, int segmentsW, int segmentsH, a_2.a_3 upAxis,
               boolean createTextureCoordinates, boolean createVertexColorBuffer) {
        this.width = width;
        this.height = height;
    }

    public void setMaterial(org.rajawali3d.f.b_2 material) {
        this.material = material;
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
