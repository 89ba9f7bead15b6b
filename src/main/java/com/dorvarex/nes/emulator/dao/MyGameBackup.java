/*
 * Owns the single writable database handle shared by MyGameDao and keeps a plain-text backup of
 * the user's games. Each game that MyGameDao inserts through insertIfAbsent is appended as one
 * JSON line to a file under the storage root. Recovery reads those lines back, rewrites their ROM
 * paths onto a given root, and returns only the entries that the local table lacks.
 */
package com.dorvarex.nes.emulator.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.sdk.config.AppSdkHelper;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class MyGameBackup {
    private static SQLiteDatabase database = null;

    private MyGameBackup() {}

    /**
     * Lazily opens the database once. The first caller's context builds the helper, and every
     * later call returns the same handle.
     */
    public static SQLiteDatabase getDatabase(Context context) {
        if (database == null) {
            synchronized (MyGameBackup.class) {
                if (database == null) {
                    database = new GameDbHelper(context)
                            .getWritableDatabase();
                }
            }
        }
        return database;
    }

    public static void backupGame(Context context, MyGame game) {
        File dir = new File(AppStorage.getStorageRoot(context) + StoragePaths.backupDirName);
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The backup file is only ever appended to, so re-adding a game after deleting it leaves
        // two lines for it.
        appendLine(AppStorage.getStorageRoot(context) + StoragePaths.backupDirName + File.separator + "mygame_tv.db", JsonParser.toJson(game));
    }

    public static ArrayList<MyGame> recoverGames(Context context, String storageRoot) {

        ArrayList<MyGame> games = new ArrayList<MyGame>();
        File f = new File(storageRoot + StoragePaths.backupDirName + File.separator + "mygame_tv.db");
        BufferedReader br = null;
        try {
            MyGameDao dao = new MyGameDao(context);
            AppSdkHelper helper = new AppSdkHelper(context);

            br = new BufferedReader(new FileReader(f));
            String line = null;
            while ((line = br.readLine()) != null) {
                // An empty line ends the read, so no line after a blank one is recovered.
                if ("".equals(line)) {
                    break;
                }
                MyGame g = JsonParser.fromJson(line, MyGame.class);
                Logger.info("recoverMygame", "before fix  " + g.toString());
                String path = g.getFilePath();
                // Both branches cut the path at its first /Roms and place it under storageRoot.
                // For example, /old/root/Roms/a.nes with root /new becomes /new/Roms/a.nes, while
                // a path without /Roms is kept as is.
                if (path.indexOf("/Android/data/" + context.getPackageName()) != -1 && path.indexOf("/Roms") != -1) {
                    g.setFilePath(storageRoot + (path.substring(path.indexOf("/Roms"))));
                } else if (path.indexOf("/Roms") != -1) {
                    g.setFilePath(storageRoot + (path.substring(path.indexOf("/Roms"))));
                }

                // Valid entries with no local row are returned for insertion. An existing local
                // row that fails isValid is overwritten in place by gameid, and a valid local row
                // is left alone.
                if (g != null && helper.isValid(g)) {
                    MyGame local = dao.findByGameId(g.getGameid());
                    if (local == null) {
                        games.add(g);
                    } else {
                        if (!helper.isValid(local)) {
                            Logger.info("recoverMygame", "updateMyGame gameinfo " + g.toString());
                            dao.update(g);
                        }
                    }
                }
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return games;
    }

    /**
     * Opens the file in append mode and ends each line with CRLF, which readLine strips again
     * during recovery. Write failures are printed and dropped.
     */
    public static void appendLine(String path, String line) {
        FileWriter out = null;
        try {
            out = new FileWriter(path, true);
            out.write(line);
            out.write("\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
