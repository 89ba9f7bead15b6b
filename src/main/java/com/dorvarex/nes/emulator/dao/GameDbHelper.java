/*
 * Creates and migrates the SQLite database behind the game lists, which holds the catalogue table,
 * the user's own game table and a table for downloaded state files. Both creation and upgrades run
 * numbered schema steps in ascending order through one switch. Each schema change therefore lives
 * in a single case and is reached by either path.
 */
package com.dorvarex.nes.emulator.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvarex.nes.sdk.config.Logger;

public class GameDbHelper extends SQLiteOpenHelper {

    private static final String gameInfoTableName = "gameinfo";
    private static final String gameMyGameTableName = "mygame";
    private static final String gameMyDownloadStateTableName = "mydownloadstate";

    public GameDbHelper(Context context) {
        // The schema is at version 2. Raising this number makes the framework call onUpgrade with
        // the old and new numbers the next time the database is opened.
        super(context, "gameinfo.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        Logger.debug("gamedb", "数据库onCreate");
        int mCreatedByChannel = 2;
        // A fresh database runs steps 0, 1 and 2. Step 0 creates gameinfo and mygame, step 1 has
        // no case and does nothing, and step 2 adds is_pk and creates mydownloadstate.
        for (int i = 0; i <= mCreatedByChannel; i++) {
            migrateVersion(database, i);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger.debug("gamedb", "数据库更新");
        // Only steps after the stored version run. For example, old 1 and new 2 run step 2 alone,
        // which adds is_pk and creates mydownloadstate exactly once.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            migrateVersion(database, i);
        }
    }

    private void migrateVersion(SQLiteDatabase database, int version) {
        // Numbers without a case fall to default and change nothing, which is how step 1 is
        // skipped.
        switch (version) {
            case 0:
                Logger.debug("gamedb", "数据库更新0");
                createTables(database);
                break;
            case 2:
                Logger.debug("gamedb", "数据库更新2");
                // SQLite needs a non-null default when ALTER TABLE adds a NOT NULL column, and
                // every existing row receives -1.
                String alterMyGameTable = "ALTER TABLE " + gameMyGameTableName + " ADD COLUMN is_pk INTEGER NOT NULL DEFAULT -1";
                database.execSQL(alterMyGameTable);
                // falls through to also create the download state table
            case 3:
                Logger.debug("gamedb", "数据库更新3");
                StringBuffer mydownloadstateTable = new StringBuffer();
                mydownloadstateTable.append("create table ").append(gameMyDownloadStateTableName)
                        .append("(_id integer PRIMARY KEY AUTOINCREMENT,")
                        .append("md5 TEXT,")
                        .append("statePath TEXT,")
                        .append("pngPath TEXT,")
                        .append("gameid TEXT,")
                        .append("size TEXT,")
                        .append("statename TEXT,")
                        .append("emulatorType TEXT,")
                        .append("description TEXT,")
                        .append("share_time TEXT)");
                database.execSQL(mydownloadstateTable.toString());
                break;
            // Step 4 adds is_handle to mygame in the same way, with -1 for existing rows. It runs
            // only when a version of 4 or higher is reached.
            case 4:
                Logger.debug("gamedb", "数据库更新4");
                StringBuffer handleTable = new StringBuffer();
                handleTable.append("ALTER TABLE ").append(gameMyGameTableName)
                        .append(" ADD COLUMN is_handle INTEGER NOT NULL DEFAULT -1");
                database.execSQL(handleTable.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Every column except the autoincrement _id has TEXT affinity, so numbers such as playtime or
     * download id are stored as text.
     */
    private void createTables(SQLiteDatabase database) {
        StringBuffer createGameInfoTable = new StringBuffer();

        createGameInfoTable.append("create table ").append(gameInfoTableName)
                .append("(_id integer PRIMARY KEY AUTOINCREMENT,")
                .append("bad TEXT,")
                .append("categoryid TEXT,")
                .append("categoryshortname TEXT,")
                .append("description TEXT,")
                .append("downloads TEXT,")
                .append("emulatorid TEXT,")
                .append("emulatorshortname TEXT,")
                .append("fee TEXT,")
                .append("gameid TEXT,")
                .append("gamename TEXT,")
                .append("good TEXT,")
                .append("icon TEXT,")
                .append("language TEXT,")
                .append("orgname TEXT,")
                .append("package_name TEXT,")
                .append("playurl TEXT,")
                .append("rating TEXT,")
                .append("size TEXT,")
                .append("start_sell_time TEXT,")
                .append("storeurl TEXT,")
                .append("uid TEXT,")
                .append("updatedtime TEXT,")
                .append("username TEXT,")
                .append("version TEXT,")
                .append("screens TEXT)");
        database.execSQL(createGameInfoTable.toString());

        StringBuffer translateTable = new StringBuffer();

        translateTable.append("create table ").append(gameMyGameTableName)
                .append("(_id integer PRIMARY KEY AUTOINCREMENT,")
                .append("gameid TEXT,")
                .append("icon TEXT,")
                .append("size TEXT,")
                .append("package_name TEXT,")
                .append("gamename TEXT,")
                .append("emulatorType TEXT,")
                .append("description TEXT,")
                .append("fileName TEXT,")
                .append("filePath TEXT,")
                .append("downloadId TEXT,")
                .append("playtime TEXT,")
                .append("isplay TEXT)");
        database.execSQL(translateTable.toString());
    }
}
