package org.rajawali3d.f.d;

/**
 * Stand-in for Rajawali's texture (obfuscated name): name, format and size. There is no GL here,
 * so its GL id stays 0.
 */
public class h {
    public final String name;
    public int format, width, height;

    public h(String name) {
        this.name = name;
    }

    public void e(int format) {
        this.format = format;
    }

    public void c(int width) {
        this.width = width;
    }

    public void d(int height) {
        this.height = height;
    }

    public int i() {
        return 0;
    }
}
