/*
 * Robolectric test of the share helpers inside a running Main game screen. A QQ share must end in
 * exactly one error callback, and a WeChat share of a missing picture must toast the resource
 * message followed by the path.
 */
package com.dorvarex.nes.emu.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dorvarex.nes.emu.emuutils.R;
import com.dorvarex.nes.emu.wsc.Main;
import com.tencent.tauth.b_2;
import com.tencent.tauth.d;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharesAreRefusedWithTheCodesMessage() throws Exception {
        // The rom only has to exist; Main gets its path as "RomPath".
        File rom = new File(RuntimeEnvironment.getApplication().getCacheDir(), "game.wsc");
        rom.createNewFile();
        Activity game = Robolectric.buildActivity(Main.class, new Intent(RuntimeEnvironment.getApplication(), Main.class)
                .putExtra("RomPath", rom.getPath())).setup().get();
        // A real 120x90 PNG gives the QQ share a readable image file.
        File shot = new File(game.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        BattleGameShareUtils battle = new BattleGameShareUtils(game);
        // Records every callback in order, so the final assert also proves that no completion or
        // cancel arrived.
        final List<String> refused = new ArrayList<String>();
        battle.qqShareListener = new b_2() {
            public void onComplete(Object response) {
                refused.add("complete");
            }

            public void onError(d error) {
                refused.add(error.b);
            }

            public void onCancel() {
                refused.add("cancel");
            }
        };
        battle.shareToQQ(shot.getPath(), "summary", "title", 7L, "3");
        // Runs the posted callback before the assert reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[QQ is not installed]", refused.toString());

        // WeChat refuses the image share; a missing picture gets the code's message
        new UserActiveShareUtils(game).shareToFriends(shot.getPath(), "desc");
        // This file is never created, so the share takes its missing-file branch; the toast text
        // is the resource string, then " path = ", then the path.
        File missing = new File(game.getCacheDir(), "none.png");
        battle.shareToWeiXin(missing.getPath(), "title");
        assertEquals(game.getString(R.string.send_img_file_not_exist) + " path = " + missing.getPath(), ShadowToast.getTextOfLatestToast());
    }
}
