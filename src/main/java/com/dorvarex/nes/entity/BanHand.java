package com.dorvarex.nes.entity;

import java.util.ArrayList;

/**
 * The gamepads a game refuses: by name part, or by hex product and vendor ids.
 */
public class BanHand {
    public ArrayList<String> name;
    public ArrayList<keys> keys;

    public static class keys {
        private String pid;
        private String vid;

        public String getPid() {
            return pid;
        }

        public String getVid() {
            return vid;
        }
    }
}
