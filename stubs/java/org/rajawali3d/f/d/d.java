package org.rajawali3d.f.d;

/** Stand-in for Rajawali's texture exceptions (obfuscated names). */
public class d {

    public static class b_2 extends Exception {
    }
}
