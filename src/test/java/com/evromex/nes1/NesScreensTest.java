/*
 * Robolectric tests for screens built from the shared framework. One test opens the general
 * preferences page and checks that ticking a box changes what PreferenceUtil reports. The other
 * starts the NES screen and the network arcade screen with the extras their callers send, and
 * checks that each resolves in the manifest and shows those inputs in the text view that shown()
 * reads.
 */
package com.evromex.nes1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvarex.nes.emu.common.WlanGameActivity;
import com.evromex.framework.ui.gamegallery.GameDescription;
import com.evromex.framework.ui.preferences.GeneralPreferenceActivity;
import com.evromex.framework.ui.preferences.GeneralPreferenceFragment;
import com.evromex.framework.ui.preferences.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NesScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void thePreferencesScreenOpensAndSavesASetting() {
        // EXTRA_SHOW_FRAGMENT makes the PreferenceActivity show that fragment at once instead of a
        // header list.
        Intent intent = new Intent(context, GeneralPreferenceActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, GeneralPreferenceFragment.class.getName());
        GeneralPreferenceActivity activity = Robolectric.buildActivity(GeneralPreferenceActivity.class, intent).setup().get();
        // The fragment named in the extra is the only one added, so index 0 is the page under
        // test.
        PreferenceFragment page = (PreferenceFragment) activity.getFragmentManager().getFragments().get(0);
        // Asserting the default first proves that the check below is what flips the value
        // PreferenceUtil reads.
        assertFalse(PreferenceUtil.isDynamicDPADEnable(context));
        ((CheckBoxPreference) page.findPreference("general_pref_ddpad")).setChecked(true);
        assertTrue(PreferenceUtil.isDynamicDPADEnable(context));
        // A delta of 0 demands exactly 1.0, the volume the page leaves untouched.
        assertEquals(1.0F, PreferenceUtil.getSoundVolume(context), 0);
    }

    /**
     * Both screens tested here put a TextView as the first child of the content frame; a different
     * layout there makes this cast fail.
     */
    private static String shown(Activity activity) {
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void theNesAndNetArcadeScreensStartWithTheirCallersExtras() {
        // as StartGameActivity starts the NES game
        Intent nes = new Intent(context, NesEmulatorActivity.class)
                .putExtra("game", new GameDescription(new File("/roms/FC" + "/" + "mario.nes")))
                .putExtra("slot", 0).putExtra("fromGallery", true);
        // A non-null answer shows the manifest declares the activity for an explicit intent.
        assertNotNull(context.getPackageManager().resolveActivity(nes, 0));
        Activity game = Robolectric.buildActivity(NesEmulatorActivity.class, nes).setup().get();
        assertTrue(shown(game).contains("/roms/FC/mario.nes"));
        // Back must finish the screen with RESULT_OK for its caller's result handling.
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());

        // as FightGameCallback starts an arcade battle
        Intent battle = new Intent(context, WlanGameActivity.class)
                .putExtra("romPath", "/roms/ARCADE/kof97.zip").putExtra("gameid", 12).putExtra("UID", "42")
                .putExtra("Ticket", "t").putExtra("BusinessCenter", "1.2.4").putExtra("avatar", "")
                .putStringArrayListExtra("lists", new ArrayList<String>(Arrays.asList("1", "2", "3")))
                .putExtra("p1_addr", "100").putExtra("p1_val", "0").putExtra("p2_addr", "104").putExtra("p2_val", "0")
                .putExtra("spare", "").putExtra("showBtn", 0);
        assertNotNull(context.getPackageManager().resolveActivity(battle, 0));
        Activity arcade = Robolectric.buildActivity(WlanGameActivity.class, battle).setup().get();
        // The text starts with the last segment of romPath, then a newline, then "game" and the
        // gameid extra.
        assertTrue(shown(arcade).startsWith("kof97.zip\ngame 12"));
    }
}
