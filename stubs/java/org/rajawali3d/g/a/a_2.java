package org.rajawali3d.g.a;

/** Stand-in for Rajawali's vector holder (obfuscated name): its axes. */
public class a_2 {

    public enum a_3 {
        X, Y, Z
    }
}
