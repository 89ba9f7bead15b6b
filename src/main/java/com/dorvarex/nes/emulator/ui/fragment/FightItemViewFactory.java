/*
 * Builds one tile of a fight-game page from a FightGame: name, platform and size labels, an icon
 * loaded through the fragment's image loader, a click listener, focus links at the page edges and
 * a status badge. The page's game list is read from the pager view's tag to find where the tile
 * sits. The fragment's downloadManager and gameDatabase must already be set, because this class
 * does not create them.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvarex.nes.emu.utils.DeviceCap;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.FightGame;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.ui.view.GamePageView;
import com.dorvarex.nes.emulator.util.TextUtil;

import java.util.List;

class FightItemViewFactory implements GamePageView.GameListItemFactory {
    final FightGameFragment fragment;
    private final GamePageView pagerView;

    FightItemViewFactory(FightGameFragment fightgamefragment, GamePageView gamepageview) {
        this.fragment = fightgamefragment;
        pagerView = gamepageview;
    }

    @Override
    public View createView(Object obj, int... ai) {
        FightGame game = (FightGame) obj;

        View view = View.inflate(fragment.context, R.layout.mygamelist_item, null);

        TextView textview = (TextView) view.findViewById(R.id.gamelist_item_name);
        textview.setText(game.getGamename());
        textview = (TextView) view.findViewById(R.id.gamelist_item_platform);
        textview.setText((new StringBuilder(String.valueOf(fragment.getResources().getString(R.string.info_type))))
        .append(game.getEmulatorshortname()).toString());
        textview = (TextView) view.findViewById(R.id.gamelist_item_size);
        textview.setText((new StringBuilder(String.valueOf(fragment.getResources().getString(R.string.info_size))))
        .append(TextUtil.formatFileSize(game.getSize())).toString());
        ImageView imageview = (ImageView) view.findViewById(R.id.gamelist_item_downloadstatus);

        ImageView iconView = (ImageView) view.findViewById(R.id.gamelist_item_image);

        String str1 = game.getIcon();
        // An icon path ending in tv loses those two characters before the image host is put in
        // front; for example, /a/b.pngtv becomes /a/b.png.
        if (str1.endsWith("tv")) {
            str1 = str1.substring(0, str1.length() - 2);
        }
        str1 = (new StringBuilder("http://img.gamestore.example")).append(str1).toString();
        fragment.imageLoader.displayImage(str1, iconView, fragment.displayOptions);

        // The tag carries the game to the click handler, which is where FightClickListener reads
        // it.
        view.setTag(game);
        view.setOnClickListener(fragment.clickListener);
        List list = (List) pagerView.getView().getTag();
        int k = 0;
        // Finds the game's index by id. An index k where k + 1 is divisible by 3, or the last
        // index, sends down focus to home_fight_tv. With seven games those are indices 2, 5 and 6.
        for (; k < list.size(); k++) {
            if (!((FightGame) list.get(k)).getGameid().equals(game.getGameid()))
                continue;
            if ((k + 1) % 3 == 0 || k == list.size() - 1) {
                // finally for experience:set 2/3 column arrive end.
                view.setNextFocusDownId(R.id.home_fight_tv);
            }
            break;
        }
        // Walks back over at most the last three entries, and a match there sends right focus to
        // home_fight_tv. With nine games those are indices 8, 7 and 6.
        for (int l = list.size() - 1; l >= 0 && l >= list.size() - 3; l--) {
            if (((FightGame) list.get(l)).getGameid().equals(game.getGameid())) {
                view.setNextFocusRightId(R.id.home_fight_tv);
                break;
            }
        }
        // Badge choice: status 14 with a valid record shows installed, 13 pausing and 18
        // installing. Status 16 shows a capability badge from DeviceCap, where values 1 to 3 pick
        // their own drawable and any other value gives cap_2. Status 14 without a valid record
        // shows cap_1, and any other status shows downloading.
        int i1 = fragment.downloadManager.getFightGameStatus(game);

        MyGame mygame = fragment.gameDatabase.findByGameId(game.getGameid());
        if (i1 == 14 && fragment.appSdkHelper.isValid(mygame)) {
            imageview.setImageResource(R.drawable.installed);
            imageview.setVisibility(View.VISIBLE);
        } else if (i1 == 13) {
            imageview.setImageResource(R.drawable.pausing);// pause
            imageview.setVisibility(View.VISIBLE);
        } else if (i1 == 18) {
            imageview.setImageResource(R.drawable.installing);// install
            imageview.setVisibility(View.VISIBLE);
        } else if (i1 == 16 || i1 == 14) {
            if (i1 == 16) {
                imageview.setVisibility(View.VISIBLE);
                switch (DeviceCap.getDeviceCap(game.getEmulatorshortname())) {
                    case 1:
                        imageview.setImageResource(R.drawable.cap_1);// cap1
                        break;

                    case 2:
                        imageview.setImageResource(R.drawable.cap_2);// cap2
                        break;

                    case 3:
                        imageview.setImageResource(R.drawable.cap_3);// cap3
                        break;
                    default:
                        imageview.setImageResource(R.drawable.cap_2);// cap2
                        break;
                }

            } else {
                imageview.setVisibility(View.VISIBLE);
                imageview.setImageResource(R.drawable.cap_1);// cap1
            }
        } else {
            imageview.setImageResource(R.drawable.downloading);
            imageview.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
