package com.dorvarex.nes.emulator.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.sdk.config.StoragePaths;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local library (table mygame) through MyGameDao, and its backups. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The work folder Entry sets up on a box with an SD card, and XiaoJi on the card, where Entry keeps its backup database. */
    private final String work = Environment.getExternalStorageDirectory() + "/RetroBox", root = Environment.getExternalStorageDirectory() + "/XiaoJi";
    private MyGameDao library;

    @Before
    public void setUp() throws Exception {
        AppStorage.setWorkPath(app, work);
        freshInstall();
        new File(work + StoragePaths.backupDirName, "mygame_tv.db").delete();
    }

    /** A new database, as on a first install (the shared handle holds the previous one). */
    private void freshInstall() throws Exception {
        Field database = MyGameBackup.class.getDeclaredField("database");
        database.setAccessible(true);
        if (database.get(null) != null) {
            ((SQLiteDatabase) database.get(null)).close();
        }
        database.set(null, null);
        app.deleteDatabase("gameinfo.db");
        library = new MyGameDao(app);
    }

    private MyGame game(String id, long playtime) throws Exception {
        MyGame game = new MyGame();
        game.setGameid(id);
        game.setGamename("game " + id);
        game.setEmulatorType("FC");
        game.setFilePath(work + "/Roms/FC/" + id);
        game.setFileName(id + ".zip");
        game.setPlaytime(playtime);
        new File(game.getFilePath()).mkdirs();
        new File(game.getFilePath(), game.getFileName()).createNewFile();
        return game;
    }

    private String ids() {
        StringBuilder ids = new StringBuilder();
        for (MyGame game : library.getAllByPlaytime()) {
            ids.append(game.getGameid());
        }
        return ids.toString();
    }

    @Test
    public void listedByPlayTimeUpdatedAndDeletedByFile() throws Exception {
        assertEquals(1, library.insertIfAbsent(game("1", 100)));
        library.insertIfAbsent(game("2", 300));
        library.insertIfAbsent(game("3", 200));
        assertEquals(-1, library.insertIfAbsent(game("2", 400)));
        assertEquals("231", ids());

        MyGame played = game("1", 500);
        played.setGamename("played");
        assertEquals(1, library.update(played));
        assertEquals("123", ids());
        assertEquals("played", library.findByGameId("1").getGamename());

        assertEquals(1, library.deleteByFile(played.getFilePath(), "1.zip"));
        assertEquals(-1, library.deleteByFile(played.getFilePath(), "1.zip"));
        assertEquals("23", ids());
    }

    @Test
    public void backupAndRestore() throws Exception {
        library.insertIfAbsent(game("7", 100));
        MyGame lost = game("8", 200);
        library.insertIfAbsent(lost);
        new File(lost.getFilePath(), lost.getFileName()).delete();
        // Entry's backup database is a copy of the game database
        MyGameBackup.getDatabase(app).close();
        File copy = new File(root + "/dbback/gameinfo_tv.db");
        copy.getParentFile().mkdirs();
        copy.delete();
        Files.copy(app.getDatabasePath("gameinfo.db").toPath(), copy.toPath());

        // MyGameBackup's text backup in the work folder brings back the games whose file is still there, as Home asks
        freshInstall();
        assertArrayEquals(new int[] {1, 1}, library.recoverCounts(app, AppStorage.getStoragePath(app)));
        assertEquals("7", ids());

        // Entry's restore on first install: every game of the backup database that is missing
        freshInstall();
        SQLiteDatabase backup = SQLiteDatabase.openOrCreateDatabase(copy.getPath(), null);
        Cursor rows = backup.query("mygame", null, null, null, null, null, null);
        List<MyGame> games = new ArrayList<MyGame>();
        while (rows.moveToNext()) {
            games.add(MyGameDao.fromCursor(rows));
        }
        backup.close();
        assertEquals(2, library.insertAllMissing(games));
        assertEquals("87", ids());
        assertTrue(library.exists("8"));
    }
}
