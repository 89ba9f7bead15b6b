/*
 * Handles the reply to the fight-game request that follows choosing online play. It builds the ROM
 * path and player identity from the activity's game and account, and copies the server's control
 * and win settings into extras. It then opens WlanGameActivity. Every launch and toast goes
 * through the activity held by the nested click listener.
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

class FightGameCallback implements AppStoreCallback<GetFightGame, Exception> {
    final GameModeClickListener clickListener;

    FightGameCallback(GameModeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(GetFightGame result) {

        // Joins directory and file name with exactly one slash: "/roms" and "kof.zip" give
        // "/roms/kof.zip", and "/roms/" gives the same. This runs before the reply is checked.
        String gameFilePath = StartGameActivity.getMyGame(this.clickListener.activity).getFilePath();
        if (!gameFilePath.endsWith("/")) {
            gameFilePath = gameFilePath + "/";
        }
        gameFilePath = gameFilePath + StartGameActivity.getMyGame(this.clickListener.activity).getFileName();

        // The game id must be numeric; a non-numeric id throws NumberFormatException out of
        // onSuccess before any launch or toast.
        int gameid = Integer.parseInt(StartGameActivity.getMyGame(this.clickListener.activity).getGameid());
        // Only status "1" goes on; a null reply or any other status ends here with no toast.
        if ((result != null) && ("1".equals(result.getStatus()))) {
            ArrayList<OP> ops = result.getSetting().getOp();
            Win win = result.getSetting().getWin();

            Intent intent = new Intent(this.clickListener.activity, WlanGameActivity.class);
            intent.putExtra("romPath", gameFilePath);
            intent.putExtra("gameid", gameid);
            intent.putExtra("UID", "" + StartGameActivity.getUserInfo(this.clickListener.activity).getUid());
            intent.putExtra("Ticket", StartGameActivity.getUserInfo(this.clickListener.activity).getTicket());
            intent.putExtra("BusinessCenter", "1.2.4");
            intent.putExtra("avatar", StartGameActivity.getUserInfo(this.clickListener.activity).getAvatar());
            // Each OP adds three strings in the order p1, p2, fc, so two entries give six items:
            // p1, p2, fc of the first, then of the second.
            ArrayList<String> list = new ArrayList<>();
            if (ops != null) {
                for (OP op : ops) {
                    list.add(op.getP1());
                    list.add(op.getP2());
                    list.add(op.getFc());
                }

                intent.putStringArrayListExtra("lists", list);
                intent.putExtra("p1_addr", win.getP1_addr());
                intent.putExtra("p1_val", win.getP1_val());
                intent.putExtra("p2_addr", win.getP2_addr());
                intent.putExtra("p2_val", win.getP2_val());
                intent.putExtra("spare", win.getSpare());
                // Non-empty extdata is parsed as an int, so non-numeric text throws; null or empty
                // gives 0.
                if (result.getSetting().getExtdata() != null && result.getSetting().getExtdata().length() > 0)
                    intent.putExtra("showBtn", Integer.parseInt(result.getSetting().getExtdata()));
                else
                    intent.putExtra("showBtn", 0);
                this.clickListener.activity.startActivity(intent);
            } else {
                // A reply with status "1" but no op list shows the loading-error toast instead of
                // launching.
                ToastUtil.showToast(this.clickListener.activity, R.string.loading_error);
            }

        }
    }

    @Override
    public void onError(Exception error) {
        ToastUtil.showToast(this.clickListener.activity, R.string.loading_error);
    }
}
