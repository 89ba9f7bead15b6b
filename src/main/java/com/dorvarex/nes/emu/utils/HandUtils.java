package com.dorvarex.nes.emu.utils;

import android.content.Context;

import com.dorvarex.nes.entity.BanHand;

import java.util.ArrayList;

/**
 * The gamepads a game refuses, kept as BanHand JSON in prefs "SharedPreferences" under
 * "banhand_" + the game's name. A game with none refuses no pad.
 */
public class HandUtils {

    private static BanHand load(String gameName, Context context) {
        String json = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE)
                .getString("banhand_" + gameName, "");
        BanHand ban = HandleSetUtil.jsonToObj(json, BanHand.class);
        return ban != null ? ban : new BanHand();
    }

    public static ArrayList<String> getBanNameList(String gameName, Context context) {
        ArrayList<String> names = load(gameName, context).name;
        return names != null ? names : new ArrayList<String>();
    }

    public static ArrayList<BanHand.keys> getBanKeysList(String gameName, Context context) {
        ArrayList<BanHand.keys> keys = load(gameName, context).keys;
        return keys != null ? keys : new ArrayList<BanHand.keys>();
    }
}
