package tv.ouya.console.api;

import android.app.Activity;

/**
 * Stand-in for the OUYA console SDK's set-up call (obfuscated name, as the DC screen calls it; a
 * device SDK): this box is not an OUYA console, so there is nothing to set up.
 */
public class c {
    public static void a(Activity activity) {
    }
}
