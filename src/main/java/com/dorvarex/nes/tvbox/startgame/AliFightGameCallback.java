/*
 * Handles the fight-game settings reply by building the launch intent for WlanGameActivity. The
 * intent carries the ROM path, the numeric game id, session data, a flattened list of OP triples,
 * the Win addresses and values, and a showBtn flag. The activity starts only when the status is
 * "1" and an OP list is present. A null or non-"1" reply does nothing; a missing OP list or a
 * request error shows loading_error.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.content.Intent;

import com.dorvarex.nes.emu.common.WlanGameActivity;
import com.dorvarex.nes.emulator.entity.GetFightGame;
import com.dorvarex.nes.emulator.entity.OP;
import com.dorvarex.nes.emulator.entity.Win;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.ToastUtil;
import com.dorvarex.nes.tvbox.R;

import java.util.ArrayList;

class AliFightGameCallback implements AppStoreCallback<GetFightGame, Exception> {
    final BattleRoomClickListener parent;

    AliFightGameCallback(BattleRoomClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(GetFightGame data) {
        // Joins directory and file name with exactly one slash: "roms" and "kof.zip" give
        // "roms/kof.zip", and so does "roms/".
        String path = parent.activity.game.getFilePath();
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        path = path + parent.activity.game.getFileName();
        // This is parsed before the status check, so a non-numeric game id throws
        // NumberFormatException even for a failed reply.
        int gameid = Integer.parseInt(parent.activity.game.getGameid());
        if (data != null && "1".equals(data.getStatus())) {
            ArrayList<OP> op = data.getSetting().getOp();
            Win win = data.getSetting().getWin();
            Intent intent = new Intent(parent.activity, WlanGameActivity.class);
            intent.putExtra("romPath", path);
            intent.putExtra("gameid", gameid);
            intent.putExtra("UID", new StringBuilder(String.valueOf(parent.activity.userSession.getUid())).toString());
            intent.putExtra("Ticket", parent.activity.userSession.getTicket());
            intent.putExtra("BusinessCenter", "1.2.4");
            intent.putExtra("avatar", parent.activity.userSession.getAvatar());
            // Holds three strings per OP, in the order P1, P2, Fc, so two OP items yield six
            // entries.
            ArrayList<String> lists = new ArrayList();
            
            if (op != null) {
                for (OP item : op) {
                    lists.add(item.getP1());
                    lists.add(item.getP2());
                    lists.add(item.getFc());
                }
                intent.putStringArrayListExtra("lists", lists);
                intent.putExtra("p1_addr", win.getP1_addr());
                intent.putExtra("p1_val", win.getP1_val());
                intent.putExtra("p2_addr", win.getP2_addr());
                intent.putExtra("p2_val", win.getP2_val());
                intent.putExtra("spare", win.getSpare());
                // A null or empty extdata gives showBtn 0. Otherwise the text must parse as an
                // int.
                if (data.getSetting().getExtdata() == null || data.getSetting().getExtdata().length() <= 0) {
                    intent.putExtra("showBtn", 0);
                } else {
                    intent.putExtra("showBtn", Integer.parseInt(data.getSetting().getExtdata()));
                }
                parent.activity.startActivity(intent);
                return;
            }
            ToastUtil.show(parent.activity, R.string.loading_error);
        }
    }

    @Override
    public void onError(Exception error) {
        ToastUtil.show(parent.activity, R.string.loading_error);
    }
}
