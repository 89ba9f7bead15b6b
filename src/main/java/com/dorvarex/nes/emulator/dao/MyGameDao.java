/*
 * Reads and writes the user's own games in the mygame table and maps rows to MyGame objects and
 * back. Every method that touches the database synchronizes on one shared static string, so all
 * instances serialize their access. Methods that call each other while holding it still work
 * because Java monitors are reentrant. Games with gameid "-1" are addressed by file path and name
 * rather than by id. File names read from rows pass through FileNameCodec.decode, so name-based
 * writes try both the raw and the encoded form.
 */
package com.dorvarex.nes.emulator.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.sdk.config.FileNameCodec;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGameDao {

    private static final String GAME_GAME_ID = "gameid";
    private static final String GAME_ICON = "icon";
    private static final String GAME_SIZE = "size";
    private static final String GAME_PACKAGE_NAME = "package_name";
    private static final String GAME_GAMENAME = "gamename";
    private static final String GAME_EMULATOR_TYPE = "emulatorType";
    private static final String GAME_DESCRIPTION = "description";

    private static final String GAME_FILENAME = "fileName";
    private static final String GAME_FILEPATH = "filePath";
    private static final String GAME_DOWNLOAD_ID = "downloadId";
    private static final String GAME_PLAYTIME = "playtime";
    private static final String GAME_ISPLAY = "isplay";
    private static final String GAME_IS_PK = "is_pk";
    private static final String GAME_TABLE = "mygame";

    SQLiteDatabase database;
    /**
     * A static string literal, so every instance locks the same monitor.
     */
    public static String lock = "fileLock";
    private Context context;

    public MyGameDao(Context context) {
        super();
        this.context = context;
        // All instances share MyGameBackup's single database handle.
        this.database = MyGameBackup.getDatabase(context);
    }

    /**
     * Builds a MyGame from the cursor's current row, or returns null for a null cursor. The cursor
     * must already be positioned on a row, and the table needs the is_pk column from schema step
     * 2, otherwise reading that column fails.
     */
    public static MyGame fromCursor(Cursor cursor) {
        MyGame info = null;
        if (cursor != null) {
            info = new MyGame();
            info.setDescription(cursor.getString(cursor
                    .getColumnIndex(GAME_DESCRIPTION)));
            info.setGameid(cursor.getString(cursor
                    .getColumnIndex(GAME_GAME_ID)));
            info.setIcon(cursor.getString(cursor.getColumnIndex(GAME_ICON)));
            info.setSize(cursor.getString(cursor.getColumnIndex(GAME_SIZE)));
            info.setPackage_name(cursor.getString(cursor
                    .getColumnIndex(GAME_PACKAGE_NAME)));
            info.setGamename(cursor.getString(cursor
                    .getColumnIndex(GAME_GAMENAME)));
            info.setEmulatorType(cursor.getString(cursor
                    .getColumnIndex(GAME_EMULATOR_TYPE)));
            info.setDescription(cursor.getString(cursor
                    .getColumnIndex(GAME_DESCRIPTION)));

            // Callers see the decoded name, while the stored name may be encoded, which is why
            // update and deleteByFile retry with encode.
            info.setFileName(FileNameCodec.decode(cursor.getString(cursor
                    .getColumnIndex(GAME_FILENAME))));
            info.setFilePath(cursor.getString(cursor
                    .getColumnIndex(GAME_FILEPATH)));
            info.setPlaytime(cursor.getLong(cursor
                    .getColumnIndex(GAME_PLAYTIME)));
            info.setDownloadId(cursor.getLong(cursor.getColumnIndex(GAME_DOWNLOAD_ID)));
            info.setIsplay(cursor.getInt(cursor
                    .getColumnIndex(GAME_ISPLAY)));
            info.setIs_pk(cursor.getInt(cursor
                    .getColumnIndex(GAME_IS_PK)));
        }
        return info;
    }

    /**
     * Returns null for a null game. The file name is written as given rather than encoded, and
     * every mapped column is included, so an update overwrites all of them.
     */
    public ContentValues toContentValues(MyGame info) {
        ContentValues cv = null;
        if (info != null) {
            cv = new ContentValues();
            cv.put(GAME_GAME_ID, info.getGameid());
            cv.put(GAME_ICON, info.getIcon());
            cv.put(GAME_SIZE, info.getSize());
            cv.put(GAME_PACKAGE_NAME, info.getPackage_name());
            cv.put(GAME_GAMENAME, info.getGamename());
            cv.put(GAME_EMULATOR_TYPE, info.getEmulatorType());
            cv.put(GAME_DESCRIPTION, info.getDescription());
            cv.put(GAME_FILENAME, info.getFileName());
            cv.put(GAME_FILEPATH, info.getFilePath());
            cv.put(GAME_PLAYTIME, info.getPlaytime());
            cv.put(GAME_DOWNLOAD_ID, info.getDownloadId());
            cv.put(GAME_ISPLAY, info.getIsplay());
            cv.put(GAME_IS_PK, info.getIs_pk());
        }
        return cv;

    }

    /**
     * Returns 1 when a row was inserted and -1 otherwise: when the gameid already exists, when the
     * insert fails, or when any exception occurs, including for a null game. The count check
     * matches the id exactly, and findByGameId then checks again with the id trimmed.
     */
    public int insertIfAbsent(MyGame info) {
        synchronized (lock) {
            int rowid = -1;
            try {
                final String whereClause = GAME_GAME_ID + " = ?";
                final String[] whereArgs = {
                        info.getGameid()
                };
                Cursor query = database.query(GAME_TABLE, null, whereClause, whereArgs, null,
                        null, null);
                if (query != null && query.getCount() > 0) {
                    try {
                        query.close();
                        return -1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return -1;
                }
                if (query != null) {
                    query.close();
                }
                MyGame tem = findByGameId(info.getGameid());
                if (tem != null) {
                    return -1;
                }
                // insert returns -1 on failure instead of throwing, and the final check maps that
                // to -1. Backup failures are caught separately, so they never change the result.
                rowid = (int) database.insert(GAME_TABLE, null, toContentValues(info));
                try {
                    Logger.info("mygamejson", JsonParser.toJson(info));
                    MyGameBackup.backupGame(context, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowid > 0 ? 1 : -1;
        }
    }

    /**
     * Inserts without checking for an existing gameid and returns 1 on success or 0 on failure.
     * Unlike insertIfAbsent, it writes no backup line.
     */
    public int insert(MyGame info) {
        synchronized (lock) {
            int rowid = 0;
            try {
                rowid = (int) database.insert(GAME_TABLE, null, toContentValues(info));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowid > 0 ? 1 : 0;
        }
    }

    /**
     * Counts successful inserts. A null or empty list gives 0, and duplicate games in the list
     * become duplicate rows.
     */
    public int insertAll(List<MyGame> infos) {
        synchronized (lock) {
            int count = 0;
            if (infos != null && infos.size() > 0) {
                for (MyGame info : infos) {
                    count = count + ((insert(info) > 0) ? 1 : 0);
                }
            }

            return count;
        }
    }

    /**
     * Counts only the games actually inserted. For example, a list of three in which one id is
     * already stored gives 2, and an id repeated inside the list is inserted once.
     */
    public int insertAllIfAbsent(List<MyGame> infos) {
        synchronized (lock) {
            int count = 0;
            if (infos != null && infos.size() > 0) {
                for (MyGame info : infos) {
                    count = count + ((insertIfAbsent(info) > 0) ? 1 : 0);
                }
            }
            return count;
        }
    }

    /**
     * Same loop and result as insertAllIfAbsent.
     */
    public int insertAllMissing(List<MyGame> infos) {
        synchronized (lock) {
            int count = 0;
            if (infos != null && infos.size() > 0) {
                for (MyGame info : infos) {
                    count = count + ((insertIfAbsent(info) > 0) ? 1 : 0);
                }
            }
            return count;
        }
    }

    /**
     * Removes every row whose gameid is -1 and returns 1 if any row was removed, else -1.
     */
    public int deleteDummyGames() {
        synchronized (lock) {
            final String whereClause = GAME_GAME_ID + "=?";
            final String[] whereArgs = new String[]{
                    "-1"
            };
            return database.delete(GAME_TABLE, whereClause, whereArgs) > 0 ? 1 : -1;
        }
    }

    public int update(MyGame info) {
        synchronized (lock) {
            int count = -1;
            if (info != null) {
                // Rows with gameid -1 cannot be told apart by id, so they are matched on path and
                // name. The name is tried first as given and then encoded, and the second try runs
                // only when the first changed no row.
                if (info.getGameid().equals("-1")) {
                    count = database.update(GAME_TABLE,
                            toContentValues(info), GAME_FILEPATH + "=? and "
                                    + GAME_FILENAME + "=?", new String[]{
                                    info.getFilePath(), info.getFileName()
                            });
                    if (count <= 0) {
                        count = database.update(GAME_TABLE,
                                toContentValues(info), GAME_FILEPATH + "=? and "
                                        + GAME_FILENAME + "=?", new String[]{
                                        info.getFilePath(), FileNameCodec.encode(info.getFileName())
                                });
                    }
                } else {
                    // Every other game is matched by its gameid exactly, with no trimming.
                    count = database.update(GAME_TABLE,
                            toContentValues(info), GAME_GAME_ID + "=?",
                            new String[]{info.getGameid()});
                }
            }
            // Any positive row count maps to 1, while no match or a null game maps to -1.
            return count > 0 ? 1 : -1;
        }
    }

    /**
     * Returns all games ordered by the playtime column, descending.
     */
    public ArrayList<MyGame> getAllByPlaytime() {
        synchronized (lock) {
            ArrayList<MyGame> arrayList = new ArrayList<MyGame>();
            Cursor cursor = database.query(GAME_TABLE, null, null, null, null, null,
                    GAME_PLAYTIME + " desc", null);
            while (cursor.moveToNext()) {
                arrayList.add(fromCursor(cursor));
            }
            cursor.close();
            return arrayList;
        }
    }

    /**
     * Deletes by path and name, retrying with the encoded name when the raw one matched nothing,
     * in the same way as update. Returns 1 if any row was deleted, else -1.
     */
    public int deleteByFile(String path, String filename) {
        synchronized (lock) {
            int count = -1;
            String whereClause;
            String[] whereArgs;
            whereClause = GAME_FILEPATH + "=? and " + GAME_FILENAME + "=?";
            whereArgs = new String[]{path, filename};
            count = database.delete(GAME_TABLE, whereClause, whereArgs);
            if (count <= 0) {
                whereClause = GAME_FILEPATH + "=? and " + GAME_FILENAME + "=?";
                whereArgs = new String[]{path, FileNameCodec.encode(filename)};
                count = database.delete(GAME_TABLE, whereClause, whereArgs);
            }
            return count > 0 ? 1 : -1;
        }
    }

    /**
     * Lists the rows whose gameid is -1, which are the ones that update and deleteByFile address
     * by file.
     */
    public List<MyGame> getDummyGames() {
        synchronized (lock) {
            List<MyGame> games = new ArrayList<MyGame>();
            Cursor cursor = database.query(GAME_TABLE, null, GAME_GAME_ID + "=-1",
                    null, null, null, null);
            while (cursor.moveToNext()) {
                games.add(fromCursor(cursor));
            }
            cursor.close();
            return games;
        }
    }

    /**
     * An id rejected by StringUtil.isEmpty returns false without a query. Any other id is trimmed
     * before matching.
     */
    public boolean exists(String gameid) {
        synchronized (lock) {
            if (!StringUtil.isEmpty(gameid)) {
                Cursor cursor = database.query(GAME_TABLE, null, GAME_GAME_ID + "=?",
                        new String[]{gameid.trim()}, null, null, null);
                if (cursor.moveToFirst()) {
                    cursor.close();
                    return true;
                }
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Returns only the first matching row, or null when the id is rejected by StringUtil.isEmpty
     * or nothing matches. The id is trimmed first.
     */
    public MyGame findByGameId(String gameid) {
        synchronized (lock) {
            if (!StringUtil.isEmpty(gameid)) {
                Cursor cursor = database.query(GAME_TABLE, null, GAME_GAME_ID + "=?",
                        new String[]{gameid.trim()}, null, null, null);
                if (cursor.moveToFirst()) {
                    MyGame game = fromCursor(cursor);
                    cursor.close();
                    return game;
                }
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Returns two counts: the backup entries that recoverGames handed back as valid and missing
     * locally, and how many of those were inserted. Inserting through insertAllIfAbsent appends
     * each inserted game to the backup file again. Invalid local rows updated inside recoverGames
     * are counted in neither number.
     */
    public int[] recoverCounts(Context context, String storageRoot) {
        synchronized (lock) {
            List<MyGame> games = MyGameBackup.recoverGames(context, storageRoot);
            return new int[]{
                    games.size(), insertAllIfAbsent(games)
            };
        }
    }

}
